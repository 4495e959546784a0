/*
 * Lists every saved contact from the local database and opens BusinessCard for the one tapped.
 * onCreate themes and lays out the screen, then builds the rows once with GetSearchResults and
 * binds them through MyCustomBaseAdapter3. A tap starts BusinessCard with that row's contact id
 * and finishes this screen. Because of that, BusinessCard's Back handler starts a new listing
 * instead of returning to this one.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BusinessCardListing extends ListActivity {

	private DataBaseHelperChecklist db;
	private ImageButton doneButton;
	String identifier;
	String listContent[];
	ListView myList;
	Boolean flag = false;
	Integer num;
	/**
	 * Static rows from getContacts(), shared by all instances of this activity. Column 0 of each
	 * row holds the id as a string.
	 */
	private static String[][] checklist;
	
	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		// ////////////////////////////////////
		// Get the preference for the theme
		// ///////////////////////////////////

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The theme is applied before inflation so the stored style takes effect.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		// ///////////////////////////////////////

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.movingchecklistfirst);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Fits the logo to the screen width and keeps its aspect ratio: for example, width 1080
		// over intrinsic 360 gives 3.0, so an 80-pixel-high image becomes 240 high.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCardListing.this,
						MainActivity.class);
				pressedNext
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(pressedNext);
			}
		});
		
		// SET CUSTOM FONTS
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
		
		// heading
		TextView tv = (TextView) findViewById(R.id.HeadingLabel);
		tv.setText("Your saved contacts:");
		tv.setTypeface(custom_font_bold);

		// info text
		tv = (TextView) findViewById(R.id.infoTextOne);
		tv.setText("Please click on each item to view the details:");
		tv.setTypeface(custom_font);
		
		ArrayList<BusinessCardListingSearch> search_results = GetSearchResults();

		ListView lv1 = (ListView) findViewById(android.R.id.list);
		// The adapter gets the list built once here. New or deleted contacts appear only when the
		// activity is created again.
		lv1.setAdapter(new MyCustomBaseAdapter3(this, search_results));

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The item at each position is the BusinessCardListingSearch added at the same
				// index in GetSearchResults, so the cast holds.
				Object o = lv1.getItemAtPosition(position);
				BusinessCardListingSearch fullObject = (BusinessCardListingSearch) o;

				Intent i = new Intent(BusinessCardListing.this,
						BusinessCard.class);
				i.putExtra("parentID", "0");
				// Of these extras, BusinessCard reads only contactID.
				i.putExtra("contactID", fullObject.getContactID());
				i.putExtra("userSort", "lastName");
				i.putExtra("source", 1);
				startActivity(i);
				finish();
				
			}
		});
		
		// ///////////////////////////
		// SET THE BOTTOM BAR
		// ///////////////////////////
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// 6% of the screen height; for example, 1920 gives 115 after truncation.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);
	
		// SET THE BUTTON
		Button loginBackButton = (Button) findViewById(R.id.backButton);
		loginBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		loginBackButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		// Width is 20% and height 10% of the screen width, a 2:1 button; for example, 1080 gives
		// 216x108.
		loginBackButton.getLayoutParams().height = (int)((float)dm.widthPixels*0.1);
		loginBackButton.setText(settings.getString("Back", "Back"));
		loginBackButton.setTransformationMethod(null);
		loginBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// finish() removes this screen, so Back shows whatever activity sits beneath it.
		finish();
		return;
	}
	
	/**
	 * Loads all contact rows, closes the database, then turns each row into one
	 * BusinessCardListingSearch holding the id, a "column2, column1" name, a company and a
	 * two-line position text.
	 */
	private ArrayList<BusinessCardListingSearch> GetSearchResults() {

		ArrayList<BusinessCardListingSearch> results = new ArrayList<BusinessCardListingSearch>();

		BusinessCardListingSearch sr1 = new BusinessCardListingSearch();

		int r;
		
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		BusinessCardListing.checklist = db.getContacts();
		db.close();
		
		for (r = 0; r < BusinessCardListing.checklist.length; ++r) {

			// A row with a null id skips the setters, but its empty object is still added below,
			// so the result always has one entry per row.
			if (BusinessCardListing.checklist[r][0] != null) {
				// parseInt throws NumberFormatException if the id column is not a plain decimal
				// integer.
				sr1.setContactID(Integer.parseInt(BusinessCardListing.checklist[r][0]));
				sr1.setName(BusinessCardListing.checklist[r][2] + ", "
						+ BusinessCardListing.checklist[r][1]);
				sr1.setCompany(BusinessCardListing.checklist[r][3]);
				// Column 4 goes on the first line and the company column goes on the second,
				// separated by a newline.
				sr1.setPosition(BusinessCardListing.checklist[r][4] + "\n"
						+ BusinessCardListing.checklist[r][3]);
			}
			
			results.add(sr1);

			// A new object is made each pass because the list stores references; reusing one would
			// leave every entry pointing at the last row's values.
			sr1 = new BusinessCardListingSearch();
		}

		return results;
	}

}
