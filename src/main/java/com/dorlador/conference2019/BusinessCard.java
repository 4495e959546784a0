/*
 * Shows one saved contact as a business card and lets the user pass it to the system contacts app.
 * onCreate themes the screen from the releaseInfo preferences and sizes the header logo and bottom
 * bar from the display metrics. It then reads the contactID extra, loads that row through
 * DataBaseHelperChecklist and fills the labels from fixed array indices. The Save button builds an
 * insert Intent from the labels' current text, and Back always returns to a freshly started
 * BusinessCardListing.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BusinessCard extends Activity {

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
	 * Static, so every instance of this activity shares one array, and it holds whichever contact
	 * was loaded most recently.
	 */
	private static String[] contactDetails;
	
	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		// ////////////////////////////////////
		// Get the preference for the theme
		// ///////////////////////////////////

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The theme is set before super.onCreate and setContentView so the inflated views pick up
		// the stored style; if appTheme was never saved, the default conference style is used.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		// ///////////////////////////////////////

		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscard);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		// dataPath is joined to the file name with no separator, so the stored path must end with
		// one. createFromPath returns null when the file cannot be decoded, and the next line then
		// needs a non-null drawable.
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Scales the logo to full screen width and keeps its aspect ratio: a 540x100 image on a
		// 1080-pixel-wide screen gives a factor of 2.0, so the button becomes 1080x200.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCard.this,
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
		// The bar takes 6% of the screen height, truncated; for example, 1920 pixels gives 115.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);

		// SET THE BUTTON
		Button wifiBackButton = (Button) findViewById(R.id.backButton);
		wifiBackButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		// The button takes 20% of the screen width; for example, 1080 pixels gives 216.
		wifiBackButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		wifiBackButton.setText(settings.getString("Back", "Back"));
		// Clearing the transformation method drops any theme-applied text transform, such as all
		// caps, so the label shows exactly as stored.
		wifiBackButton.setTransformationMethod(null);
		wifiBackButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Get the important contact id
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		// The Intent must carry extras; getExtras() returns null without them. getInt yields 0
		// when the contactID key is absent.
		contactID = extras.getInt("contactID");
		
		// get the profile from the database
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		// The database is opened only for this one query and closed right after; the returned
		// array is kept in contactDetails for the label setup below.
		db.openDataBase();
		contactDetails = db.getContacts(contactID);
		db.close();
		
		// SET CUSTOM FONTS
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

		// heading
		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setTypeface(custom_font_bold);
		
		_name = (TextView) findViewById(R.id.NameLabel);
		// Elements 0 and 1 are joined with a space. Elements 4 and 7 are never shown on this
		// screen.
		_name.setText(contactDetails[0] + " " + contactDetails[1]);
		_name.setTypeface(custom_font_bold);
		
		_company = (TextView) findViewById(R.id.CompanyLabel);
		_company.setText(contactDetails[2]);
		_company.setTypeface(custom_font);

		_position = (TextView) findViewById(R.id.PositionLabel);
		_position.setText(contactDetails[3]);
		_position.setTypeface(custom_font);

		_email = (TextView) findViewById(R.id.EmailLabel);
		_email.setText(contactDetails[5]);
		_email.setTypeface(custom_font);

		_phone = (TextView) findViewById(R.id.PhoneLabel);
		_phone.setText(contactDetails[6]);
		_phone.setTypeface(custom_font);

		_mobile = (TextView) findViewById(R.id.MobileLabel);
		// The mobile label is hidden without being given any text.
		_mobile.setVisibility(View.GONE);

		_web = (TextView) findViewById(R.id.WebLabel);
		_web.setText(contactDetails[8]);
		_web.setTypeface(custom_font);

		_twitter = (TextView) findViewById(R.id.TwitterLabel);
		// Twitter, Facebook and About get text but are set to GONE, so they take no space in the
		// layout.
		_twitter.setText("Twitter: http://twitter.com/" + contactDetails[9]);
		_twitter.setVisibility(View.GONE);

		_facebook = (TextView) findViewById(R.id.FacebookLabel);
		_facebook.setText("Facebook: http://facebook.com/" + contactDetails[10]);
		_facebook.setVisibility(View.GONE);

		_linkedin = (TextView) findViewById(R.id.LinkedInLabel);
		_linkedin.setText(contactDetails[11]);
		_linkedin.setTypeface(custom_font);

		_about = (TextView) findViewById(R.id.AboutLabel);
		_about.setText("About: \n\n " + contactDetails[12]);
		_about.setVisibility(View.GONE);
		
		// SET THE BUTTON
		Button registerButton = (Button) findViewById(R.id.saveContact);
		registerButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
		registerButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		registerButton.setText(settings.getString("Save", "Save"));
		registerButton.setTypeface(custom_font);
		registerButton.setTransformationMethod(null);
		registerButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// ACTION_INSERT with the raw-contact MIME type opens the system contact editor
				// with these fields prefilled. The user still confirms the save there.
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

				// Values are read from the labels at click time, so they carry the unprefixed text
				// set above.
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
						_email.getText());
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,
						_phone.getText());
				intent.putExtra(ContactsContract.Intents.Insert.NAME,
						_name.getText());
				intent.putExtra(ContactsContract.Intents.Insert.COMPANY,
						_company.getText());
				intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
						_position.getText());
				// The LinkedIn label's text is stored in the new contact's notes field.
				intent.putExtra(ContactsContract.Intents.Insert.NOTES,
						_linkedin.getText());

				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// BusinessCardListing finishes itself when it opens a card, so Back must start a new
		// listing rather than fall back to it; finish() then removes this card from the stack.
		Intent pressedSettings = new Intent(BusinessCard.this, BusinessCardListing.class);
		startActivity(pressedSettings);
		finish();
	}

}
