/*
 * Turns a list of AP_ListingSearch entries into list rows, picking the highlight layout for
 * entries whose sort value is -3000 or lower and the plain listing layout for all others. Each row
 * shows the entry's title, description and sort value. The row image is loaded from a file under
 * the "dataPath" folder kept in the "releaseInfo" preferences. Plain rows with no image fall back
 * to icon.png from that folder, while highlight rows with no image hide the image.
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

public class AP_ListingSearchAdapater extends BaseAdapter {
	private ArrayList<AP_ListingSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Opened once in the constructor and read again for "dataPath" on every getView call.
	 */
	final SharedPreferences sharedPreferences;

	public AP_ListingSearchAdapater(Context context,
			ArrayList<AP_ListingSearch> results) {
		// The caller's list is kept by reference, so the adapter sees later changes to it.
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
		// The row position doubles as the id, so ids are not stable when the list changes.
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
		
		// The holder is stored as the view's tag, but getView never reads a tag back.
		ViewHolder holder = new ViewHolder();
		holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
		holder.txtInfo = (TextView) convertView
				.findViewById(R.id.infoDescription);
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);
		convertView.setTag(holder);

		holder.txtTitle.setText(searchArrayList.get(position).getTitle());
		holder.txtInfo.setText(searchArrayList.get(position).getDes());
		holder.txtID.setText(searchArrayList.get(position).getSort().toString());
		// Descriptions shorter than two characters, empty ones included, remove the info view so
		// no blank gap is left.
		if(searchArrayList.get(position).getDes().length()<2){
			holder.txtInfo.setVisibility(View.GONE);
		}
		// Image values longer than four characters count as a real image; for example
		// "/uploads/a.jpg" becomes dataPath + "/a.jpg".
		if (searchArrayList.get(position).getImage().length() > 4) {
			String path = sharedPreferences.getString(
					"dataPath", "")
					+ "/"
					+ searchArrayList.get(position)
							.getImage().replace("/uploads/", "");
			holder.image.setImageDrawable(BitmapDrawable
					.createFromPath(path));
			
		} else {
			// A highlight row without its own image drops the image view entirely rather than
			// showing the fallback icon.
			if(searchArrayList.get(position).getSort()<=-3000){
				holder.image.setVisibility(View.GONE);
			}else{
			holder.image.setImageDrawable(BitmapDrawable
					.createFromPath(sharedPreferences.getString(
							"dataPath", "")
							+ "/icon.png"));
			}
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
			
		// The image is a square 15% of screen width; for example a 1080 px wide screen gives 162
		// px.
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
