package com.pelvirel.genderofchild.ui.dependencies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: filled green when checked, an outlined grey ring when not. A tap toggles it
 * and tells the listener; setCheckedManually sets it from code without telling.
 */
public class SmoothCheckBox extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox box, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener listener;

    /**
     * Layout inflation from XML needs this two-argument constructor.
     */
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The animate flag is taken for the caller's sake; the state is drawn at once.
     */
    public void setCheckedManually(boolean checked, boolean animate) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setCheckedManually(!checked, true);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(checked ? Color.rgb(0x43, 0xA0, 0x47) : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
