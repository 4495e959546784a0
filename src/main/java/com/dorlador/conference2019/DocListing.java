/*
 * Shows a list of the pages and speaker profiles linked to the abstract whose id arrives in the
 * intent, each group led by a header row, and opens the matching detail screen when a page or
 * profile row is tapped. onCreate reads the theme, fonts, colours and image folder from the
 * "releaseInfo" preferences, builds the rows through GetSearchResults and sizes the top logo and
 * bottom bar from the screen metrics. GetSearchResults opens the database under dataPath, reads
 * the page ids and user ids linked to the abstract, turns each into a NotesSearchResults row whose
 * checklist id marks its kind, and closes the database before returning.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DocListing extends ListActivity {
	String DocListing;
	TextView HeadingLabel;
	TextView HeadingInfo;
	String email;
	boolean send;
	int abstractID;

	EditText input;
	Boolean flag = false;
	private Button doneButton;
	 private ImageButton submitButton;
	 private ImageButton noteButton;
	/**
	 * Filled by GetSearchResults with the page ids and user ids linked to abstractID; being
	 * static, they are shared by every instance of this screen.
	 */
	private static Integer[] checklist;
	private static Integer[] checklistUser;

	Integer num;
	Integer checklistID;

	SharedPreferences settings;
	Bundle extras;

	private DataBaseHelperChecklist db;

	boolean submitted = false;

	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// The theme has to be applied before super.onCreate and setContentView so the inflated
		// views use it; the style id stored under appTheme falls back to the default theme.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslisting);

		extras = getIntent().getExtras();
		// getInt gives 0 when no abstractID extra was put, and the queries in GetSearchResults
		// then run for id 0.
		abstractID = extras.getInt("abstractID");

		HeadingLabel = (TextView) findViewById(R.id.HeadingLabel);
		HeadingLabel.setText("Related Content:");
		HeadingLabel.setTextSize(20);

		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface custom_font_bold = Typeface.createFromAsset(getAssets(),
				"fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

		HeadingLabel.setTypeface(custom_font_bold);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Screens wider than 1100 pixels get the larger heading size.
		if (dm.widthPixels > 1100) {
			HeadingLabel.setTextSize(30);
		}
		HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));

		HeadingInfo = (TextView) findViewById(R.id.infoTextOne);
		HeadingInfo.setVisibility(View.GONE);

		final ArrayList<NotesSearchResults> notesSearchResults = GetSearchResults();
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new NotesCustomBaseAdapter(this, notesSearchResults));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				Object o = lv1.getItemAtPosition(position);
				final NotesSearchResults fullObject = (NotesSearchResults) o;

				checklistID = fullObject.getChecklistID();

					// Content rows (1) open the page layout and profile rows (2) the speaker
					// screen; the header rows (-3000, -3001) open nothing.
					if (checklistID == 1) {
						Intent intent = new Intent(DocListing.this, PageLayoutFull.class);
						// The page id travels as a string, and both detail screens get source 1.
						intent.putExtra("parentID", "0");
						intent.putExtra("pageID", fullObject.getPageID().toString());
						intent.putExtra("source", 1);
						startActivity(intent);

					} else if (checklistID == 2) {
						Intent intent = new Intent(DocListing.this, PageLayoutFullSpeaker.class);
						intent.putExtra("parentID", "0");
						intent.putExtra("pageID", fullObject.getPageID().toString());
						intent.putExtra("userSort", "lastName");
						intent.putExtra("source", 1);
						startActivity(intent);
					}

			}
		});

		final ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		// The image file name is appended directly to the dataPath preference, so that path has to
		// end with a separator.
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));

		// Fits the logo to the full screen width and keeps its aspect ratio: a 540 by 100 image on
		// a 1080 pixel wide screen gives a factor of 2 and a height of 200.
		float widthScaleFactor = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * widthScaleFactor);

		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocListing.this, MainActivity.class);
				// Clearing the task leaves the main screen as the only activity, so Back from
				// there does not come back here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

			}
		});

		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		// The bottom bar takes 6 percent of the screen height, e.g. 115 pixels on a screen 1920
		// pixels tall.
		rl.getLayoutParams().height = (int) (dm.heightPixels * .06);

		final Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTypeface(custom_font);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Button noteButton = (Button) findViewById(R.id.noteButton);
		// The layout's note and submit buttons are hidden, leaving only Back in the bar.
		noteButton.setVisibility(View.GONE);

		Button submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setVisibility(View.GONE);
	}

	/**
	 * Builds rows in display order: a "Related content" header, one row per linked page, a
	 * "Related profiles" header, one row per linked user. ConfID and DocID record whether each
	 * header has been added; a header whose list is empty is appended after both loops, so with no
	 * linked pages the content header ends up as the last row.
	 */
	private ArrayList<NotesSearchResults> GetSearchResults() {
		ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();
		NotesSearchResults sr1 = new NotesSearchResults();

		int r;

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		checklist = db.getAbstractToPages(abstractID);
		checklistUser = db.getAbstractToUsers(abstractID);

		int DocID = 0;
		int ConfID = 0;
		// sr1 is replaced by a new object after each add, so every list entry is its own object.
		for (r = 0; r < checklist.length; r++) {

			if (ConfID == 0){
				sr1.setPageID(-3000);
				sr1.setChecklistSession("");
				sr1.setChecklist("Related content");
				sr1.setChecklistID(-3000);
				results.add(sr1);
				sr1 = new NotesSearchResults();
				ConfID = 1;

			}

			sr1.setPageID(checklist[r]);
			String dateString = "";
			// Column 13 of the page's first text row is parsed with this pattern; the UK locale
			// fixes English names, so the output reads as weekday, day, short month name, year and
			// time.
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "EEE dd MMM yyyy HH:mm";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

			try {
				Date date  = inputFormat.parse(db.getPageText(checklist[r])[0][13]);
				 dateString = outputFormat.format(date);
			} catch (ParseException e) {
				// When column 13 does not match the input pattern, dateString stays empty and the
				// session line holds only column 15.
				e.printStackTrace();
			}

			// The formatted time and column 15 are joined with no separator between them.
			sr1.setChecklistSession(dateString + db.getPageText(checklist[r])[0][15]);
			sr1.setChecklist(db.getPageTitle(checklist[r]));
			sr1.setChecklistID(1);
			results.add(sr1);
			sr1 = new NotesSearchResults();
		
		}
		int s;
		for (s = 0; s < checklistUser.length; s++) {

			if (DocID == 0){
				sr1.setPageID(-3001);
				sr1.setChecklistSession("");
				sr1.setChecklist("Related profiles");
				sr1.setChecklistID(-3001);
				results.add(sr1);
				sr1 = new NotesSearchResults();
				DocID = 1;

			}

			sr1.setPageID(checklistUser[s]);
			sr1.setChecklistSession("");
			// A profile row is titled with column 3 of the first row getUserInfo returns for that
			// user.
			sr1.setChecklist(db.getUserInfo(checklistUser[s], "lastName")[0][3]);
			sr1.setChecklistID(2);
			results.add(sr1);
			sr1 = new NotesSearchResults();

		}
		if (DocID == 0){
			sr1.setPageID(-3001);
			sr1.setChecklistSession("");
			sr1.setChecklist("Related profiles");
			sr1.setChecklistID(-3001);
			results.add(sr1);
			sr1 = new NotesSearchResults();

		}
		if (ConfID == 0){
			sr1.setPageID(-3000);
			sr1.setChecklistSession("");
			sr1.setChecklist("Related content");
			sr1.setChecklistID(-3000);
			results.add(sr1);
			sr1 = new NotesSearchResults();

		}

		// Closed only after both loops, since every row queries the database.
		db.close();
		return results;

	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
