/*
 * Renders each entry of a list of contact-like records as a list row showing company, name,
 * position, an optional photo, a thin colour strip and, for entries with an agenda ID, an
 * add/remove agenda toggle. Colours, fonts and the data folder path all come from the
 * "releaseInfo" shared preferences. The toggle first checks the checklist database for the entry's
 * contact ID. Adding copies the session times and title from the main database into the checklist
 * and then offers to open a prefilled device calendar event. Removing deletes the checklist row.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NavigationFullSpeakerAdapter extends BaseAdapter {
	/**
	 * Opened once in the constructor; it supplies the strip's fallback colour, the data folder
	 * used by both databases and the photos, and the event ID stored with new agenda rows.
	 */
	final SharedPreferences sharedPreferences;
	private ArrayList<NavigationFullSearch> searchArrayList;
	private LayoutInflater mInflater;
	private Context context;
    /**
     * Both database helpers are shared fields, not locals, so every getView call and every click
     * handler overwrites them; each handler opens its own instance rather than reusing one from
     * getView.
     */
    DataBaseHelperChecklist db;
    DataBaseHelperNEW dbM;


	public NavigationFullSpeakerAdapter(Context context, ArrayList<NavigationFullSearch> results) {

		searchArrayList = results;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * Row IDs are just positions, so they shift whenever updateResults supplies a reordered or
	 * filtered list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the new list by reference and tells the attached list to call getCount and getView
	 * again; the adapter keeps no copy, so changes to the passed list appear on the next redraw.
	 */
	public void updateResults(ArrayList<NavigationFullSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}

	/**
	 * Builds each row from scratch: convertView is always replaced by a newly inflated layout, so
	 * nothing from a recycled row carries over, and the ViewHolder made here only groups this
	 * call's view lookups.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {


		// A negative contact ID marks a highlighted entry, which gets its own layout and, below,
		// the main colour as background with the alternate colour for both texts.
		if(searchArrayList.get(position).getContactID() < 0){
			convertView = mInflater.inflate(R.layout.navigationlistviewitemhighlight, null);
		}else{
			convertView = mInflater.inflate(R.layout.navigationlistviewitem, null);
		}
		
		final ViewHolder holder = new ViewHolder();

		holder.llayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutNav);
		 holder.txtLink = (TextView) convertView.findViewById(R.id.link);
		 holder.txtTitle = (TextView) convertView.findViewById(R.id.infoText);


		if(searchArrayList.get(position).getContactID() < 0){
			
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.highlightBG);
			// Colours come from the "releaseInfo" preferences as hex strings and fall back to
			// "#333333"; Color.parseColor throws IllegalArgumentException if a stored value is not a
			// valid colour.
			rl.setBackgroundColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
			holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("altColor", "#333333")));
			holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("altColor", "#333333")));
			
		}else{
			
			holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
			holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("headerColor", "#333333")));
		
			
		}
		
		// Width is in raw pixels and picks larger text: a 1200 px wide screen gets a size 20 title
		// and size 14 description, while a 1080 px screen keeps 16 and 11.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		holder.txtTitle.setTextSize(16);
		
		if(dm.widthPixels > 1100){
			holder.txtTitle.setTextSize(20);
		}

		
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);
		holder.hightlightImage = (ImageView) convertView.findViewById(R.id.highlightImage);
		holder.agendaImg = (ImageButton) convertView.findViewById(R.id.agendaImg);
		holder.agendaImgOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
		holder.bookon = (ImageButton) convertView.findViewById(R.id.bookon);
		holder.txtDes = (TextView) convertView.findViewById(R.id.infoDescription);
        
        holder.txtDes.setTextSize(11 * context.getResources().getDisplayMetrics().density);

		holder.txtDes.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
		 holder.txtID = (TextView) convertView.findViewById(R.id.ID);

		convertView.setTag(holder);

		holder.txtLink.setText(searchArrayList.get(position).getCompany());

		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		holder.txtDes.setTextSize(11);

		 
		   // Font file names from preferences are resolved under the assets "fonts/" folder;
		   // createFromAsset throws if the file is not there, and both typefaces are loaded again
		   // on every getView call.
		   Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/"+ context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainFont", "FS Albert Pro.otf"));
		   Typeface custom_font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/"+ context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainBold", "FS Albert Pro-Bold.otf"));
		   
		  
		   holder.txtLink.setTypeface(custom_font);
		   holder.txtTitle.setTypeface(custom_font_bold);
		   holder.txtDes.setTypeface(custom_font);
		
		if (dm.widthPixels > 1100) {
			
			holder.txtDes.setTextSize(14);
		}
		
		// A highlight string shorter than two characters means no colour of its own, so the main
		// colour is used, falling back to "#999999" here rather than the "#333333" used elsewhere;
		// otherwise the string itself must parse as a colour such as "#FF0000".
		if(searchArrayList.get(position).getHighlightImage().length() < 2){
			holder.hightlightImage.setBackgroundColor(Color.parseColor(sharedPreferences.getString("mainColor", "#999999")));
		}else{
			holder.hightlightImage.setBackgroundColor(Color.parseColor(searchArrayList.get(position).getHighlightImage()));
		}
		
		// The colour strip is 1% of screen width, truncated: 1080 px gives 10 px.
		holder.hightlightImage.getLayoutParams().width = (int) (dm.widthPixels * .01);

		// An agenda ID of 0 means the entry has no session, so all three agenda buttons are hidden
		// and no database is opened.
		if (searchArrayList.get(position).getAgendaID() == 0){
			holder.agendaImg.setVisibility(View.GONE);
			holder.agendaImgOn.setVisibility(View.GONE);
			holder.bookon.setVisibility(View.GONE);
		}else{

			// Membership is looked up by contact ID, not agenda ID, in the checklist database
			// stored under the preference data path.
			db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));

			db.openDataBase();

			// No entry in the checklist database means the item is not yet in the user's agenda
			if (db.getAgenda(searchArrayList.get(position).getContactID())[0] == null) {
				holder.agendaImgOn.setVisibility(View.GONE);
				holder.agendaImg.setVisibility(View.VISIBLE);


				// The add handler swaps the buttons at once, then copies the session from the main
				// database. In the rows dbM.getAgenda returns, index 1 is the start timestamp, 2
				// the end timestamp and 5 the title.
				holder.agendaImg.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						holder.agendaImg.setVisibility(View.GONE);
						holder.agendaImgOn.setVisibility(View.VISIBLE);

						db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));

						db.openDataBase();

                        final SharedPreferences sharedPreferences = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

                        dbM = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));

                        dbM.openDataBase();

                        String dateString = "";
                        // The start timestamp is reformatted with UK month names, so "2019-05-14
                        // 09:30:00" becomes "14 May 2019". If parsing fails, dateString stays
                        // empty and the row is stored with an empty date.
                        String inputPattern = "yyyy-MM-dd HH:mm:ss";
                        String outputPattern = "dd MMM yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

                        Date date = null;
                        try {
                            date = inputFormat.parse(dbM.getAgenda(searchArrayList.get(position).getContactID())[1]);
                            dateString = outputFormat.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        // The substring(11,16) calls take the "HH:mm" part of the end (index 2)
                        // and start (index 1) timestamps, so "2019-05-14 09:30:00" gives "09:30";
                        // shorter strings throw StringIndexOutOfBoundsException. insertAgenda
                        // doubles single quotes itself, so the values go in as read.
                        db.insertAgenda(searchArrayList.get(position).getContactID(),
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[2].substring(11,16).trim(),
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[1].substring(11,16).trim(),
                                dateString.trim(),
                                "session",
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[5],
                                dbM.getAgenda(searchArrayList.get(position).getContactID())[1],
                                "",
                                "",
                                sharedPreferences.getInt("eventID", 1)
                        );

                        // The calendar prompt comes after the insert, so the item stays in the
                        // agenda whichever button is pressed.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);

                        alert.setTitle("My Agenda");
                        alert.setIcon(R.drawable.icon);
                        alert.setMessage("Do you want to add this item to your device calendar?");
                        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // This handler opens its own main-database helper because the one
                                // used for the insert is closed right after show(), which returns
                                // without waiting for the user to answer.
                                dbM = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));

                                dbM.openDataBase();

                                Date start = null;
                                Date end = null;

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

                                String dtStart = dbM.getAgenda(searchArrayList.get(position).getContactID())[1].trim();
                                String edStart = dbM.getAgenda(searchArrayList.get(position).getContactID())[2].trim();

                                try {

                                	start = format.parse(dtStart);
                                	end = format.parse(edStart);

                                } catch (Exception e) {
                                	e.printStackTrace();
                                }

                                Calendar cal = Calendar.getInstance();

                                // ACTION_EDIT with the calendar event MIME type asks a calendar
                                // app to open a prefilled new-event screen. Begin and end are
                                // passed as epoch milliseconds taken from the parsed start and end
                                // timestamps.
                                Intent intent = new Intent(Intent.ACTION_EDIT);
                                intent.setType("vnd.android.cursor.item/event");
                                intent.putExtra("beginTime", start.getTime());
                                intent.putExtra("endTime", end.getTime());
                                intent.putExtra("title", dbM.getAgenda(searchArrayList.get(position).getContactID())[5]);
                                intent.putExtra("description", context.getString(R.string.app_name));

                                context.startActivity(intent);

                                dbM.close();

                            }
                        });

                        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                        alert.show();

                        // Runs as soon as the dialog appears, not after the user answers, so both
                        // helpers are closed while the prompt is still on screen.
                        db.close();
                        dbM.close();
                    }
				});
			}else{
				holder.agendaImgOn.setVisibility(View.VISIBLE);
				holder.agendaImg.setVisibility(View.GONE);

                // The remove handler deletes the checklist row for this contact ID without asking
                // for confirmation, then swaps the buttons back.
                holder.agendaImgOn.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {

                            db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));

                            db.openDataBase();

                            db.deleteAgenda(searchArrayList.get(position).getContactID());

                            db.close();

                            holder.agendaImg.setVisibility(View.VISIBLE);
                            holder.agendaImgOn.setVisibility(View.GONE);
						}
					});
			}

				// Closes the helper opened for the membership lookup; the click handlers open
				// fresh ones when they run.
				db.close();
				
				// Agenda buttons are square at 10% of screen width: 1080 px gives 108 px per side.
				holder.agendaImg.getLayoutParams().height = (int) (dm.widthPixels * .1);
				holder.agendaImg.getLayoutParams().width = (int) (dm.widthPixels * .1);

				holder.agendaImgOn.getLayoutParams().height = (int) (dm.widthPixels * .1);
				holder.agendaImgOn.getLayoutParams().width = (int) (dm.widthPixels * .1);
				holder.bookon.getLayoutParams().height = (int) (dm.widthPixels * .1);
				holder.bookon.getLayoutParams().width = (int) (dm.widthPixels * .1);
		}
		

		// An image path of four characters or fewer counts as no photo and hides the view.
		// Otherwise "/uploads/" is removed and the file is read from the data folder, so
		// "/uploads/a.jpg" loads dataPath + "/a.jpg".
		if(searchArrayList.get(position).getImage().length() <= 4){
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setImageDrawable(BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath","") + "/" + searchArrayList.get(position).getImage().replace("/uploads/","")));  
		}

		// The photo view is sized even when hidden: 20% of width, 216 px square on a 1080 px
		// screen.
		holder.image.getLayoutParams().height = (int) (dm.widthPixels * .2);
		holder.image.getLayoutParams().width = (int) (dm.widthPixels * .2);

		 // The contact ID is stored as text in the row, so the row's views carry the ID of the
		 // entry they show.
		 holder.txtID.setText(searchArrayList.get(position).getContactID().toString());
		


		return convertView;
	}
	
	
	/**
	 * Groups the row views found by ID in getView. It is attached with setTag, but getView creates
	 * a new one on every call and never reads one back.
	 */
	static class ViewHolder {
		 TextView txtDes;
		 TextView txtTitle;
		 TextView txtLink;
		 TextView txtID;
		 ImageView image;
		 ImageView hightlightImage;
		 ImageButton agendaImg;
		 ImageButton agendaImgOn;
		 ImageButton bookon;
		 LinearLayout llayout;
	}
}
