/*
 * Shows the user's own card in eight editable fields and writes them back to the checklist
 * database on Save. onCreate reads the personal row once, copying each getPersonalInfo column
 * named in columns into the input at the same index of inputs; Save walks the same two tables the
 * other way into a 14-slot array for updatePersonalDetails. The database is opened and closed
 * around each read or write rather than kept open, so the click handler builds a fresh helper. A
 * contactID extra only adds one line naming that saved contact.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * The user's own business card (the personalBC row of the checklist database), editable and saved
 * with Save; Contacts opens the saved contacts. After a scan MainActivity passes the new contact's
 * "contactID", and this screen names that contact.
 */
public class BusinessCardDetails extends Activity {

	// Database
	private DataBaseHelperChecklist db;

	// The inputs and the getPersonalInfo column each one shows: firstname, surname, company,
	// position, email, phone, web, linkedin.
	private static final int[] inputs = { R.id.FirstnameInput, R.id.SurnameInput, R.id.CompanyInput,
			R.id.PositionInput, R.id.EmailInput, R.id.PhoneInput, R.id.WebInput, R.id.LinkedInInput };
	/**
	 * Parallel to inputs: entry r is the column for input r, so EmailInput (r=4) reads and writes
	 * column 5. Both arrays must keep the same length and order, since both loops index them
	 * together.
	 */
	private static final int[] columns = { 0, 1, 2, 3, 5, 6, 8, 11 };

	// Shared Prefs
	SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscarddetails);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// CREATE THE LOGO BUTTON
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Scales the banner to full screen width while keeping its aspect ratio: a 540x100 image
		// on a 1080-pixel-wide screen gives a ratio of 2.0 and a height of 200.
		float resizeEvent = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * resizeEvent);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent pressedNext = new Intent(BusinessCardDetails.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK removes every activity in the task, so the banner
				// leaves MainActivity alone on the stack.
				pressedNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(pressedNext);
			}
		});

		// SET THE BOTTOM BAR
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bar takes 6% of the screen height, truncated: 1920 pixels gives 115.
		rl.getLayoutParams().height = (int)((float)dm.heightPixels * 0.06);

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int)((float)dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		// Removing the transformation shows the label as given instead of in the button's default
		// capitals.
		backButton.setTransformationMethod(null);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// get the own card and, after a scan, the saved contact
		db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		String[] personal = db.getPersonalInfo();
		if (getIntent().hasExtra("contactID")) {
			// The default 0 is never used, since the extra was just checked.
			String[] contact = db.getContacts(getIntent().getIntExtra("contactID", 0));
			((TextView) findViewById(R.id.infoTextOne)).setText("Saved contact: " + contact[0] + " " + contact[1] + ", " + contact[2]);
		}
		db.close();

		for (int r = 0; r < inputs.length; r++) {
			((EditText) findViewById(inputs[r])).setText(personal[columns[r]]);
		}

		Button saveButton = (Button) findViewById(R.id.submitButton);
		saveButton.setText(settings.getString("Save", "Save"));
		saveButton.setTransformationMethod(null);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Columns without an input are stored empty.
				String[] card = new String[14];
				Arrays.fill(card, "");
				for (int r = 0; r < inputs.length; r++) {
					// Fills columns 0, 1, 2, 3, 5, 6, 8 and 11; the other six keep the empty
					// strings from the fill.
					card[columns[r]] = ((EditText) findViewById(inputs[r])).getText().toString();
				}
				// The helper from onCreate was closed there, so a new one is opened for this
				// write.
				db = new DataBaseHelperChecklist(BusinessCardDetails.this, settings.getString("dataPath", ""));
				db.openDataBase();
				db.updatePersonalDetails(card[0], card[1], card[2], card[3], card[4], card[5], card[6], card[7],
						card[8], card[9], card[10], card[11], card[12], card[13]);
				db.close();
				Toast.makeText(BusinessCardDetails.this, "Your card has been saved.", Toast.LENGTH_SHORT).show();
			}
		});

		Button contactsButton = (Button) findViewById(R.id.contactsButton);
		contactsButton.setTransformationMethod(null);
		contactsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(BusinessCardDetails.this, BusinessCardListing.class));
			}
		});
	}

}
