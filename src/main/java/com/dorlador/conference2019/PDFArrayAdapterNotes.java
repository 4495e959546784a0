package com.dorlador.conference2019;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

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
        // Uses the same row as PDFArrayAdapter, so both option lists look alike; convertView is
        // not reused.
        return PDFArrayAdapter.row(getContext(), getItem(position).getFlag(), getItem(position).getName());
    }
}
