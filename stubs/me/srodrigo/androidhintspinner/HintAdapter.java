// Stand-in for the android-hint-spinner library's adapter (not served by any registry): the items
// with the hint before them, at position 0, which a HintSpinner shows until the user picks.
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HintAdapter<T> extends ArrayAdapter<T> {
    private final String hint;

    public HintAdapter(Context context, String hint, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.hint = hint;
    }

    static boolean isHint(int position) {
        return position == 0;
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    /** Null for the hint; else the item, one place on from the list's own index. */
    @Override
    public T getItem(int position) {
        return isHint(position) ? null : super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return isHint(position) ? hintView(android.R.layout.simple_spinner_item, parent)
                : super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return isHint(position) ? hintView(android.R.layout.simple_spinner_dropdown_item, parent)
                : super.getDropDownView(position, convertView, parent);
    }

    private View hintView(int layout, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
        view.setText(hint);
        return view;
    }
}
