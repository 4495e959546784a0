/*
 * Shows one user record's page: it reads that record from the local database by the pageID passed
 * in the launching intent, sizes and wires a row of contact and link buttons, renders an HTML body
 * in a WebView, and lists related booked sessions, programme sessions and documents beneath it.
 * onCreate does all the setup in one pass, and GetSearchResults builds the list rows. The list's
 * click handler, the downloadPDF4App task and the volatile downloadCompleted flag work together to
 * fetch a missing PDF before opening it. The releaseInfo preferences supply the theme, fonts,
 * colours and dataPath, the folder from which every image, font and PDF path is built.
 */
package com.dorlador.conference2019;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PageLayoutFullSpeaker extends Activity {
	
	/**
	 * Request code passed to requestPermissions for CALL_PHONE; onRequestPermissionsResult
	 * compares it to decide whether to place the call.
	 */
	public static final int callPhone = 1;
	Bundle extras;
	/**
	 * Result of getUserInfo; only row 0 is ever read, and its columns are addressed by fixed index
	 * throughout onCreate and onRequestPermissionsResult.
	 */
	private String [][] info;
	private static String [][] checklist;
	private ImageButton emailButton;
	private ImageButton twitterButton;
	private ImageButton facebookButton;
	private ImageButton linkedInButton;
	private ImageButton phoneButton;
	private ImageButton webButton;
	private ImageButton tweetButton;
	private ImageButton questionButton;
	private ImageButton feedbackButton;
	private ImageButton youtubeButton;
	DisplayMetrics dm;
	Integer pageID;
	Integer parentID;
	SharedPreferences settings;
	String userSort;
	AlertDialog dialog;
	ProgressBar Progress;
	/**
	 * Written by the background download task and read by the UI thread's wait loop; volatile
	 * makes each write visible to the other thread.
	 */
	volatile Boolean downloadCompleted=false;
	/**
	 * Set by the list click handler before downloadPDF4App starts, because the task reads url and
	 * filename from these fields rather than from its arguments.
	 */
	String url, filename;
	File file;
	Boolean test;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * The list row last clicked; origin and sort on this object drive the click handler's
	 * branching.
	 */
	AP_ListingSearch fullObject;
	
	/**
	 * Builds the whole page in order: theme, layout, button sizing, database read, analytics,
	 * button wiring, HTML body and related-items list; later steps index into info, so the
	 * database read must come first.
	 */
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
	    // The theme is applied before super.onCreate and setContentView so that the inflated views
	    // pick it up; the saved theme id falls back to the default style.
	    this.setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.pagetextlayoutspeaker);
	    
	    Progress = (ProgressBar) findViewById(R.id.ProgressBar);
	  	Progress.setVisibility(View.GONE);
	  	
	  	ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView01);
	  	// Forces the scroll view back to the top.
	  	mainScrollView.fullScroll(ScrollView.FOCUS_UP);
	  	mainScrollView.smoothScrollTo(0, 0);

	  	Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
	  	Typeface custom_font_bold = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainBold", "FS Albert Pro.otf"));
	  	
	  	dm =  getResources().getDisplayMetrics();
	  	
	  	emailButton = (ImageButton) findViewById(R.id.email);
		// Every icon button is sized from the screen width: 10% wide by 7% tall, so a 1080-pixel
		// screen gives 108 by 75 pixels, since the cast truncates 75.6.
		emailButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		emailButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
	  	
		twitterButton = (ImageButton) findViewById(R.id.twitter);
		twitterButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		twitterButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
		
		facebookButton = (ImageButton) findViewById(R.id.facebook);
		facebookButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		facebookButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		linkedInButton = (ImageButton) findViewById(R.id.linkedin);
		linkedInButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		linkedInButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		phoneButton = (ImageButton) findViewById(R.id.phone);
		phoneButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		phoneButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		webButton = (ImageButton) findViewById(R.id.web);
		webButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		webButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		questionButton = (ImageButton) findViewById(R.id.question);
		questionButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		questionButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		tweetButton = (ImageButton) findViewById(R.id.tweet);
		tweetButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		tweetButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
		feedbackButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		feedbackButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
	
		youtubeButton = (ImageButton) findViewById(R.id.youtube);
		youtubeButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		youtubeButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// The logo is scaled to fill the screen width while keeping its aspect ratio; a 540x100
		// image on a 1080-pixel screen gives a factor of 2.0 and a height of 200. This needs the
		// drawable to have loaded from dataPath.
		float widthFactor = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width=dm.widthPixels;
		logoButton.getLayoutParams().height=(int) (logoButton.getDrawable().getIntrinsicHeight()*widthFactor);
		logoButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
					Intent intent = new Intent(PageLayoutFullSpeaker.this, MainActivity.class);
					// Clearing the task makes MainActivity the only activity left, so Back from
					// there does not return to this page.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		startActivity(intent);
	            }
	    });

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
		rl.getLayoutParams().height=(int) (dm.heightPixels*0.06);
		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width=(int) (dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTransformationMethod(null);
		backButton.setTypeface(custom_font);
	

		backButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	    	  		onBackPressed();
	    	  	}
	    });

		Bundle extras = getIntent().getExtras();
		
		// The caller must pass pageID and parentID as numeric strings; the list click handler
		// below does this with toString and "0".
		pageID = Integer.parseInt(extras.getString("pageID"));
		parentID = Integer.parseInt(extras.getString("parentID"));
		userSort = extras.getString("userSort");
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// The database is opened and closed around this single read; info holds the result after
		// the connection is released.
		info = db.getUserInfo(pageID, userSort);
		db.close();
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Column 3 serves as the page title, both for analytics, prefixed "user-", and for the
		// title TextView below.
		mFirebaseAnalytics.setCurrentScreen(this, "user-" + info[0][3], this.getClass().getSimpleName());
		
		Bundle params = new Bundle();
  		params.putString("text_only", info[0][3]);
  		params.putString("text_withID", "user-" + info[0][3]);
  		mFirebaseAnalytics.logEvent("app_screenviews", params);
    			
	  	questionButton.setVisibility(View.GONE);
	  	
		// Each optional button follows one pattern: it gets a click handler only if its column in
		// row 0 is non-empty, and otherwise it is hidden. All the link buttons open WebDisplay
		// with the same id extra and abstractID 0, and differ only in the column used as the link.
		if (info[0][25].length()>0) { 
			webButton.setOnClickListener(new View.OnClickListener() {
		           public void onClick(View v) {
		        	   Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
		        	   intent.putExtra("id", "twitter");
		        	   intent.putExtra("link", info[0][25]);
		        	   intent.putExtra("abstractID", 0);
		        	   startActivity(intent);
		           }
		    });
		}
		else {
			webButton.setVisibility(View.GONE);
		}
		
		// Besides being empty, any address containing "fakeemail" also hides the button. The send
		// intent sets only the recipient, with a blank subject and body, and lets the user pick a
		// mail client.
		if (info[0][20].length()>0 && !(info[0][20].contains("fakeemail"))) { 
			emailButton.setOnClickListener(new View.OnClickListener() {
		           public void onClick(View v) {
		        	   Intent email = new Intent(android.content.Intent.ACTION_SEND);
		        	   	
		        	   	email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{info[0][20]});
		        	   	email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		        	   	email.putExtra(android.content.Intent.EXTRA_TEXT, "");
		        	   	email.setType("message/rfc822");
		        	   	startActivity(Intent.createChooser(email, "Choose an Email client :"));
		           }
		    });
		}
		else {
			emailButton.setVisibility(View.GONE);
	  	}
		
		if (info[0][11].length()>0) { 
			phoneButton.setOnClickListener(new View.OnClickListener() {
		           public void onClick(View v) {	        	
		        	   // If CALL_PHONE is already granted the call starts at once; otherwise the
		        	   // permission is requested, and the call is placed later in
		        	   // onRequestPermissionsResult using the same column 11 number.
		        	   if (ContextCompat.checkSelfPermission(PageLayoutFullSpeaker.this,
		        			      Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
		        			     
		        			    // permission was granted
		        		   if (ContextCompat.checkSelfPermission(PageLayoutFullSpeaker.this,
		        				      Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)  {
		        			    
		        			    Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + info[0][11]));
		        				startActivity(intent);
		        		   }
		        		}
		        		else {
		        			// permission not granted yet, ask for it
		        			ActivityCompat.requestPermissions(PageLayoutFullSpeaker.this,
		        		    new String[]{Manifest.permission.CALL_PHONE}, callPhone);
		        		}
		           }
		    });
		}
		else {
			phoneButton.setVisibility(View.GONE);
		}
	
		if (info[0][6].length()>0) { 
			twitterButton.setOnClickListener(new View.OnClickListener() {
			 		  public void onClick(View v) {	
		        	   Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
		        	   intent.putExtra("id", "twitter");
		        	   intent.putExtra("link", info[0][6]);
		        	   intent.putExtra("abstractID", 0);
		        	   startActivity(intent);
			 		  }
			});
		}
		else {
	  		twitterButton.setVisibility(View.GONE);
		}
		
		if (info[0][8].length()>0) { 
			linkedInButton.setOnClickListener(new View.OnClickListener() {
			 		  public void onClick(View v) {	
			 			Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
		        	   	intent.putExtra("id", "twitter");
		        	   	intent.putExtra("link", info[0][8]);
		        	   	intent.putExtra("abstractID", 0);
		        	   	startActivity(intent);
			 		  }
			});
		}
		else {
	  		linkedInButton.setVisibility(View.GONE);
		}
	
		if (info[0][24].length()>0) { 
			youtubeButton.setOnClickListener(new View.OnClickListener() {
		 		  public void onClick(View v) {	
		 			Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
	        	   	intent.putExtra("id", "twitter");
	        	   	intent.putExtra("link", info[0][24]);
	        	   	intent.putExtra("abstractID", 0);
	        	   	startActivity(intent);
		 		  }
			});
		}
		else {
	  		youtubeButton.setVisibility(View.GONE);
		}
	
		if (info[0][7].length()>0) { 
			facebookButton.setOnClickListener(new View.OnClickListener() {
		 		  public void onClick(View v) {	
		 			Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
	        	   	intent.putExtra("id", "twitter");
	        	   	intent.putExtra("link", info[0][7]);
	        	   	intent.putExtra("abstractID", 0);
	        	   	startActivity(intent);
		 		  }
			});
		}
		else {
	  		facebookButton.setVisibility(View.GONE);
		}
	
		// Feedback uses the inverse test of the other buttons, with an empty column hiding it.
		if (info[0][21].length()<=0) { 
			feedbackButton.setVisibility(View.GONE);
		}
		else { 
			feedbackButton.setOnClickListener(new View.OnClickListener() {
		 		  public void onClick(View v) {	
		 			Intent intent = new Intent(PageLayoutFullSpeaker.this, WebDisplay.class);
	        	   	intent.putExtra("id", "twitter");
	        	   	intent.putExtra("abstractID", 0);
	        	   	// The page id and stored token are appended as query parameters: with pageID
	        	   	// 42 and no saved bcToken, the link becomes the column value plus
	        	   	// "?pageID=42&userAPIKey=none".
	        	   	intent.putExtra("link", info[0][21] + "?pageID=" + pageID.toString() + "&userAPIKey=" + settings.getString("bcToken", "none"));
	        	   	startActivity(intent);
		 		  }
			});
		}
		
		if (info[0][9].length()>0) { 
			tweetButton.setOnClickListener(new View.OnClickListener() {
		 		  public void onClick(View v) {
		 			// Column 9 becomes a tweet intent URL. A value such as "#conf" has its '#'
		 			// stripped and goes out as hashtags=conf, while any value containing '@' is
		 			// passed unchanged as the tweet text instead.
		 			String hashURL = "https://twitter.com/intent/tweet?hashtags=" + info[0][9].replace("#", "");
		 			if (info[0][9].contains("@")) {
		 				hashURL = "https://twitter.com/intent/tweet?text=" + info[0][9];
		 			}
		 			Uri uri = Uri.parse(hashURL);
		 		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 		   startActivity(intent);
		 		  }
			  });
		}
		else {
			tweetButton.setVisibility(View.GONE);
		}
		
		TextView ti=(TextView) findViewById(R.id.titleInfo);
		ti.setText(info[0][3]);
		ti.setTextSize(20);
		// Screens wider than 1100 pixels get a 30sp title instead of 20sp; the HTML below uses the
		// same threshold to switch from 14px to 18px body text.
		if (dm.widthPixels>1100) ti.setTextSize(30);
		ti.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
		ti.setTypeface(custom_font_bold);
	    
		// Inline CSS loads the configured font from dataPath through a file URL and applies the
		// stored text and background colours; the two variants differ only in font size.
		String htmlString="<html><head><meta name='viewport' content='width=device-width'/><style>@font-face {font-family:'clientFont';src: url('file:///" + settings.getString("dataPath", "") + "/" + settings.getString("mainFont", "") + "');}  body{font-family: clientFont,Helvetica, sans-serif;font-size:14px;color:" + settings.getString("mainColor", "#333") + "; background-color:" + settings.getString("altColor", "#333") + ";} a{color: #999;text-decoration: none;}</style></head><body>";
		if (dm.widthPixels>1100) htmlString="<html><head><meta name='viewport' content='width=device-width'/><style>@font-face {font-family:'clientFont';src: url('file:///" + settings.getString("dataPath", "") + "/" + settings.getString("mainFont", "") + "');} body{ font-family: clientFont, Helvetica, sans-serif;font-size:18px;color:" + settings.getString("mainColor", "#333") + "; background-color:" + settings.getString("altColor", "#333") + "; } a{color: #999;text-decoration: none;}</style></head><body>";
		
		String imagePath;
		int imageSize;
		
		// Stored image paths carry an "/uploads/" prefix that is stripped, so "/uploads/a.png"
		// becomes "a.png" and resolves against the WebView base URL. Anything of three characters
		// or fewer counts as no image.
		imagePath = info[0][26].replace("/uploads/", "");
		if (imagePath.length()>3) {
			Drawable d=BitmapDrawable.createFromPath(settings.getString("dataPath", "") + info[0][26].replace("/uploads/", ""));
			// A square image, detected by equal intrinsic sizes, is drawn at 20% of the screen
			// width on both sides. Any other image, or one that failed to load as a drawable, is
			// drawn full width with automatic height.
			if (d != null && d.getIntrinsicWidth() == d.getIntrinsicHeight()) {
				imageSize = (int) (dm.widthPixels * 0.2);
				htmlString= htmlString + "<div align='center'><img src='" + imagePath + "' width='" + imageSize + "' height='" + imageSize + "' /></div></br></br>";
			}
			else {
				// When column 5 is longer than four characters, the non-square image is wrapped in
				// a link to that value.
				if (info[0][5].length()>4) htmlString= htmlString + "<div align='center'><a href='" + info[0][5] + "'><img src='" + imagePath + "' width='100%' height='auto'/></a></div></br></br>";
				else htmlString= htmlString + "<div align='center'><img src='" + imagePath + "' width='100%' height='auto' /></div></br></br>";
			}
		}

		// Column 16, when present, goes in italics before the main body text from column 0.
		if (info[0][16].length()>0) {
			htmlString += "<i>" + info[0][16] + "</i></br></br>" + info[0][0] + "</br></body></html>";
		} else {
			htmlString += info[0][0] + "</br></body></html>";
		}
	
		// For records whose userSort does not mention "company", a second image from column 22 and
		// extra text from column 23 are appended after the body.
		if (!userSort.contains("company")) { 
			imagePath = info[0][22].replace("/uploads/", "");	
			imageSize = (int) (dm.widthPixels * 0.2);
			if (imagePath.length()>2) htmlString= htmlString + "<div align='center'><img src='" + imagePath + "' width='" + imageSize + "' height='" + imageSize + "' /></div></br></br>";
			if (info[0][23].length()>0) { 
				htmlString += "</br></br>" + info[0][23] + "</br></body></html>";
			}
			else htmlString += "</br></body></html>";
		}
		else {
			htmlString += "</br></body></html>";
		}
		
		WebView webview = (WebView)findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The base URL is the dataPath folder, which is how the relative img src values and the
		// font URL find their files.
		webview.loadDataWithBaseURL("file:///" + settings.getString("dataPath", ""),htmlString, "text/html", "UTF-8", "");
		
		// The list is hidden when GetSearchResults returns nothing, but it still gets an adapter
		// and a click listener.
		ArrayList<AP_ListingSearch> search_results = GetSearchResults(); //get the arraylist with the data in it
		final ListView lv1 = (ListView) findViewById(android.R.id.list); //set the listview
		if (search_results.isEmpty()) lv1.setVisibility(View.GONE);
		
	    lv1.setAdapter(new AP_ListingSearchSpeakerAdapater(PageLayoutFullSpeaker.this, search_results)); //creates the custom adapter class

	    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	  @Override
	    	  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    		   Object o = lv1.getItemAtPosition(position);
	    		   fullObject = (AP_ListingSearch)o;
	    		   
	    		// Origin 99 marks header rows, which do nothing when clicked. Origin 3 marks
	    		// documents, and only links containing ".pdf" react. Other origins with a positive
	    		// sort open a detail page.
	    		if (fullObject.getOrigin() != 99) {
		    		   if (fullObject.getOrigin() == 3) {
		        		   url = fullObject.getLink();
		        		   if (url.contains(".pdf")) {
		        			// The local file name is everything after the last '/', so a link
		        			// ending in "/files/report.pdf" is stored as report.pdf in dataPath.
		        			filename = url.substring(url.lastIndexOf('/')+1);
		        			file = new java.io.File(settings.getString("dataPath","") + filename);
		       				if (!file.exists()) {
		       					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					            if (cd.isConnectingToInternet()) {
					            	Progress.setVisibility(View.VISIBLE);
					            	downloadCompleted = false;
						    		// The flag is reset before the task starts. The UI thread then
						    		// loops until the task sets it true, which the task does on
						    		// success or after an exception, so PDFView opens only after
						    		// that point.
						    		new downloadPDF4App().execute(PageLayoutFullSpeaker.this);
					        		while (!downloadCompleted) {}
					        		Progress.setVisibility(View.GONE);
		    		        	}
		    		        	else {
		    		        		// With no connection, the toast is shown but PDFView is still
		    		        		// started below with the remote url.
		    		        		Toast.makeText(PageLayoutFullSpeaker.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
		    		        	}
		    				}
		    				else downloadCompleted = true;	
		    			  	Intent intent = new Intent(PageLayoutFullSpeaker.this, PDFView.class);
		    			  	intent.putExtra("url", url);
		    			  	intent.putExtra("abstractID", fullObject.getSort());
		    			  	startActivity(intent);	        		   
		        		   }
		        	  }
		       		else if (fullObject.getSort() > 0) {
		       			Intent intent;
		       			if (fullObject.getOrigin() == 1) {
		       				intent = new Intent(PageLayoutFullSpeaker.this, PageLayoutFullSpeaker.class);
		       			} else {
		       				intent = new Intent(PageLayoutFullSpeaker.this, PageLayoutFull.class);
		       			}
		       			intent.putExtra("pageID", fullObject.getSort().toString());
		       			intent.putExtra("parentID", "0");
		       			intent.putExtra("source",0);
		       			startActivity(intent);       		        		   
		       		}	        	  		
	    		}
	    	  }
	    	}); 
	
	ImageButton mapButton = (ImageButton) findViewById(R.id.mapButton);
	mapButton.setVisibility(View.GONE);
	}

	/**
	 * Reports true when any network entry of type WIFI or MOBILE is connected; entries of other
	 * types are ignored.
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

	/**
	 * Returns list rows in a fixed order: booked sessions, then programme sessions, then
	 * documents. A section's rows are preceded by a header row with origin 99 only when at least
	 * one database row has a non-null id. A fresh AP_ListingSearch is created after every add so
	 * that no two list entries share an object.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults() {
		
		ArrayList<AP_ListingSearch> results = new ArrayList<>();
			  
		AP_ListingSearch sr1 = new AP_ListingSearch(); //temporary object
					
		String[][] sessionArray;
		String[][] sessionAttArray;
		String[][] abstractArray;
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
  		db.openDataBase();
  
  		sessionArray=db.getSessionIDs(this.pageID, settings.getInt("eventID", 1));
  		sessionAttArray=db.getSessionAttIDs(this.pageID, settings.getInt("eventID", 1));
  		
  		abstractArray=db.getAbstractSpeakerIDs(this.pageID);
  		
  		db.close();
		
  		String dateString="";
  		// Session start times are reformatted with UK locale from "yyyy-MM-dd HH:mm:ss" to "dd MMM
  		// yyyy HH:mm", dropping the seconds.
  		String inputPattern = "yyyy-MM-dd HH:mm:ss";
  		String outputPattern = "dd MMM yyyy HH:mm";
  	
  		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
  		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
  		Date date = null;
  	
  		// DocID is shared by the booked and programme loops, so only one header is ever added
  		// across both. If any booked session exists, the "Programme:" header is never added.
  		// ConfID guards only the documents header.
  		int DocID=0;
  		int ConfID=0;
  		
  		//arraylist of search results
  		if (sessionAttArray!=null) {   
  			for (int r=0;r<sessionAttArray.length ;r++) {
  				if (sessionAttArray[r][0]!=null) {
	  				if (DocID==0) {
	  					sr1.setSort(-3001);
						sr1.setLink("");
	  					sr1.setTitle("Booked sessions:");
	  					sr1.setOrigin(99);
						sr1.setImage("");
	  					results.add(sr1);
	  					sr1 = new AP_ListingSearch();
	  					DocID=1;
	  					}
  					// Session rows get origin 2 and the session id as sort, so a click opens
  					// PageLayoutFull with that id.
  					sr1.setSort(Integer.parseInt(sessionAttArray[r][0]));
	  				sr1.setDes("");
	  				sr1.setTitle(sessionAttArray[r][1]);
					sr1.setOrigin(2);
					sr1.setLink("none");
					sr1.setImage("");
	  				results.add(sr1);
	  				sr1 = new AP_ListingSearch();
  				}
  			}
  		}
		
  		if (sessionArray!=null) {   
  			for (int r=0;r<sessionArray.length ;r++) {
  				if (sessionArray[r][0]!=null) {
	  				if (DocID==0) {
	  					sr1.setSort(-3001);
						sr1.setLink("");
	  					sr1.setTitle("Programme:");
	  					sr1.setOrigin(99);
						sr1.setImage("");
	  					sr1.setDes("");
	  					results.add(sr1);
	  					sr1 = new AP_ListingSearch();
	  					DocID=1;
	  					}
  					sr1.setSort(Integer.parseInt(sessionArray[r][0]));
  					sr1.setTitle(sessionArray[r][1]);
					sr1.setOrigin(2);
					sr1.setLink("none");
					
					// If parsing fails, dateString keeps the previous row's formatted value, or ""
					// for the first row, and that value is set as this row's description.
					try {
						  date = inputFormat.parse(sessionArray[r][2]);
						  dateString = outputFormat.format(date);
						 } catch (ParseException e) {
						  		e.printStackTrace();
						 } catch (java.text.ParseException e) {
						  		e.printStackTrace();
					}
	  				sr1.setDes(dateString);
					sr1.setImage("");
	  				results.add(sr1);
	  				sr1 = new AP_ListingSearch();
  				}
  			}
  		}

  		if (abstractArray!=null) {   
  			for (int r=0;r<abstractArray.length;r++) {
  				if (abstractArray[r][0]!=null) {
  				if (ConfID==0) {
  					sr1.setSort(-3000);
					sr1.setLink("");
  					sr1.setTitle("Documents:");
  					sr1.setOrigin(99);
					sr1.setDes("");
					sr1.setImage("");
  					results.add(sr1);
  					sr1 = new AP_ListingSearch();
  					ConfID=1;
  					}
  				// Document rows keep their link from column 2, which the click handler checks for
  				// ".pdf", and their id as sort, which is forwarded to PDFView as abstractID.
  				sr1.setSort(Integer.parseInt(abstractArray[r][0]));
  				sr1.setTitle(abstractArray[r][1]);
  				sr1.setOrigin(3);
  				sr1.setLink(abstractArray[r][2]);
				sr1.setImage("");
				sr1.setDes("");
  				results.add(sr1);
  				sr1 = new AP_ListingSearch();
  				}
  			}
  		}
		return results; //returning the result list
	}
	
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the CALL_PHONE request is handled, and only when exactly one result came back
        // granted. A SecurityException from starting the call is caught and ignored.
        if (requestCode == callPhone) {
        	if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // the call permission has been granted
        		try {
        		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + info[0][11]));
				startActivity(intent);
				}
				catch (SecurityException e) {}
            }
        }
    }
	
	/**
	 * Runs the download on a background thread using the url and filename fields of the enclosing
	 * activity; the first context argument is passed on to DownloadManager.
	 */
	class downloadPDF4App extends AsyncTask<Context, Void, String> {

		protected String doInBackground(Context...contexts ) {

			try {
				Context context = contexts[0];
				DownloadManager dm = new DownloadManager();
				dm.DownloadFromUrl(url, filename, context);
					
				// Polls DownloadManager until it reports completion, writing each result to the
				// shared flag that the UI thread is waiting on.
				do {
					 downloadCompleted = dm.downloadComplete();
					} while (!downloadCompleted);
				} catch (Exception e) {
				    e.printStackTrace();
				}
			// Set again after the try block so that the waiting UI loop also ends when the
			// download throws.
			downloadCompleted = true;
			return "success";
		}
	}
}
