/*
 * Shows a list of GoogleMapListingSearch results as text-only rows. The row layout, the text
 * colours and the text come from each entry. getView builds each row from scratch, fills the three
 * text views and the hidden ID view from the entry at that position, and hides every image and
 * button in the layout. The list is held in a static field, so updateResults or a new adapter
 * changes what every instance of this adapter shows.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyMapAdapter extends BaseAdapter {
	private Context context; 	
	/**
	 * Static, so it belongs to the class rather than to an instance: the constructor and
	 * updateResults both overwrite it for all instances of this adapter at once.
	 */
	private static ArrayList<GoogleMapListingSearch> searchArrayList; 
	private LayoutInflater mInflater;
	DataBaseHelperChecklist db;
	
	public MyMapAdapter(Context c, ArrayList<GoogleMapListingSearch> results)  {
		searchArrayList = results;
		context = c;
		mInflater = LayoutInflater.from(c);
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
		return position;
	}
	
	/**
	 * Stores the given list reference itself, not a copy, and then calls notifyDataSetChanged so
	 * the attached list asks getView for its rows again.
	 */
	public void updateResults(ArrayList<GoogleMapListingSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView passed in is never reused; each call inflates a fresh row, so the holder
		// stored as the tag is never read back here.
		convertView = mInflater.inflate(R.layout.navigationlistviewitem, null);
		ViewHolder holder = new ViewHolder();
		holder.llayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) convertView.findViewById(R.id.link);	
		holder.txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		// The colours come from the "releaseInfo" preferences and must be strings Color.parseColor
		// accepts, such as "#333333"; any other value throws when the row is built.
		holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainColor", "#333333")));
		holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("headerColor", "#333333")));
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);		
		holder.hightlightImage = (ImageView) convertView.findViewById(R.id.highlightImage);	
		// The highlight bar, booking button, agenda buttons and profile image are hidden here and
		// below, leaving only the text views on screen.
		holder.hightlightImage.setVisibility(View.GONE);
		holder.bookOn = (ImageButton) convertView.findViewById(R.id.bookon);		
		holder.bookOn.setVisibility(View.GONE);
		holder.agendaImg = (ImageButton) convertView.findViewById(R.id.agendaImg);	
		holder.agendaImgOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);	
		holder.txtDes = (TextView) convertView.findViewById(R.id.infoDescription);
		holder.txtDes.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("headerColor", "#333333")));
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);
		convertView.setTag(holder);
		
		// The link line shows the entry's position field, the title its name and the description
		// its company.
		holder.txtLink.setText(searchArrayList.get(position).getPosition());		
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getCompany());
	
		
		holder.agendaImg.setVisibility(View.GONE);
		holder.agendaImgOn.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		// getContactID is turned into text with toString, so a null ID would throw a
		// NullPointerException here.
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());

		return convertView;
	}

	/**
	 * Holds the views found in one inflated row; NavigationFullAdapter declares a holder with the
	 * same fields.
	 */
	static class ViewHolder {
		TextView txtLink;	
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		LinearLayout llayout;
		ImageView image;	
		ImageView hightlightImage;	
		ImageButton bookOn;
		ImageButton agendaImg;
		ImageButton agendaImgOn;
	}
}
