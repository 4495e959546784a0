/*
 * Builds the app's home screen from a locally stored event database and the "releaseInfo"
 * preferences, then sends each menu tap to the matching screen. onCreate applies the stored theme,
 * starts a background release check, and reads background images, side menu rows, welcome text and
 * footer button ids from the database. It then lays out either a tile grid or a column of
 * generated buttons. Every tap goes through buttonAction, which records the tapped index so a
 * successful login in dialogBox can replay it, and then dispatches on the item's type string to
 * the show methods. PDF downloads run on AsyncTasks while the calling thread waits on the shared
 * volatile downloadCompleted flag.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Compared in onRequestPermissionsResult; only a permission result carrying this code shows a
	 * toast.
	 */
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	private static final int ZBAR_SCANNER_REQUEST = 0;
	
    /**
     * Size of each generated side button, computed in the list branch of onCreate and applied to
     * every button in that loop.
     */
    int width;
    int height;
	/**
	 * Rows from db.getSideMenu; column 0 is the button text, column 1 an icon file name under
	 * dataPath, column 3 is searched for "Notification" and column 12 holds the user sort; columns
	 * 5, 7, 9 and 11 must parse as integers.
	 */
	String[][] sideMenu;

	String [] welcomeText;
	String [] animationNames;
	AnimationDrawable splashAnimation;
	
	/**
	 * Listing for the side menu row whose column 3 mentions "Notification"; its length is stored
	 * as feedbackCount when that item is tapped.
	 */
	String[][] notification;
	DisplayMetrics dm;
    /**
     * One entry per sideMenu row at the same index, so a grid position or generated button id
     * indexes both arrays.
     */
    HomeMenuItem menuItems[];
    /**
     * url, file and filename are written by showAbstract and the twitter button, and read later by
     * the download tasks on their background threads.
     */
    String url;
	File file;
	/**
	 * Written by the downloadPDF4App background thread and polled by the UI thread, so it is
	 * volatile to make the change visible across threads.
	 */
	volatile boolean downloadCompleted=false;
	String filename;
	/**
	 * Unread count for the side menu badge: listing rows minus the stored feedbackCount.
	 */
	int NotificationCount;
	/**
	 * Created anew by each dialogBox call and kept as fields so the login button's listener can
	 * read what was typed.
	 */
	EditText input=null;
	EditText pw=null;
	JSONObject loginData=null;
	/**
	 * Filled by dbC.getContactID after a scanned contact is saved; element 0 is parsed as the new
	 * contact id.
	 */
	String[] lastID;
	String[][] scanUserInfo;

	DataBaseHelperNEW db;
    SharedPreferences settings;
    /**
     * Overwritten for each personal agenda session in showAgenda; row 0 of the page text is the
     * only row read.
     */
    private static String[][] info; 

	/**
	 * Total notifications for the event; addNotification subtracts the count stored under
	 * "notCount" plus AppApiKey to get the badge number.
	 */
	int notificationcount;

	/**
	 * Lays out the home screen. Preferences written here (footer parents and titles) are read by
	 * the click handlers, and the field db is created here and closed before the layout work
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//Select Theme before laying out the page
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// The theme has to be set before super.onCreate and setContentView, so the layout is
		// inflated with it; ConCastTheme is used when none is stored.
		setTheme(settings.getInt("appTheme", R.style.ConCastTheme));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	       	    	    
     //Check for latest version of SQLite Database
			getXML();
        //Load Data
        //get animation List from DB
        db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
		db.openDataBase();
		animationNames = db.getBackgroundImages(settings.getInt("eventID", 1));
		//Set Date
		TextView dateInfo = (TextView) findViewById(R.id.dateInfo);
		
		//get Date
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy");
		String formattedDate = df.format(c.getTime());
		dateInfo.setText(formattedDate);
        
     //Check Log In Status
        boolean logged_in_state = false;
        // Only a stored "registered" value equal to "yes" in any letter case counts as logged in;
        // a missing key reads as "no".
        String registered = settings.getString("registered","no");
        if(registered.equalsIgnoreCase("yes"))
        {
        	logged_in_state=true;	
        }
        if(logged_in_state){
        	//GET ACTIVE CONNECTION
    		if (!isServiceRunning(com.dorlador.conference2019.RoosterConnectionService.class)){
    	        Log.d("DataMap","Rooster service NOT running. Starting Service");
    	        Intent i1 = new Intent(this, com.dorlador.conference2019.RoosterConnectionService.class);
    	        startService(i1);
        	}else{
	        	Log.d("DataMap","Rooster service already running. Starting contact list activity");
	        	if(RoosterConnectionService.getState()==RoosterConnection.ConnectionState.DISCONNECTED){
	        	}
        	}
        }   
        
		ImageView imgView = (ImageView)this.findViewById(R.id.splash_anim_view);  
	        
        // Builds one Drawable per background name and drops the "/uploads/" part of each stored
        // path, so "/uploads/a.jpg" loads dataPath+"a.jpg". Null names leave a null slot, and any
        // exception leaves the view without an animation.
        if(animationNames.length>0){
        	try{
    	    	Drawable[] animationDrawable = new Drawable[animationNames.length];
				for(int r=0;r<animationNames.length;r++){
					if(animationNames[r]!=null){
	    	    		animationDrawable[r] = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+animationNames[r].replace("/uploads/",""));
	    	    	}
				}
				com.dorlador.conference2019.Animation ctd = new com.dorlador.conference2019.Animation(animationDrawable);
	            imgView.setImageDrawable(ctd);               
	            ctd.startTransition(1000,3000);
	        }catch(Exception e){};
	        
        }
        
        sideMenu = db.getSideMenu(settings.getInt("eventID", 1),"Side");
        
        // Used by addNotification; note that the default event id here is 0, while most other
        // reads default to 1.
        notificationcount = db.getNotificationsAll(settings.getInt("eventID", 0)).length;

		menuItems = new HomeMenuItem[sideMenu.length];
      
		welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1)); 

		SharedPreferences.Editor prefEditor = settings.edit();
    	prefEditor.putInt("leftMenuParent", db.getBottomButtonIDs(settings.getInt("eventID", 1),0,"Bottom left"));
    	prefEditor.putInt("rightMenuParent", db.getBottomButtonIDs(settings.getInt("eventID", 1),0,"Bottom right"));
    	// settings.getInt only sees these values after commit, so this commit must run before the
    	// title lookups read them back.
    	prefEditor.commit();
    	// Both branches are the same; the titles come from the parent ids committed just above.
    	if(settings.getInt("eventID", 0)==2){
			prefEditor.putString("leftMenuTitle", db.getMenuItemFields(settings.getInt("leftMenuParent", 33))[0]);
			prefEditor.putString("rightMenuTitle", db.getMenuItemFields(settings.getInt("rightMenuParent", 12))[0]);
		}else{
			prefEditor.putString("leftMenuTitle", db.getMenuItemFields(settings.getInt("leftMenuParent", 33))[0]);
			prefEditor.putString("rightMenuTitle", db.getMenuItemFields(settings.getInt("rightMenuParent", 12))[0]);
		}
    	// Saves the titles that the footer buttons read further down in onCreate.
    	prefEditor.commit();
    	
    	ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
    	
    	
	   	dm = this.getResources().getDisplayMetrics();
    	
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarAndroid.png"));
		// Scales the logo to the full screen width and keeps its aspect ratio: a 540x200 image on
		// a 1080 px wide screen gets factor 2.0 and a height of 400.
		float heightFactor = (float)dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width=dm.widthPixels;
		logoButton.getLayoutParams().height=(int)(logoButton.getDrawable().getIntrinsicHeight()*heightFactor);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, Info.class);       
				startActivity(intent);
			}
		}); 
		
		// Parses columns 5, 11, 9 and 7 with Integer.parseInt, so a non-numeric value throws and
		// stops onCreate.
		for(int r=0;r<sideMenu.length;r++){
			menuItems[r] = new HomeMenuItem(sideMenu[r][0],sideMenu[r][2], sideMenu[r][1], sideMenu[r][3], sideMenu[r][4], Integer.parseInt(sideMenu[r][5]),Integer.parseInt(sideMenu[r][11]),Integer.parseInt(sideMenu[r][9]),sideMenu[r][10],sideMenu[r][8],sideMenu[r][6],Integer.parseInt(sideMenu[r][7]));
				if(sideMenu[r][3].contains("Notification")){
					notification = db.getInfoListing(Integer.parseInt(sideMenu[r][5]),settings.getInt("eventID", 1));
					// Example: 7 listing rows and a stored feedbackCount of 4 give 3, so the item
					// gets a badge. If several rows mention "Notification", the last one's listing
					// is the one kept.
					NotificationCount = notification.length-settings.getInt("feedbackCount",0);
					if(NotificationCount > 0){
						menuItems[r].setNotification(true);
					}
				}
		}			
		
		// Later methods call openDataBase again on this same field object (showAbstractListing,
		// showPage, showWebView, the space button).
		db.close();
        
		// Both helpers read dm and notificationcount, so they must run after those are set above.
		addNotification();
		
		addSocialMedia();
		
		GridView gridView = (GridView) findViewById(R.id.gridview);
		LinearLayout llLayout =   (LinearLayout)this.findViewById(R.id.linear);
	    ImageButton sideButtonHidden = (ImageButton) findViewById(R.id.sideButton);
	    
		
		//Set tile list or side list
		if(settings.getInt("tiles",0)==1){
			sideButtonHidden.setVisibility(View.GONE);
	    	HomeMenuItemAdapter menuItemAdapter = new HomeMenuItemAdapter(this, menuItems);
	    	// Column width is a quarter of the screen width.
	    	gridView.setColumnWidth(dm.widthPixels/4);
	    	gridView.setAdapter(menuItemAdapter);	
		   
	    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	
		        	buttonAction(position);
		        	
		        }
		    });
		}else{
			gridView.setVisibility(View.GONE);
	    	
			sideButtonHidden.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton.png"));

			
			Display display = getWindowManager().getDefaultDisplay();
	        Point size=new Point();
	        display.getSize(size);
	        
	        // Example: a 1080 px wide screen gives width 330; with a 300x100 slideButton.png,
	        // factor 1.1 gives height 110+30=140.
	        width=(size.x/3)-30;
	        Drawable bgD = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton.png");
			float factor = (float)width / bgD.getIntrinsicWidth();
			height=(int) (bgD.getIntrinsicHeight() * factor)+30;
	        
			float fontsize=9;
			if(dm.widthPixels>1100){
				fontsize=13;
			}
			int iconSize=size.x/11;
	        // Shrinks the buttons when rows plus three would not fit in the screen minus one
	        // button. Example: 10 rows, height 140, screen 1600 px: 1820 > 1460, so height becomes
	        // 1600/14+20 = 134 and the icons drop to a thirteenth of the width.
	        if((height*(sideMenu.length+3))>dm.heightPixels-height){
	        	height=(dm.heightPixels/(sideMenu.length+4))+20;
	        	fontsize=9;
	        	if(dm.widthPixels>1100){
					fontsize=13;
				}
	        	iconSize=size.x/13;
	        }
	        
	        for(int i = 0; i <= sideMenu.length-1; i ++) {
		         Button btn=new Button(this);
		         btn.setMinWidth(0);
			     btn.setMinimumWidth(0);
			     btn.setMinHeight(0);
			     btn.setMinimumHeight(0);
			     btn.setPadding(5, 0, 25, 0);
			     
			     bgD = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"slideButton.png");
			     btn.setBackground(bgD);
			     
		         // Ids run from 0 to n-1, matching the menu index; the listener passes the id back
		         // to buttonAction as the position.
		         btn.setId(i);
		         final int id_ = btn.getId();
		         Drawable bg2 = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+sideMenu[i][1]);
		         

		         // The hidden template button's LayoutParams object is reused for every generated
		         // button, with the same width and height set each time.
		         android.view.ViewGroup.LayoutParams btnParams = sideButtonHidden.getLayoutParams();
		         btnParams.width=width;
		         btnParams.height=height;
			     
		         btn.setLayoutParams(btnParams);
			        	        
		         btn.setTextColor(Color.WHITE);
		         btn.setTransformationMethod(null);
		         btn.setTextSize(fontsize);
		         btn.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		         // A missing icon file leaves bg2 null so setBounds throws; the catch leaves that
		         // button without an icon.
		         try{
		         bg2.setBounds(0, 0, iconSize, iconSize);
		         btn.setCompoundDrawables(bg2,null,null,null);
		         }catch(Exception e){};
		         btn.setText(sideMenu[i][0]);
		         // Loads the font from the assets "fonts/" folder, using the file name stored
		         // under "mainBold".
		         Typeface custom_font_bold = Typeface.createFromAsset( getAssets(), "fonts/"+settings.getString("mainBold", "FS Albert Pro-Bold.otf")); 
		         btn.setTypeface(custom_font_bold); 
		         llLayout.addView(btn, btnParams);
		         llLayout.setPadding(0, 30, 0, 0);
		   
		         Button btn1 = ((Button) findViewById(id_));
		         btn1.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View view) {
		        	 buttonAction(id_);
		         }
		         });
		    }
			
		}
		
		//Add Footer Menu
		Button buttonLeft = (Button) findViewById(R.id.leftMenuButton);
		
		buttonLeft.setText(settings.getString("leftMenuTitle", "The Conference"));
		if(settings.getInt("leftMenuParent", 0)==0){
			buttonLeft.setVisibility(View.GONE);
		}
		buttonLeft.setTransformationMethod(null); 
		buttonLeft.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	// Reads the parent id when the button is clicked, not when onCreate runs.
	        	showParentListing(settings.getInt("leftMenuParent", 0),0);
	         }
	    });
		
		Button buttonMiddle = (Button) findViewById(R.id.middleMenuButton);
		buttonMiddle.setVisibility(View.GONE);
		Button buttonRight = (Button) findViewById(R.id.rightMenuButton);
		buttonRight.setText(settings.getString("rightMenuTitle", "The Exhibition"));
		if(settings.getInt("rightMenuParent", 0)==0){
			buttonRight.setVisibility(View.GONE);
		}
		buttonRight.setTransformationMethod(null); 
		buttonRight.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 showParentListing(settings.getInt("rightMenuParent", 0),0);
	         }
	    });	
	}

	
	/**
	 * Records the tapped position, clears its notification badge, and either asks for a login or
	 * opens the screen chosen by the item's type string. Types matched with no body do nothing.
	 */
	private void buttonAction(Integer position){
		HomeMenuItem menuItem = menuItems[position];
		SharedPreferences.Editor prefEditor = settings.edit();
		// Saved so dialogBox can call buttonAction again with the same position after a successful
		// login.
		prefEditor.putInt("position", position);
		prefEditor.commit();
		
		// Storing the current listing length as feedbackCount makes the onCreate subtraction come
		// out at zero next time, so the badge stays off until new rows arrive.
		if(menuItem.getNotification()){
        	menuItem.toggleNotification();
        	prefEditor = settings.edit();
	    	prefEditor.putInt("feedbackCount", notification.length);
	    	prefEditor.commit();
	  }
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
		db.openDataBase();
		
		//check authentication
        if(CommonUtilities.checkAuthentication(settings.getInt("eventID", 0),this,settings.getString("dataPath", "")) == 0 && db.isPartialLogin(menuItem.getMenuItemID()) == 1){
        	dialogBox(db.getWelcomeInfo(settings.getInt("eventID", 1))[12]);
        }else{
        	if(menuItem.getMenuItemType().equalsIgnoreCase("parent")){
        		if(menuItem.getAppButtonID().contains("ownProfile")){
	        		Intent intent = new Intent(this, WebDisplay.class);
	        		
	        		// Builds the profile edit URL from CMS_URL, bcID, bcToken, eventID and
	        		// eventAPIKey; a missing token is sent as "off".
	        		String url=settings.getString("CMS_URL", "")+"/user/edit-api/"+settings.getInt("bcID", 0)+"/1?userAPIKey="+settings.getString("bcToken", "off")+"&eventID="+settings.getInt("eventID", 0)+"&eventAPIKey="+settings.getString("eventAPIKey", "off");
	        		intent.putExtra("link", url);
	        		intent.putExtra("abstractID", 0);
	        		intent.putExtra("id", "twitter");
	        		startActivity(intent);  
        		}else{
        			showParentListing(menuItem.getMenuItemID(),0);
        		}
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("list-chat-users")){
	        	showChatUsers(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("notes")){
	        	showNotes();
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("list-documents")){
	        	showAbstractListing(menuItem.getMenuItemID(),menuItem.getItemName(),menuItem.getItemSubTitle(),menuItem.getAbstractType());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("agenda")){
	        	// Checked in this order, so an id that contains both "Feedback" and "Vote" opens
	        	// type 2.
	        	if(menuItem.getAppButtonID().contains("Feedback")){
	        		 showAgenda(2); //Session Feedback
	        	 }else if(menuItem.getAppButtonID().contains("Vote")){
	        		showAgenda(1); //Live voting
	        	 }else if(menuItem.getAppButtonID().contains("SpeakerQ")){
		        	showAgenda(3); //Speaker Question
	        	 }else{
	        		 showAgenda(4);
	        	 }
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("user")){
	        	// position indexes sideMenu as well as menuItems because both arrays were filled
	        	// at the same index.
	        	showUser(String.valueOf(menuItem.getUserID()),sideMenu[position][12]);
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("external")){
	        	showWebView(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("abstract")){
	        	showAbstract(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("internal-feedback")){
	        	showWebView(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("tweetWall")){ 
	        	showWebView(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("questionWall")){
	        	showWebView(menuItem.getMenuItemID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("list-users")){
	        	
	        	//Column 12 of the side menu row holds the user list sort method
	        	
	        	showUserListing(menuItem.getUserType(),1,menuItem.getMenuItemID(),sideMenu[position][12]);
	        	
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("meetings")){
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("whats-on")){
	        	showParentListing(menuItem.getMenuItemID(),2);
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("business")){
	        	// Both branches open BusinessCardDetails with no extras.
	        	if(menuItem.getAppButtonID().equalsIgnoreCase("scanner")){
    				Intent intent = new Intent(this, BusinessCardDetails.class);
        			startActivity(intent);
        		}
        		else{
        			Intent intent = new Intent(this, BusinessCardDetails.class);
        			startActivity(intent);
        			
	        	}
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("page")){
	        	showPage(String.valueOf(menuItem.getPageID()),menuItem.getReuseIdentifier(),menuItem.getAppButtonID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("map")){
	        	showMap(menuItem.getMapID());
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("location")){
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("table")){
	        }else if(menuItem.getMenuItemType().equalsIgnoreCase("meetings")){
	        }
        }
        // Only this local helper is closed here; the show methods open their own helpers or the
        // field db.
        db.close();
	}
	
	
	
	/**
	 * Marks the listing as "bottom" when the id equals either footer parent. onCreate writes both
	 * keys before any button exists, so the defaults 16 and 89 apply only if that write is
	 * missing.
	 */
	private void showParentListing(int parentID, int searchFlag){
		Intent intent = new Intent(this, NavigationFull.class);
		intent.putExtra("parentID", parentID);
		intent.putExtra("search", searchFlag);
		if(parentID==settings.getInt("leftMenuParent", 16)||parentID==settings.getInt("rightMenuParent", 89)){
			intent.putExtra("side", "bottom");
		}else{
			intent.putExtra("side", "side");
		}
		intent.putExtra("searchString", "");
		startActivity(intent);
	}
	
	/**
	 * Replaces the field db with a new helper. Fields 0 and 1 of the menu item become the title
	 * and subtitle.
	 */
	private void showUserListing(String parentID,int searchFlag,int menuItemID,String userSort){
		Intent intent = new Intent(this, NavigationFullSpeaker.class);
		intent.putExtra("parentID", parentID);
		intent.putExtra("search", searchFlag);
		intent.putExtra("searchString", "");
		intent.putExtra("side", "side");
		db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
        db.openDataBase();
		intent.putExtra("title", db.getMenuItemFields(menuItemID)[0]);
		intent.putExtra("subTitle", db.getMenuItemFields(menuItemID)[1]);
		intent.putExtra("userSort", userSort);
		db.close();
		startActivity(intent);
	}
	
	private void showUser(String userID,String userSort){
		Intent intent = new Intent(this, PageLayoutFullSpeaker.class);
		intent.putExtra("parentID", "0");
		intent.putExtra("pageID", userID);
		intent.putExtra("userSort", userSort);
		intent.putExtra("source", 1);
		startActivity(intent);
	}
	
	/**
	 * logged_in_state is always true here. If the service is not listed as running, it is started
	 * and the method calls itself to repeat the check, opening the contact list once the service
	 * appears.
	 */
	private void showChatUsers(int parentID){
		boolean logged_in_state = true;
		
		if(logged_in_state){
			if (isServiceRunning(com.dorlador.conference2019.RoosterConnectionService.class)){
				Log.d("DataMap","Rooster service already running. Starting contact list activity");
				if(RoosterConnectionService.getState()==RoosterConnection.ConnectionState.DISCONNECTED){
				}
				Intent i2 = new Intent(this, ContactListActivity.class);
				i2.putExtra("searchString","");
        		startActivity(i2);
			}else{
				Log.d("DataMap","Rooster service NOT running. Starting Service");
				Intent i1 = new Intent(this, com.dorlador.conference2019.RoosterConnectionService.class);
				startService(i1);
				showChatUsers(parentID);
			}
		}
	}
	
	/**
	 * Compares the fully qualified class name with every running service the ActivityManager
	 * reports, with no limit on the count.
	 */
	private boolean isServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Opens DocumentSearch when the parent has info listing rows for the event and Briefcase when
	 * it has none; both get the same extras.
	 */
	private void showAbstractListing(int parentID,String itemName,String itemSubTitle,String abstractType){
    	Intent intent;
    	db.openDataBase();
    	if(db.getInfoListing(parentID, settings.getInt("eventID", 1)).length>0){
			 intent = new Intent(this, DocumentSearch.class);
		 }else{
			 intent = new Intent(this, Briefcase.class);
		}
    	db.close();
        intent.putExtra("id","all");
        intent.putExtra("info", "");
        intent.putExtra("title", itemName);
		intent.putExtra("subTitle", itemSubTitle);
		intent.putExtra("orig", abstractType);
        intent.putExtra("parentID", parentID);
    	startActivity(intent);
	 }
	
	/**
	 * Shows the login prompt. The password field is added only when welcome info column 15
	 * contains "&". The positive button checks the credentials and replays the stored position on
	 * success.
	 */
	public void dialogBox(final String message){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	     
		  alert.setTitle(this.settings.getString("Login", "Login"));
		  
		  alert.setIcon(R.drawable.icon);
		  alert.setMessage(message);

		  // Set an EditText view to get user input 
		  input = new EditText(this);
		  input.setHint(this.settings.getString("Login", "Login"));
		  input.setLines(1);
		  input.setGravity(Gravity.CENTER);
		  
		  // pw is always created, so the listener reads an empty string when the field was not
		  // added to the layout.
		  pw = new EditText(this);
		  pw.setHint(this.settings.getString("Password", "Password"));
		  pw.setLines(1);
		  pw.setGravity(Gravity.CENTER);
		  
		  LinearLayout ll=new LinearLayout(this);
		  ll.setOrientation(LinearLayout.VERTICAL);
		  ll.addView(input);
		  
		  if (welcomeText[15].contains("&")){
			  ll.addView(pw);
		  }
		  alert.setView(ll);

		  alert.setPositiveButton(this.settings.getString("Login", "Login"), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {

			  // Waits on the calling thread, spinning until authenticationResponse no longer
			  // returns "notset"; any result other than "success" reopens the dialog with an error
			  // prefix.
			  CommonUtilities cu = new CommonUtilities(settings,MainActivity.this,input.getText().toString(),pw.getText().toString());
				
			  cu.checkAuth();
			  while(cu.authenticationResponse().equalsIgnoreCase("notset")){}
				
			  if (cu.authenticationResponse().equalsIgnoreCase("success")){
				  MainActivity.this.buttonAction(settings.getInt("position",0));
			  }else{
				  dialogBox("Error logging in. "+message);
			  }
		    }  
		  });
		  
		  // Opens an email chooser addressed to the support helpdesk, with the stored
		  // loginHelpTitle followed by the app name as its subject.
		  alert.setNeutralButton(this.settings.getString("Help", "Help"), new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
				    final Intent email = new Intent(android.content.Intent.ACTION_SEND);
				    email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
				    email.putExtra(android.content.Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for")+getString(R.string.app_name));
				    email.putExtra(android.content.Intent.EXTRA_TEXT,"");
				    email.setType("message/rfc822");
				    MainActivity.this.startActivity(Intent.createChooser(email, "Choose an Email client :"));
			  }
		  });
		  
		  alert.setNegativeButton(this.settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		  });
		  

		  alert.show();
		  
	}
	
	/**
	 * An app button id of "sessionQA" opens SpeakerQuestion, a reuse identifier of "Chat" opens
	 * the questions page in WebDisplay, and anything else opens PageLayoutFull.
	 */
	private void showPage(String pageID,String reuseIdentifier,String AppButtonID){
		if(AppButtonID.equalsIgnoreCase("sessionQA")){
			Intent intent = new Intent(this, SpeakerQuestion.class);
			intent.putExtra("pageID", pageID);
			intent.putExtra("qTo", "na");
			intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
			startActivity(intent);
		}else{
			
			if(reuseIdentifier.equalsIgnoreCase("Chat")){
				Intent intent = new Intent(this, WebDisplay.class);
				db.openDataBase();
				String url=settings.getString("CMS_URL", "")+"/questions/page/"+pageID+"?userAPIKey="+settings.getString("bcToken", "");
				intent.putExtra("link", url);
				intent.putExtra("id", "twitter");
				intent.putExtra("abstractID", 0);
				db.close();
				startActivity(intent);
			}else{
			
				Intent intent = new Intent(this, PageLayoutFull.class);
				intent.putExtra("parentID", "0");
				intent.putExtra("pageID", pageID);
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		}
						
	}
	
	private void showNotes(){
		Intent intent = new Intent(this,Notes.class);
    	startActivity(intent);
	}
	
	private void showMap(Integer mapID){
		Intent intent = new Intent(this,GoogleMapDisplay.class);
		intent.putExtra("mapID", mapID);
    	startActivity(intent);
	}
	
	/**
	 * Only when online, rebuilds the checklist agenda: prepopulated sessions are deleted and
	 * reinserted from the personal agenda, then meeting bookings are deleted and reinserted from
	 * origin and approver meetings. Offline, the existing entries are shown as they are.
	 */
	private void showAgenda(Integer type){
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
		ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
		
		String result[];
		
   	 	if(cd.isConnectingToInternet()){
   	 	db.openDataBase();
		 result = db.getPersonalAgenda(settings.getInt("bcID", 0));
		 
		 DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		 dbC.openDataBase();
			dbC.deleteAllPrepopulatedAgenda();
			
			for(int r=0;r<result.length;r++){
        		 // Each result entry must parse as an integer page id.
        		 info = db.getPageText(Integer.parseInt(result[r]));
        		
        		 //change date format
          		String dateString="";
          		// Converts "yyyy-MM-dd HH:mm:ss" to a full weekday, day, short month and year in
          		// UK English; if parsing fails, dateString stays empty.
          		String inputPattern = "yyyy-MM-dd HH:mm:ss";
          		String outputPattern = "EEEE dd MMM yyyy";
          		  SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
          		  SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);

          		  try {
          		      Date date = inputFormat.parse(info[0][14]);
          		      dateString = outputFormat.format(date);
          		  } catch (Exception ex){
          			  
          		  }	 
          		   //end date format
				if(info[0]!=null){
					dbC.insertAgenda(Integer.parseInt(result[r]), info[0][14].substring(11, 16).trim(), info[0][13].substring(11, 16).trim(), dateString, "session", info[0][3], info[0][13],"prepopulated", "",Integer.parseInt(info[0][26]));
				}
			}
		 
			//Add user booked meetings
			 dbC.deleteMeetingBookingAgendas();
 			 // Columns used: 0 id, 1 start timestamp (also used for the date), 2 the second
 			 // timestamp, 4 to 6 passed through; a null id skips the row.
 			 String meetingResult[][] = db.getOriginMeeting(settings.getInt("bcID", 0));
 			 for(int r=0;r<meetingResult.length;r++){
         		 
        		 //change date format
          		String dateString="";
          		String inputPattern = "yyyy-MM-dd HH:mm:ss";
          		String outputPattern = "EEEE dd MMM yyyy";
          		  SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
          		  SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);

          		  try {
          		      Date date = inputFormat.parse(meetingResult[r][1]);
          		      dateString = outputFormat.format(date);
          		  } catch (Exception ex){
          			  
          		  }	 
          		   //end date format
				if(meetingResult[r][0]!=null){
					dbC.insertAgenda(Integer.parseInt(meetingResult[r][0]), meetingResult[r][1].substring(11, 16).trim(), meetingResult[r][2].substring(11, 16).trim(), dateString, "session", meetingResult[r][4], meetingResult[r][1].trim(),meetingResult[r][5], meetingResult[r][6],settings.getInt("eventID", 1));
				}
			}
 			
 	         // Same insert as the origin meetings; both sets use the same delete done before the
 	         // loop.
 	         meetingResult = db.getApproverMeeting(settings.getInt("bcID", 0));
 			 for(int r=0;r<meetingResult.length;r++){
        		 
        		 //change date format
          		String dateString="";
          		String inputPattern = "yyyy-MM-dd HH:mm:ss";
          		String outputPattern = "EEEE dd MMM yyyy";
          		  SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern,Locale.UK);
          		  SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern,Locale.UK);

          		  try {
          		      Date date = inputFormat.parse(meetingResult[r][1]);
          		      dateString = outputFormat.format(date);
          		  } catch (Exception ex){
          			  
          		  }	 
          		   //end date format
				if(meetingResult[r][0]!=null){
					
					dbC.insertAgenda(Integer.parseInt(meetingResult[r][0]), meetingResult[r][1].substring(11, 16).trim(), meetingResult[r][2].substring(11, 16).trim(), dateString, "session", meetingResult[r][4], meetingResult[r][1].trim(),meetingResult[r][5], meetingResult[r][6],settings.getInt("eventID", 1));
				}
			}
			
			dbC.close();
   	 	}
   	 	Intent intent = new Intent(this, MyAgendaListing.class);
		intent.putExtra("level", 1);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	/**
	 * Picks the link from the first positive field among 7 (twitter feed), 8 (question wall
	 * filtered by event) and 5 (feedback); when none is positive, field 2 is used as a raw link.
	 * Each field must parse as an integer.
	 */
	private void showWebView(int parentID){
		Intent intent = new Intent(this, WebDisplay.class);
		
		db.openDataBase();
		
		if(Integer.parseInt(db.getMenuItemFields(parentID)[7])>0){
			intent.putExtra("link", settings.getString("CMS_URL", "none")+"/twitter/feed/"+db.getMenuItemFields(parentID)[7]+"?userAPIKey="+settings.getString("bcToken", "none"));
		}else if(Integer.parseInt(db.getMenuItemFields(parentID)[8])>0){
			intent.putExtra("link", settings.getString("CMS_URL", "none")+"/questions/wall/"+db.getMenuItemFields(parentID)[8]+"?filterEvent="+settings.getInt("eventID", 1)+"&userAPIKey="+settings.getString("bcToken", "none"));
		}else if(Integer.parseInt(db.getMenuItemFields(parentID)[5])>0){
			intent.putExtra("link", settings.getString("CMS_URL", "none")+"/feedback/view/"+db.getMenuItemFields(parentID)[5]+"?userAPIKey="+settings.getString("bcToken", "none"));
		}else{
			intent.putExtra("link", db.getMenuItemFields(parentID)[2]);
		}
		intent.putExtra("id", "twitter");
		intent.putExtra("abstractID", 0);
		db.close();
		startActivity(intent);
	}
	
	/**
	 * Menu item field 3 is the abstract id. The file name is the last URL segment, so
	 * ".../files/a.pdf" is looked for as dataPath+"a.pdf".
	 */
	private void showAbstract(int parentID){
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		url = db.getAbstractURL(Integer.parseInt(db.getMenuItemFields(parentID)[3]));
		filename = url.substring( url.lastIndexOf('/')+1, url.length() );
		file = new File(settings.getString("dataPath", "")+filename);
		if(!file.exists()){
			ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
	   	 	if(cd.isConnectingToInternet()){
	   	 		// The wait below ends when downloadPDF4App sets downloadCompleted, which it does
	   	 		// however the download ends; the flag is reset first, so each download is waited for.
	   	 		downloadCompleted=false;
	   	 		// Blocks the UI thread until the task sets the flag. When offline, only a toast is
	   	 		// shown and PDFView still opens with the URL.
	   	 		new downloadPDF4App().execute(this);
	   	 		while(!downloadCompleted){};
	   	 	}else{
	   	 		Toast toast = Toast.makeText(this, "There is no internet connection, please try again later.",Toast.LENGTH_LONG);
	   	 		toast.show();
	   	 	}
		}
	  Intent intent = new Intent(this,PDFView.class);
	  intent.putExtra("url", url);
	  intent.putExtra("abstractID", Integer.parseInt(db.getMenuItemFields(parentID)[3]));
	  db.close();
	  startActivity(intent);
	}
	/**
	 * Sets up the social bar: the info button takes 70% of the width, the twitter button 30% but
	 * hidden, and the space and facebook buttons zero width and hidden.
	 */
	private void addSocialMedia(){
		// Info Button
		ImageButton infoButton = (ImageButton)findViewById(R.id.infoButton);
		infoButton.getLayoutParams().width=(int)(dm.widthPixels*0.7);
		infoButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			Intent intent = new Intent(MainActivity.this, Info.class);        
			startActivity(intent);
			}
		});
		//Twitter Button: opens the PDF of abstract 1
		ImageButton twitterButton = (ImageButton)findViewById(R.id.twitterButton);
		twitterButton.getLayoutParams().width=(int)(dm.widthPixels*0.3);
		twitterButton.setVisibility(View.GONE);
		twitterButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			DataBaseHelperNEW db = new DataBaseHelperNEW(MainActivity.this,settings.getString("dataPath", ""));
			db.openDataBase();
			// Abstract id 1 is fixed here; the same check-download-wait steps as showAbstract
			// follow, and the URL and file fields are overwritten.
			url = db.getAbstractURL(1);
			filename = url.substring( url.lastIndexOf('/')+1, url.length() );
			db.close();
			file = new File(settings.getString("dataPath", "")+filename);
			if(!file.exists()){
				ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
		   	 	if(cd.isConnectingToInternet()){
		   	 		downloadCompleted=false;
		   	 		new downloadPDF4App().execute(MainActivity.this);
		   	 		while(!downloadCompleted){};
		   	 	}else{
		   	 		Toast toast = Toast.makeText(MainActivity.this, "There is no internet connection, please try again later.",Toast.LENGTH_LONG);
		   	 		toast.show();
		   	 	}
			}
		  Intent intent = new Intent(MainActivity.this,PDFView.class);
		  intent.putExtra("url", url);
		  intent.putExtra("abstractID", 1);
		  startActivity(intent);
		}
		});
		//Space Button
		ImageButton spaceButton = (ImageButton)findViewById(R.id.spaceButton);
		spaceButton.getLayoutParams().width=dm.widthPixels*0;
		spaceButton.setVisibility(View.GONE);
		spaceButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
				db.openDataBase();
				// This local array shadows the welcomeText field; column 3 is the link shown.
				String [] welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));       
				db.close();      
				Intent intent = new Intent(MainActivity.this, WebDisplay.class);
				intent.putExtra("id", "twitter");
				intent.putExtra("link", welcomeText[3]);
				intent.putExtra("abstractID", 0);
				startActivity(intent);
			}
		});
		//Facebook Button
		ImageButton facebookButton = (ImageButton)findViewById(R.id.facebookButton);
		facebookButton.getLayoutParams().width=dm.widthPixels*0;
		facebookButton.setVisibility(View.GONE);
		facebookButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
				
			Intent intent = new Intent(MainActivity.this, PageLayoutFullSpeaker.class);
			intent.putExtra("parentID", "0");
			// Opens the current user's own page, using the stored bcID.
			intent.putExtra("pageID", String.valueOf(settings.getInt("bcID", 0)));
			intent.putExtra("userSort","lastName");
			intent.putExtra("source", 1);
			startActivity(intent);
		}
		});
	}
	
    public boolean isCameraAvailable() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only ZBAR_QR_SCANNER_REQUEST is handled; for it, the first grant result decides which
		// toast is shown.
		if (requestCode == ZBAR_QR_SCANNER_REQUEST) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
			}
		}
	}

	//Response from Barcode Scan Set Up.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result is read as a scan, with its username
        // taken from the "SCAN_RESULT" extra.
        if (resultCode != RESULT_OK) {
            return;
        }

        	String result = data.getStringExtra("SCAN_RESULT");
        	
        	 DataBaseHelperNEW db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
  	        db.openDataBase();
  	        scanUserInfo = db.getUserByUsername(result);
  	        db.close();
  	        // A code whose username matches no user row saves nothing.
  	        if (scanUserInfo == null) {
  	        	return;
  	        }
  	        
  	        //add to checklist access
  	        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
  	        dbC.openDataBase();
  	        // insertContact doubles single quotes itself.
  	        dbC.insertContact(scanUserInfo[0][22], scanUserInfo[0][23], scanUserInfo[0][16], scanUserInfo[0][12], "", scanUserInfo[0][20], scanUserInfo[0][4],scanUserInfo[0][11], scanUserInfo[0][5], scanUserInfo[0][6], scanUserInfo[0][7], scanUserInfo[0][8], "",settings.getInt("eventID", 1));
  	        lastID = dbC.getContactID();
  	        dbC.close();
  	        
  	        Intent intent = new Intent(this, BusinessCardDetails.class);
  		  	// The saved contact's id, taken from getContactID, opens its detail screen.
  		  	intent.putExtra("contactID", Integer.parseInt(lastID[0]));
  	        startActivity(intent);
  	        Toast toast = Toast.makeText(this,"The contact has been saved. You can view it by pressing the 'Contacts' button",Toast.LENGTH_LONG);
  	        toast.show();
    };

    	
	/**
	 * Sizes three square buttons to 15% of the screen width and shows an unread badge when the
	 * notification total exceeds the count stored for this AppApiKey. Example: 5 notifications and
	 * a stored 2 show "3".
	 */
	private void addNotification(){
			
		ImageButton webButton = (ImageButton)findViewById(R.id.webButton);
		Button webHLButton = (Button)findViewById(R.id.webButtonHL);
		ImageButton webBGButton = (ImageButton)findViewById(R.id.webButtonBG);
		
		
		webButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
		webButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
		
		webHLButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
		webHLButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
		
		
		webBGButton.getLayoutParams().width=(int)(dm.widthPixels*0.15);
		webBGButton.getLayoutParams().height=(int)(dm.widthPixels*0.15);
			
	
		
		// A click stores the current total, so the next onCreate computes zero unread; it also
		// hides the badge and shows the plain button.
		if((notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0))>0){
			webBGButton.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View v) {
     				
		        	 SharedPreferences.Editor prefEditor = settings.edit();
		        	 prefEditor.putInt("keypad", 0);
		        	 prefEditor.putInt("notCount"+settings.getString("AppApiKey", ""), notificationcount);
		        	 prefEditor.commit();
     				
		        	 Intent intent = new Intent(MainActivity.this, PushnotificationSelect.class);
		        	 db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
		        	 db.openDataBase();
		        	 intent.putExtra("parentID", db.getMenuItemID(settings.getInt("eventID", 1),0,"Notifications"));    
		        	 db.close();
		        	 intent.putExtra("subTitle", "Notifications");
		        	 startActivity(intent);
		        	 webHLButton.setVisibility(View.GONE);
	     			 webBGButton.setVisibility(View.GONE);
	     			 webButton.setVisibility(View.VISIBLE);
     			 }
     		 });
			 webHLButton.setText(String.valueOf(notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0)));	
		 }else{
			 	webHLButton.setVisibility(View.GONE);
	 			webBGButton.setVisibility(View.GONE);
		 }
		
		// The plain button stays hidden while the badge is shown; its click opens the same screen
		// without changing the stored count.
		if((notificationcount-settings.getInt("notCount"+settings.getString("AppApiKey", ""), 0))>0){
			webButton.setVisibility(View.GONE);
		 }
			 webButton.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
			        	
			        	 // This local settings shadows the field but reads the same "releaseInfo"
			        	 // file.
			        	 SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			        	 SharedPreferences.Editor prefEditor = settings.edit();
			        	 prefEditor.putInt("keypad", 0);
			        	 prefEditor.commit();
			        	 
			        	 Intent intent = new Intent(MainActivity.this, PushnotificationSelect.class);
			        	 db = new DataBaseHelperNEW(MainActivity.this, settings.getString("dataPath", ""));
			        	 db.openDataBase();
			        	 intent.putExtra("parentID", db.getMenuItemID(settings.getInt("eventID", 1),0,"Notifications"));    
			        	 db.close();
			        	 intent.putExtra("subTitle", "Notifications");
			        	 startActivity(intent);
      			 }
      		 });
	}
    
	/**
	 * The release check runs only when ConnectionDetector reports internet access; otherwise
	 * nothing is started.
	 */
	public void getXML(){
		ConnectionDetector cd=new ConnectionDetector(getApplicationContext());	
		if(cd.isConnectingToInternet()){
				new DownloadFilesTask().execute();
		}
	}
	
	/**
	 * Fetches the server release number and downloads the database file when it differs from the
	 * "releaseVersion" stored for this AppApiKey, or when it is 0. Any exception gives "error",
	 * and onPostExecute ignores the result.
	 */
	private class DownloadFilesTask extends AsyncTask<String, String, String> {
		
	    protected String doInBackground(String...params) {
	    	String result="error";
	 
	    	try{   			
    		//Get server DB release information
    			 DataLoader dl = new DataLoader();
    			 String url=settings.getString("CMS_URL", "")+"/device/api/release"; 
    			 HttpResponse response2 = dl.secureLoadData(url);
    			 
    			 BufferedReader in = new BufferedReader(new InputStreamReader(response2.getEntity().getContent())); 
    		   	 StringBuffer sb = new StringBuffer(""); 
    		   	 String line = ""; 
    		   	 String NL = System.getProperty("line.separator"); 
    		   	 while ((line = in.readLine()) != null) { 
    		   		sb.append(line + NL); 
    		   	 } 
    		   	 in.close(); 
    		   	 // Joins the response lines and removes newlines, so the body must be a bare
    		   	 // integer for parseInt to succeed.
    		   	 String result2 = sb.toString().replace("\n", "");
    		   	Log.d("My Response :: ", result2); 
  		   	 
    		   	int releaseNo = Integer.parseInt(result2);
      		  	//Check server DB version against local DB version
     		  	if((releaseNo!=settings.getInt("releaseVersion"+settings.getString("AppApiKey", ""), 0))||(releaseNo==0)){
     		  			
    		   			//run download of SQLite DB
    		   			DownloadManager dm = new DownloadManager();
       	 				dm.DownloadFromUrl(settings.getString("CMS_URL", "")+"/"+settings.getString("PUBLIC_FOLDER", "")+"/database-download.sqlite","database-download.sqlite",MainActivity.this);
    		   	 }
    		   	result="success";
	 		} catch (Exception e) { result="error";}
	    	
	        return result;
	    }
 
	    protected void onPostExecute(String result) {
	    }
	}
	
	/**
	 * Copies the file at url into a "pdfInsight2" folder in external storage under filename, only
	 * when that file does not already exist. Errors are printed, and "success" is returned either
	 * way.
	 */
	class downloadPDF4Email extends AsyncTask<Context, Void, String>{

		@Override
		protected String doInBackground(Context... params) {
		 try {
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		    File folder = new File(extStorageDirectory, "pdfInsight2");
		    // mkdir creates a single directory level and does nothing if the folder already
		    // exists.
		    folder.mkdir();
		    File filePDF = new File(folder, filename);
			if (!filePDF.exists()) {
				filePDF.createNewFile();
			
			FileOutputStream f = new FileOutputStream(filePDF);
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.connect();
			c.getResponseCode();
			InputStream in = c.getInputStream();
		    byte[] buffer = new byte[1024];
		    int len1 = 0;
		    while ((len1 = in.read(buffer)) > 0) {
		           f.write(buffer,0, len1);
		    }
		    f.close();
			}
		  }catch (Exception e) {
		    e.printStackTrace();
		  }
		 return "success";
	    }
	}
	
	/**
	 * Downloads url to filename through DownloadManager and polls downloadComplete until it is
	 * true, then sets the shared flag that releases the waiting UI thread.
	 */
	class downloadPDF4App extends AsyncTask<Context, Void, String>{

		@Override
		protected String doInBackground(Context... burl) {
		 try {
			 Context context = burl[0]; 
			 // The download reads the outer url and filename fields, so those must be set before
			 // execute is called.
			 
			 DownloadManager dm = new DownloadManager();
	    	 dm.DownloadFromUrl(url,filename,context);
	    	 do{
	    		 downloadCompleted = dm.downloadComplete();
			  } while(!downloadCompleted);
			  
		  }catch (Exception e) {
		    e.printStackTrace();
		  }
		 // A failed download ends the UI thread's wait too.
		 downloadCompleted = true;
		 return "success";
	    }
		
		/**
		 * After the app copy, the same url and filename fields are used to start the external
		 * storage copy.
		 */
		@Override
        protected void onPostExecute(String result) {
			new downloadPDF4Email().execute(MainActivity.this);
		}
	}
	 
}
