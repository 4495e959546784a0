/*
 * Shows the current event's saved notes as a list and lets the user edit or delete one, add a new
 * one, or email them all. onCreate themes and sizes the screen from the "releaseInfo" preferences.
 * GetSearchResults then loads the note rows into the static checklist array and turns them into
 * list items. The send button checks connectivity and asks for an address, then sendNotes starts
 * sendNotesAsync. That task builds an HTML body from the same checklist array and the address
 * still held in input, calls the CMS email endpoint, and reports the outcome through the shared
 * submitted flag.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Notes extends ListActivity{

	
	TextView HeadingLabel, HeadingInfo;

	
	String notes, email;
	private DataBaseHelperChecklist db;
	/**
	 * Rows from getNotes: column 0 is the page ID (above 0 a page, below 0 a document, 0 general),
	 * column 1 the note ID, column 2 the note text. Being static, it is shared with sendNotesAsync
	 * and holds whatever the last GetSearchResults call loaded.
	 */
	private static String[][] checklist;
	private ImageButton noteButton;
	/**
	 * Reset by sendNotes, set in doInBackground only when the CMS accepts the request, and read in
	 * onPostExecute to pick the toast.
	 */
	boolean submitted = false;
	
	private ImageButton submitButton;
	
	/**
	 * Address field of the send dialog. doInBackground reads it when the task runs, so at that
	 * point it must still be the EditText the user typed into.
	 */
	EditText input;

	
	private Button doneButton;
	Boolean flag = false;
	SharedPreferences settings;
	/**
	 * Note ID of the last tapped row, kept in a field because the dialog's edit and delete
	 * callbacks run after onItemClick returns.
	 */
	Integer checklistID;

	Integer num;
	/**
	 * True when the loaded checklist has at least one row; it decides whether the send dialog or
	 * the "enter notes first" toast appears.
	 */
	boolean send;
	

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	
    	// The theme is read and applied before super.onCreate and setContentView so that the
    	// inflated views pick it up.
    	settings = getSharedPreferences("releaseInfo",MODE_PRIVATE);
    	setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteslisting);
		HeadingLabel = (TextView) findViewById(R.id.HeadingLabel);
		HeadingLabel.setText("Notes");
        HeadingLabel.setTextSize(20);

        // Font file names come from preferences and are loaded from the assets "fonts/" folder; a
        // missing file makes createFromAsset fail here.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
    	Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
    	HeadingLabel.setTypeface(custom_font_bold);
        //tablet tweaks
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screens wider than 1100 pixels get larger text: the heading goes from 20 to 30 and the
		// info text from 14 to 18.
		if(dm.widthPixels > 1100){
			HeadingLabel.setTextSize(30);
		}

		HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));

	    HeadingInfo = (TextView) findViewById(R.id.infoTextOne);
		HeadingInfo.setTextSize(14);
		
		if(dm.widthPixels > 1100){
			HeadingInfo.setTextSize(18);
		}
		
		HeadingInfo.setText("Add a note or select a note to view or delete it.\nYou also have the option to email your notes by pressing the send button.");
		HeadingInfo.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		HeadingInfo.setTypeface(custom_font);

		  // The list is built only here, so it shows the database as it was when this onCreate
		  // ran.
		  ArrayList<NotesSearchResults> notesSearchResults = GetSearchResults();
		  final ListView lv1 = (ListView) findViewById(android.R.id.list); 
	         
	    lv1.setAdapter(new NotesCustomBaseAdapter(this, notesSearchResults));

	          lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	              @Override
	              public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
	                Object o = lv1.getItemAtPosition(position);
	                NotesSearchResults fullObject = (NotesSearchResults)o;
	                
	                checklistID = fullObject.getChecklistID();

	                // Rows with a page ID of -3000 or below are separators (the adapter draws them
	                // with a separator layout) and ignore taps; any other row opens the
	                // edit/delete dialog.
	                if(fullObject.getPageID() > -3000){
	                	AlertDialog.Builder builder = new AlertDialog.Builder(Notes.this);
			        	 builder.setMessage("you can either choose edit the note or delete it.");
			        	 builder.setTitle("notes Options");
			        	 builder.setIcon(R.drawable.icon);
			        	 builder.setPositiveButton("edit", new DialogInterface.OnClickListener() {
			     
		                     public void onClick(DialogInterface dialog, int whichButton) {
		                    	
		                    	 // Edit opens NotesText with edit "yes" and the tapped note's ID,
		                    	 // and this activity stays on the back stack.
		                    	 Intent intent = new Intent(Notes.this, NotesText.class);
									intent.putExtra("pageID", "0");
									intent.putExtra("edit", "yes");
									intent.putExtra("origin", "Notes");
									intent.putExtra("noteID", checklistID.toString());
									startActivity(intent);
		                     }
		                 });
			        	 builder.setNeutralButton("delete", new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int whichButton) {
		                    	 
		                    	 // Deletes through its own helper and then starts a new Notes on
		                    	 // top of this one, so the reloaded list no longer has the removed
		                    	 // note.
		                    	 DataBaseHelperChecklist db = new DataBaseHelperChecklist(Notes.this, settings.getString("dataPath", ""));
		                    	 db.openDataBase();
		                    	 db.deleteNotes(checklistID);
		                    	 db.close();
		                    	 
		                    	 Intent intent = new Intent(Notes.this, Notes.class);
		                    	 startActivity(intent);
		                     }
		                 });
			        	
			        	 builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int whichButton) {
			                         // Do nothing.
			                     }
			                 });
	                   
			        	 builder.show();   
	                }
	              }
	          });
	          
	          
	      	ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
			// Bar images are loaded from files under the dataPath preference, not from app
			// resources.
			logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
			// Stretches the logo to the screen width and keeps its aspect ratio: on a
			// 1080-pixel-wide screen with a 540×60 image, heightFactor is 2.0 and the height
			// becomes 120.
			float heightFactor = (float)dm.widthPixels / (float)logoButton.getDrawable().getIntrinsicWidth();
			logoButton.getLayoutParams().width = dm.widthPixels;
			logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight()*heightFactor);
			logoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Notes.this, MainActivity.class);
					// Clearing the task makes MainActivity the only activity left, so Back from
					// there does not return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			});
			
			
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
			rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
			// The bottom bar is 6% of the screen height, for example (int)(1920 × 0.06) = 115
			// pixels.
			rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);
	
			
			Button backButton = (Button) findViewById(R.id.backButton);
			backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
			// Each bottom button is 20% of the screen width, for example 216 pixels on a
			// 1080-pixel screen.
			backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
			backButton.setText(settings.getString("Back", "Back"));
			backButton.setTypeface(custom_font);
			// With no transformation method the label keeps the case it has in preferences instead
			// of the button style's transformation.
			backButton.setTransformationMethod(null);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					onBackPressed();
				}
			});
			

			Button noteButton = (Button) findViewById(R.id.noteButton);
			noteButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
			noteButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
			noteButton.setText(settings.getString("addANote", "Add a note"));
			noteButton.setTypeface(custom_font);
			noteButton.setTransformationMethod(null);
			noteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new note uses edit "no" and noteID "0". Unlike edit, this activity then
					// finishes.
					Intent intent = new Intent(Notes.this, NotesText.class);
					intent.putExtra("pageID", "0");
					intent.putExtra("edit", "no");
					intent.putExtra("noteID", "0");
					intent.putExtra("origin", "notes");
					startActivity(intent);
					finish();
					
				}
			});
			
			
			Button submitButton = (Button) findViewById(R.id.submitButton);
			submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
			submitButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
			
			submitButton.setText(settings.getString("Send", "Send"));
			submitButton.setTypeface(custom_font);
			submitButton.setTransformationMethod(null);
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					// Connectivity is checked first. Without a connection an error alert appears
					// and nothing is sent.
					if(cd.isConnectingToInternet()){
						send = false;
						
						// The loop sets send on every pass, so send ends true exactly when
						// checklist has one or more rows.
						for(int i = 0; i < checklist.length;i++){
							send = true;
						}
				        
				        if(send){
		
				    	   AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
				   	 	   alert.setTitle("Send Notes");
				   	 	   alert.setIcon(R.drawable.icon);
				   	 	   alert.setMessage("Please enter the email you would like to send your notes to.");

				   	 	   // Set an EditText view to get user input 
				   	 	   input = new EditText(Notes.this);
				   	 	   alert.setView(input);
				   	 	   
				   	 	   alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				   	 		public void onClick(DialogInterface dialog, int whichButton) {
				   	 			
				   	 			String value = input.getText().toString();
				   	 			
				   	 				// send the notes to the entered address
				   	 				if(value.indexOf("@") != (-1)){
				   	 					// sendNotes takes no address; the task reads it from input
				   	 					// later.
				   	 					sendNotes();
				   	 					
				   	 					
				   	 				}else{
				   	 					// display error alert
				   	 					AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
				   	 					alert.setTitle("Submission Error");
				   	 			   	 	alert.setIcon(R.drawable.icon);
				   	 			   	 	alert.setMessage("Please enter a valid email.");
				
				   	 			   	 	input = new EditText(Notes.this);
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
				        	Toast.makeText(Notes.this, "Submission error - please enter notes first." , Toast.LENGTH_SHORT).show();
				        }
					}else{
						// display error alert
	    	 			AlertDialog.Builder alert = new AlertDialog.Builder(Notes.this);
	    	 			alert.setTitle("Submission Error");
	    	 	   	 	alert.setIcon(R.drawable.icon);
	    	 	   	 	alert.setMessage("You have no internet connection. Please try again later.");
	
	    	 	   	 	// Set an EditText view to get user input 
	    	 	   	 	input = new EditText(Notes.this);
	    	 	   	 	alert.setView(input);
	    	 	   	 	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	 	   	 		public void onClick(DialogInterface dialog, int whichButton) {
	
	    	 	   	 		}
	    	 	   	 	});
	    	 	   	 	alert.show();
					}
				}
			});
			
	      
	            
			  
    }

	private void sendNotes(){
		 // Each send starts as not sent. The ImageURL argument is passed to the task, but
		 // doInBackground never reads it.
		 submitted = false;
		 new sendNotesAsync().execute(settings.getString("ImageURL", ""));
		
	}

		
		
		
	
	
 /**
  * Builds one NotesSearchResults per checklist row, titled by the sign of its page ID: page title
  * above 0, document title below 0, "General Notes" at 0. Each titled row opens and closes its own
  * DataBaseHelperNEW. The helper opened here into the db field is the one that loads checklist.
  */
 private ArrayList<NotesSearchResults> GetSearchResults(){
	   ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();
	   
	   NotesSearchResults sr1 = new NotesSearchResults();              
	   
	   
	   db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
	   db.openDataBase();
	   // Notes are filtered by the eventID preference, which falls back to 1 when it is not set.
	   checklist = db.getNotes(settings.getInt("eventID", 1));
	   
	   
	   	for(int r = 0; r < checklist.length; r++){
	   		
	   
	   		// For example, a row {"12", "5", "Ask about X"} gets page ID 12, the title of page 12,
	   		// the text "Ask about X" and note ID 5.
	   		if(checklist[r][0] != null && Integer.parseInt(checklist[r][0]) > 0){    
	   			sr1.setPageID(Integer.parseInt(checklist[r][0]));
	   			
	   			DataBaseHelperNEW db =  new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	   			db.openDataBase();
	   			sr1.setChecklistSession(db.getPageTitle(Integer.parseInt(checklist[r][0])));
		   		sr1.setChecklist(checklist[r][2]);
		   		sr1.setChecklistID(Integer.parseInt(checklist[r][1]));
		   		db.close();
		   		
		   		results.add(sr1);
		   		// A fresh object after each add keeps the list items from sharing one instance.
		   		sr1 = new NotesSearchResults();
	   		}else if(checklist[r][0] != null && Integer.parseInt(checklist[r][0]) < 0){
	   			sr1.setPageID(Integer.parseInt(checklist[r][0]));
	   			
	   			DataBaseHelperNEW db =  new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	   			db.openDataBase();
	   			sr1.setChecklistSession(db.getAbstractTitle(Integer.parseInt(checklist[r][0])));
		   		sr1.setChecklist(checklist[r][2]);
		   		sr1.setChecklistID(Integer.parseInt(checklist[r][1]));
		   		db.close();
		   		
		   		results.add(sr1);
		   		sr1 = new NotesSearchResults();		   			
	   		}else{
	   			// Reached for page ID 0; no title lookup is made.
	   			sr1.setPageID(Integer.parseInt(checklist[r][0]));
	   			sr1.setChecklistSession("General Notes");
		   		sr1.setChecklist(checklist[r][2]);
		   		sr1.setChecklistID(Integer.parseInt(checklist[r][1]));
		   		db.close();
		   		
		   		results.add(sr1);
		   		sr1 = new NotesSearchResults();		   			
	   		}

	   	}
	    
	   
	    
	  
	  return results;
	  
	 }
	
	 /**
	  * Back only finishes this activity, returning to whatever started it.
	  */
	 public void onBackPressed() {
		 finish();
	 }
	
	 
	
	
	/**
	 * doInBackground runs off the UI thread, and onPostExecute runs on it afterwards to show the
	 * result toast.
	 */
	class sendNotesAsync extends AsyncTask <String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		protected String doInBackground(String... aurl) {
			
			String notesConcat = "";
			
			// Rows with a null page ID are skipped. Each note becomes its text followed by its
			// title in bold italics, for example "<br/><br/>Ask about
			// X<br/><i><b>Keynote</b></i>".
			for(int i = 0; i < checklist.length; i++){
				
				if(checklist[i][0] != null){
					DataBaseHelperNEW db =  new DataBaseHelperNEW(Notes.this, settings.getString("dataPath", ""));
					db.openDataBase();
							
					// As in the list, a document's note (pageID below 0) is titled by its document;
					// the others by getPageTitle, which gives "General Notes" for pageID 0.
					String newItem = "<br/><br/>" + checklist[i][2] + "<br/><i><b>" + (Integer.parseInt(checklist[i][0]) < 0 ? db.getAbstractTitle(Integer.parseInt(checklist[i][0])) : db.getPageTitle(Integer.parseInt(checklist[i][0]))) + "</b></i>";

					db.close();
					notesConcat = notesConcat + newItem;
				}
				
			}

			DefaultHttpClient httpclient = new DefaultHttpClient();

			// A GET carries everything in the query: the address is trimmed and URL-encoded, the
			// HTML body URL-encoded, missing keys fall back to "off", and a missing eventID falls
			// back to 0.
			String urlToTake = settings.getString("CMS_URL", "") +  "/device/email?eventAPIKey=" + settings.getString("eventAPIKey", "off") + "&email=" + URLEncoder.encode(input.getText().toString().trim()) + "&subject=Notes&body=" + URLEncoder.encode(notesConcat) + "&userAPIKey=" + settings.getString("bcToken", "off") + "&eventID=" + String.valueOf(settings.getInt("eventID", 0));
			HttpGet httpget = new HttpGet(urlToTake);

			try{
				HttpResponse response = httpclient.execute(httpget);
				// Reads the whole response body line by line, joined by the platform line
				// separator, so it can be logged and checked for "denied".
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while((line = in.readLine()) != null){
					sb.append(line + NL);
				}
				in.close();
				String result =  sb.toString();

				Log.v("My Response :: ", result);
				// As for the briefcase send, the CMS answers "denied" when it does not send.
				submitted = response.getStatusLine().getStatusCode() == 200 && !result.contains("denied");
			}catch(ClientProtocolException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			// The return value is unused; the outcome travels through submitted instead.
			return null;
		}
		protected void onPostExecute(String result) {

			if(submitted){
				Toast.makeText(Notes.this, "Your Notes have been successfully submitted.", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(Notes.this, "Your notes failed to send. Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
