/*
 * Shows one conference page, chosen by the pageID passed in the intent extras, using rows read
 * through the local database helpers. The page body is HTML rendered in a WebView, with fonts,
 * colours and images named in the "releaseInfo" preferences. onCreate loads the page rows into
 * info. Flag columns of info[0] then decide which action buttons appear, and each button opens
 * another screen, opens a link built with the stored API keys, or edits the private agenda table.
 * GetSearchResults builds the list of speakers and documents shown under the body. Picking a PDF
 * document can start downloadPDF4App, which shares url, filename and downloadCompleted with the
 * click handler. dialogBox asks for a login before booking when checkAuthentication returns 0.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

/**
 * Every piece of state is set up in onCreate, and the click listeners later read the same fields,
 * chiefly info, pageID and settings.
 */
public class PageLayoutFull extends Activity  {	
	Bundle extras;
	SharedPreferences settings;
	Integer pageID,parentID,sponsorID;
	/**
	 * Holds column 0 of each page row; a row whose column 0 is null leaves its slot null.
	 */
	private static String[] mListContent;
	private ImageButton wwwButton,thumbButton,kvButton,feedbackButton,questionButton,bookButton,mapButton,callButton,agendaButton,agendaButtonOn;
	/**
	 * Rows returned by getPageText; almost everything reads row 0, by column index.
	 */
	private String[][] info;
	Boolean test;
	File file;
	String filename,url;
	String[] welcomeText;
	ProgressBar Progress;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * The background download task writes this flag while the list click handler loops on it, so
	 * volatile makes the write visible to the waiting thread.
	 */
	volatile Boolean downloadCompleted = false;
	/**
	 * Set while a motion or document item is being handled, so clicks that arrive meanwhile are
	 * ignored.
	 */
	Boolean boolBlocked=false;
	/**
	 * Kept as fields so the dialog's positive-button listener can read what was typed after
	 * dialogBox returns.
	 */
	EditText pw=null,input=null;
	@Override
    public void onCreate(Bundle savedInstanceState)  {

    	// The preferences are read before super.onCreate because the theme id is stored there, and
    	// a theme must be set before the activity builds its views.
    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    	setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);

		//get data from home page 
        extras = getIntent().getExtras();
		// Both ids must arrive as decimal strings; Integer.parseInt throws on null or non-numeric
		// text.
		pageID = Integer.parseInt(extras.getString("pageID"));
		sponsorID = 0;
		parentID = Integer.parseInt(extras.getString("parentID"));
		
		
		// File names are appended straight onto dataPath, so the stored value must already end
		// with a path separator.
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// Row 0 holds every flag and text column used below; the remaining rows only feed
		// mListContent.
		info = db.getPageText(pageID);
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
		db.close();

		
		// The array is sized to the row count, and each slot copies column 0 of its row.
		mListContent = new String[info.length];
				
		for(int r=0;r<info.length;r++)
		{
			//loading text info
			if(info[r][0]!=null)
			{
				mListContent[r] = info[r][0];
			}		
		}

    	setContentView(R.layout.pagetextlayout);


		//Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Column 3 is the page title; it names the analytics screen here and fills the title view
		// further down.
		mFirebaseAnalytics.setCurrentScreen(this, "page-"+info[0][3], this.getClass().getSimpleName());
		Bundle params = new Bundle();
		params.putString("text_only",info[0][3]);

		params.putString("text_withID","page-"+info[0][3]);

		mFirebaseAnalytics.logEvent("app_screenviews", params);

    	// The progress bar stays hidden until a PDF download starts.
    	Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(android.view.View.GONE);	
    	//fonts
    	Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/"+settings.getString("mainFont", "FS Albert Pro.otf"));
    	
    	Typeface custom_font_bold = Typeface.createFromAsset(getAssets(),  "fonts/"+settings.getString("mainBold", "FS Albert Pro.otf"));
    	
    	//top bar
		ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		logoButton.setImageDrawable(Drawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
		// Scales the logo to the full screen width while keeping its aspect ratio; for example, a
		// 540×100 image on a 1080 px screen gives a factor of 2.0 and a height of 200.
		float heightFactor2 = ((float)dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth());  
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight()*heightFactor2);
		logoButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {			
				Intent intent = new Intent(PageLayoutFull.this, MainActivity.class);
				// Clearing the task makes MainActivity the only activity left, so Back from there
				// does not return to this page.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
		}});
		
		
		//scroll view background image
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(Drawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of the screen height, which is 115 px on a 1920 px tall screen.
		rl.getLayoutParams().height=(int) (dm.heightPixels *0.06);
		
		
		//scroll to top
		ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView01);
		// Both calls reset the scroll position so the page always opens at its top.
		mainScrollView.fullScroll(ScrollView.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);
        
		thumbButton = (ImageButton) findViewById(R.id.thumbButton);
		// Every toolbar icon is 10% of the screen width wide and 7% tall; a 1080 px screen gives
		// 108×75, because the cast truncates 75.6.
		thumbButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		thumbButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
        
        
        feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
        feedbackButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		
		feedbackButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
        
        kvButton = (ImageButton) findViewById(R.id.kvButton);
        
        kvButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		kvButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
        

		questionButton = (ImageButton) findViewById(R.id.questionButton);
		questionButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		questionButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
		 
		wwwButton = (ImageButton) findViewById(R.id.wwwButton);
		wwwButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		wwwButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);
		 
		bookButton = (ImageButton) findViewById(R.id.bookButton);
		bookButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		bookButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		ImageButton pdfButton = (ImageButton) findViewById(R.id.pdfButton);
		pdfButton.setVisibility(View.GONE);

		ImageButton scanButton = (ImageButton) findViewById(R.id.scanButton);
		scanButton.setVisibility(View.GONE);
		    
		mapButton = (ImageButton) findViewById(R.id.mapButton);
		mapButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		mapButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		callButton = (ImageButton) findViewById(R.id.callButton);
		callButton.setVisibility(View.GONE);

		agendaButton = (ImageButton) findViewById(R.id.agendaButton);
		agendaButton.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		agendaButton.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		agendaButtonOn = (ImageButton) findViewById(R.id.agendaButtonOn);
		agendaButtonOn.getLayoutParams().width=(int) (dm.widthPixels*0.1);
		agendaButtonOn.getLayoutParams().height=(int) (dm.widthPixels*0.07);

		// Both agenda buttons are hidden if column 17 contains "page", or if delegateID is 9 and
		// column 24 is 1. Otherwise column 28 set to 0 hides them. In the remaining case the
		// checklist table decides which one of the pair shows.
		if(info[0][17].contains("page") || (settings.getInt("delegateID", 0)==9 && Integer.parseInt(info[0][24])==1))
		{
			agendaButton.setVisibility(View.GONE);
			agendaButtonOn.setVisibility(View.GONE);
		}
		else
		{
			if(Integer.parseInt(info[0][28])==0)
			{
				agendaButton.setVisibility(View.GONE);
				agendaButtonOn.setVisibility(View.GONE);
			}
			else
			{
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this,settings.getString("dataPath", ""));
				dbC.openDataBase();
				String[] privateAgenda = dbC.getAgenda(pageID);
				dbC.close();
				// A non-null first element means this page is already in the private agenda, so
				// only the "on" button, which removes it, stays visible.
				if(privateAgenda[0] != null)
				{
					agendaButton.setVisibility(View.GONE);

				}
				else
				{
					agendaButtonOn.setVisibility(View.GONE);
				}
			}


		}

		// Adds the page to the private agenda, then offers to copy it into the device calendar.
		agendaButton.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {

				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(PageLayoutFull.this,settings.getString("dataPath", ""));
				dbC.openDataBase();

				//need to convert the date to one we want to show on the meeting
				String dateString = "";

				String inputPattern = "yyyy-MM-dd HH:mm:ss";
				String outputPattern = "EEEE dd MMM yyyy";

				SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
				SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

				Date date;
				try {
					// The long date comes from column 14 and uses the "yyyy-MM-dd HH:mm:ss"
					// layout. If parsing fails, dateString stays empty and the insert still runs.
					date = inputFormat.parse(info[0][14]);
					dateString = outputFormat.format(date);
				} catch (ParseException e2) {
					e2.printStackTrace();
				} catch (java.text.ParseException e2) {
					e2.printStackTrace();
				}

				// substring(11,16) takes the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value, so a
				// time of 09:30:00 becomes "09:30". Column 14's time is passed before column 13's,
				// and any value shorter than 16 characters throws StringIndexOutOfBoundsException.
				dbC.insertAgenda(pageID, info[0][14].substring(11,16).trim(), info[0][13].substring(11,16).trim(),dateString, "session",info[0][3] , info[0][13].trim(),"", info[0][15],settings.getInt("eventID", 1));

				AlertDialog.Builder alert = new AlertDialog.Builder(PageLayoutFull.this);

				alert.setTitle("My Agenda");
				alert.setIcon(R.drawable.icon);
				alert.setMessage("This has been added to your personalised meeting. Would you like to add this to your device calendar?");

				alert.setPositiveButton("YES",new DialogInterface.OnClickListener() {

					// Columns 13 and 14 are parsed as start and end and handed to the calendar
					// editor in epoch milliseconds; column 3 becomes the event title.
					public void onClick(DialogInterface dialog, int whichButton){

						Date start = null;
						Date end = null;

						//if we want to add to calendar
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
						String dtStart = info[0][13].trim();
						String edStart = info[0][14].trim();
						try {
							start = format.parse(dtStart);
							end = format.parse(edStart);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// ACTION_EDIT with the event item MIME type opens the calendar app's event
						// editor with these fields filled in.
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.putExtra("beginTime", start.getTime());
						intent.putExtra("endTime", end.getTime());
						intent.putExtra("title", info[0][3]);
						intent.putExtra("description", getString(R.string.app_name));
						startActivity(intent);

					}});

				alert.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){}
				});
				alert.show();
				// The buttons are swapped straight after the insert, so the next tap on this spot
				// removes the entry instead of adding it again.
				agendaButtonOn.setVisibility(View.VISIBLE);
				agendaButton.setVisibility(View.GONE);
				dbC.close();
			}});


		// Deletes only the row in the checklist database; any device calendar entry is left alone,
		// which is why the message asks the user to check it.
		agendaButtonOn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				//delete from db
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(PageLayoutFull.this,settings.getString("dataPath", ""));
				dbC.openDataBase();
				dbC.deleteAgenda(pageID);
				AlertDialog.Builder alert = new AlertDialog.Builder(PageLayoutFull.this);

				alert.setTitle(settings.getString("MyAgenda", "My Agenda"));
				alert.setIcon(R.drawable.icon);
				alert.setMessage("This event has been removed from your meeting. Please check your device calendar and update as necessary.");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){}});

				alert.show();
				agendaButton.setVisibility(View.VISIBLE);
				agendaButtonOn.setVisibility(View.GONE);
				dbC.close();
			}});

		// Each toolbar button follows one pattern: a zero in its flag column hides it, and any
		// other value wires it up. Here the link comes from column 12.
		if(Integer.parseInt(info[0][11])==0)
        	wwwButton.setVisibility(android.view.View.GONE);
        else 
        {
        	wwwButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
					// Each WebDisplay launch in this page passes the same "twitter" id and an
					// abstractID of 0.
					intent.putExtra("id", "twitter");
    	    		intent.putExtra("link", info[0][12]);
    	    		intent.putExtra("abstractID", 0);
    	    		startActivity(intent);
        		}
        	});
        }
        
        if(Integer.parseInt(info[0][4])==0)
        	thumbButton.setVisibility(android.view.View.GONE);
        else 
        {
        	thumbButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			// Opens the notes screen for a new note on this page, with noteID "0" and edit
        			// set to "no".
        			Intent intent = new Intent(PageLayoutFull.this, NotesText.class);
	    	        intent.putExtra("pageID", pageID.toString());
	    	        intent.putExtra("edit", "no");
	    	        intent.putExtra("origin", "Main");
	    	        intent.putExtra("noteID","0");
	    	        startActivity(intent);
        		}
        	});
        }
        
        if(Integer.parseInt(info[0][8])==0)
        	kvButton.setVisibility(android.view.View.GONE);
        else 
        {
        	kvButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
					intent.putExtra("id", "twitter"); 
	    			intent.putExtra("abstractID", 0);
					// The query string is appended with "?", so the base URL in column 18 must not
					// already contain one. The literal "none" is sent when bcToken is unset.
					intent.putExtra("link", info[0][18]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
	    			startActivity(intent);
        		}
        	});
        }
        
        
        // Map visibility depends on getPageMap rather than on info. The click handler opens the
        // database again and looks up the map id at click time.
        DataBaseHelperNEW dbNew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		dbNew.openDataBase();
		if(dbNew.getPageMap(pageID)==0)
	    	mapButton.setVisibility(android.view.View.GONE);
	    else 
	    {
	    	mapButton.setOnClickListener(new OnClickListener() {
	    		public void onClick(View v) {
	    			DataBaseHelperNEW dbNew = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
					dbNew.openDataBase();
					Intent intent = new Intent(PageLayoutFull.this, GoogleMapDisplay.class);
        			intent.putExtra("mapID", dbNew.getPageMap(pageID));
        			startActivity(intent);
        			dbNew.close();
	    		}
	    	});
	    }
		dbNew.close();
        

        if(Integer.parseInt(info[0][5])==0)
        	feedbackButton.setVisibility(android.view.View.GONE);
        else 
        {
        	feedbackButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
				intent.putExtra("id", "twitter");
    			intent.putExtra("abstractID", 0);
    			// Builds the feedback link from column 6 in the same way as the link above.
    			intent.putExtra("link", info[0][6]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));
    			startActivity(intent);
	    	}});
        }

        // Booking is hidden when column 24 is 0 or delegateID is 9.
        if(Integer.parseInt(info[0][24])==0 || settings.getInt("delegateID", 0)==9)
        {
        	bookButton.setVisibility(android.view.View.GONE);
        }
        else
        {
        	bookButton.setOnClickListener(new OnClickListener() {
    	    	public void onClick(View v) {
    				DataBaseHelperNEW db = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
    				db.openDataBase();

    				// A result of 0 opens the login dialog, using element 12 of the welcome info
    				// as its message; any other value goes straight to the booking page.
    				Integer auth = CommonUtilities.checkAuthentication(settings.getInt("eventID",0),PageLayoutFull.this,settings.getString("dataPath", ""));
    				if(auth==0)
    				{
    					DataBaseHelperNEW db1 = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
    					db1.openDataBase();
    					dialogBox(db1.getWelcomeInfo(settings.getInt("eventID", 1))[12]);
    					db1.close();
    				}
    				else
    				{
    					Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
    					intent.putExtra("id", "twitter");
    	    	    	intent.putExtra("abstractID", 0);
    	    	    	// Produces CMS_URL +
    	    	    	// "/web/session/book/<pageID>?userAPIKey=<bcToken>&eventAPIKey=<eventAPIKey>",
    	    	    	// the same URL that dialogBox builds after a successful login.
    	    	    	String url = settings.getString("CMS_URL","") + "/web/session/book/"+pageID.toString()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+settings.getString("eventAPIKey", "none");
    					intent.putExtra("link",url);
    	    	    	startActivity(intent);
    					
    				}

    			}});

        }

        if(Integer.parseInt(info[0][9])==0)
        	questionButton.setVisibility(android.view.View.GONE);
        else 
        {
        	questionButton.setOnClickListener(new OnClickListener() {
	    		public void onClick(View v) {
    	    		// Opens the question form for this page, with qTo set to "na" and a fixed
    	    		// introductory text.
    	    		Intent intent = new Intent(PageLayoutFull.this, SpeakerQuestion.class);
    		        intent.putExtra("pageID", pageID.toString());
    		        intent.putExtra("qTo", "na");
    		        intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
    		        startActivity(intent);
    			}});
        }
        
        //title
        TextView ti= (TextView) findViewById(R.id.titleInfo);
        ti.setText(info[0][3]);
        ti.setTextSize(20);
        // Screens wider than 1100 px count as large: the title uses size 30 instead of 20, and the
        // HTML body uses 18px instead of 14px.
        if(dm.widthPixels>1100)
        	ti.setTextSize(30);
        ti.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
        ti.setTypeface(custom_font_bold);

		// The @font-face rule loads the main font from the app's assets folder, so the body text
		// uses the same font as the native views.
		String htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
				"<style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+settings.getString("mainFont", "")+"');} " +
				"body{ font-family: clientFont, Helvetica, sans-serif; font-size:14px; color:"+settings.getString("mainColor", "#333")+";" +
				" background-color:"+settings.getString("altColor", "#333")+";" +
				"} a{color:#999;text-decoration: none;}</style></head><body>";

		if(dm.widthPixels>1100)
			htmlString = "<html><head><meta name='viewport' content='width=device-width' />" +
					"<style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+settings.getString("mainFont", "")+"');} " +
					"body{ font-family: clientFont, Helvetica, sans-serif; font-size:18px; color:"+settings.getString("mainColor", "#333")+";" +
					" background-color:"+settings.getString("altColor", "#333")+";" +
					"} a{color:#999;text-decoration: none;}</style></head><body>";


		// Session pages get an italic header line built from dates and column 15. Other pages show
		// column 15 only when it is non-empty, then the body from column 0.
		if(info[0][17].contains("session"))
		{
			String dateString = "";

			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "dd MMM yyyy";

			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

			Date date;
			try {
				// Here the short date comes from the start column 13, unlike the agenda insert,
				// which uses column 14.
				date = inputFormat.parse(info[0][13]);
				dateString = outputFormat.format(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
			// Column 27 set to 1 adds date and time. Column 20 then picks the form: "all" gives
			// "<date> 09:30 - 10:15 <col15>", "start" gives "<date> 09:30 <col15>", and anything
			// else gives "<date> - 10:15 <col15>".
			if(Integer.parseInt(info[0][27])==1)//means show date & time
			{
				if (info[0][20].contains("all"))
				{
					htmlString += "<i>"+dateString+" "+info[0][13].substring(11,16)+" - "+info[0][14].substring(11,16)+" "+info[0][15] + "</i></br></br>" + info[0][0];
				}
				else if (info[0][20].contains("start")) {
					htmlString += "<i>"+dateString+" "+info[0][13].substring(11,16)+" "+info[0][15] + "</i></br></br>" + info[0][0];
				}
				else {
					htmlString += "<i>"+dateString+" - "+info[0][14].substring(11,16)+" "+info[0][15] + "</i></br></br>" + info[0][0];
				}
			}
			else
			{
				htmlString += "<i>" + info[0][15].toString() + "</i></br></br>" + info[0][0];
			}
		}
		else
		{
			if (info[0][15].length() > 0)
				htmlString += "<i>" + info[0][15] + "</i></br></br>" + info[0][0];
			else
				htmlString += info[0][0];
		}
		htmlString += "</body></html>";

				
		WebView webview = (WebView) findViewById(R.id.webView);
		// JavaScript and DOM storage are switched on for the page body; the transparent view
		// background lets the layout behind the WebView show through.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The asset base URL lets relative references in the body resolve against the app's
		// assets.
		webview.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", "");
		

		

		//profile pic
		final ImageButton imgB= (ImageButton) findViewById(R.id.profileImage);
		// A column 19 value containing "/" is treated as an image path. "/uploads/" is removed and
		// the rest is appended to dataPath.
		if(info[0][19].contains("/"))
		{
			Drawable d = Drawable.createFromPath(settings.getString("dataPath", "")+info[0][19].replace("/uploads/", ""));
			imgB.setImageDrawable(d);

			// Square images are drawn at 40% of the screen width, so 1080 px gives 432×432; other
			// shapes are scaled to full width as the logo is.
			if(d.getIntrinsicWidth()==d.getIntrinsicHeight()){
				imgB.getLayoutParams().height=(int) (dm.widthPixels *0.4);
				imgB.getLayoutParams().width=(int) (dm.widthPixels *0.4);
			}
			else
			{
				float btHeightFactor = ((float)dm.widthPixels / imgB.getDrawable().getIntrinsicWidth());

				imgB.getLayoutParams().width=dm.widthPixels;
				imgB.getLayoutParams().height=(int) (imgB.getDrawable().getIntrinsicHeight()*btHeightFactor);
			}
		}
		else
		{
			imgB.setVisibility(View.GONE);
		}

		//button for sessions and speakers
		ArrayList<AP_ListingSearch> search_results = GetSearchResults();
			
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		// An empty result only hides the list; the adapter is still attached.
		if(search_results.isEmpty())
			lv1.setVisibility(android.view.View.GONE);

		lv1.setAdapter(new AP_ListingSearchAdapater(this, search_results));
		lv1.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        	Object o = lv1.getItemAtPosition(position);
		        	AP_ListingSearch fullObject = (AP_ListingSearch)o;
		        	// Origin 99 marks the "Profiles:" and "Documents:" header rows, which do
		        	// nothing when tapped.
		        	if(fullObject.getOrigin()!=99){
		        		if(!boolBlocked) {
		        			// Origin 4 builds HTML from the motion rows. A bold heading from
		        			// column 0 is written only when that value differs, ignoring case,
		        			// from the previous row's, so only consecutive equal values are
		        			// grouped. Columns 1 and 2 are written for every row.
		        			if(fullObject.getOrigin()==4){//motion

		        				boolBlocked = true;
		        				Intent intent = new Intent(PageLayoutFull.this, AbstractOfflineView.class);
		        				String content = "<html><head></head><body><h3>" + fullObject.getTitle() + "</h3>";
		        				DataBaseHelperNEW db = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
		        				db.openDataBase();
		        				String[][] motionInfo = db.getMotionInfo(fullObject.getSort());
		        				db.close();
		        				String tmp = "";
		        				for(int r1=0;r1<motionInfo.length;r1++){
		        					if(!tmp.equalsIgnoreCase(motionInfo[r1][0])){
		        						tmp = motionInfo[r1][0];
		        						content+="</br><b><i>"+motionInfo[r1][0]+"</i></b></br>";
		        						content+="</br>"+motionInfo[r1][1]+" "+motionInfo[r1][2]+"</i></br>";
		        					}
		        					else
		        						content+="</br>"+motionInfo[r1][1]+" "+motionInfo[r1][2]+"</i></br>";
		        				}

		        				content+="</body></html>";
		        				intent.putExtra("content", content);
		        				intent.putExtra("link", "");
		        				startActivity(intent);
		        			}else if(fullObject.getOrigin()==3) {

		        				// Origin 3 is a document. For a link containing ".pdf", the text
		        				// after the last '/' becomes the local file name, so
		        				// ".../files/agenda.pdf" gives "agenda.pdf" under dataPath.
		        				url = fullObject.getLink();
		        				if (url.contains(".pdf")) {
		        					filename = url.substring(url.lastIndexOf('/') + 1);
		        					file = new File(settings.getString("dataPath", "") + filename);
		        					if (!file.exists()) {
		        						ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		        						if (cd.isConnectingToInternet()) {
		        							Progress.setVisibility(View.VISIBLE);
		        							downloadCompleted = false;
		        							// url and filename are fields, so the task reads the
		        							// values set just above; the loop then waits until the
		        							// task sets downloadCompleted.
		        							new downloadPDF4App().execute(PageLayoutFull.this);
		        							while (!downloadCompleted) {
		        							}
		        							Progress.setVisibility(View.GONE);
		        						} else {
		        							Toast toast = Toast.makeText(PageLayoutFull.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG);
		        							toast.show();
		        						}//end internet available
		        					} else {
		        						downloadCompleted = true;
		        					}

		        					// PDFView is given the remote url and the item's sort value,
		        					// not the local file path.
		        					Intent intent = new Intent(PageLayoutFull.this, PDFView.class);

		        					intent.putExtra("url", url);
		        					intent.putExtra("abstractID", fullObject.getSort());
		        					startActivity(intent);
		        				} else {
		        					// A non-PDF document link only writes 0 to the "tweet"
		        					// preference.
		        					SharedPreferences settingsurl = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		        					SharedPreferences.Editor prefEditorurl = settingsurl.edit();
		        					prefEditorurl.putInt("tweet", 0);
		        					prefEditorurl.commit();
		        				}
		        				boolBlocked = false;
		        			}
		        			else{
		        				// Every other origin, speakers included, opens the speaker page
		        				// and passes the item's sort value as its pageID.
		        				Intent intent = new Intent(PageLayoutFull.this, PageLayoutFullSpeaker.class);
		        				intent.putExtra("parentID", parentID.toString());
		        				intent.putExtra("pageID", fullObject.getSort().toString());
		        				intent.putExtra("source", 1);
		        				intent.putExtra("userSort", "lastName");
		        				intent.putExtra("side","side");
		        				startActivity(intent);
		        			}
		        		}

		        	}
			}});
		
		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(Drawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		backButton.getLayoutParams().width=(int) (dm.widthPixels *0.2);
		backButton.setText(settings.getString("Back","Back"));
		// A null transformation method stops the button's default all-caps styling, so the label
		// appears exactly as stored.
		backButton.setTransformationMethod(null);
		backButton.setTypeface(custom_font);
		backButton.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {	
				// Back is routed through onBackPressed, which simply finishes this activity.
				PageLayoutFull.this.onBackPressed();
    		}});
    	}
	
	 /**
	  * Builds the login dialog. The password field is always created, so the listener can read it,
	  * but it is added to the layout only when welcomeText[15] contains "&".
	  */
	 public void dialogBox (String message){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    
		    alert.setTitle(settings.getString("Login", "Login"));
		 	alert.setIcon(R.drawable.icon);
		 	alert.setMessage(message);
	    	//current session text input
			input = new EditText(this);
		    input.setHint(settings.getString("Login", "Login"));
		    input.setLines(1);
		    input.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    //current session password
		    pw = new EditText(this);
		    pw.setHint(settings.getString("Password", "Password"));
		    pw.setLines(1);
		    pw.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		    LinearLayout ll=new LinearLayout(this);
		    ll.setOrientation(LinearLayout.VERTICAL);
		    ll.addView(input);
		    if(welcomeText[15].contains("&"))
		    	ll.addView(pw);
	    	alert.setView(ll);
		    
			alert.setPositiveButton(settings.getString("Login", "Login"),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					CommonUtilities cu = new CommonUtilities(settings,PageLayoutFull.this,input.getText().toString(),pw.getText().toString());
					cu.checkAuth();
					// Waits until the authentication response moves off "notset". "success" opens
					// the booking page; any other value reopens this dialog.
					while(cu.authenticationResponse().equalsIgnoreCase("notset")){
					//wait for completion
					}
					if(cu.authenticationResponse().equalsIgnoreCase("success")){ 
						Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
	    			  	intent.putExtra("id", "twitter");
	    			  	intent.putExtra("abstractID", 0);
	    			  	String url = settings.getString("CMS_URL","") + "/web/session/book/"+pageID.toString()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+settings.getString("eventAPIKey", "none");
	    	    		intent.putExtra("link", url);
	    			  	startActivity(intent);
					}else{
						// The original message is kept and prefixed again on each failure, so a
						// second failure shows "Error logging in. Error logging in. <message>".
						dialogBox("Error logging in. " + message);
					}
					
				}});
			alert.setNeutralButton(settings.getString("Help", "Help"),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){ 
					// The message/rfc822 type limits the chooser to email apps. The subject is
					// loginHelpTitle followed by the app name.
					Intent email = new Intent(Intent.ACTION_SEND);
			  		email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});		  
			  		email.putExtra(Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for")+getString(R.string.app_name));
			  		email.putExtra(Intent.EXTRA_TEXT, "");
			  		
			  		//need this to prompts email client only
					email.setType("message/rfc822");
					startActivity(Intent.createChooser(email, "Choose an Email client :"));
				}});
				
			alert.setNegativeButton(settings.getString("Cancel", "Cancel"),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){}
				});
			
			alert.show();		
	}
	

    @Override
	public void onBackPressed() {
        finish();        
    }
	
	/**
	 * Returns the rows for the list under the page body: a "Profiles:" header (sort -3001)
	 * followed by speakers with origin 1, then a "Documents:" header (sort -3000) followed by
	 * documents with origin 3. Both headers use origin 99.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults(){
		
    	ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
    	AP_ListingSearch sr1 = new AP_ListingSearch();
    			
    	DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		String[][] speakerArray = db.getSpeakerIDs(pageID,settings.getInt("eventID", 0));
		String[][] abstractArray = db.getAbstractIDs(pageID);
		db.close();
		
		int DocID=0;
		int ConfID=0;
		if(speakerArray!=null)
		{
			for(int r=0;r<speakerArray.length;r++)
			{
				//loading text info
				if(speakerArray[r][0]!=null)
				{
					// The speaker header is added just before the first speaker whose column 0 is
					// non-null, so no header appears when every speaker row is null.
					if(DocID==0){
						sr1.setSort(-3001);
						sr1.setLink("");
						sr1.setTitle("Profiles:");
						sr1.setDes("");
						sr1.setImage("");
						sr1.setOrigin(99);
						results.add(sr1);
						// A fresh object is created after each add, so every list row is a
						// separate instance.
						sr1 = new AP_ListingSearch();  
						DocID=1;
					}
					// Speaker columns are the id, title, image and description, in that order; the
					// id must be numeric.
					sr1.setSort(Integer.parseInt(speakerArray[r][0]));
					sr1.setTitle(speakerArray[r][1]);
					sr1.setImage(speakerArray[r][2]);
					sr1.setDes(speakerArray[r][3]);
					sr1.setOrigin(1);//speaker
					sr1.setLink("none");
					
					results.add(sr1);
					sr1 = new AP_ListingSearch();  
				}		
			}
		}
		// The documents header is added on the first pass, before the null check, so it appears
		// whenever the array is non-empty, even if every row is null.
		if(abstractArray!=null && abstractArray.length>0)
		{
			for(int r=0;r<abstractArray.length;r++)
			{
				//loading text info
				if(ConfID==0){
					sr1.setSort(-3000);
					sr1.setLink("");
					sr1.setTitle("Documents:");
					sr1.setDes("");
					sr1.setImage("");
					sr1.setOrigin(99);
					results.add(sr1);
					sr1 = new AP_ListingSearch();  
					ConfID=1;
				}

				if(abstractArray[r][0]!=null)
				{
					sr1.setSort(Integer.parseInt(abstractArray[r][0]));
					sr1.setTitle(abstractArray[r][1]);
					sr1.setOrigin(3);
					sr1.setDes("");
					sr1.setImage("");
					// Column 2 holds the document link that the click handler checks for ".pdf".
					sr1.setLink(abstractArray[r][2]);
					results.add(sr1);
					sr1 = new AP_ListingSearch();  
				}		
			}
		}
    	
    	return results;
    }
    
    /**
     * Downloads the file named by the url and filename fields, which the click handler sets before
     * calling execute. The activity is passed in as the Context.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {
	    @Override
	    protected String doInBackground(Context... burl) {
	    	try{
		    	Context context = burl[0];
		    	DownloadManager dm = new DownloadManager();
		    	dm.DownloadFromUrl(url,filename, context);
		    	
		    	// Polls the download object until it reports completion, and copies each result
		    	// into the shared flag.
		    	do {
		    		  downloadCompleted = dm.downloadComplete();
		    		 } while (!downloadCompleted);
	    	} catch (Exception e) {
	    	    e.printStackTrace();
	    	}
	    	// The flag is set again after the try block, so the waiting click handler is released
	    	// even when the download throws.
	    	downloadCompleted = true;
			return "success";
	     }
	 }
}
