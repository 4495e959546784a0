/*
 * Binds search rows to list items that show only a title. getView reuses a recycled row through
 * its ViewHolder tag, sets the title and picks its colour from the releaseInfo preferences by the
 * row's add value. It then hides every other child of the item layout.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class DocumentSearchListingBaseAdapter extends BaseAdapter  {
	/**
	 * Static, so each new adapter replaces the list that every existing instance reads.
	 */
	private static ArrayList<DocumentSearchListingSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context mCtxt;
	
	public DocumentSearchListingBaseAdapter(Context context,ArrayList<DocumentSearchListingSearch> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		mCtxt = context;

	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.briefcaseitemview, null);
			holder.txtLink = (TextView) convertView.findViewById(R.id.link);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			holder.txtDes = (TextView) convertView.findViewById(R.id.description);
			holder.txtID = (TextView) convertView.findViewById(R.id.ID);
			holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
			holder.reddot = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
			holder.reddoton = (ImageButton) convertView.findViewById(R.id.agendaImg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		/** Added items use the alternate colour **/
		if(searchArrayList.get(position).getAdd()==1){
			// The colour is read from preferences on every bind, falling back to #333333 when the
			// key is missing; any add value other than 1 takes mainColor.
			holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences(
					"releaseInfo", Context.MODE_PRIVATE).getString("altColor", "#333333")));
		}else{
			holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences(
					"releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
		}

		// The shared item layout also holds link, description, ID and add texts and two image
		// buttons; hiding them all leaves only the title.
		holder.txtDes.setVisibility(View.GONE);
		holder.txtID.setVisibility(View.GONE);
		holder.txtAdd.setVisibility(View.GONE);
		holder.txtLink.setVisibility(View.GONE);
		holder.reddot.setVisibility(View.GONE);
		holder.reddoton.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView txtLink;
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		TextView txtAdd;
		ImageButton reddot;
		ImageButton reddoton;
	}


	
}
