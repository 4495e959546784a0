/*
 * Shows HTML passed in the "content" intent extra inside a WebView, framed by a top home bar and a
 * bottom navigation bar whose images come from the "dataPath" folder in the "releaseInfo"
 * preferences. The theme id is read from the same preferences and applied before the layout is
 * built. Links starting with "http" open inside the same WebView. Home restarts MainActivity in a
 * cleared task, Back resets the "tweet" preference and closes the screen. The tweet button appears
 * only when the "link" extra mentions twitter.com, and opens a tweet page carrying the current
 * event's hashtag.
 */
package com.dorlador.conference2019;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AbstractOfflineView extends Activity {
	private WebView webview;
	private ImageButton backButton;
	SharedPreferences settings;
	Bundle extras;
	ProgressBar Progress;
	ProgressDialog dialog;

	
	
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// setTheme must run before super.onCreate and setContentView, or the inflated views would
		// keep the default theme.
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webdisplay);
		Progress = (ProgressBar) findViewById(R.id.ProgressBar);
		Progress.setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		extras = getIntent().getExtras();

		// The launching intent must carry extras with both "content" and "link"; onCreate reads
		// them without checks.
		webview.loadDataWithBaseURL("",extras.getString("content"),"text/html", "UTF-8","");

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The prefix check matches both http and https, which load in this WebView; other
				// schemes go to the default WebViewClient handling.
				if (url.startsWith("http")) {
					view.loadUrl(url);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		DisplayMetrics dm = getResources().getDisplayMetrics();

		ImageButton homeButton = (ImageButton) findViewById(R.id.logo);
		// These asset paths add no separator, so "dataPath" is expected to end with "/" here,
		// while NavigationFullAdapter and NavigationFullSpeakerAdapter add one themselves.
		homeButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"topBarHome.png"));
		// Scales the home bar to full screen width while keeping its aspect ratio: a 540x60 image
		// on a 1080 px wide screen gives a ratio of 2 and a height of 120.
		float widthRatio =(float)dm.widthPixels/ (float)homeButton.getDrawable().getIntrinsicWidth();
		homeButton.getLayoutParams().width = dm.widthPixels;
		homeButton.getLayoutParams().height = (int) (homeButton.getDrawable().getIntrinsicHeight()*widthRatio);
	
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AbstractOfflineView.this, MainActivity.class);

				// NEW_TASK with CLEAR_TASK discards the back stack, so pressing back from
				// MainActivity does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of screen height; for example 1920 px gives 115 px.
		rl.getLayoutParams().height = (int)(dm.heightPixels*.06);
		
		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"back.png"));
		backButton.getLayoutParams().width = (int)(dm.widthPixels*.2);
		// The label comes from the "Back" preference, so preferences can replace the default
		// English word.
		backButton.setText(settings.getString("Back", "Back"));
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor prefEditor = settings.edit();
				// commit writes synchronously, so "tweet" is stored as 0 before the activity
				// finishes.
				prefEditor.putInt("tweet", 0);
				prefEditor.commit();
				AbstractOfflineView.this.finish();
			}

		});
		
		ImageButton tweetButton = (ImageButton) findViewById(R.id.tweetButton);
		tweetButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"tweet.png"));
		tweetButton.getLayoutParams().width=(int)(dm.widthPixels*.15);
		
		// Only content whose link contains "twitter.com" gets a working tweet button; any other
		// link hides it.
		if(extras.getString("link").contains("twitter.com")){
			tweetButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The database is opened and closed inside each click, so no connection stays
					// open between taps.
					DataBaseHelperNEW db = new DataBaseHelperNEW(AbstractOfflineView.this,settings.getString("dataPath", ""));
					db.openDataBase();
					// The event id defaults to 1 when none is stored, and element 4 of the event
					// info supplies the hashtag, with "#" removed because the hashtags parameter
					// takes bare tags.
					String[] welcomeText = db.getEventInfo(settings.getInt("eventID",1));
					db.close();
					String url = "https://twitter.com/intent/tweet?hashtags="
							+ welcomeText[4].replace("#", "");
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			});
		}
		else{
			tweetButton.setVisibility(View.GONE);
		}
		
		Button noteButton = (Button) findViewById(R.id.addNoteButton);
		noteButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"long.png"));
		
		// The note button gets its background, but on this screen it is always hidden.
		noteButton.setVisibility(View.GONE);
	}

	/**
	 * Returns true when any network of type WIFI or MOBILE reports connected; the type names are
	 * compared ignoring case.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
