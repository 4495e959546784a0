/*
 * Supplies the Notes list with one row per NotesSearchResults. Entries with a page ID of -3000 or
 * below get the separator layout and the "altColor" preference; the rest get the note layout and
 * "mainColor". Each row shows the session title, the note text and the page ID.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotesCustomBaseAdapter extends BaseAdapter {

    /**
     * Static, so constructing any new adapter replaces the list that every existing instance
     * reads.
     */
    private static ArrayList<NotesSearchResults> searchArrayList;

    private LayoutInflater mInflater;
    private Context mCtxt;

    public NotesCustomBaseAdapter(Context context, ArrayList<NotesSearchResults> results) {
        mCtxt = context;
    	searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    public long getItemId(int position) {
        // The item ID is just the position, not the note ID.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

      ViewHolder holder;
     
        // a fresh view every time, since separator and note rows use different layouts
        if(searchArrayList.get(position).getPageID() <= -3000){
        	convertView = mInflater.inflate(R.layout.notesseperatoritemtview, null);
        }else{
        	convertView = mInflater.inflate(R.layout.noteslistitemtview, null);
        }
        holder = new ViewHolder();

        holder.txtChecklistSession = (TextView) convertView.findViewById(R.id.checklistSession);
        holder.txtChecklist = (TextView) convertView.findViewById(R.id.checklist);

        
        // Colors are read from the "releaseInfo" preferences on every call and default to
        // "#333333". A separator row sets its text colors twice, and the second setting wins.
        holder.txtChecklistSession.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        holder.txtChecklist.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        // Same -3000 threshold as the layout choice above and the tap check in Notes.
        if(searchArrayList.get(position).getPageID() <= -3000){
        	holder.txtChecklistSession.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE).getString("altColor", "#333333")));
            holder.txtChecklist.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE).getString("altColor", "#333333")));
            
        }
        holder.txtID = (TextView) convertView.findViewById(R.id.ID);

        convertView.setTag(holder);

        holder.txtChecklistSession.setText(searchArrayList.get(position).getChecklistSession());
        holder.txtChecklist.setText(searchArrayList.get(position).getChecklist());
        // The hidden ID field shows the page ID, not the note ID used for edit and delete.
        holder.txtID.setText(searchArrayList.get(position).getPageID().toString());
        
        
        return convertView;
    }

    static class ViewHolder {
        TextView txtChecklistSession;
        TextView txtChecklist;
        TextView txtID;
    }
}
