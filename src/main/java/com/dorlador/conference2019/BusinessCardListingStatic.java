/*
 * Reads all contact rows once in GetSearchResults, maps each to a BusinessCardListingSearch and
 * binds them through MyCustomBaseAdapter3 under fixed heading text. Images come from the dataPath
 * preference, and the header and bottom bar are sized from the display metrics. Unlike
 * BusinessCardListing, no custom fonts are set and the Back label keeps the theme's text
 * transformation. A tap hands the row's id to BusinessCardStatic and finishes, so getting back
 * here depends on that screen starting a new listing.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Lists saved contacts like BusinessCardListing, but a tap opens the read-only BusinessCardStatic.
 */
public class BusinessCardListingStatic extends ListActivity {

	private DataBaseHelperChecklist db;
	private ImageButton doneButton;
	String identifier;
	String listContent[];
	ListView myList;
	Boolean flag = false;
	Integer num;
	/**
	 * Static rows shared by every instance of this activity. Column 0 holds the id as a string.
	 */
	private static String[][] checklist;
	
	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		// ////////////////////////////////////
		// Get the preference for the theme
		// ///////////////////////////////////

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The theme is applied before inflation so the stored style reaches the views.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		// ///////////////////////////////////////

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.movingchecklistfirst);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Scales the logo to the full screen width: a 720-wide, 120-high image on a 1440-wide
		// screen gets factor 2.0 and becomes 240 high.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCardListingStatic.this,
						MainActivity.class);
				pressedNext
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(pressedNext);
			}
		});
		
		// heading
		TextView tv = (TextView) findViewById(R.id.HeadingLabel);
		tv.setText("Your saved contacts:");

		// info text
		tv = (TextView) findViewById(R.id.infoTextOne);
		tv.setText("Please click on each item to view the details:");
		
		ArrayList<BusinessCardListingSearch> search_results = GetSearchResults();

		ListView lv1 = (ListView) findViewById(android.R.id.list);
		// The list is built once per creation and is not refreshed while this screen stays open.
		lv1.setAdapter(new MyCustomBaseAdapter3(this, search_results));

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Object o = lv1.getItemAtPosition(position);
				// Each position maps to the object added at the same index in GetSearchResults.
				BusinessCardListingSearch fullObject = (BusinessCardListingSearch) o;

				Intent i = new Intent(BusinessCardListingStatic.this,
						BusinessCardStatic.class);
				i.putExtra("parentID", "0");
				// contactID is the local contacts row, not a users.id, so it opens the saved card.
				i.putExtra("contactID", fullObject.getContactID());
				i.putExtra("userSort", "lastName");
				i.putExtra("source", 1);
				startActivity(i);
				// The card's Back handler starts a new listing, so this one finishes.
				finish();
				
			}
		});
		
		// ///////////////////////////
		// SET THE BOTTOM BAR
		// ///////////////////////////
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bar is 6% of the screen height; for example, 2400 gives 144.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);
	
		// SET THE BUTTON
		Button loginBackButton = (Button) findViewById(R.id.backButton);
		loginBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		loginBackButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		// The button is sized 20% by 10% of the screen width; for example, 1080 gives 216x108.
		loginBackButton.getLayoutParams().height = (int)((float)dm.widthPixels*0.1);
		loginBackButton.setText(settings.getString("Back", "Back"));
		loginBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// finish() returns to whatever activity is beneath this one in the stack.
		finish();
		return;
	}
	
	/**
	 * Opens the database only long enough to fetch every row, then builds one entry per row with
	 * the id, a comma-joined name, a company and a two-line position.
	 */
	private ArrayList<BusinessCardListingSearch> GetSearchResults() {

		ArrayList<BusinessCardListingSearch> results = new ArrayList<BusinessCardListingSearch>();

		BusinessCardListingSearch sr1 = new BusinessCardListingSearch();

		int r;
		
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		BusinessCardListingStatic.checklist = db.getContacts();
		db.close();
		
		for (r = 0; r < BusinessCardListingStatic.checklist.length; ++r) {

			// Rows with a null id keep default fields but are still added, so list indices match
			// row indices.
			if (BusinessCardListingStatic.checklist[r][0] != null) {
				// Throws NumberFormatException if the id column is not numeric.
				sr1.setContactID(Integer.parseInt(BusinessCardListingStatic.checklist[r][0]));
				sr1.setName(BusinessCardListingStatic.checklist[r][2] + ", "
						+ BusinessCardListingStatic.checklist[r][1]);
				sr1.setCompany(BusinessCardListingStatic.checklist[r][3]);
				sr1.setPosition(BusinessCardListingStatic.checklist[r][4] + "\n"
						+ BusinessCardListingStatic.checklist[r][3]);
			}
			
			results.add(sr1);

			// Fresh object per pass; the list holds references, so reusing one would make all
			// entries share the last row's values.
			sr1 = new BusinessCardListingSearch();
		}

		return results;
	}

}
