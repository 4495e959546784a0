/*
 * Adapts a list of business-card search results into rows that show company, name, position and
 * contact id. Each row's red-dot button deletes that contact from the checklist database and then
 * from the list. Rows are recycled through a ViewHolder kept in the view's tag. The list field is
 * static, so all instances share it and each new adapter replaces it.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomBaseAdapter3 extends BaseAdapter {
	private LayoutInflater mInflater;
    /**
     * Static, so building another adapter replaces the list that every existing instance reads and
     * deletes from.
     */
    private static ArrayList<BusinessCardListingSearch> searchArrayList;
    private Context mCtxt;
    /**
     * Kept for the dataPath used when opening the database to delete a contact.
     */
    final SharedPreferences sharedPreferences;

	public MyCustomBaseAdapter3(Context context, ArrayList<BusinessCardListingSearch> results) {
		searchArrayList = results;
		mCtxt = context;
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
		// The row position doubles as its id, so ids change as rows are removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A view is inflated only when none is recycled; the holder stored in its tag saves
		// repeating the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.businesscarditemview, null);
			holder = new ViewHolder();
			holder.txtLink = (TextView) convertView.findViewById(R.id.link);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			holder.txtDes = (TextView) convertView.findViewById(R.id.description);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.reddot);
            holder.txtID =(TextView) convertView.findViewById(R.id.ID);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	        //for layout only
	        
	        Typeface custom_font = Typeface.createFromAsset(mCtxt.getAssets(), "fonts/"+mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainFont","FS Albert Pro.otf"));
	        // Both typefaces are loaded from assets under "fonts/" on every bind, using file names
	        // from preferences.
	        Typeface custom_font_bold = Typeface.createFromAsset(mCtxt.getAssets(), "fonts/"+mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainBold","FS Albert Pro-Bold.otf"));
	 
	        holder.txtLink.setText(searchArrayList.get(position).getCompany());
	        holder.txtTitle.setText(searchArrayList.get(position).getName());
	        holder.txtDes.setText(searchArrayList.get(position).getPosition());
	        holder.txtLink.setTypeface(custom_font_bold);
	        holder.txtTitle.setTypeface(custom_font_bold);
	        holder.txtDes.setTypeface(custom_font);

        holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
        // The listener is replaced on each bind, so a recycled row deletes the contact at its
        // current position and not one it showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataBaseHelperChecklist db = new DataBaseHelperChecklist(mCtxt,sharedPreferences.getString("dataPath",""));
                db.openDataBase();
                // The database row is deleted by contact id before the list entry is removed;
                // removing by position shifts later rows up, e.g. deleting row 2 of 5 makes the
                // old row 3 the new row 2, and notifyDataSetChanged rebinds them.
                db.deleteContacts(searchArrayList.get(position).getContactID());
                searchArrayList.remove(position);
                notifyDataSetChanged();
                db.close();
            }
        });

		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding a recycled row skips the lookups.
	 */
	static class ViewHolder {
		TextView txtLink;
		TextView txtTitle;
		TextView txtDes;
        TextView txtID;
        ImageButton deleteButton;
	}

}
