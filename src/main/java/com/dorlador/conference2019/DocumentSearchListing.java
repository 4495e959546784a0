/*
 * Shows the search terms for one category, read from the local database, as a list with a side
 * index of first letters. onCreate reads the intent extras and themes the screen, then calls
 * GetSearchResults. That call fills the shared checklist array, which getIndexList and
 * displayIndex turn into letter buttons, and onClick scrolls the list when a letter is tapped.
 * Tapping a row opens Briefcase with the chosen term and a search type taken from the incoming
 * key. The nested task runs a DownloadManager transfer off the main thread, using the url and
 * filename fields.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentSearchListing extends ListActivity implements
		View.OnClickListener {
	DocumentSearchListingSearch fullObject;
	ListView lv1;
	private static String[] mListContent;
	LinearLayout indexLayout;
	/**
	 * Filled by GetSearchResults and read by getIndexList, so that call must come first in
	 * onCreate; being static, it is shared by every instance of this screen.
	 */
	private static String[] checklist;
	private DataBaseHelperNEW db;
	volatile Boolean downloadCompleted = false;
	AlertDialog dialog;
	Map<String, Integer> mapIndex;
	SharedPreferences settings;
	private FirebaseAnalytics mFirebaseAnalytics;
	String identifier;
	String orig;
	String url;
	String searchString;
	File file;
	String filename;

	public void onCreate(Bundle savedInstanceState) {
		// The theme is read from preferences and applied before super.onCreate and setContentView,
		// because a theme set after the views are inflated does not restyle them.
		settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.documentsearchlisting);
		/************* Take the Search String for the Search from previous Activity **************/
		Bundle extras = getIntent().getExtras();
		// key selects which database query fills the list and which search type is passed on; orig
		// goes to both the query and the next screen.
		identifier = extras.getString("key");
		orig = extras.getString("orig");
		searchString = extras.getString("info");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		TextView t = (TextView) findViewById(R.id.HeadingLabel);
		t.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		t.setTextSize(20);
		// Screens wider than 1100 pixels get larger text: 30 instead of 20 for the heading, and 18
		// instead of 14 for the info line.
		if (dm.widthPixels > 1100) {
			t.setTextSize(30);
		}
		TextView t23 = (TextView) findViewById(R.id.infoTextOne);
		t23.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		t23.setTextSize(14);
		if (dm.widthPixels > 1100) {
			t23.setTextSize(18);
		}

		t.setText(extras.getString("title"));
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "screen-DocumentSearch-"
				+ extras.getString("title"), this.getClass().getSimpleName());
		Bundle paramsFIR = new Bundle();
		paramsFIR.putString("text_only", extras.getString("title"));
		paramsFIR.putString("text_withID", "screen-DocumentSearch-"
				+ extras.getString("title"));
		mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);
		t23.setVisibility(View.GONE);
		/****** Create rows for list ********/
		ArrayList<DocumentSearchListingSearch> search = GetSearchResults();
		lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new DocumentSearchListingBaseAdapter(this, search));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				Object o = lv1.getItemAtPosition(position);
				fullObject = (DocumentSearchListingSearch) o;
				// Only rows with add 0 open a result screen; GetSearchResults sets 0 on every row
				// it builds, so every row here is tappable.
				if (fullObject.getAdd() == 0) {
					Intent intent = new Intent(DocumentSearchListing.this,
							Briefcase.class);
					// The incoming key becomes the id extra: one gives key, two gives poster, and
					// author and title pass through unchanged; any other key sends no id at all.
					if (identifier.equals("one")) {
						intent.putExtra("id", "key");
					} else if (identifier.equals("two")) {
						intent.putExtra("id", "poster");
					} else if (identifier.equals("author")) {
						intent.putExtra("id", "author");
					} else if (identifier.equals("title")) {
						intent.putExtra("id", "title");
					}
					intent.putExtra("info", fullObject.getTitle());
					intent.putExtra("orig", orig);
					intent.putExtra("title", "");
					intent.putExtra("subTitle",
							"Below are the search results for: "
									+ fullObject.getTitle());

					startActivity(intent);
				}
			}
		});
		indexLayout = (LinearLayout) findViewById(R.id.side_index);
		// Must run after GetSearchResults, whose filled checklist supplies the first letters for
		// the side index.
		getIndexList(checklist);
		displayIndex();
		ImageButton logo = (ImageButton) findViewById(R.id.logo);
		logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
		float boxwidth = dm.widthPixels;
		// Scales the logo to full screen width and keeps its aspect ratio: a 540 by 100 image on a
		// 1080 pixel wide screen gives ratio 2 and height 200.
		float ratio = boxwidth / logo.getDrawable().getIntrinsicWidth();
		logo.getLayoutParams().width = dm.widthPixels;
		logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * ratio);

		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DocumentSearchListing.this,
						MainActivity.class);
				// clears back stack
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		RelativeLayout r1 = (RelativeLayout) findViewById(R.id.rl);
		r1.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of the screen height, about 115 pixels on a 1920 pixel tall
		// screen, and the back button below takes a fifth of the width.
		r1.getLayoutParams().height = (int) (dm.heightPixels * 0.06);


		Button o = (Button) findViewById(R.id.backButton);
		o.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		o.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		// Clearing the transformation method stops the button from showing its label in capitals.
		o.setTransformationMethod(null);
		o.setText(settings.getString("Back", "Back"));
		o.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		o = (Button) findViewById(R.id.viewBriefcase);
		o.setVisibility(View.GONE);
		o = (Button) findViewById(R.id.searchButton);
		o.setVisibility(View.GONE);
		o.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"mid.png"));
		o.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		o.setText(settings.getString("Search", "Search"));
		o.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
	}

	/**
	 * This function is used for creating the indexes of the list items
	 * according to their first letter
	 * 
	 * @param fruits
	 *            list entries
	 */
	private void getIndexList(String[] fruits) {
		// A LinkedHashMap keeps the letters in order of first appearance, and only the first
		// position for each letter is stored; Adams, Allen, Baker gives A to 0 and B to 2. The
		// letter is used as is, so a and A are separate keys, and empty entries add nothing.
		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < fruits.length; i++) {
			String fruit = fruits[i];
			if (fruit.length() > 0) {
				String index = fruit.substring(0, 1);

				if (mapIndex.get(index) == null)
					mapIndex.put(index, i);
			}
		}
	}

	/**
	 * This function adds one index TextView per letter to the side index
	 */
	private void displayIndex() {

		// Adds one TextView per key, in map order, each wired to this activity's onClick.
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.index, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	/**
	 * This function is used for indexing the list
	 * 
	 * @param view TextView
	 */
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		// The tapped view's text is the key set in displayIndex, so the lookup gives the first
		// position recorded for that letter.
		lv1.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	/***** Loads the search terms from the database into list items *******/
	private ArrayList<DocumentSearchListingSearch> GetSearchResults() {
		ArrayList<DocumentSearchListingSearch> results = new ArrayList<DocumentSearchListingSearch>();
		DocumentSearchListingSearch sr1 = new DocumentSearchListingSearch();

		// The database sits under the configured dataPath; it is opened for this one query and
		// closed before the rows are built.
		db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		// ---open database---
		db.openDataBase();

		if (identifier.equals("one")) {
			// Each query is filtered by orig and by the event ID from preferences, which defaults
			// to 1.
			checklist = db.getSearchTermOne(orig, settings.getInt("eventID", 1));
		} else if (identifier.equals("two")) {
			checklist = db.getSearchTermTwo(orig, settings.getInt("eventID", 1));
		} else if (identifier.equals("author")) {
			checklist = db.getAuthors(orig, settings.getInt("eventID", 1));
		} else if (identifier.equals("title")) {
			checklist = db.getTitle(orig, settings.getInt("eventID", 1));
		}
		db.close();

		for (int r = 0; r < checklist.length; r++) {
			// Empty strings get no row.
			if (checklist[r].length() > 0) {

				sr1.setTitle(checklist[r]);
				sr1.setAdd(0);

				results.add(sr1);
				// A new object after each add keeps the list from holding the same instance
				// several times.
				sr1 = new DocumentSearchListingSearch();
			}
		}
		String tmp = "";
		int m = 0;
		int i = 0;
		mListContent = new String[i];

		for (int r = 0; r < checklist.length; r++) {
			if (checklist[r].length() > 0) {
				if (!tmp.equalsIgnoreCase(checklist[r].substring(0, 1)
						.toUpperCase())) {
					tmp = checklist[r].substring(0, 1).toUpperCase();
					m++;
				}
			}
		}

		return results;
	}

	/**
	 * Runs the download for url and filename, then polls downloadComplete in a busy loop until it
	 * reports true. Any exception is printed and "success" is returned anyway; downloadCompleted
	 * is set on every end, so a wait on it ends after a failed download too.
	 */
	class downloadPDF4App extends AsyncTask<Context, Void, String> {

		@Override
		protected String doInBackground(Context... burl) {
			try {
				// The context arrives as the first execute argument; url and filename must be set
				// on the activity before the task starts.
				Context context = burl[0];
				SharedPreferences settings = context.getSharedPreferences(
						"releaseInfo", Context.MODE_PRIVATE);
				DownloadManager dm = new DownloadManager();
				dm.DownloadFromUrl(url, filename, context);
				do {
					downloadCompleted = dm.downloadComplete();
				} while (downloadCompleted == false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadCompleted = true;
			return "success";
		}


	}
}
