/*
 * Shows saved agenda entries in a ListView, one row per entry, using the myagendaitemview layout.
 * Entries with level 1 become day headings; all others become session rows with a time range and a
 * delete button. getView caches the row's views in a ViewHolder stored as the view tag, so
 * recycled rows skip the findViewById lookups. Pressing delete removes the entry from the
 * checklist database (found through the "dataPath" preference), drops it from the list and
 * refreshes the view.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAgendaAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Static, so every constructor call replaces the list that all instances read, and the delete
     * handlers change that same list.
     */
    private static ArrayList<MyAgendaSearchResults> searchArrayList;
    private Context context;
    /**
     * Read when delete is clicked, to get "dataPath", the database location given to
     * DataBaseHelperChecklist.
     */
    final SharedPreferences sharedPreferences;

    public MyAgendaAdapter(Context context, ArrayList<MyAgendaSearchResults> results) {
        searchArrayList = results;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.myagendaitemview, null);
            holder = new ViewHolder();

            holder.txtWeekday = (TextView) convertView.findViewById(R.id.weekday);
            // The colour is set only when a row is first inflated, and recycled rows keep it;
            // Color.parseColor throws IllegalArgumentException on a malformed "mainColor" value.
            holder.txtWeekday.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));

            holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
            holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));

            holder.txtID = (TextView) convertView.findViewById(R.id.ID);

            holder.imLogo = (ImageButton) convertView.findViewById(R.id.infoImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getLevel() must not be null, because it is unboxed here.
        if (searchArrayList.get(position).getLevel().intValue() == 1) {
            // this is a date
            String weekday = searchArrayList.get(position).getDate();
            holder.txtWeekday.setText(weekday );
            holder.txtTitle.setText(searchArrayList.get(position).getWeekday());
            // Hidden here; the session branch shows it again, so a recycled row gets it back.
            holder.imLogo.setVisibility(View.GONE);
        } else {
            // this is a session
            String times = searchArrayList.get(position).getStart() + searchArrayList.get(position).getEnd();
            // Start and end are joined with no separator, because the listing builds the end with
            // its own " - ", e.g. "09:30" + " - 10:30 ..." gives "09:30 - 10:30 ...".
            holder.txtTitle.setText(times);
            // For example, page id 10500 hides the button, and page id 42 with prePop 0 shows it.
            if (searchArrayList.get(position).getPageID() > 10000 || searchArrayList.get(position).getPrePop() == 1) {
                // meaning - no delete image for a twitter voting option or allocated
                holder.imLogo.setVisibility(View.GONE);
            } else {
                holder.imLogo.setVisibility(View.VISIBLE);
            }
            // Negative page ids are appointments the user entered, as GetMyAgendaSearchResults
            // treats them.
            if (searchArrayList.get(position).getPageID() < 0) {
                holder.txtWeekday.setText(searchArrayList.get(position).getTitle());
                // A new listener is set on every bind, so a recycled button always holds the
                // position of the row it now shows.
                holder.imLogo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // this is to delete an agenda item
                        DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));
                        db.openDataBase();
                        db.deleteAgenda(searchArrayList.get(position).getPageID());
                        // remove(int) removes by index; the refresh that follows rebinds the
                        // remaining rows, so their listeners get the shifted positions.
                        searchArrayList.remove(position);
                        notifyDataSetChanged();
                        db.close();
                    }
                });

            } else {
                holder.txtWeekday.setText(searchArrayList.get(position).getTitle());
                holder.imLogo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // this is to delete an agenda item
                        DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));
                        db.openDataBase();
                        db.deleteAgenda(searchArrayList.get(position).getPageID());
                        searchArrayList.remove(position);
                        notifyDataSetChanged();
                        db.close();
                    }
                });

            }
        }
        // Every row shows its page id here; day headings get 99 from the listing.
        holder.txtID.setText(searchArrayList.get(position).getPageID().toString());
        return convertView;
    }

    /**
     * Holds the four views of a row so they are looked up only once per inflated view.
     */
    static class ViewHolder {
        TextView txtWeekday;
        TextView txtTitle;
        TextView txtID;
        ImageButton imLogo;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
