/*
 * Shows one saved contact read-only, with most fields prefixed by a label such as "Email: ". Setup
 * follows BusinessCard: the theme is read from preferences before inflation, the header and bottom
 * bar are sized from the display metrics, and the contactID extra selects the row loaded through
 * DataBaseHelperChecklist. A delete button is wired to remove that row and open
 * BusinessCardListingStatic, but it is hidden when the screen is created. Back starts a new static
 * listing and finishes.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BusinessCardStatic extends Activity {

	// Database
	private DataBaseHelperChecklist db;
	
	TextView _name = null;
	TextView _company = null;
	TextView _position = null;
	TextView _email = null;
	TextView _phone = null;
	TextView _mobile = null;
	TextView _web = null;
	TextView _twitter = null;
	TextView _facebook = null;
	TextView _linkedin = null;
	TextView _about = null;
	int contactID;
	/**
	 * Static, so all instances share it and it holds the most recently loaded contact.
	 */
	private static String[] contactDetails;
	
	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		// ////////////////////////////////////
		// Get the preference for the theme
		// ///////////////////////////////////

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// Set before super.onCreate and inflation so the stored theme applies; the default style
		// is used when none was saved.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		// ///////////////////////////////////////

		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscardstatic);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Width ratio scales the height: for example, 1080 over 540 gives 2.0, and 150 high
		// becomes 300.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCardStatic.this,
						MainActivity.class);
				pressedNext
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(pressedNext);
			}
		});
		
		
		// ///////////////////////////
		// SET THE BOTTOM BAR
		// ///////////////////////////
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// 6% of the screen height; for example, 1920 gives 115.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);

		// SET THE BUTTON
		Button wifiBackButton = (Button) findViewById(R.id.backButton);
		wifiBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		// 20% of the screen width; for example, 720 gives 144.
		wifiBackButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		wifiBackButton.setText(settings.getString("Back", "Back"));
		wifiBackButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Get the important contact id
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		// Requires an Intent with extras; getInt returns 0 if contactID is missing.
		contactID = extras.getInt("contactID");
		
		// get the profile from the database
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// The connection is used for this single lookup and closed before the labels are filled.
		contactDetails = db.getContacts(contactID);
		db.close();
		
		_name = (TextView) findViewById(R.id.NameLabel);
		_name.setText(contactDetails[0] + " " + contactDetails[1]);

		_company = (TextView) findViewById(R.id.CompanyLabel);
		_company.setText(contactDetails[2]);

		_position = (TextView) findViewById(R.id.PositionLabel);
		_position.setText(contactDetails[3]);

		_email = (TextView) findViewById(R.id.EmailLabel);
		// Unlike BusinessCard, each visible field gets a text prefix, because no save action reads
		// these labels.
		_email.setText("Email: " + contactDetails[5]);

		_phone = (TextView) findViewById(R.id.PhoneLabel);
		_phone.setText("Phone: " + contactDetails[6]);

		_mobile = (TextView) findViewById(R.id.MobileLabel);
		// The mobile, Twitter, Facebook and About views are GONE, so they take no layout space.
		_mobile.setVisibility(View.GONE);

		_web = (TextView) findViewById(R.id.WebLabel);
		_web.setText("Web: " + contactDetails[8]);

		_twitter = (TextView) findViewById(R.id.TwitterLabel);
		_twitter.setText("Twitter: http://twitter.com/" + contactDetails[9]);
		_twitter.setVisibility(View.GONE);

		_facebook = (TextView) findViewById(R.id.FacebookLabel);
		_facebook.setText("Facebook: http://facebook.com/" + contactDetails[10]);
		_facebook.setVisibility(View.GONE);

		_linkedin = (TextView) findViewById(R.id.LinkedInLabel);
		// The LinkedIn label is shown under the "Social Media: " prefix.
		_linkedin.setText("Social Media: " + contactDetails[11]);

		_about = (TextView) findViewById(R.id.AboutLabel);
		_about.setText("About: \n\n " + contactDetails[12]);
		_about.setVisibility(View.GONE);
		
		// SET THE BUTTON
		ImageButton registerButton = (ImageButton) findViewById(R.id.deleteButton);
		
		// The button is hidden from the start, so its listener runs only if the view is made
		// visible again.
		registerButton.setVisibility(View.GONE);
		registerButton.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				
				// A new connection is opened because the one from onCreate was already closed.
				db = new DataBaseHelperChecklist(BusinessCardStatic.this, settings.getString("dataPath", ""));
				db.openDataBase();
				// Deletes the row for the contactID read in onCreate.
				db.deleteContacts(contactID);
				db.close();
				Toast.makeText(BusinessCardStatic.this, "The contact has been deleted.", Toast.LENGTH_SHORT).show();
				Intent pressedSettings = new Intent(BusinessCardStatic.this, BusinessCardListingStatic.class);
				// This card is not finished here, so it stays beneath the new listing in the back
				// stack.
				startActivity(pressedSettings);
			}
		});
	}

	@Override
	public void onBackPressed() {
		
		// The static listing finishes itself when it opens a card, so Back starts a new one and
		// finish() removes this card.
		Intent pressedSettings = new Intent(BusinessCardStatic.this, BusinessCardListingStatic.class);
		startActivity(pressedSettings);
		finish();
	}

}
