/*
 * Binds event entries to list rows. Entries with page ID -1000 are drawn as black section headers;
 * the rest are event items with a title, an HTML description, an ID and an icon. getView inflates
 * a new row on every call rather than reusing convertView, because the two kinds of row use
 * different layouts.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {
	/**
	 * Static, so the list from the newest adapter is the one every instance reads.
	 */
	private static ArrayList<EventSearchResults> searchArrayList;
	private LayoutInflater mInflater;
	/**
	 * Fetched once here and read for dataPath whenever an icon loads.
	 */
	final SharedPreferences sharedPreferences;
	private Context contxt;

	public EventAdapter(Context context, ArrayList<EventSearchResults> results) {
		searchArrayList = results;
		contxt = context;
		mInflater = LayoutInflater.from(context);
		sharedPreferences = context.getSharedPreferences("releaseInfo",
				Context.MODE_PRIVATE);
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

	/**
	 * The section headers (page ID -1000) are not events, so they take no taps.
	 */
	@Override
	public boolean isEnabled(int position) {
		return searchArrayList.get(position).getPageID() != -1000;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Entries without a page ID are not inflated or filled; the passed convertView is returned
		// unchanged.
		if (searchArrayList.get(position).getPageID() != null) {
			if (searchArrayList.get(position).getPageID() == -1000) {
				convertView = mInflater.inflate(R.layout.introitemblack, null);
			} else {
				convertView = mInflater.inflate(R.layout.introitem, null);
			}

			ViewHolder holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.Title);
			holder.txtDes = (TextView) convertView
					.findViewById(R.id.Description);
			holder.imCheckbox = (ImageView) convertView.findViewById(R.id.logo);
			holder.txtID = (TextView) convertView.findViewById(R.id.ID);
			convertView.setTag(holder);

			holder.txtTitle
					.setText(searchArrayList.get(position).getTitle());
			// The app info text is parsed as HTML, so tags in it show as formatting.
			holder.txtDes.setText(Html.fromHtml(searchArrayList.get(position)
					.getAppInfo()));
			holder.txtID.setText(searchArrayList.get(position).getPageID()
					.toString());

			// The icon is loaded only when the image path has 3 characters or more. The
			// "/uploads/" prefix is stripped and the remainder is resolved under dataPath.
			if (searchArrayList.get(position).getImage().length() >= 3) {
				holder.imCheckbox.setImageDrawable(BitmapDrawable
						.createFromPath(sharedPreferences.getString("dataPath",
								"")
								+ "/"
								+ searchArrayList.get(position)
								.getImage()
								.replace("/uploads/", "")));
			}
			DisplayMetrics dm = contxt.getResources().getDisplayMetrics();
			// The icon is a square one tenth of the screen width, 108 pixels on a 1080 pixel wide
			// screen, sized even when no image was loaded.
			holder.imCheckbox
					.getLayoutParams().height = (int) (dm.widthPixels * 0.1);
			holder.imCheckbox
					.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		TextView txtDes;
		ImageView imCheckbox;
		TextView txtID;
	}

}
