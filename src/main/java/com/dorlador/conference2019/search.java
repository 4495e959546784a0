/*
 * Shows the results of a search passed in the launching intent as a list, one row per database
 * match. onCreate styles the header, bottom bar and back button from images under the stored data
 * path, sizing them from the screen metrics, then fills the list from GetSearchResults. Tapping a
 * row looks up that page's text and opens PageLayoutFull for it, or shows a toast when there is
 * none.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class search extends ListActivity {
	SharedPreferences settings;
	Integer num;
	private DataBaseHelperNEW db;
	private static String[][] checklist;
	ListView myList;
	Boolean flag=false;
	String[] listContent;
	String searchString;
	private ImageButton doneButton;
	BriefcaseSearch fullObject;
	String orig;
	String identifier;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    	this.setTheme(settings.getInt("appTheme", R.style.GreyAndBlack));
    	setContentView(R.layout.search);
    	// The launching intent must carry extras, since getExtras returns null otherwise; the key
    	// "info" holds the search text.
    	Bundle extras = getIntent().getExtras();
    	identifier = extras.getString("id");
    	orig = extras.getString("orig");
    	searchString = extras.getString("info");
    	    	
    	DisplayMetrics dm = this.getResources().getDisplayMetrics();
    	
    	ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
   	 
   	 	logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
   	 	
   	 	// The logo is stretched to the screen width with its aspect ratio kept: a 540 by 100 pixel
   	 	// image on a 1080-pixel screen gives ratio 2.0 and height 200. The image must load, or
   	 	// getDrawable returns null here.
   	 	float ratio = ((float) dm.widthPixels ) / ((float) logoButton.getDrawable().getIntrinsicWidth());
   	 	logoButton.getLayoutParams().width = dm.widthPixels;
   	 	logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * ratio);
   	 	
   	 	logoButton.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
 			// NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity is the only
 			// activity left.
 			Intent i = new Intent(search.this,MainActivity.class);
 			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
 			startActivity(i);
 			}
 		});
    	
    	TextView H=(TextView)findViewById (R.id.HeadingLabel);						// set text color for heading	
		H.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		H.setTextSize(20);
		
		// Screens wider than 1100 pixels get larger text: 30 instead of 20 for the heading, 18
		// instead of 14 below it.
		if(dm.widthPixels>1100){
		H.setTextSize(30);
		}
		TextView infoTextOne=(TextView)findViewById (R.id.infoTextOne);
		
		infoTextOne.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
		infoTextOne.setTextSize(14);
		
		if(dm.widthPixels>1100){
		infoTextOne.setTextSize(18);
		}
		H.setText("Your Search Results:");
		infoTextOne.setText("Please click on each item to view it:");
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") +"bottomNavBarAlpha.png" ));
		// The bar takes 6% of the screen height, e.g. 1920 pixels gives 115.
		rl.getLayoutParams().height = (int) (((double) dm.heightPixels ) *0.06);
		
		Button back = (Button) findViewById(R.id.backButton);
		back.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		// The back button is a fifth of the screen width; clearing the transformation method shows
		// its label as stored instead of in capitals.
		back.getLayoutParams().width = (int) (0.2 * dm.widthPixels);
		back.setTransformationMethod(null);
		back.setText(settings.getString("Back", "Back"));
		back.setOnClickListener(new View.OnClickListener() {
    		
    	      public void onClick(View view) {
    	    	  search.this.onBackPressed();
    	      }
    	  });
		
    	ArrayList<BriefcaseSearch> search = GetSearchResults();
    	
    	ImageButton button = (ImageButton) findViewById(R.id.agButton);
	  	button.setVisibility(View.GONE);	
    	
    	final ListView lv1 = (ListView) findViewById(android.R.id.list);
    	lv1.setAdapter(new BriefcaseBaseAdapter(this, search));
    	
    	lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent,
				  View view, int position, long id) {
    		
    			// Each row's object is a BriefcaseSearch whose sort value is the page ID; a fresh
    			// connection is opened and closed per click.
    			Object o = lv1.getItemAtPosition(position);
    			fullObject=(BriefcaseSearch)o;
    			DataBaseHelperNEW db = new DataBaseHelperNEW(search.this,settings.getString("dataPath", ""));
    			
    			db.openDataBase();
    			String[][] text = db.getPageText(fullObject.getSort());
    			 db.close();
    			 // Only row 0 decides whether a detail page exists. A missing page (getPageText null)
    			 // would throw here.
    			 if(text[0][0]!=null){
     				Intent i= new Intent(search.this, PageLayoutFull.class);
        			// PageLayoutFull receives the page ID as a string, parent 0, "search" as the
        			// back target, the search flag 1, the row title and an empty search string.
        			i.putExtra("pageID", fullObject.getSort().toString());
        			i.putExtra("parentID", "0");	// identifier of parent category
        			i.putExtra("back", "search");
        			i.putExtra("search", 1);
        			i.putExtra("title",fullObject.getTitle());
        			i.putExtra("searchString", "");
        			
        			startActivity(i);
        			
     			}else{
     				
     			Toast.makeText(search.this, "No further info available.", Toast.LENGTH_SHORT).show();
    		}
    			
    		}
    	});
    }

    @Override
    public void onBackPressed() {
    	finish();
    }
    
    /**
     * Turns each search row into one BriefcaseSearch: column 1 is the title, column 2 the page ID
     * used as both sort number and link, column 3 the description. A row whose column 0 is null
     * still adds an empty entry, and column 2 must be numeric or parseInt throws.
     */
    private ArrayList<BriefcaseSearch> GetSearchResults(){
    	
    	ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();	
    	BriefcaseSearch sr1 = new BriefcaseSearch();
    	
    	db = new DataBaseHelperNEW(this,settings.getString("dataPath", ""));
	  	db.openDataBase();																	// opens the database
	  	checklist = db.getSearchResult(searchString);
	  	db.close();
	  	for (int r=0;r<checklist.length;r++){
    		
    		if (checklist[r][0] != null){
    		sr1.setSort(Integer.parseInt(checklist[r][2]));
	    	sr1.setLink(checklist[r][2]);
	    	sr1.setDes(checklist[r][3]);
	    	sr1.setTitle(checklist[r][1]);
	    	sr1.setAdd(1);
    		 }
    	results.add(sr1);
    	// Replaced after each add so every list entry is its own object.
    	sr1 = new BriefcaseSearch();
    	}
		return results;		
    }
    
}
