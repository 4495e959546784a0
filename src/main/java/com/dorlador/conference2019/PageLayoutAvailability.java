/*
 * Lists the pending or confirmed meeting appointments for one page. onCreate parses pageID from
 * the intent, loads that page's availability rows from the database, and turns each row that has a
 * start value into a dated line of HTML shown in a WebView under a title. The header logo is
 * scaled to the screen width and returns to the main screen; the back button finishes the
 * activity.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageLayoutAvailability extends Activity {

	ProgressBar Progress;
	/**
	 * Static, so all instances share the rows, which last until the next onCreate replaces them.
	 */
	private static String[][] info;
	private static String[] mListContent;
	String url;
	File file;
	String filename;
	Bundle extras;
	Integer pageID,parentID,sponsorID;
	SharedPreferences settings;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // pageID and parentID arrive as strings and are parsed; a non-numeric value throws
        // NumberFormatException.
        pageID = Integer.parseInt( extras.getString("pageID"));
        sponsorID = 0;
        parentID = Integer.parseInt(extras.getString("parentID"));
        
        DataBaseHelperNEW db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
		db.openDataBase();
		info = db.getAvailability(pageID);
		db.close();
	
        mListContent= new String[info.length];
        // Only non-null start values are copied; the other entries stay null.
        for (int r = 0; r < info.length; r++) {
        	if (info[r][0]!=null) mListContent[r] = info[r][0];
        }

        setContentView(R.layout.pagetextlayoutavail);
        
     	final ImageButton logoButton=(ImageButton)findViewById(R.id.logo);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
     	logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
     	// convert heights to correct downscaled size
		float widthFactor= (float) dm.widthPixels/logoButton.getDrawable().getIntrinsicWidth();
		// The logo fills the screen width and its height is scaled by the same factor: a 540 x 100
		// image on a 1080 px screen gives a factor of 2 and a height of 200.
		logoButton.getLayoutParams().width=dm.widthPixels;
		logoButton.getLayoutParams().height=(int)(logoButton.getDrawable().getIntrinsicHeight()*widthFactor);
		
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {						
					Intent intent = new Intent(PageLayoutAvailability.this, MainActivity.class);
					// NEW_TASK together with CLEAR_TASK drops the back stack, so MainActivity
					// starts as the only activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
			}
		});
		   
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rl);
    	rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		rl.getLayoutParams().height=(int)(dm.heightPixels*0.06);
		
		ScrollView mainScrollView = (ScrollView)findViewById(R.id.ScrollView01);
		mainScrollView.fullScroll(ScrollView.FOCUS_UP);
		mainScrollView.smoothScrollTo(0, 0);
		
		TextView ti = (TextView)findViewById(R.id.titleInfo);
		ti.setText("Pending or confirmed meeting appointments:");
		ti.setTextSize(20);
		// Screens wider than 1100 px get a title of size 30 instead of 20, and page text of 18px
		// instead of 14px.
		if (dm.widthPixels >1100) ti.setTextSize(30);
		ti.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		
		String html = "<html><head>"
                +"<meta name='viewport' content='width=device-width' />"
                +"<style>body{font-family: Helvetica, sans-serif; font-size:14px; color:"+settings.getString("mainColor", "#333")+"; background-color:"+settings.getString("altColor", "#333")+"; a:#333333}</style>"
				+ "</head><body>";
		if (dm.widthPixels >1100)
		html = "<html><head>"
                +"<meta name='viewport' content='width=device-width' />"
                +"<style>body{font-family: Helvetica, sans-serif; font-size:18px; color:"+settings.getString("mainColor", "#333")+"; background-color:"+settings.getString("altColor", "#333")+"; a:#333333}</style>"
				+ "</head><body>";
		
		for (int r = 0; r < info.length; r++) {
			// Rows with an empty start value are skipped.
			if (info[r][0].length()>0){	
				
				String dateString = "";
				String inputPattern = "yyyy-MM-dd HH:mm:ss";
				String outputPattern = "dd MMM yyyy";
				// Start values are read as yyyy-MM-dd HH:mm:ss and shown as dd MMM yyyy in UK
				// English, so 2019-05-14 09:30:00 becomes 14 May 2019.
				SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
				SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

				try {
					Date date = null;
					date = inputFormat.parse(info[r][0]);
					dateString = outputFormat.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}


				// Characters 11 to 15 of the start and end values are the HH:mm part, so a row
				// gives for example "14 May 2019: 09:30 - 10:00 " followed by the text in column
				// 2.
				html += dateString + ": " + info[r][0].substring(11,16) + " - "+info[r][1].substring(11,16) + " " + info[r][2] + "</br></br>";
			}
			
		}

		html+="</body></html>";
		
		final WebView webview = (WebView)findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		// Zoom is turned on so the user can enlarge the list with a pinch.
		webview.getSettings().setSupportZoom(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.loadDataWithBaseURL("",html, "text/html", "UTF-8","");
		
			Button backButton=(Button)findViewById(R.id.backButton);
			backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
			backButton.getLayoutParams().width=(int)(dm.widthPixels*0.2);
		    backButton.setText(settings.getString("Back","Back"));
			backButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});

		
		
    }
    
@Override
public void onBackPressed()
{
	finish();
		
	}

}
