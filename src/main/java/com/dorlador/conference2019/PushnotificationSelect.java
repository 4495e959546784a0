package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class PushnotificationSelect extends Activity {
	private Button backButton;
	private Button viewAllButton;

	String abstractType;
	DataBaseHelperNEW db;
	EditText mSearchAuthor;

	SharedPreferences settings;
	private Button viewAuthorButton;
	Bundle extras;

	public void onCreate(Bundle savedInstanceState) {

		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // keep the default theme.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.documentsearch);
		extras = getIntent().getExtras();

		abstractType = "0";
		final DisplayMetrics dm  = getResources().getDisplayMetrics();
		TextView header = (TextView) findViewById(R.id.HeadingLabel);
		// The launching intent must carry extras. Every caller supplies "subTitle" (the heading) and
		// an int "parentID", and getExtras() returning null would fail here.
		header.setText(extras.getString("subTitle"));
		header.setTextSize(20);

		// Screens wider than 1100 px get larger text. The same threshold is used for every label
		// and button below.
		if(dm.widthPixels>1100){
			header.setTextSize(30);
		}
		TextView authorInfo = (TextView) findViewById(R.id.authorInfo);
		authorInfo.setText(extras.getString("infoTitle"));
		authorInfo.setTextSize(14);
		authorInfo.setVisibility(View.GONE);
		if(dm.widthPixels>1100){
			authorInfo.setTextSize(18);
		}
		TextView MessageLabel = (TextView) findViewById(R.id.MessageLabel);
		MessageLabel.setVisibility(View.GONE);
		MessageLabel.setText(extras.getString("subTitle"));
		MessageLabel.setTextSize(14);
		if(dm.widthPixels>1100){
			MessageLabel.setTextSize(18);
		}
		
		mSearchAuthor = (EditText) findViewById(R.id.message);
		mSearchAuthor.clearFocus();
		mSearchAuthor.setVisibility(View.GONE);

		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        final Drawable objexternal = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png");
        logoButton.setImageDrawable(objexternal);
		logoButton.getLayoutParams().width = dm.widthPixels;
		
		// The logo is stretched to the full screen width and keeps its aspect ratio. For example,
		// a 640x100 image on a 1080 px screen gives a scale of 1.6875 and a height of 168. The
		// image file must load, because getDrawable() is dereferenced.
		final float Scale = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight() * Scale);


		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent myIntent = new Intent(PushnotificationSelect.this, MainActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(myIntent);

			}
		});
		db = new DataBaseHelperNEW(
				this, settings.getString("dataPath", "") );
		db.openDataBase();

		// Each row becomes one button. Column 4 is the label and column 13 is the notification
		// category, which picks the stored count and the listing filter.
		final String searchArray[][] = db.getInfoListing(extras.getInt("parentID"),settings.getInt("eventID",1));
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		for(int i = 0; i <= searchArray.length - 1; i++){

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			Button btn = new Button(this);
			// The button id is the row index, so id_ always equals i. The click listener is
			// attached through a lookup by that id after the button is added.
			btn.setId(i);
			final int id_ = btn.getId();
			btn.setText(searchArray[i][4]);
			btn.setTransformationMethod(null);

			int notificationcount=0;
			// The category picks which stored "seen" count to compare. Counts are kept per
			// AppApiKey suffix, so switching keys starts from zero.
			if(searchArray[id_][13].equalsIgnoreCase("notificationuser")){
				notificationcount=settings.getInt("notCountUser"+settings.getString("AppApiKey", ""),0);
			}else if(searchArray[id_][13].equalsIgnoreCase("notificationsession")){
				notificationcount=settings.getInt("notCountSession"+settings.getString("AppApiKey", ""),0);
			}else{
				notificationcount=settings.getInt("notCountAll"+settings.getString("AppApiKey", ""),0);
			}
			btn.setBackgroundResource(R.drawable.graphicbackground);
			// The row is highlighted only while the stored seen count is below the current number
			// of notifications in that category, meaning some are unseen.
			if(notificationcount<db.getNotifications(settings.getInt("eventID",0),searchArray[id_][13]).length){

				btn.setBackgroundResource(R.drawable.graphicbackgroundhighlight);
			}

			Display display = getWindowManager().getDefaultDisplay();

			btn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

			Point size = new Point();
			display.getSize(size);
			// The left padding is a fifth of the display width and the right padding a sixth of
			// that. On a 1080 px display this gives 216 and 36.
			int width = size.x/5;


			btn.setPadding(width, 0, width/6, 0);

			// The height is scaled from a 640 px design width. On a 1080 px screen the button is
			// 80 * 1.6875 = 135 px tall.
			final float Scale1 = dm.widthPixels / (float) 640;
			btn.setWidth(dm.widthPixels);
			btn.setHeight((int)(80* Scale1));

			int color = Color.parseColor(settings.getString("sideColor", "#333333"));

			btn.setTransformationMethod(null);

			btn.setTextSize(14);
			if(dm.widthPixels>1100){
				btn.setTextSize(20);
			}

			linear.addView(btn,params);
			final Button btn1 = (Button) findViewById(id_);
			btn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The database opened in onCreate is closed once the loop ends, so each click
					// opens its own connection.
					db = new DataBaseHelperNEW(
							PushnotificationSelect.this, settings.getString("dataPath", "") );
					db.openDataBase();
					if(searchArray[id_][13].equalsIgnoreCase("notificationuser")){

						SharedPreferences.Editor prefEditor = settings.edit();
						// Storing the current count marks this category as seen, which removes its
						// highlight the next time this screen is built.
						prefEditor.putInt("notCountUser"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID",0),searchArray[id_][13]).length);
						prefEditor.commit();
					}else if(searchArray[id_][13].equalsIgnoreCase("notificationsession")){

						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putInt("notCountSession"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID",0),searchArray[id_][13]).length);
						prefEditor.commit();
					}else{

						SharedPreferences.Editor prefEditor = settings.edit();
						prefEditor.putInt("notCountAll"+settings.getString("AppApiKey", ""), db.getNotifications(settings.getInt("eventID",0),searchArray[id_][13]).length);
						prefEditor.commit();
					}

					db.close();
					Intent myIntent = new Intent(PushnotificationSelect.this, PushSearchListing.class);
					myIntent.putExtra("searchString", searchArray[id_][13]);
					myIntent.putExtra("parentID", "1");
					myIntent.putExtra("search", 9);
					myIntent.putExtra("side", "side");
					myIntent.putExtra("title", "Notifications");
					startActivity(myIntent);
					// Finishing here means returning to this screen rebuilds it, so highlights
					// reflect the counts just saved.
					finish();
				}
			});
		}
		// All rows are built by this point, so the connection used for listing and counting is no
		// longer needed.
		db.close();
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

		final Drawable objexternalrl = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png");
		rl.setBackground(objexternalrl);

		// The bottom bar takes 6% of the screen height. The buttons below are sized as fractions
		// of the width.
		rl.getLayoutParams().height = (int) (dm.heightPixels*0.06);

		backButton = (Button) findViewById(R.id.backButton);
		final Drawable objexternalbackButton = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png");

		backButton.setBackground(objexternalbackButton);
		backButton.getLayoutParams().width =(int) (dm.widthPixels*0.2);

		backButton.setTransformationMethod(null);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		viewAllButton = (Button) findViewById(R.id.mapButton);
		final Drawable objexternalmapButton = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png");
		viewAllButton.setBackground(objexternalmapButton);
		viewAllButton.getLayoutParams().width = (int) (dm.widthPixels*0.15);

		viewAllButton.setTransformationMethod(null);
		viewAllButton.setText(settings.getString("ViewAll", "View All"));
		viewAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent myIntent = new Intent(PushnotificationSelect.this, PushSearchListing.class);
				// "all" asks the listing for every category, unlike the per-row category strings.
				myIntent.putExtra("searchString","all");
				myIntent.putExtra("parentID", "1");
				myIntent.putExtra("search", 9);
				myIntent.putExtra("side", "side");
				myIntent.putExtra("title", "Notifications");
				startActivity(myIntent);
				finish();

			}
		});

		viewAuthorButton = (Button) findViewById(R.id.viewButton);
		// This button is hidden but still fully set up. Its listener reads mSearchAuthor, which is
		// also hidden.
		viewAuthorButton.setVisibility(View.GONE);
		final Drawable objexternalviewButton = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png");
		viewAuthorButton.setBackground(objexternalviewButton);
		viewAuthorButton.getLayoutParams().width = (int) (dm.widthPixels*0.1);
		viewAuthorButton.getLayoutParams().height = (int) (dm.widthPixels*0.1);
		viewAuthorButton.setText(settings.getString("Search", "Search"));
		viewAuthorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent myIntent = new Intent(PushnotificationSelect.this, Briefcase.class);
				myIntent.putExtra("id", "freeAuthor");
				myIntent.putExtra("orig",abstractType);
				myIntent.putExtra("info", mSearchAuthor.getText().toString());
				myIntent.putExtra("title", "");
				myIntent.putExtra("subTitle", "Search results for: " + mSearchAuthor.getText().toString());
				startActivity(myIntent);

			}
		});

		Button viewBriefcase = (Button) findViewById(R.id.viewBriefcase);
		// This button is hidden as well. Unlike the other launches, its intent passes no title or
		// parentID.
		viewBriefcase.setVisibility(View.GONE);
		final Drawable objexternalviewBriefcase = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "long.png");
		viewBriefcase.setBackground(objexternalviewBriefcase);
		viewBriefcase.getLayoutParams().width = (int) (dm.widthPixels*0.5);

		viewBriefcase.setTransformationMethod(null);
		viewBriefcase.setText(settings.getString("ViewBriefcase", "Saved Documents"));
		viewBriefcase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(PushnotificationSelect.this, PushSearchListing.class);
				myIntent.putExtra("searchString", "all");
				startActivity(myIntent);
			}
		});
	}


	/**
	 * Back just closes this screen without starting another one.
	 */
	public void onBackPressed(){
		finish();
	}
}
