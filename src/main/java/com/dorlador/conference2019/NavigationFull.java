/*
 * Shows one level of a conference menu tree read from local databases, either as a column of
 * generated buttons or as a list, and routes each selection to another screen or redraws itself.
 * onCreate reads the parentID, search, searchString and side extras, then loadDatas queries the
 * rows under the current parentID and builds the header, banner, side buttons and content.
 * setListAdapter and GetSearchResults turn those rows into list entries. loadFunctionality
 * dispatches on a row's menu type and either starts an activity or changes parentID and calls
 * loadDatas again. Shared preferences hold the pressed flags and the position and style values
 * that dialogBox uses to replay a selection after a login.
 */
package com.dorlador.conference2019;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that onClick can scroll the list to a tapped index letter.
 */
public class NavigationFull extends ListActivity implements OnClickListener {
	
	ImageView imgView;
	ProgressBar Progress;

	private FirebaseAnalytics mFirebaseAnalytics;
	ArrayList<NavigationFullSearch> search;
	ArrayList<NavigationFullSearch> results;
	NavigationFullAdapter adapter;
	/**
	 * Rows loaded by loadDatas for the current parentID, with columns addressed by number. Menu
	 * buttons and dialogBox index it by row position, so it must still hold the same rows when a
	 * login completes.
	 */
	private static String[][] info;
	/**
	 * Rows that GetSearchResults turns into list entries. It is filled by a separate query from
	 * info, so its row positions can differ from info's once header entries are added.
	 */
	private static String[][] checklist;
	SharedPreferences settings;
	/**
	 * Menu item currently shown. The side buttons, "parent" rows and onBackPressed change it in
	 * place and then call loadDatas, instead of starting a new screen.
	 */
	Integer parentID;
	/**
	 * Mode from the "search" extra. The values tested here are 0, 1, 2, 4 and 9. Flag 0 lists
	 * items (or FAQ search results), 1 enables alphabetical headers for some parents, 2 is reset
	 * to 0 on back, 4 prefixes the title with a filter, and 9 reads notifications and hides the
	 * subtitle.
	 */
	Integer searchFlag;
	/**
	 * Shared by the FAQ search dialog and the login dialog. Each of them replaces it with a new
	 * EditText before showing.
	 */
	EditText input;
	String searchString;
	String[] welcomeText;
	ListView lv;
	/**
	 * Display strings for the list, one per info row. getIndexList reads their first characters.
	 */
	private static String[] mListContent;
	String title;
	LinearLayout indexLayout;
	/**
	 * Maps a first character to the first list position that starts with it.
	 */
	Map<String, Integer> mapIndex;
	Button buttonLeft;
	Button buttonRight;
	LinearLayout linear;
	LinearLayout ll_011;
	ImageView splashBT;
	TextView tv;
	TextView tvSub;
	Button searchButton;
	Button buttonDay;
	Button buttonTheme;
	/**
	 * Passed on unchanged to each NavigationFull this screen starts. A value containing "side"
	 * hides the banner graphics.
	 */
	String side;
	DisplayMetrics dm;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the stored style
		// applies to the inflated views.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigationfull);
		
		Progress = (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);

		tv = (TextView) findViewById(R.id.titleInfo);
		tv.setTextColor(Color.parseColor(settings.getString("headerColor",
				"#333333")));
		tv.setTextSize(20);
		// Font files are looked up under the fonts/ asset folder by the names stored in
		// preferences, and createFromAsset throws if a named file is not there.
		Typeface gothamLight = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface gothamBold = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
		tv.setTypeface(gothamBold);

		dm = getResources().getDisplayMetrics();
		// Screens wider than 1100 pixels get larger text. The same threshold is used for the
		// subtitle and the menu buttons.
		if (dm.widthPixels > 1100) {
			tv.setTextSize(30);
		}
		tvSub = (TextView) findViewById(R.id.subTitle);
		tvSub.setTextColor(Color.parseColor(settings
				.getString("mainColor", "#333333")));
		
		tvSub.setTextSize(14);
		tvSub.setVisibility(View.GONE);
		tvSub.setTypeface(gothamLight);
		
		if (dm.widthPixels > 1100) {
			tvSub.setTextSize(18);
		}

		linear = (LinearLayout) findViewById(R.id.linear);
		ll_011 = (LinearLayout) findViewById(R.id.ll_011);
		splashBT = (ImageView) findViewById(R.id.splash);

		ImageButton logo = (ImageButton) findViewById(R.id.logo);
		// dataPath is joined to the file name with no separator added, so the stored path must end
		// with one.
		logo.setImageDrawable(Drawable.createFromPath(settings.getString(
				"dataPath", "") + "topBarHome.png"));

		// Scales the logo to full screen width and keeps its aspect ratio. For example, on a
		// 1080-pixel screen a 540×100 image gives a multiplier of 2 and a height of 200. The image
		// file must exist, because its drawable is read right away.
		float multiplier = (float) dm.widthPixels
				/ logo.getDrawable().getIntrinsicWidth();

		logo.getLayoutParams().width = dm.widthPixels;
		logo.getLayoutParams().height = (int) (multiplier * logo.getDrawable()
				.getIntrinsicHeight());

		// Clears both side-button pressed flags, so the next menu screen shows both buttons with
		// their titles, then restarts MainActivity with the back stack cleared.
		logo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("leftPressed", 0);
				prefEditor.putInt("rightPressed", 0);
				prefEditor.commit();

				Intent intent = new Intent(NavigationFull.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		// The extras are required. side is read with contains at once, so it must be present. A
		// missing int extra reads as 0.
		Bundle extras = getIntent().getExtras();
		parentID = extras.getInt("parentID");
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		side = extras.getString("side");
		if (side.contains("side")) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.bannerGraphics);
			ll.setVisibility(View.GONE);
		}

		// loadDatas reads tv, tvSub, linear, ll_011, splashBT and dm, so it must run after they
		// are assigned above.
		loadDatas();

		// back button
		Button button = (Button) findViewById(R.id.backButton);
		button.setBackground(Drawable.createFromPath(settings.getString(
				"dataPath", "") + "back.png"));
		// The back button takes 20% of the screen width and the search button 15%.
		button.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		button.setTransformationMethod(null);
		button.setText(settings.getString("Back", "Back"));
		button.setTypeface(gothamLight);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.getLayoutParams().width = (int) (dm.widthPixels * 0.15);
		searchButton.setTransformationMethod(null);
		searchButton.setTypeface(gothamLight);

		// The FAQ search button is shown only on parent 20, the same parent that loadDatas queries
		// with getFAQSearchListing.
		if (parentID != 20) {
			searchButton.setVisibility(View.GONE);
		}

		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						NavigationFull.this);

				alert.setTitle("Search FAQ");
				alert.setIcon(R.drawable.icon);
				alert.setMessage("Search in title or content.");

				// Set an EditText view to get user input
				input = new EditText(NavigationFull.this);
				alert.setView(input);

				// Sets parentID to 20 and reloads in place. Under searchFlag 0, loadDatas runs the
				// FAQ search only when the text is longer than one character. A single letter such
				// as "a" gives the full listing.
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						searchString = input.getText().toString();
						parentID = 20;
						loadDatas();
						adapter.notifyDataSetChanged();
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

				alert.show();

			}
		});

	}

	/**
	 * Records the first position of each leading character. LinkedHashMap keeps first-seen order,
	 * so ["Adams", "Allen", "Baker"] gives A→0 and B→2. Every entry must be non-null and
	 * non-empty, because substring(0, 1) is taken on each.
	 */
	private void getIndexList(String[] mp) {

		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < mp.length; i++) {
			String index = mp[i].substring(0, 1);

			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);
		}
	}

	private void displayIndex() {

		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		for (String index : indexList) {
		}
	}

	/**
	 * Scrolls the list to the first row for the tapped letter. The view's text must be a key that
	 * getIndexList put into mapIndex.
	 */
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		lv.setSelection(mapIndex.get(selectedIndex.getText()));
	}

	/**
	 * Rebuilds the header, side buttons, banner and content for the current parentID. It is called
	 * from onCreate and again each time parentID changes in place. Each call registers its
	 * listeners again, and on button menus it appends new buttons to linear.
	 */
	public void loadDatas() {

		buttonLeft = (Button) findViewById(R.id.leftMenuButton);
		buttonLeft.setText(settings.getString("leftMenuTitle",
				"The Programme"));

		buttonRight = (Button) findViewById(R.id.rightMenuButton);
		buttonRight.setText(settings.getString("rightMenuTitle",
				"Sponsors and Exhibition"));

		// A rightMenuParent of 0 means there is no right menu, so the button is hidden. Otherwise
		// the pressed flag turns its label into "Home" and resets the other button's title.
		if (settings.getInt("rightMenuParent", 0) == 0) {
			buttonRight.setVisibility(View.GONE);
		} else if (settings.getInt("rightPressed", 0) == 1) {
			buttonRight.setText("Home");
			buttonLeft.setText(settings.getString("leftMenuTitle",
					"The Programme"));
		}
		// Clearing the transformation method keeps the button text in the case it was stored in,
		// instead of the theme's all-caps.
		buttonLeft.setTransformationMethod(null);

		if (settings.getInt("leftMenuParent", 0) == 0) {
			buttonLeft.setVisibility(View.GONE);
		} else if (settings.getInt("leftPressed", 0) == 1) {
			buttonLeft.setText("Home");
			buttonRight.setText(settings.getString("rightMenuTitle",
					"Sponsors and Exhibition"));
		}
		// The side buttons are sized to 10% of the screen height.
		buttonLeft.getLayoutParams().height = (int) (dm.heightPixels * 0.1);

		// The flags are committed before any navigation so that the next screen labels the buttons
		// from them. If the left menu is the page already shown, this acts as back. The defaults
		// only apply when the key is absent, and in that case the button is hidden above.
		buttonLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("leftPressed", 1);
				prefEditor.putInt("rightPressed", 0);
				prefEditor.commit();

				if (settings.getInt("leftMenuParent", 0) == parentID) {
					onBackPressed();
				} else {

					DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
							settings.getString("dataPath", ""));
					db.openDataBase();

					// decide whether to open another NavigationFull or
					// reload this one
					if (db.getMenuItemFields(settings.getInt("leftMenuParent",
							2))[4].contains("1")) {
						// Menu
						Intent intent = new Intent(NavigationFull.this,
								NavigationFull.class);
						intent.putExtra("parentID",
								settings.getInt("leftMenuParent", 2));
						intent.putExtra("search", searchFlag);
						intent.putExtra("searchString", "");
						intent.putExtra("side", side);
						startActivity(intent);
						NavigationFull.this.finish();
					} else {
						// Functionality
						parentID = settings.getInt("leftMenuParent", 2);
						loadDatas();
						adapter.notifyDataSetChanged();
					}

					db.close();
				}
			}
		});

		buttonRight.setTransformationMethod(null);
		buttonRight.getLayoutParams().height = (int) (dm.heightPixels * 0.1);
		// Sets both pressed flags to 1. On the next loadDatas, with both menus present, the
		// left-button check runs last, so the left button reads "Home" and the right button shows
		// its title.
		buttonRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt("rightPressed", 1);
				prefEditor.putInt("leftPressed", 1);
				prefEditor.commit();
				if (settings.getInt("rightMenuParent", 0) == parentID) {
					onBackPressed();
				} else {
					DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
							settings.getString("dataPath", ""));
					db.openDataBase();

					// decide whether to open another NavigationFull or
					// reload this one
					if (db.getMenuItemFields(settings.getInt("rightMenuParent",
							1))[4].contains("1")) {

						Intent intent = new Intent(NavigationFull.this,
								NavigationFull.class);
						intent.putExtra("parentID",
								settings.getInt("rightMenuParent", 1));
						intent.putExtra("search", searchFlag);
						intent.putExtra("searchString", "");
						intent.putExtra("side", side);
						startActivity(intent);
						NavigationFull.this.finish();
					} else {

						// Functionality
						parentID = settings.getInt("rightMenuParent", 1);
						loadDatas();
						adapter.notifyDataSetChanged();

					}

					db.close();
				}
			}
		});

		// Get the header image
		imgView = (ImageView) findViewById(R.id.bannerImage);

		// The banner appears only on the two side-menu pages. The defaults 16 and 89 apply only
		// when those keys are absent.
		if (parentID == settings.getInt("leftMenuParent", 16)
				|| parentID == settings.getInt("rightMenuParent", 89)) {

			tv.setVisibility(View.GONE);
			tvSub.setVisibility(View.GONE);

			DataBaseHelperContent dbCon = new DataBaseHelperContent(
					NavigationFull.this, settings.getString("dataPath", ""));
			dbCon.openDataBase();

			String filename;
			// The bottom image is looked up with a different fixed key for each side menu, for the
			// stored event.
			if (parentID == settings.getInt("rightMenuParent", 0)) {
				filename = dbCon.getBottomImage(-96,
						settings.getInt("eventID", 1));
			} else {
				filename = dbCon.getBottomImage(-98,
						settings.getInt("eventID", 1));
			}

			dbCon.close();

			Drawable d = Drawable.createFromPath(settings.getString("dataPath",
					"") + filename);
			imgView.setImageDrawable(d);
			imgView.setVisibility(View.VISIBLE);

			// Scales a 640×210 design to the screen width. A 1080-pixel screen gives a multiplier
			// of 1.6875 and a height of 354.
			float multiplier = dm.widthPixels / (float)640;
			imgView.getLayoutParams().width = dm.widthPixels;
			imgView.getLayoutParams().height = (int) (210 * multiplier);

		} else {
			imgView.setVisibility(View.GONE);
		}

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// Kept in a field because dialogBox reads entries 12 and 15 of it later.
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));

		// Field 0 of a menu item is the title and field 1 the subtitle. Under searchFlag 4 the
		// filter tag is put in front of the title, for example "Filter by: tag - title".
		String title = db.getMenuItemFields(parentID)[0];
		if (searchFlag == 4) {
			title = "Filter by: " + searchString + " - "
					+ db.getMenuItemFields(parentID)[0];
		}

		Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("mainFont", "FS Albert Pro.otf"));
		Typeface gothamBold = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

		tv.setText(title);
		tv.setTypeface(gothamBold);

		// GA
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Each load reports a screen view named "screen-" plus the title, so every in-place reload
		// is counted as a separate view.
		mFirebaseAnalytics.setCurrentScreen(this, "screen-" + title,
				getClass().getSimpleName());

		Bundle paramsFIR = new Bundle();
		paramsFIR.putString("text_only", title);
		paramsFIR.putString("text_withID", "screen-" + title);
		mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);

		tvSub.setVisibility(View.VISIBLE);
		tvSub.setText(db.getMenuItemFields(parentID)[1]);

		// The subtitle stays visible only when field 1 is non-empty and the screen is not in
		// notification mode 9.
		if (searchFlag != 9) {
			if (db.getMenuItemFields(parentID)[1].length() == 0) {
				tvSub.setVisibility(View.GONE);

			}
		} else {
			tvSub.setVisibility(View.GONE);
		}

		// searchFlag 0 reads the plain listing, or FAQ results for parent 20. Every other flag,
		// including 1 and 2, reads getWhatsOn for this parent.
		if (searchFlag == 0) {
			if (parentID == 20 && searchString.length() > 1) {
				info = db.getFAQSearchListing(parentID,
						settings.getInt("eventID", 1), searchString);
			} else {
				info = db.getInfoListing(parentID,
						settings.getInt("eventID", 1));
			}
		} else {
			info = db.getWhatsOn(settings.getInt("eventID", 1), parentID);
		}

		// A button menu hides the list container and builds one full-width button per info row
		// inside linear.
		if (db.getMenuItemFields(parentID)[4].contains("1")) {

			// menu of buttons
			ll_011.setVisibility(View.GONE);
			splashBT.setVisibility(View.GONE);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			rl.setBackground(Drawable.createFromPath(settings.getString(
					"dataPath", "") + "bottomNavBarAlpha.png"));
			rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);
			

			// Each button's id is its row index, so the click handler can read info[buttonId]
			// without keeping its own copy of the row.
			for (int i = 0; i <= info.length - 1; i++) {

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Button btn = new Button(this);
				btn.setId(i);
				final int buttonId = btn.getId();

				btn.setText(info[i][4]);

				btn.setBackgroundResource(R.drawable.graphicbackground);
				Display display = getWindowManager().getDefaultDisplay();
				btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				
				Point size = new Point();
				display.getSize(size);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Sizes come from a 640-pixel design. On a 1080-pixel screen the height is 135 and
				// the side padding is 98, which also sets the icon size.
				float multiplier = dm.widthPixels / (float) 640;
				int padding = size.x / 11;
				btn.setPadding(padding, 0, padding, 0);

				btn.setWidth(dm.widthPixels);
				btn.setHeight((int)(80 * multiplier));
				btn.setTransformationMethod(null);

				btn.setTextSize(14);
				if (dm.widthPixels > 1100) {
					btn.setTextSize(20);
				}

				btn.setTextColor(Color.parseColor(settings.getString("altColor",
						"#333333")));
				btn.setTypeface(gothamBold);

				Drawable background;

				// Column 18 longer than three characters is an icon file under dataPath, with
				// "/uploads/" removed. Otherwise the arrow is used, or a red dot for a chat-users
				// row when getRead() returns 1.
				if (info[buttonId][18].length() > 3) {
					background = Drawable.createFromPath(settings.getString(
							"dataPath", "")
							+ info[buttonId][18].replace("/uploads/", ""));
				} else {
					background = getResources().getDrawable(R.drawable.arrow,
							null);
					if (info[buttonId][9].equalsIgnoreCase("list-chat-users")) {
						DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(
								NavigationFull.this, settings.getString(
										"dataPath", ""));
						dbCheck.openDataBase();
						if (dbCheck.getRead() == 1) {
							background = getResources().getDrawable(
									R.drawable.redot, null);
						}
						dbCheck.close();
					}
				}

				// setCompoundDrawables draws with the drawable's own bounds, so they are set here
				// to a padding-by-padding square.
				background.setBounds(0, 0,
						padding, padding);

				btn.setCompoundDrawables(background, null, null, null);

				linear.addView(btn, params);

				// Looks the new button up again by the id set above to attach its click handler.
				Button btn1 = (Button) findViewById(buttonId);
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						// Saves the row position, with style -2 meaning "from info", so that
						// dialogBox can replay this selection after a login. Columns 0, 7 and 22
						// must parse as integers.
						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putInt("position", buttonId);
						prefEditor.putInt("style", -2);
						prefEditor.commit();

						loadFunctionality(
								info[buttonId][9],
								buttonId,
								Integer.parseInt(info[buttonId][0]),
								Integer.parseInt(info[buttonId][7]),
								info[buttonId][13],
								info[buttonId][4],
								Integer.parseInt(info[buttonId][22]),
								info[buttonId][23]);

					}

				});
			}

		} else {

			// list view
			
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			rl.setBackground(Drawable.createFromPath(settings.getString(
					"dataPath", "") + "bottomNavBarAlpha.png"));
			rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);

			linear.setVisibility(View.GONE);
			splashBT.setVisibility(View.GONE);

			// On the people lists (parents 4, 9, 7 and 3 under flag 1) each entry is column 2, a
			// comma, then column 1, so "Ann" and "Lee" give "Lee, Ann". Other lists show column 4.
			// Rows whose column 0 is null stay null.
			mListContent = new String[info.length];
			for (int r = 0; r < info.length; r++) {
				if (info[r][0] != null) {
					if ((parentID == 4 || parentID == 9 || parentID == 7 || parentID == 3)
							&& searchFlag == 1) {
						mListContent[r] = info[r][2] + ", " + info[r][1];
					} else {
						mListContent[r] = info[r][4];
					}
				}
			}

			lv = (ListView) findViewById(android.R.id.list);
			// lv is assigned only on this branch, and setListAdapter needs it.
			setListAdapter();

			indexLayout = (LinearLayout) findViewById(R.id.side_index);

			// Parent 5 also gets an index under flag 1, built from its column-4 strings.
			if ((parentID == 4 || parentID == 9 || parentID == 5 || parentID == 7 || parentID == 3)
					&& searchFlag == 1) {
				getIndexList(mListContent);
				displayIndex();
			} else {
				indexLayout.setVisibility(View.GONE);
			}
		}

		buttonDay = (Button) findViewById(R.id.dayButton);
		buttonDay.getLayoutParams().height = (int) (dm.heightPixels * 0.1);

		// hide if no "//"
		if (db.getMenuItemFields(parentID)[6].contains("//")) {

			buttonDay.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(NavigationFull.this,
							NavigationFull.class);
					intent.putExtra("parentID", 9);
					intent.putExtra("search", 0);
					intent.putExtra("searchString", "");
					intent.putExtra("side", side);
					startActivity(intent);
					NavigationFull.this.finish();
				}
			});
		} else {
			buttonDay.setVisibility(View.GONE);
		}

		buttonTheme = (Button) findViewById(R.id.themeButton);
		buttonTheme.getLayoutParams().height = (int) (dm.heightPixels * 0.1);

		// hide if no "//"
		if (db.getMenuItemFields(parentID)[6].contains("//")) {

			buttonTheme.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(NavigationFull.this,
							NavigationFull.class);
					intent.putExtra("parentID", 10);
					intent.putExtra("search", 0);
					intent.putExtra("searchString", "");
					intent.putExtra("side", side);
					startActivity(intent);
					NavigationFull.this.finish();
				}
			});
		} else {
			buttonTheme.setVisibility(View.GONE);
		}

		// The listeners added above open their own helpers, so this one can close once the layout
		// is built.
		db.close();

	}

	/**
	 * Rebuilds the list adapter from the database. It needs lv to be set.
	 */
	public void onResume(Bundle savedInstanceState) {
		setListAdapter();

	}

	/**
	 * Builds a new entry list and a new adapter on every call, and replaces the item click
	 * listener each time.
	 */
	public void setListAdapter() {
		search = GetSearchResults();
		adapter = new NavigationFullAdapter(this, search);
		lv.setAdapter(adapter);
		lv.setClickable(true);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView parent, View view, int position, long id) {

				
				Object o = lv.getItemAtPosition(position);
				NavigationFullSearch fullObject = (NavigationFullSearch) o;

				DataBaseHelperNEW dbCheck = new DataBaseHelperNEW(
						NavigationFull.this, settings.getString("dataPath", ""));
				dbCheck.openDataBase();

				// Opens the item at once when checkAuthentication returns non-zero or the item's
				// menu is not marked partial-login. Otherwise it saves the position with style 0
				// and shows the login dialog, using welcome field 12 as the message.
				if (CommonUtilities.checkAuthentication(
						settings.getInt("eventID", 0), NavigationFull.this,
						settings.getString("dataPath", "")) != 0
						|| dbCheck.isPartialLogin(fullObject.getMenuID()) != 1) {

					loadFunctionality(fullObject.getMenuType(), position,
							fullObject.getContactID(), fullObject.getMenuID(),
							fullObject.getHighlightImage(), fullObject.getName(),
							fullObject.getSessioncode(),
							fullObject.getSessioncodetag());

				} else {

					SharedPreferences.Editor prefEditor = settings.edit();
					prefEditor.putInt("position", position);
					prefEditor.putInt("style", 0);
					prefEditor.commit();

					dbCheck = new DataBaseHelperNEW(NavigationFull.this,
							settings.getString("dataPath", ""));
					dbCheck.openDataBase();

					dialogBox(dbCheck.getWelcomeInfo(settings.getInt("eventID",
							1))[12]);
					dbCheck.close();

				}
				// In the if branch this closes the only helper. In the else branch dbCheck already
				// points to a second helper, so this closes that one again and the first stays open.
				dbCheck.close();

			}
		});
	}

	// dialog box for user-id-password for the items that require it
	public void dialogBox(String message) {
		// Shows the login prompt. The password field is always created, so pw can be read on OK,
		// but it is shown only when welcome field 15 contains "&".
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(settings.getString("Login", "Login"));
		alert.setIcon(R.drawable.icon);
		alert.setMessage(message);

		// Set an EditText view to get user input
		input = new EditText(this);
		input.setHint(settings.getString("Login", "Login"));
		input.setLines(1);
		input.setGravity(Gravity.CENTER);

		pw = new EditText(this);
		pw.setHint(settings.getString("Password", "Password"));
		pw.setLines(1);
		pw.setGravity(Gravity.CENTER);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.addView(input);
		if (welcomeText[15].contains("&")) {
			ll.addView(pw);
		}

		alert.setView(ll);

		alert.setPositiveButton(settings.getString("Login", "Login"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// do the auth in another class
						CommonUtilities cu = new CommonUtilities(settings,
								NavigationFull.this, input.getText().toString(),
								pw.getText().toString());
						cu.checkAuth();
						// Blocks the UI thread in a tight loop until the auth result leaves
						// "notset"; a request that fails answers "failed".
						while (cu.authenticationResponse().equalsIgnoreCase(
								"notset")) {
						}

						// On success the saved style chooses the source. -2 replays the row from
						// info, and any other value replays the list item at the saved position,
						// so info and the list must not have changed in between.
						if (cu.authenticationResponse().equalsIgnoreCase(
								"success")) {
							if (settings.getInt("style", 0) == -2) {
								loadFunctionality(
										info[settings.getInt("position", 0)][9],
										settings.getInt("position", 0),
										Integer.parseInt(info[settings.getInt(
												"position", 0)][0]),
										Integer.parseInt(info[settings.getInt(
												"position", 0)][7]),
										info[settings.getInt("position", 0)][13],
										info[settings.getInt("position", 0)][4],
										Integer.parseInt(info[settings.getInt(
												"position", 0)][22]),
										info[settings.getInt("position", 0)][23]);
							} else {
								
								Object o = lv.getItemAtPosition(settings.getInt("position",0));
								NavigationFullSearch fullObject = (NavigationFullSearch) o;

								loadFunctionality(fullObject.getMenuType(), settings.getInt("position",0),
										fullObject.getContactID(),
										fullObject.getMenuID(),
										fullObject.getHighlightImage(),
										fullObject.getName(),
										fullObject.getSessioncode(),
										fullObject.getSessioncodetag());
							}
						} else {
							// Each failure opens the dialog again with the prefix added to the
							// message it was given. Two failures show "Error logging in. Error
							// logging in. " before the original text.
							dialogBox("Error logging in. " + message);
						}
					}
				});

		// Help opens an email chooser whose subject is the stored help title followed by the app
		// name.
		alert.setNeutralButton(
				settings.getString("Help", "Help"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent email = new Intent(Intent.ACTION_SEND);
						email.putExtra(Intent.EXTRA_EMAIL,
								new String[] { "support@helpdesk.example" });
						email.putExtra(
								Intent.EXTRA_SUBJECT,
								settings.getString("loginHelpTitle",
										"Login help for")
										+ getString(R.string.app_name));
						email.putExtra(Intent.EXTRA_TEXT, "");
						email.setType("message/rfc822");
						startActivity(Intent.createChooser(email,
								"Choose an Email client :"));
					}
				});

		alert.setNegativeButton(settings.getString("Cancel", "Cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}

	/**
	 * Created by dialogBox and read when its login button is pressed.
	 */
	EditText pw = null;
	JSONObject loginData = null;
	/**
	 * volatile makes the AsyncTask thread's write visible to the loop that waits for it in
	 * loadFunctionality.
	 */
	volatile Boolean downloadCompleted = false;

	/**
	 * url and filename are set in loadFunctionality before the download task starts, and the task
	 * reads them from here.
	 */
	File file;
	String url;
	String filename;

	/**
	 * Blocks a second abstract download while one is being handled. It is reset once the PDF
	 * viewer has been started.
	 */
	Boolean boolBlocked = false;
	

	/**
	 * Dispatch order matters. sessionQA in AppButtonID is checked first, then a title containing
	 * "Search Program", then menuType by substring in the order below, and the first match wins.
	 * For example, a type "parent-map" takes the map branch because map is tested first. Types
	 * matching nothing open as text pages.
	 */
	private void loadFunctionality(String menuType, Integer position,
			Integer pageID, Integer newParentID, String AppButtonID,
			String menuTitle, Integer sessioncode, String sessioncodetag) {

		if (AppButtonID.contains("sessionQA")) {

			Intent intent = new Intent(this, SpeakerQuestion.class);
			intent.putExtra("pageID", pageID.toString());
			intent.putExtra("qTo", "na");
			intent.putExtra(
					"info",
					"If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
			startActivity(intent);

		} else if (menuTitle.contains("Search Program")) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Search Programme");
			alert.setIcon(R.drawable.icon);
			alert.setMessage("Please enter your search term:");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			alert.setView(input);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					Intent intent = new Intent(NavigationFull.this,
							search.class);
					intent.putExtra("id", "SearchProgramme");
					intent.putExtra("orig", "main");
					intent.putExtra("info", input.getText().toString().toLowerCase());
					startActivity(intent);

				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
				}
			});

			alert.show();

		} else {

			if (menuType.contains("abstract")) {
				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				// check to see if not already downloading as in process of
				// download
				if (!boolBlocked) {
					boolBlocked = true;

					// path is in database, search after the slash
					url = db.getAbstractURL(pageID);

					// The file name is everything after the last slash, so "docs/a.pdf" gives
					// "a.pdf". A file already under dataPath is not downloaded again.
					filename = url.substring(url.lastIndexOf('/') + 1);
					db.close();

					// check to see if already exists
					file = new File(settings.getString("dataPath", "")
							+ filename);
					if (!file.exists()) {

						ConnectionDetector cd = new ConnectionDetector(
								getApplicationContext());
						if (cd.isConnectingToInternet()) {

							downloadCompleted = false;
							new downloadPDF4App().execute(this);

							// Waits on the calling thread until the background task sets
							// downloadCompleted, which it does however the download ends. The PDF
							// viewer below is only started after this loop exits.
							while (!downloadCompleted) {
							}
						} else {
							Toast.makeText(
									this,
									"There is no internet connection, please try again later.",
									Toast.LENGTH_LONG).show();
						}
					}

					// The viewer is started whether or not a download took place.
					Intent intent = new Intent(this, PDFView.class);
					intent.putExtra("url", url);
					intent.putExtra("abstractID", pageID);
					startActivity(intent);
					boolBlocked = false;
				}
				// else just do nothing

			}

			else if (menuType.contains("map")) {

				Intent intent = new Intent(this, GoogleMapDisplay.class);
				

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				// Field 10 of the selected menu item must parse as an integer map ID.
				intent.putExtra("mapID", Integer.parseInt(db.getMenuItemFields(
						newParentID)[10]));

				db.close();

				startActivity(intent);
			}

			else if (menuType.contains("sessioncode")) {
				// Opens a new screen filtered by session code, in mode 4, with the code tag as the
				// search string.
				Intent intent = new Intent(this, NavigationFull.class);
				intent.putExtra("parentID", sessioncode);
				intent.putExtra("search", 4);
				intent.putExtra("side", side);
				intent.putExtra("searchString", sessioncodetag);

				startActivity(intent);
				NavigationFull.this.finish();
			}

			else if (menuType.contains("list-documents")) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				Intent intent;
				// Opens DocumentSearch when the menu item has listed children and Briefcase
				// otherwise. Fields 0, 1 and 11 supply the title, subtitle and orig extras.
				if (db.getInfoListing(newParentID,
						settings.getInt("eventID", 1)).length > 0) {
					intent = new Intent(this, DocumentSearch.class);

				} else {
					intent = new Intent(this, Briefcase.class);
				}
				intent.putExtra("id", "all");
				intent.putExtra("info", "");
				intent.putExtra("title",
						db.getMenuItemFields(newParentID)[0]);
				intent.putExtra("subTitle",
						db.getMenuItemFields(newParentID)[1]);
				intent.putExtra("orig",
						db.getMenuItemFields(newParentID)[11]);
				intent.putExtra("parentID", newParentID);

				startActivity(intent);
				db.close();

			}

			else if (menuType.contains("agenda")) {
				// refresh the personal agenda and meetings when online

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext());
				// When online, rebuilds the stored agenda. Prepopulated sessions are deleted and
				// inserted again from the personal agenda, then meeting bookings are deleted and
				// inserted again from origin and approver meetings. Offline, the stored agenda is
				// opened unchanged.
				if (cd.isConnectingToInternet()) {

					String[] result = db
							.getPersonalAgenda(settings.getInt("bcID", 0));

					DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(
							this, settings.getString("dataPath", ""));
					dbC.openDataBase();
					dbC.deleteAllPrepopulatedAgenda();

					for (int r = 0; r < result.length; r++) {

						String[][] info = db
								.getPageText(Integer.parseInt(result[r]));

						String dateString = "";

						String inputPattern = "yyyy-MM-dd HH:mm:ss";
						String outputPattern = "EEEE dd MMM yyyy";
						// Turns a stored timestamp into a UK day line. "2001-03-05 14:00:00"
						// becomes "Monday 05 Mar 2001". A parse failure leaves the date empty.
						SimpleDateFormat inputFormat = new SimpleDateFormat(
								inputPattern, Locale.UK);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								outputPattern, Locale.UK);

						try {

							Date date = inputFormat.parse(info[0][14]);
							dateString = outputFormat.format(date);

						} catch (Exception e) {
						}

						// A null row makes the parse above throw; the catch swallows it and this
						// check skips the row.
						if (info[0] != null) {

							// The time is characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" value.
							// For example, "2000-01-02 09:30:00" gives "09:30". Shorter strings
							// throw. insertAgenda doubles quotes itself.
							dbC.insertAgenda(
									Integer.parseInt(result[r]),
									info[0][14]
											.substring(11, 16).trim(),
									info[0][13]
											.substring(11, 16).trim(), dateString,
									"session", info[0][3],
									info[0][13], "prepopulated", "",
									Integer.parseInt(info[0][26]));
						}
					}

					dbC.deleteMeetingBookingAgendas();

					String[][] meetingResult = db
							.getOriginMeeting(settings.getInt("bcID", 0));

					// Meeting rows take their times from columns 1 and 2 in the same substring
					// way, and a row is skipped when column 0 is null.
					for (int r = 0; r < meetingResult.length; r++) {

						String dateString = "";

						String inputPattern = "yyyy-MM-dd HH:mm:ss";
						String outputPattern = "EEEE dd MMM yyyy";
						SimpleDateFormat inputFormat = new SimpleDateFormat(
								inputPattern, Locale.UK);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								outputPattern, Locale.UK);

						try {

							Date date = inputFormat.parse(meetingResult[r][1]);
							dateString = outputFormat.format(date);

						} catch (Exception e) {
						}

						if (meetingResult[r][0] != null) {

							dbC.insertAgenda(
									Integer.parseInt(meetingResult[r][0]),
									meetingResult[r][1]
											.substring(11, 16).trim(),
									meetingResult[r][2]
											.substring(11, 16).trim(), dateString,
									"session",
									meetingResult[r][4],
									meetingResult[r][1].trim(),
									meetingResult[r][5],
									meetingResult[r][6],
									settings.getInt("eventID", 1));

						}
					}

					meetingResult = db.getApproverMeeting(settings
							.getInt("bcID", 0));

					for (int r = 0; r < meetingResult.length; r++) {

						String dateString = "";

						String inputPattern = "yyyy-MM-dd HH:mm:ss";
						String outputPattern = "EEEE dd MMM yyyy";
						SimpleDateFormat inputFormat = new SimpleDateFormat(
								inputPattern, Locale.UK);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								outputPattern, Locale.UK);

						try {

							Date date = inputFormat.parse(meetingResult[r][1]);
							dateString = outputFormat.format(date);

						} catch (Exception e) {
						}

						if (meetingResult[r][0] != null) {

							dbC.insertAgenda(
									Integer.parseInt(meetingResult[r][0]),
									meetingResult[r][1]
											.substring(11, 16).trim(),
									meetingResult[r][2]
											.substring(11, 16).trim(), dateString,
									"session",
									meetingResult[r][4],
									meetingResult[r][1].trim(),
									meetingResult[r][5],
									meetingResult[r][6],
									settings.getInt("eventID", 1));

						}
					}

					dbC.close();

				}
				Intent intent = new Intent(this, MyAgendaListing.class);
				intent.putExtra("level", 1);

				// Field 6 of the menu item chooses the agenda type: Feedback gives 2, Vote 1,
				// SpeakerQ 3 and anything else 4. The first match wins.
				if (db.getMenuItemFields(newParentID)[6]
						.contains("Feedback")) {
					intent.putExtra("type", 2);
				} else if (db.getMenuItemFields(newParentID)[6]
						.contains("Vote")) {
					intent.putExtra("type", 1);
				} else if (db.getMenuItemFields(newParentID)[6]
						.contains("SpeakerQ")) {
					intent.putExtra("type", 3);
				} else {
					intent.putExtra("type", 4);
				}

				db.close();
				startActivity(intent);
			}
			
			else if (menuType.contains("list-users")) {

				// Speaker lists open in mode 1, with pageID as a string parentID and the sort
				// order taken from field 12.
				Intent intent = new Intent(this, NavigationFullSpeaker.class);
				intent.putExtra("parentID", String.valueOf(pageID));
				intent.putExtra("search", 1);
				intent.putExtra("searchString", "");
				intent.putExtra("side", side);

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				intent.putExtra("title",
						db.getMenuItemFields(newParentID)[0]);
				intent.putExtra("subTitle",
						db.getMenuItemFields(newParentID)[1]);
				intent.putExtra("userSort", db.getMenuItemFields(newParentID)[12]);

				db.close();

				startActivity(intent);
			}

			else if (menuType.contains("list-chat-users")) {

				DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(
						NavigationFull.this, settings.getString("dataPath", ""));
				dbCheck.openDataBase();
				// A positive getConference value opens the contact list, starting
				// RoosterConnectionService first if it is not running. Otherwise the login dialog
				// is shown with welcome field 12.
				Integer access = dbCheck.getConference(settings.getInt(
						"eventID", 1));
				dbCheck.close();

				if (access > 0) {

					boolean logged_in_state = true;
					if (logged_in_state) {
						if (!isServiceRunning(RoosterConnectionService.class)) {
							Log.d("PlusOneDummyView",
									"Rooster service NOT running. Starting Service");
							// Start service here

							Intent serviceIntent = new Intent(this,
									RoosterConnectionService.class);
							startService(serviceIntent);

							Intent contactIntent = new Intent(this,
									ContactListActivity.class);
							contactIntent.putExtra("searchString", "");
							startActivity(contactIntent);

						} else {
							Log.d("PlusOneDummyView",
									"Rooster service already running. Starting contact list activity");

							// Start contact list activity here
							if (RoosterConnectionService.getState() ==
									RoosterConnection.ConnectionState.DISCONNECTED) {
							}

							Intent contactIntent = new Intent(this,
									ContactListActivity.class);
							contactIntent.putExtra("searchString", "");
							startActivity(contactIntent);
						}
					}
				} else {

					dialogBox(welcomeText[12]);

				}

			}

			else if (menuType.contains("business")) {

				Intent intent;

				// An AppButtonID containing "profile" opens the static card view, and anything
				// else opens the editable one.
				if (AppButtonID.contains("profile")) {
					intent = new Intent(this, BusinessCardDetailsStatic.class);
				} else {
					intent = new Intent(this, BusinessCardDetails.class);
				}

				startActivity(intent);
			}

			else if (menuType.equalsIgnoreCase("user")) {
				Intent intent = new Intent(this, PageLayoutFullSpeaker.class);
				intent.putExtra("parentID", parentID.toString());
				intent.putExtra("pageID", pageID.toString());
				intent.putExtra("userSort", "company");
				intent.putExtra("source", 1);
				startActivity(intent);
			}

			else if (menuType.contains("parent")) {

				// A button menu, either the one shown or the one targeted, opens a new
				// NavigationFull and finishes this one. Otherwise parentID changes in place, with
				// the search button shown only for parent 20.
				if (parentID != 5) {
					searchButton.setVisibility(View.GONE);
				} else {
					searchButton.setVisibility(View.VISIBLE);
				}

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();

				// decide whether to open another NavigationFull or reload this one: a button menu,
				// shown or opened, takes a new one

				if (db.getMenuItemFields(parentID)[4].contains("1")
						|| db.getMenuItemFields(newParentID)[4].contains("1")) {

					// Menu
					Intent intent = new Intent(this, NavigationFull.class);
					intent.putExtra("parentID", newParentID);
					intent.putExtra("search", searchFlag);
					intent.putExtra("side", side);
					intent.putExtra("searchString", "");
					startActivity(intent);
					finish();
				} else {

					// Functionality
					parentID = newParentID;
					if (parentID == 20) {
						searchButton.setVisibility(View.VISIBLE);
					} else {
						searchButton.setVisibility(View.GONE);
					}

					tv.setVisibility(View.VISIBLE);
					tvSub.setVisibility(View.GONE);
					loadDatas();
					adapter.notifyDataSetChanged();

				}

				db.close();
			}

			else if (menuType.contains("whats-on")) {

				// What's-on opens a new screen in mode 2, which onBackPressed turns back into mode
				// 0.
				Intent intent = new Intent(this, NavigationFull.class);
				intent.putExtra("parentID", newParentID);
				intent.putExtra("search", 2);
				intent.putExtra("side", side);
				intent.putExtra("searchString", "");
				startActivity(intent);
				finish();
			}

			else if (menuType.contains("notification")) {
				Intent intent = new Intent(this, PushnotificationSelect.class);
				intent.putExtra("parentID", newParentID);
				intent.putExtra("subTitle", "Notifications");
				startActivity(intent);
			}

			else if (menuType.contains("profile")) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				Intent intent = new Intent(this, WebDisplay.class);

				db.openDataBase();

				// Builds the profile edit URL from the stored CMS address, user and event. A
				// missing token or event key is sent as "off".
				String url = settings.getString("CMS_URL", "")
						+ "/user/edit-api/" + settings.getInt("bcID", 0)
						+ "/1" + "?userAPIKey="
						+ settings.getString("bcToken", "off") + "&eventID="
						+ settings.getInt("eventID", 0)
						+ "&eventAPIKey=" + settings.getString("eventAPIKey", "off");

				intent.putExtra("link", url);
				intent.putExtra("abstractID", 0);
				intent.putExtra("id", "twitter");

				db.close();
				startActivity(intent);
			}

			else if (menuType.contains("internal-feedback")) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				Intent intent = new Intent(this, WebDisplay.class);

				db.openDataBase();

				// The feedback page takes its identifier from field 5 of the menu item and the
				// feed page from field 7. Both append the stored user token.
				String url = settings.getString("CMS_URL", "")
						+ "/feedback/view/"
						+ db.getMenuItemFields(newParentID)[5]
						+ "?userAPIKey=" + settings.getString("bcToken", "");

				intent.putExtra("link", url);
				intent.putExtra("id", "twitter");
				intent.putExtra("abstractID", 0);
				db.close();
				startActivity(intent);
			}

			else if (menuType.contains("tweetWall")) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				Intent intent = new Intent(this, WebDisplay.class);

				db.openDataBase();

				String url = settings.getString("CMS_URL", "")
						+ "/twitter/feed/"
						+ db.getMenuItemFields(newParentID)[7]
						+ "?userAPIKey=" + settings.getString("bcToken", "");

				intent.putExtra("link", url);
				intent.putExtra("id", "twitter");
				intent.putExtra("abstractID", 0);

				db.close();
				startActivity(intent);
			}

			else if (menuType.contains("table")) {

				Intent intent = new Intent(this, PageLayoutFull.class);
				// The plan page is shown under the current parentID, not the selected row's menu
				// ID.
				intent.putExtra("parentID", parentID.toString());
				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				db.openDataBase();
				// 388 is the default page ID, kept when the user has no seat under this parent.
				intent.putExtra("pageID", db.getTablePlan(388,parentID,settings.getInt("bcID", 0))
						.toString());
				db.close();

				intent.putExtra("source", 1);
				startActivity(intent);
			}

			else if (menuType.contains("notes")) {

				Intent intent = new Intent(this, Notes.class);
				startActivity(intent);

			}

			else if (menuType.contains("external")) {

				DataBaseHelperNEW db = new DataBaseHelperNEW(this,
						settings.getString("dataPath", ""));
				Intent intent = new Intent(this, WebDisplay.class);

				db.openDataBase();

				// Field 2 of the menu item holds the full link for the web view.
				String url = db.getMenuItemFields(newParentID)[2];

				intent.putExtra("link", url);
				intent.putExtra("abstractID", 0);
				intent.putExtra("id", "twitter");
				db.close();
				startActivity(intent);
			}

			else {
				// assume "text"

				Intent intent = new Intent(this, PageLayoutFull.class);
				intent.putExtra("parentID", parentID.toString());
				intent.putExtra("pageID", pageID.toString());
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		}
	}

	/**
	 * Runs the download off the UI thread and polls the downloader, copying each result into
	 * downloadCompleted until it reports done.
	 */
	class downloadPDF4App extends AsyncTask<Context, Void, String> {

		@Override
		protected String doInBackground(Context... params) {

			try {
				Context context = params[0];

				DownloadManager downloader = new DownloadManager();
				downloader.DownloadFromUrl(url, filename, context);

				do {
					downloadCompleted = downloader.downloadComplete();
				} while (downloadCompleted == false);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reports "success" even after an exception; the flag still ends the caller's wait.
			downloadCompleted = true;
			return "success";
		}
	}

	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by full class name against every running service that the system reports.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks its rows by mode: 9 reads notifications filtered by searchString, 4 and 0 read the
	 * listing or FAQ search, and the rest read getWhatsOn. It then converts each row into an
	 * entry, inserting header entries where a group changes. A new NavigationFullSearch is made
	 * after each add so that no entry is shared.
	 */
	private ArrayList<NavigationFullSearch> GetSearchResults() {

		results = new ArrayList<NavigationFullSearch>();

		NavigationFullSearch sr1 = new NavigationFullSearch();

		DataBaseHelperNEW db = new DataBaseHelperNEW(NavigationFull.this,
				settings.getString("dataPath", ""));
		db.openDataBase();

		// 9 is notifications
		if (searchFlag == 9) {
			checklist = db.getNotifications(settings.getInt("eventID", 0),
					searchString);
		} else if (searchFlag == 4) {
			if (parentID == 20 && searchString.length() > 1) {
				checklist = db.getFAQSearchListing(parentID,
						settings.getInt("eventID", 1), searchString);
			} else {
				checklist = db.getInfoListing(parentID,
						settings.getInt("eventID", 1));
			}
		} else if (searchFlag == 0) {
			if (parentID == 20 && searchString.length() > 1) {
				checklist = db.getFAQSearchListing(parentID,
						settings.getInt("eventID", 1), searchString);
			} else {
				checklist = db.getInfoListing(parentID,
						settings.getInt("eventID", 1));
			}
		} else {
			checklist = db.getWhatsOn(settings.getInt("eventID", 1), parentID);
		}

		// Holds the last header text. Parent 6 groups by column 15, and the letter lists group by
		// column 2, so the two never share it.
		String tmp = "";
		for (int r = 0; r < checklist.length; r++) {

			// Header entries have contact ID -1, menu ID 0 and type "none". Rows with column 15
			// "A", "a", "B" produce headers "A" and "B", because the comparison ignores case.
			if (parentID == 6 && searchFlag == 1
					&& !tmp.equalsIgnoreCase(checklist[r][15])) {

				tmp = checklist[r][15];

				sr1.setContactID(-1);
				sr1.setType(0);
				sr1.setName(checklist[r][15]);
				sr1.setCompany("");
				sr1.setImage("off");
				sr1.setPosition("off");
				sr1.setAgendaID(0);
				sr1.setMenuID(0);
				sr1.setPDF("off");
				sr1.setEventID(0);
				sr1.setMenuType("none");
				sr1.setSessioncode(0);
				sr1.setSessioncodetag("");
				sr1.setColour("");
				results.add(sr1);

				sr1 = new NavigationFullSearch();

			}

			// alphabetical header entries
			if ((parentID == 4 || parentID == 3 || parentID == 9 || parentID == 7)
					&& searchFlag == 1
					&& !tmp.equalsIgnoreCase(checklist[r][2].substring(0, 1)
							.toUpperCase())) {
				tmp = checklist[r][2].substring(0, 1).toUpperCase();

				sr1.setContactID(-1);
				sr1.setType(0);
				sr1.setName(checklist[r][2].substring(0, 1).toUpperCase());
				sr1.setCompany("");
				sr1.setImage("off");
				sr1.setPosition("off");
				sr1.setAgendaID(0);
				sr1.setMenuID(0);
				sr1.setPDF("off");
				sr1.setEventID(0);
				sr1.setMenuType("none");
				sr1.setSessioncode(0);
				sr1.setSessioncodetag("");
				sr1.setColour("");
				results.add(sr1);

				sr1 = new NavigationFullSearch();

			}

			// Columns 0 and 20 must parse as integers. Column 9 is the menu type that
			// loadFunctionality later dispatches on.
			sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setType(0);
			sr1.setClosedSession(Integer.parseInt(checklist[r][20]));
			sr1.setHighlightImage(checklist[r][13]);
			sr1.setMenuType(checklist[r][9]);
			sr1.setImage(checklist[r][6].replace("/uploads/", ""));
			sr1.setEventID(settings.getInt("eventID", 1));

			if (checklist[r][13].length() > 0) {
				sr1.setType(0);
			}

			// People rows show column 1 and column 2 as the name. The position is column 8 and
			// column 4 on two lines, or column 4 alone when column 8 is empty.
			if ((parentID == 4 || parentID == 7 || parentID == 3 || parentID == 9)
					&& searchFlag == 1) {

				sr1.setName(checklist[r][1] + " " + checklist[r][2]);
				sr1.setCompany(checklist[r][4]);
				if (checklist[r][8].length() > 0) {
					sr1.setPosition(checklist[r][8] + "\n" + checklist[r][4]);
				} else {
					sr1.setPosition(checklist[r][4]);
				}

				sr1.setSessioncode(0);
				sr1.setSessioncodetag("");
			} else {
				if (checklist[r][9].contains("abstract")) {
					// abstract access

					sr1.setName(db.getAbstractID(
							Integer.parseInt(checklist[r][11]), "")[0][0]);
					sr1.setCompany("");
					sr1.setPosition(checklist[r][8]);
					sr1.setSessioncode(0);
					sr1.setSessioncodetag("");

				} else if (checklist[r][9].equalsIgnoreCase("user")) {
					// user is speaker
					sr1.setName(db.getUserInfo(Integer.parseInt(checklist[r][0]),
							"company")[0][3]);
					sr1.setCompany("");
					sr1.setPosition(db.getUserInfo(
							Integer.parseInt(checklist[r][0]), "company")[0][16]);
					sr1.setImage(db.getUserInfo(Integer.parseInt(checklist[r][0]),
							"company")[0][10]);

					sr1.setSessioncode(0);
					sr1.setSessioncodetag("");
					
				} else {
					// normal speaker
					sr1.setName(checklist[r][4]);
					sr1.setCompany(checklist[r][8]);
					sr1.setPosition(checklist[r][8]);
					sr1.setImage(checklist[r][6].replace("/uploads/", ""));
					sr1.setSessioncode(Integer.parseInt(checklist[r][22]));
					sr1.setSessioncodetag(checklist[r][23]);
				}
			}
		
			sr1.setColour(checklist[r][3]);

			if (checklist[r][9].equalsIgnoreCase("list-chat-users")) {
				DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(
						NavigationFull.this, settings.getString("dataPath", ""));
				dbCheck.openDataBase();
				// The image value "red" is used as a marker when getRead() returns 1.
				if (dbCheck.getRead() == 1) {
					sr1.setImage("red");
				}
				dbCheck.close();
			}

			sr1.setPDF(checklist[r][11]);

			sr1.setMenuID(Integer.parseInt(checklist[r][7]));

			// For these people lists the menu ID is replaced by the parent, so the partial-login
			// check in setListAdapter tests the list's menu item.
			if ((parentID == 4 || parentID == 5 || parentID == 6 || parentID == 9 || parentID == 7 || parentID == 3)
					&& searchFlag == 1) {
				sr1.setMenuID(parentID);
			}

			// Only rows whose column 14 contains "session" carry an agenda ID, taken from column
			// 19.
			if (checklist[r][14].contains("session")) {
				sr1.setAgendaID(Integer.parseInt(checklist[r][19]));
			} else {
				sr1.setAgendaID(0);
			}

			results.add(sr1);
			sr1 = new NavigationFullSearch();
		}
		
		db.close();
		
		return results;

	}

	@Override
	public void onBackPressed() {

		// check if return to main

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();

		// Back from what's-on mode behaves as a plain listing, so the parent lookup below applies
		// to it.
		if (searchFlag == 2) {
			searchFlag = 0;
		}

		if (searchFlag != 1) {
			// Column 17 of the listing row is the parent menu ID. Any value above 0 moves up in
			// place, and 0 closes the screen.
			if (Integer.parseInt(db
					.getParentListing(parentID,
							settings.getInt("eventID", 1))[0][17]) > 0) {
				parentID = Integer
						.parseInt(db.getParentListing(parentID,
								settings.getInt("eventID", 1))[0][17]);

				if (db.getMenuItemFields(parentID)[4].contains("1")) {
					// loadDatas appends new buttons to linear, so the old ones are removed first
					// or the menu would be shown twice.
					linear.removeAllViews();
					title = db.getParentListing(parentID,
							settings.getInt("eventID", 1))[0][1];
					loadDatas();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					ll_011.setVisibility(View.GONE);
					linear.setVisibility(View.VISIBLE);
				} else {
					ll_011.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					title = db.getParentListing(parentID,
							settings.getInt("eventID", 1))[0][1];
					loadDatas();
					adapter.notifyDataSetChanged();
				}

			} else {
				finish();
			}
		} else {
			// In mode 1 the screen closes only when searchString is empty. With a search string
			// set, back does nothing.
			if (searchString.length() > 0) {

			} else {
				finish();
			}
		}

		db.close();
	}

}
