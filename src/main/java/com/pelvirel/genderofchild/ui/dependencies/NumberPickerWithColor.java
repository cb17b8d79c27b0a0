/*
 * A NumberPicker subclass that adds no behaviour of its own to the platform widget.
 */
package com.pelvirel.genderofchild.ui.dependencies;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerWithColor extends NumberPicker {
    /**
     * Layout inflation calls this two-argument constructor, which passes the XML attributes to
     * NumberPicker.
     */
    public NumberPickerWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
