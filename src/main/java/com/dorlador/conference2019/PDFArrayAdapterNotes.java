package com.dorlador.conference2019;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of PDFOptionListNotes: the option's icon next to its label, built in code (no row layout).
 */
public class PDFArrayAdapterNotes extends ArrayAdapter<PDFOptionListNotes.Country> {

    public PDFArrayAdapterNotes(Context context, List<PDFOptionListNotes.Country> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(20, 20, 20, 20);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(getItem(position).getFlag());
        row.addView(icon);
        TextView label = new TextView(getContext());
        label.setPadding(20, 0, 0, 0);
        label.setText(getItem(position).getName());
        row.addView(label);
        return row;
    }
}
