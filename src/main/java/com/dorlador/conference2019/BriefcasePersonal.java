/*
 * Shows the user's saved documents for the current event as a list and lets them email that list.
 * onCreate reads the theme, colours and a data path from the "releaseInfo" preferences. It then
 * builds the rows through GetSearchResults, which also fills the abstractIDs field, and wires the
 * list, logo and bottom bar buttons. Tapping a PDF row opens PDFView. The send button asks for an
 * address, and sendBriefcaseAsync sends abstractIDs and that address to the CMS in one GET
 * request. Both the send button and the task read abstractIDs, so they depend on GetSearchResults
 * having run in onCreate.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BriefcasePersonal extends ListActivity{

	
	/**
	 * Replaced each time a dialog is built; sendBriefcaseAsync reads the email from whichever
	 * EditText is held here when it runs.
	 */
	EditText input;
	SharedPreferences settings;
	String searchString;
	/**
	 * Filled by GetSearchResults during onCreate and read by the send button and
	 * sendBriefcaseAsync; it holds raw IDs, including any that produced no list row.
	 */
	Integer[] abstractIDs;
	boolean send;
	/**
	 * Rows returned for one abstract in GetSearchResults; being static, it is shared by every
	 * instance of this screen and overwritten on each loop pass.
	 */
	private static String[][] checklist;
	private DataBaseHelperNEW db;
	Boolean submitted = false;
	AlertDialog dialog;
	String identifier;
	String orig;
	/**
	 * The row last tapped in the list; its sort value and link drive the PDF launch.
	 */
	BriefcaseSearch fullObject;
	String url;
	private ImageButton doneButton;
	File file;
	
	@Override public void onCreate (Bundle savedInstanceState){
		
		// The theme is read before super.onCreate so it applies to the views inflated below.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

		super.onCreate(savedInstanceState);
        setContentView(R.layout.briefcasepersonal);
        
        // The screen expects an Intent with extras; without them getExtras returns null and the
        // next line throws.
        Bundle extras = getIntent().getExtras(); 
        identifier = extras.getString("id");
        orig = extras.getString("orig");
        // searchString is passed to getAbstractID for every saved ID, so it narrows the list; the
        // search dialog relaunches this screen with the typed text as info.
        searchString = extras.getString("info");
        TextView header = (TextView)findViewById(R.id.HeadingLabel);
        TextView infoText = (TextView)findViewById(R.id.infoTextOne);
        
        // mainColor must be a colour string Color.parseColor accepts, such as "#333333"; anything
        // else throws and the screen fails to open.
        header.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        infoText.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        
		DisplayMetrics dm = getResources().getDisplayMetrics();

        header.setText("Your Saved Documents:");
        header.setTextSize((float) 20);
		// Screens wider than 1100 pixels get larger text: 30 instead of 20 for the header, and 18
		// instead of 14 for the info line below.
		if(dm.widthPixels > 1100) header.setTextSize((float) 30);
		infoText.setText("Please click on each item to view it. You can email the list by pressing the send button below. ");
		infoText.setTextSize((float) 14);
		if(dm.widthPixels > 1100) infoText.setTextSize((float) 18);

        // Besides building the rows, this call sets abstractIDs, which the send button reads
        // later.
        ArrayList<BriefcaseSearch> search = GetSearchResults();
        final ListView lv1 = (ListView) findViewById(android.R.id.list);
        lv1.setAdapter(new BriefcasePersonalAdapter(this, search));


		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			Object o = lv1.getItemAtPosition(position);
			fullObject = (BriefcaseSearch)o;
			
			// The tapped document's sort value is stored as optionID before its link is checked,
			// so a row without a PDF still updates it.
			SharedPreferences checklistSettings = getSharedPreferences("checklist", MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = checklistSettings.edit();
	    	prefEditor.putInt("optionID", fullObject.getSort());
	    	prefEditor.commit();
			
			url = fullObject.getLink();

			// Only links containing ".pdf" open anything; other rows only update optionID.
			if(url.contains(".pdf")){
	 			 Intent intent = new Intent(BriefcasePersonal.this, PDFView.class);
	 			 db = new DataBaseHelperNEW(BriefcasePersonal.this, settings.getString("dataPath", ""));
	    		 db.openDataBase();
	    		 intent.putExtra("url", url);
		 		 intent.putExtra("abstractID", fullObject.getSort());
		 		 db.close();
		 		 startActivity(intent);
			}
		  
		}
	    });
		


		Button searchButton = (Button) findViewById(R.id.searchButton);
		// The button is set GONE, so the search dialog below can't be reached while it stays
		// hidden; the listener is still attached.
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				
				
		    	AlertDialog.Builder alert = new AlertDialog.Builder(BriefcasePersonal.this);
		        alert.setTitle("Search Briefcase");
		 		alert.setIcon(R.drawable.icon);
		        alert.setMessage("Search by author or title:");

		        // Set an EditText view to get user input 
		        input = new EditText(BriefcasePersonal.this);

		        alert.setView(input);

		        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	// OK opens a new copy of this screen with the typed text as info, which
		        	// GetSearchResults passes on as the filter; the current screen stays on the
		        	// back stack.
		        	Intent intent = new Intent(BriefcasePersonal.this,BriefcasePersonal.class);		
					intent.putExtra("id", "briefcase");
					intent.putExtra("orig", "all");
					intent.putExtra("info", input.getText().toString());
			    	startActivity(intent);
		        
		        }
		        });

		        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int whichButton) {
		              
		            }
		        });
		        alert.show();
		    	    
		    }
		 });

		
		ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
		// dataPath is joined to the file name with no separator, so it must end with one for the
		// image to load.
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
        // The logo is scaled to full screen width keeping its aspect ratio: a 540x100 image on a
        // 1080-pixel screen gives factor 2.0 and height 200. If the file can't be decoded,
        // createFromPath returns null and this line throws.
        float factor = (float)dm.widthPixels/logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight()*factor);
		
		logoButton.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
			 
				  Intent intent = new Intent(BriefcasePersonal.this, MainActivity.class);
				  // NEW_TASK with CLEAR_TASK clears the whole task, so MainActivity becomes its
				  // only activity.
				  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		          startActivity(intent);
		    }
		  });
        
        
       //Bottom nav Bar
        
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of screen height, for example 115 pixels on a 1920-pixel-high
		// screen.
		rl.getLayoutParams().height = (int)(dm.heightPixels*0.06);

		
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		// Each bottom button is 20% of screen width, for example 216 pixels on a 1080-pixel
		// screen.
		backButton.getLayoutParams().width= (int)(dm.widthPixels*0.2);
		// Button labels come from preferences, falling back to the English word.
		backButton.setText(settings.getString("Back", "Back"));

		backButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
		 // onBackPressed is overridden below to call finish directly.
		 onBackPressed();
		    	    
		    }
		 });
		 
		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"mid.png"));
		sendButton.getLayoutParams().width= (int)(dm.widthPixels*0.2);
		sendButton.setText(settings.getString("Send", "Send"));

		sendButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				

				 // Connectivity is checked before any dialog, so without a connection the user
				 // only sees the toast.
				 ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		 			boolean isInternetPresent = cd.isConnectingToInternet();
		 			if (isInternetPresent) {	    
			    
		 			    	    

		 			    	    send = false;
		 										
		 						// abstractIDs holds every saved document of this event.
		 						int j = abstractIDs.length;
		 						// Each pass sets the same flag, so the result depends only on the
		 						// length being above zero; null entries still count.
		 						for( int i= 0; i<j; i++){
		 							send=true;
		 						}
		 					// send is true only when at least one document is saved.
		 					if(send) {
					    	// Ask for the address to send the saved documents to
					    	AlertDialog.Builder alert = new AlertDialog.Builder(BriefcasePersonal.this);
		 					alert.setTitle("Send Saved Documents");
		 					alert.setIcon(R.drawable.icon);
		 					alert.setMessage("Please enter the email you would like to send your selected documents to");

		 					
		 					// Set an EditText view to get user input 
		 					input = new EditText(BriefcasePersonal.this);
		 					alert.setView(input);

		 					alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
		 						public void onClick(DialogInterface dialog, int whichButton) {
		 						// The only address check is the presence of "@"; the text is put
		 						// into the request path URL-encoded, with surrounding spaces trimmed.
		 						if(input.getText().toString().indexOf("@")!=-1){	
		 						// sendBriefcase starts the request on a background thread; this
		 						// dialog closes at once and the outcome arrives later as a toast.
		 						sendBriefcase();
		 						}else{
		 							AlertDialog.Builder alert = new AlertDialog.Builder(BriefcasePersonal.this);
		 							alert.setTitle("Submission Error");
		 							alert.setIcon(R.drawable.icon);
		 							alert.setMessage("Please enter a valid email.");
		 							// This EditText is never added to the error dialog; it only
		 							// replaces input, so the address typed before is no longer
		 							// held there.
		 							input = new EditText(BriefcasePersonal.this);
		 							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		 								public void onClick(DialogInterface dialog, int whichButton) {
		 								}
		 							});
		 							
		 							alert.show();
		 						}
		 						}
		 					});
		 					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		 						public void onClick(DialogInterface dialog, int whichButton) {
		 						}
		 					});
		 					alert.show();
		 	
		 			    }else{
							Toast.makeText(BriefcasePersonal.this, "Submission error - please select documents first.", Toast.LENGTH_SHORT).show();
		 			    }
		 		    	    
		 			}else{
		 				Toast.makeText(BriefcasePersonal.this, "No internet connection detected. Please try again later.", Toast.LENGTH_SHORT).show();
		 				   	
		 			}
		    }
		 });

        
	}
	
	
	  private void sendBriefcase(){	  
	    	// The single "" argument is ignored by doInBackground; each call runs a new task, so
	    	// pressing Send twice sends two requests.
	    	new sendBriefcaseAsync().execute("");
	  }
	  
	  
	  /**
	   * Reads abstractIDs, input and settings straight from the enclosing activity rather than
	   * through its parameters.
	   */
	  class sendBriefcaseAsync extends AsyncTask<String, String, String> {
	  	  @Override
	  	  protected void onPreExecute() {
	  	      super.onPreExecute();

	  	  }
	  	  @Override
	  	  protected String doInBackground(String... params) {
	  		  // Every ID gets a trailing comma: IDs 12, 7 and 30 give "12,7,30,", with null
	  		  // entries skipped.
	  		  String notesConcat = "";
	  				    String newItem;

	  		  for (int i = 0; i<abstractIDs.length; i++){
	      			if(abstractIDs[i]!=null){
		  		  newItem = abstractIDs[i].toString() + ",";
		  		  notesConcat += newItem;
	      			}
	  	      }
	  		 
	            DefaultHttpClient httpclient = new DefaultHttpClient();
  			  	// The email goes into the URL path URL-encoded, the ID list as it is, and the event
  			  	// API key is sent both in the path and as a query parameter.
  			  	String urlToTake = settings.getString("CMS_URL", "")+"/device/briefcase-send/"+settings.getString("eventAPIKey", "off")+"/"+URLEncoder.encode(input.getText().toString().trim())+"/Briefcase/"+notesConcat+"?userAPIKey="+settings.getString("bcToken", "off")+"&eventID="+String.valueOf(settings.getInt("eventID", 0))+"&eventAPIKey="+settings.getString("eventAPIKey", "");
  			  	HttpGet httpget = new HttpGet(urlToTake);
	             // Execute the request
	             HttpResponse response;
	             try {
	  	           // Runs on the background thread; a response with any status code is read as a
	  	           // body, and only a thrown exception leads to null.
	  	           response = httpclient.execute(httpget);

	               BufferedReader in = new BufferedReader(
	                       new InputStreamReader(response.getEntity().getContent()));
	               StringBuffer sb = new StringBuffer("");
	               String line = "";
	               String NL = System.getProperty("line.separator");
	               // The body is read line by line, each line ending with the platform line
	               // separator.
	               while ((line = in.readLine()) != null) {
	                   sb.append(line + NL);
	               }
	               in.close();

	               String result = sb.toString();
	               Log.v("My Response :: ", result);
	               return result;
	               
	          } catch (ClientProtocolException e) {
	  	          e.printStackTrace();
	          } catch (IOException e) {
	  	          e.printStackTrace();
	          }
			// Reached only after a ClientProtocolException or IOException, whose stack traces are
			// printed; other exceptions are not caught here.
			return null;

	  	  }

	  	  @Override
	  	  protected void onPostExecute(String result) {
	  		  // Runs on the UI thread: null from a failed request, or a body containing "denied",
	  		  // counts as failure; any other body counts as success, including an error page.
	  		  if(result == null || result.contains("denied")){
	  			Toast.makeText(BriefcasePersonal.this, "Your documents failed to send. Please try again.", Toast.LENGTH_SHORT).show();

	  		  }else{
	  			Toast.makeText(BriefcasePersonal.this, "Your documents have been successfully submitted.", Toast.LENGTH_SHORT).show();			  
	  			 
	  		  }

	  	  }

	   }



	
	/**
	 * Reads the saved IDs for the current event from the checklist database into abstractIDs, then
	 * looks each one up in DataBaseHelperNEW with searchString and builds one BriefcaseSearch for
	 * each result whose first row has a title.
	 */
	private ArrayList<BriefcaseSearch> GetSearchResults(){
	        
        ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();
        
        BriefcaseSearch sr1 = new BriefcaseSearch();
 		DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(BriefcasePersonal.this, settings.getString("dataPath", ""));
		dbCheck.openDataBase();
		// eventID falls back to 1 here if the preference is absent.
		abstractIDs = dbCheck.getBriefcase(settings.getInt("eventID", 1));
		dbCheck.close();

        //For each saved abstract, look up the rest of its data
        for (int k = 0; k<abstractIDs.length; k++){
        	
        	// A new helper is opened and closed for each ID, so N saved documents mean N open and
        	// close cycles.
        	db = new DataBaseHelperNEW(BriefcasePersonal.this, settings.getString("dataPath", ""));
    		db.openDataBase();
    		checklist = db.getAbstractID(abstractIDs[k], searchString);
    		db.close();
    		// A saved document whose row left the downloaded database (or the search) is not listed.
    		if (checklist.length == 0) continue;
    		if(checklist[0][0]!=null){
    		    // The first row's columns are read as title, description, link and sort at indexes
    		    // 0 to 3; sort must parse as an int, or NumberFormatException ends onCreate.
    		    sr1.setSort(Integer.parseInt(checklist[0][3]));	
    	        sr1.setLink(checklist[0][2]);
    	        sr1.setDes(checklist[0][1]);		            
    	        sr1.setTitle(checklist[0][0]);
    	        // add is 1 so the adapter takes its read-status branch for every listed row.
    	        sr1.setAdd(1);
    	        // Only a row with a title is listed, as in Briefcase.
    	        results.add(sr1);
    	        // A fresh object for the next row keeps the list entries from sharing one
    	        // instance.
    	        sr1 = new BriefcaseSearch();
    		}
        }

        return results;
  }

	@Override
	public void onBackPressed(){
		// Ends this screen directly with finish, bypassing the default back handling.
		finish();
	}
	
}
