/*
 * Builds list rows from AP_ListingSearch entries using the highlight layout when the sort value is
 * -3000 or lower and the plain layout otherwise. Each row shows the title, description and sort
 * value. The image is read from a file under the "dataPath" folder in the "releaseInfo"
 * preferences. Unlike AP_ListingSearchAdapater, any row whose entry has no image hides the image
 * view, so no fallback icon is shown.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AP_ListingSearchSpeakerAdapater extends BaseAdapter {
	private ArrayList<AP_ListingSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context context;
	final SharedPreferences sharedPreferences;

	public AP_ListingSearchSpeakerAdapater(Context context,
			ArrayList<AP_ListingSearch> results) {
		// The list is held by reference, so later changes by the caller show up here.
		searchArrayList = results; 	
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		sharedPreferences = context.getSharedPreferences(
				"releaseInfo", 0);
		
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// Position is used as the item id, so ids change whenever rows move.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are always inflated fresh, since the layout depends on the sort value
		if(searchArrayList.get(position).getSort()<=-3000){
			convertView = mInflater.inflate(R.layout.ap_listinghighlight, null);
		}
		else{
			convertView = mInflater.inflate(R.layout.ap_listing, null);
		}
		
		ViewHolder holder = new ViewHolder();
		holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
		holder.txtInfo = (TextView) convertView
				.findViewById(R.id.infoDescription);
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);
		convertView.setTag(holder);
		
		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		holder.txtInfo.setText(searchArrayList.get(position).getDes());
		// A description under two characters long hides the info view instead of leaving an empty
		// line.
		if(searchArrayList.get(position).getDes().length()<2){
			holder.txtInfo.setVisibility(View.GONE);
		}
		
		holder.txtID.setText(searchArrayList.get(position).getSort().toString());
		// Only image values longer than four characters are loaded; the "/uploads/" prefix is
		// stripped so the file is looked up directly under dataPath.
		if (searchArrayList.get(position).getImage().length() > 4) {
			String path = sharedPreferences.getString(
					"dataPath", "")
					+ "/"
					+ searchArrayList.get(position)
							.getImage().replace("/uploads/", "");
		
			holder.image.setImageDrawable(BitmapDrawable
					.createFromPath(path));

		} else{
			// Rows without an image lose the image view whatever their sort value.
			holder.image.setVisibility(View.GONE);
			
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// Sized to a square 15% of screen width; for example 720 px wide gives 108 px.
		holder.image.getLayoutParams().height = (int) (dm.widthPixels * .15);
		holder.image.getLayoutParams().width = (int) (dm.widthPixels * .15);
		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		TextView txtInfo;
		TextView txtID;
		ImageView image;

	}
}
