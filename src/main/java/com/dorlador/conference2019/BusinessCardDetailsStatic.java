/*
 * Shows the user's own card as plain labels, with no way to edit it. onCreate builds the same
 * banner, bottom bar and Back button as the editable screen, reads getPersonalInfo once between
 * openDataBase and close, and copies the columns into the labels; the Contacts button goes to
 * BusinessCardListingStatic. Nothing is written back to the database.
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

/**
 * Read-only version of BusinessCardDetails: shows the user's own card, and Contacts opens the
 * static list of saved contacts.
 */
public class BusinessCardDetailsStatic extends Activity {

	// Database
	private DataBaseHelperChecklist db;

	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscarddetailsstatic);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Fits the banner to the screen width and scales its height by the same ratio, so a
		// 720x120 image on a 1440-pixel screen ends up 240 pixels tall.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCardDetailsStatic.this, MainActivity.class);
				// Clearing the task leaves MainActivity as the only screen, so Back from there
				// does not return here.
				pressedNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(pressedNext);
			}
		});

		// SET THE BOTTOM BAR
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// 6% of the screen height, e.g. 2400 pixels gives 144.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		// One fifth of the width: 1080 pixels gives 216.
		backButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// get the own card from the database
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		String[] personal = db.getPersonalInfo();
		// Closed before the labels are filled, which only read the returned array. The labels use
		// the columns BusinessCardDetails maps to its inputs: 0 and 1 joined as the name, then 2,
		// 3, 5, 6, 8 and 11.
		db.close();

		// An empty card (no personalBC row) leaves the name blank.
		((TextView) findViewById(R.id.NameLabel)).setText(personal[0] == null ? "" : personal[0] + " " + personal[1]);
		((TextView) findViewById(R.id.CompanyLabel)).setText(personal[2]);
		((TextView) findViewById(R.id.PositionLabel)).setText(personal[3]);
		((TextView) findViewById(R.id.EmailLabel)).setText(personal[5]);
		((TextView) findViewById(R.id.PhoneLabel)).setText(personal[6]);
		((TextView) findViewById(R.id.WebLabel)).setText(personal[8]);
		((TextView) findViewById(R.id.LinkedInLabel)).setText(personal[11]);

		Button contactsButton = (Button) findViewById(R.id.contactsButton);
		contactsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BusinessCardDetailsStatic.this, BusinessCardListingStatic.class));
			}
		});
	}

}
