/*
 * Builds a search menu from the info listing stored under the intent's parentID for the current
 * event, one full-width button per row, and opens DocumentSearchListing with a search key when one
 * is tapped. The heading and two labels take their text from intent extras, and the orig extra is
 * forwarded to each screen started from here. The bottom bar offers View All, a free-text author
 * search using the text field, and the saved documents list, while the top logo returns to a fresh
 * main screen.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DocumentSearch extends Activity {

	/**
	 * Read from the orig extra and passed on as orig to every screen started here.
	 */
	String abstractType;
	SharedPreferences settings;
	Bundle extras;
	private Button backButton;

	private Button viewAllButton;
	 private Button viewAuthorButton;
	 EditText mSearchAuthor;
	
	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo",
				Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentsearch);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		extras = getIntent().getExtras();

		abstractType = extras.getString("orig");
		DisplayMetrics dm = getResources().getDisplayMetrics();

		TextView header = (TextView) findViewById(R.id.HeadingLabel);
		header.setText(extras.getString("title"));
		header.setTextSize(20);
		// Screens wider than 1100 pixels get larger text here and for the labels and buttons
		// below.
		if (dm.widthPixels > 1100) {
			header.setTextSize(30);
		}

		TextView authorInfo = (TextView) findViewById(R.id.authorInfo);
		authorInfo.setText(extras.getString("infoTitle"));
		authorInfo.setTextSize(14);
		if (dm.widthPixels > 1100) {
			authorInfo.setTextSize(18);
		}

		TextView MessageLabel = (TextView) findViewById(R.id.MessageLabel);
		MessageLabel.setText(extras.getString("subTitle"));
		
		MessageLabel.setTextSize(14);
		if (dm.widthPixels > 1100) {
			MessageLabel.setTextSize(18);
		}

		
		mSearchAuthor = (EditText) findViewById(R.id.message);
		mSearchAuthor.clearFocus();

		final ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable
				.createFromPath(settings.getString("dataPath", "")
						+ "topBarHome.png"));

		// Fits the logo to the screen width: a 720 pixel wide screen and a 360 by 120 image give a
		// factor of 2 and a height of 240.
		float widthScaleFactor = (float) dm.widthPixels
				/ (float) logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable()
				.getIntrinsicHeight() * widthScaleFactor);

		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocumentSearch.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);

			}
		});

		DataBaseHelperNEW db = new DataBaseHelperNEW(this,
				settings.getString("dataPath", ""));
		db.openDataBase();

		// eventID falls back to 1 when unset; the database can be closed right away because the
		// returned array is all the buttons need.
		final String[][] searchArray = db.getInfoListing(extras.getInt("parentID"),
				settings.getInt("eventID", 1));
		db.close();

		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		// Each row becomes a button titled with column 4; an empty listing leaves the layout
		// without search buttons.
		for (int i = 0; i <= searchArray.length - 1; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			final Button btn = new Button(this);
			// The button id is the row index, and the click listener uses it as id_ to read that
			// button's own row of searchArray.
			btn.setId(i);
			final int id_ = btn.getId();
			btn.setText(searchArray[i][4]);
			btn.setTransformationMethod(null);
			btn.setBackgroundResource(R.drawable.graphicbackground);

			Display display = getWindowManager().getDefaultDisplay();
			btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			Point size = new Point();
			display.getSize(size);

			// Left padding is a fifth of the display width and right padding a sixth of that: on a
			// display 1080 pixels wide, 216 and 36.
			int pad = (size.x / 5);
			btn.setPadding(pad, 0, pad / 6, 0);

			// Heights scale from a 640 pixel wide design: at 1080 pixels the scale is 1.6875 and
			// the button is 135 pixels tall.
			float scale = dm.widthPixels / (float) 640;

			btn.setWidth(dm.widthPixels);
			btn.setHeight((int) (80 * scale));

			btn.setTextColor(Color.WHITE);
			btn.setTransformationMethod(null);
			btn.setTextSize(14);

			if (dm.widthPixels > 1100) {
				btn.setTextSize(20);
			}
			linear.addView(btn, params);

			// Looked up after addView, since findViewById only finds views already in the content
			// view.
			Button btn1 = (Button) findViewById(id_);
			btn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(DocumentSearch.this,
					DocumentSearchListing.class);
					
					// Column 13 chooses the search key by substring, tested in this order so the
					// first match wins; a value that matches none sends no key extra.
					if (searchArray[id_][13].contains("abstractSearchOne")) {
							intent.putExtra("key", "one");
						} else if (searchArray[id_][13].contains("abstractSearchTwo")) {
							intent.putExtra("key", "two");
						}  else if (searchArray[id_][13].contains("abstractAuthor")) {
							intent.putExtra("key", "author");
						}  else if (searchArray[id_][13].contains("abstractTitle")) {
							intent.putExtra("key", "title");
						}
					// info is empty for every menu button; only the free-text search below fills
					// it.
					intent.putExtra("info", "");
					intent.putExtra("orig", abstractType);					
					intent.putExtra("title", searchArray[id_][4]);
					startActivity(intent);

				}
			});
		}

		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable
				.createFromPath(settings.getString("dataPath", "")
						+ "bottomNavBarAlpha.png"));
		rl.getLayoutParams().height = (int) (dm.heightPixels * .06);

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
		backButton.setTransformationMethod(null);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		viewAllButton = (Button) findViewById(R.id.mapButton);
		viewAllButton.setBackground(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "mid.png"));
		viewAllButton.getLayoutParams().width = (int) (dm.widthPixels * .15);
		viewAllButton.setTransformationMethod(null);
		viewAllButton.setText(settings.getString("ViewAll", "View All"));
		viewAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocumentSearch.this,
						Briefcase.class);
				// The id extra tells Briefcase which listing to build: "all" here, "freeAuthor"
				// for the text search below.
				intent.putExtra("id", "all");
				intent.putExtra("info", "");
				intent.putExtra("orig", abstractType);				
				intent.putExtra("title", "View All");
				intent.putExtra("subTitle", "");
				startActivity(intent);
				// Finishing here means Back from the full listing skips this menu.
				finish();

			}
		});
		
		viewAuthorButton = (Button) findViewById(R.id.viewButton);
		viewAuthorButton.setBackground(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "mid.png"));
		viewAuthorButton.getLayoutParams().width = (int) (dm.widthPixels * .1);
		viewAuthorButton.getLayoutParams().height = (int) (dm.widthPixels * .1);
		viewAuthorButton.setText(settings.getString("Search", "Search"));
		viewAuthorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocumentSearch.this,
						Briefcase.class);
				intent.putExtra("id", "freeAuthor");
				intent.putExtra("orig", abstractType);
				// The text is read at click time, so an empty field sends an empty query and the
				// subtitle shows only its prefix.
				intent.putExtra("info", mSearchAuthor.getText().toString());
				intent.putExtra("title", "");
				intent.putExtra("subTitle", "Search results for: " + mSearchAuthor.getText().toString());

				// Unlike View All, this screen stays open, so Back from the results returns here.
				startActivity(intent);
			}
		});
		
		Button viewBriefcase = (Button) findViewById(R.id.viewBriefcase);
		viewBriefcase.setBackground(BitmapDrawable.createFromPath(settings
				.getString("dataPath", "") + "long.png"));
		viewBriefcase.getLayoutParams().width = (int) (dm.widthPixels * .5);
		viewBriefcase.setTransformationMethod(null);
		viewBriefcase.setText(settings.getString("ViewBriefcase", "Saved Documents"));
		viewBriefcase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocumentSearch.this,
						BriefcasePersonal.class);
				// Saved documents open in BriefcasePersonal rather than Briefcase, with the id
				// "briefcase".
				intent.putExtra("id", "briefcase");
				intent.putExtra("orig", abstractType);				
				intent.putExtra("info", "");
				startActivity(intent);

			}
		});

	}

	
	@Override
	public void onBackPressed() {
		finish();

	}

}
