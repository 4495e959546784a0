package com.dorlador.conference2019;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of PDFOptionList: the option's icon next to its label, built in code (no row layout).
 */
public class PDFArrayAdapter extends ArrayAdapter<PDFOptionList.Country> {

    public PDFArrayAdapter(Context context, List<PDFOptionList.Country> list) {
        // Resource 0 is enough because getView builds every row in code and never inflates one.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call makes a new row.
        return row(getContext(), getItem(position).getFlag(), getItem(position).getName());
    }

    /**
     * One option row; PDFArrayAdapterNotes builds its rows the same way.
     */
    static View row(Context context, Drawable flag, String name) {
        // The default horizontal orientation puts the icon left of the label.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in pixels, not dp.
        row.setPadding(20, 20, 20, 20);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(flag);
        row.addView(icon);
        TextView label = new TextView(context);
        label.setPadding(20, 0, 0, 0);
        label.setText(name);
        row.addView(label);
        return row;
    }
}
