/*
 * Runs the splash and login screen shown when the app opens. onCreate applies the saved theme,
 * loads the event's welcome row from the database and asks CommonUtilities whether the user is
 * already authenticated. If so, it shows a personalised greeting. After SPLASH_DISPLAY_LENGHT
 * milliseconds it marks the app as opened in the preferences, starts MainActivity and closes
 * itself. Otherwise it shows a loading message and opens the login dialog from dialogBox, which
 * reopens itself after each failed attempt. All settings come from the private preferences file
 * "releaseInfo".
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Welcome extends Activity{
	
	 private static String[] agenda;
	 private static String[][] info;
	 
	 /**
	  * While true, the countdown thread in DownloadFilesTask keeps adding to its wait; setting it
	  * false ends that loop at its next check.
	  */
	 protected boolean _active = true;
	   protected int _dbDownloadTime = 4000; // time to wait before next screen appears 
	
	 final int SPLASH_DISPLAY_LENGHT = 4000;
	 Intent mainIntent;
	 DataBaseHelperNEW db;
	 DataBaseHelperContent dbCon;
	 SharedPreferences settings;
	 String[] welcomeText;
	 EditText memberID=null;
	 EditText input=null;
	 EditText pw=null;
	 TextView welcome=null;
	 CommonUtilities cu;
	 
	 ImageButton submitButton=null;
	 ImageButton noregButton=null;
	 String welcomeMessage=null;
	 JSONObject loginData=null;
	 Typeface custom_font;
	 Typeface custom_font_bold;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {	
    	 // The preferences are read before super.onCreate so the stored theme is set before the
    	 // window and layout exist; GreyAndBlack applies when none is stored.
    	 settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    	 this.setTheme(settings.getInt("appTheme", R.style.GreyAndBlack));
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.welcome);
         
         DisplayMetrics dm = this.getResources().getDisplayMetrics();
         
         // Screens wider than 1450 pixels get the larger splash drawable, and a failure here
         // leaves the layout's image. The image is set again from the data path further down.
         if(dm.widthPixels>1450){
        	 ImageView iv = (ImageView) findViewById(R.id.splash);
        	 try{
        		 iv.setImageResource(R.drawable.defaultwelcomebig);
        	 }catch (Exception e) {
			}
        	 
         }
         
         // The welcome row for the stored event (1 when unset) is copied into welcomeText and the
         // connection closed at once; later code reads its entries 0, 10, 12 and 15.
         db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
         dbCon = new DataBaseHelperContent(this,settings.getString("dataPath", ""));
         db.openDataBase();
         welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
         db.close();
         
         welcome = (TextView) findViewById(R.id.welcomeDefault);
         memberID = (EditText) findViewById(R.id.membershipID);
         
         ImageView iv = (ImageView) findViewById(R.id.splash);
         try{
	  	  	 // The data path is joined to the file name with no separator, so it must end with
	  	  	 // one: "/data/x/" gives "/data/x/DefaultWelcome5.png". If this throws, the image set
	  	  	 // before stays.
	  	  	 iv.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "DefaultWelcome5.png"));
	  	  	 
	  	  	}catch (Exception e){
			}
	  		
	     submitButton = (ImageButton) findViewById(R.id.submitbutton);
	     noregButton = (ImageButton) findViewById(R.id.noregbutton);
         
         if(CommonUtilities.checkAuthentication(settings.getInt("eventID", 0), this, settings.getString("dataPath", "")) > 0){ //authenticated, no dialog
        	 
        	 memberID.setVisibility(View.GONE);
        	 submitButton.setVisibility(View.GONE);
        	 noregButton.setVisibility(View.GONE);
        	 
        	 String both;
	    			// Entry 0 equal to "off" selects a fixed greeting; otherwise entry 10 is a
	    			// template whose {{name}} marker is replaced, so "Hello {{name}}" with
	    			// userName "Sam" becomes "Hello Sam". The result is parsed as HTML, so the
	    			// template may carry markup.
	    			if (welcomeText[0].equals("off")){
	    			
	    				both = "Welcome" + settings.getString("userName", "none");
	    		} else {
	    			
                    		both = welcomeText[10].replace("{{name}}",settings.getString("userName", "none"));
	    					
	    		 }	
        	 
        	 welcome.setText(Html.fromHtml(both));
        	 
        	 welcome.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
	    		 Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
	    		 welcome.setTypeface(custom_font);
	    		 // After the delay the runnable starts DownloadFilesTask, writes opening=yes with
	    		 // commit, which writes synchronously, then starts MainActivity and finishes this
	    		 // screen so Back does not return to it.
	    		 new Handler().postDelayed(new Runnable(){
					
						public void run(){
	        				DownloadFilesTask dft = new DownloadFilesTask();
			        		dft.execute();
			        		SharedPreferences.Editor prefEditor;
			    	        prefEditor = settings.edit();
			    	        prefEditor.putString("opening", "yes");
			    	   	    prefEditor.commit();
			    	   	    Welcome.this.startActivity(new Intent (Welcome.this, MainActivity.class));
	        	            Welcome.this.finish();
				 };}, SPLASH_DISPLAY_LENGHT);
        	 
         }else{  //not authenticated
        	 
        	 submitButton.setVisibility(View.GONE);
        	 noregButton.setVisibility(View.GONE);
        	 memberID.setVisibility(View.GONE);
        	 
        	 welcome.setText(settings.getString("WelcomeLoadingData","Welcome to the conference - we are currently loading your data."));
     		
     		// Entry 12 is kept in a field so a failed login can reopen the dialog with the same
     		// message behind the error prefix.
     		welcomeMessage = welcomeText[12];
        	
        	welcome.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        		
        	dialogBox(welcomeMessage);
 }
         
    }   
    
    /**
     * Builds and shows a login dialog with a login field, an optional password field and Login,
     * Help and Cancel buttons, labelled from preferences with English fallbacks. Each call creates
     * new input and pw fields, replacing those of an earlier dialog.
     */
    public void dialogBox(String message){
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
    	   // The password field is shown only when entry 15 contains "&". pw is created either
    	   // way, so the Login handler can always read it; when hidden it stays empty.
    	   if(welcomeText[15].contains("&")){
    	   ll.addView(pw);
    	   }
    	   alert.setView(ll);
    	   
    	   alert.setPositiveButton(settings.getString("Login", "Login"), new DialogInterface.OnClickListener() {
    	   public void onClick(DialogInterface dialog, int whichButton) {
    	        	
    		   // The typed login and password go to a new CommonUtilities, whose checkAuth starts
    		   // the check the loop below waits on.
    		   cu = new CommonUtilities(settings, Welcome.this, input.getText().toString(), pw.getText().toString());
    		   
    		   cu.checkAuth();
		    	
		    	boolean loggedIn = false;
		    	
		    	// This spins on the UI thread until the response leaves "notset"; a request that
		    	// fails answers "failed".
		    	while(cu.authenticationResponse().equalsIgnoreCase("notset")){}
		    	// Only "success", in any letter case, logs in; "failed" or any other answer counts
		    	// as a failed attempt.
		    	if(cu.authenticationResponse().equalsIgnoreCase("success")){
		    		loggedIn=true;
		    	}else{
		    		loggedIn=false;
		    	}
		    	
    		   // On failure the method calls itself, so a new dialog appears with "Error logging
    		   // in. " before the stored message.
    		   if(loggedIn){
	    		   startActivity(new Intent(Welcome.this, MainActivity.class));
	    		   
	    	   }else{
	    		   dialogBox("Error logging in. " + welcomeMessage);
	    	   }
	
    	   }
    	   });

    	   alert.setNeutralButton(settings.getString("Help", "Help"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
	
					// Shows a hint on the welcome screen, then opens an email chooser whose
					// subject is the loginHelpTitle text followed directly by the app name.
					welcome.setText(settings.getString("WelcomeLoadingData","Please re-launch the app after using the help feature here."));
										
					Intent email = new Intent(Intent.ACTION_SEND);
			        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mobile-support.example"});
			        email.putExtra(Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for") + getString(R.string.app_name));
			        email.putExtra(Intent.EXTRA_TEXT, "");

			        //need this to prompts email client only
			        email.setType("message/rfc822");
			        startActivity(Intent.createChooser(email, "Choose an Email client :"));	
    	  }
    	   });
    	   
    	   alert.setNegativeButton(settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() {
    	   public void onClick(DialogInterface dialog, int whichButton) {
    	 
    	   // Canceled.
    	  }
    	   });
    	   
    	   alert.show();		
       }
    
    
    /**
     * doInBackground runs on a worker thread; it only builds the countdown thread below and
     * returns null.
     */
    private class DownloadFilesTask extends AsyncTask<Object, Object, Object> //runs a different thread
     {
        @Override
          protected Object doInBackground(Object... params) {
        	  
          // the thread is created but never started
          Thread splashTread = new Thread() { //make a new thread
              @Override
              public void run() {
                  // Each pass sleeps 100 ms and adds 100 while _active holds, so with
                  // _dbDownloadTime at 4000 the loop ends after 40 passes.
                  int waited = 0;
                  try {
                	  
                      while(_active && (waited < _dbDownloadTime)) {
                          sleep(100);
                          if(_active) {
                              waited += 100;
                          }
                         }
                  } catch(InterruptedException e) {
                	  // The return does not skip the finally block, so an interrupt still stores
                	  // the flag and opens MainActivity.
                	  return;
                  } finally {
                   
                    SharedPreferences.Editor prefEditor;
			        SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
			        
			        prefEditor = settings.edit();
			        prefEditor.putString("opening", "yes");
				    prefEditor.commit();
		
                  startActivity(new Intent(Welcome.this, MainActivity.class)); // goes to the main GUI at the end.
                  Welcome.this.finish(); //closes this screen.
                  
                  }
              }
          };
					return null;
     }
     }
        
}
