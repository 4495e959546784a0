/*
 * Shows speakers or companies from the local database as a list with a header row before each new
 * first letter (or company tag), plus a side index of letters that scrolls to those headers.
 * onCreate reads settings and the caller's extras, styles the screen and calls loadDatas.
 * loadDatas queries the database for index text, installs a new adapter through setListAdapter and
 * GetSearchResults (which run a second query for the rows), then rebuilds the index unless
 * parentID hides it. The search dialog and onBackPressed both change searchString and call
 * loadDatas again, so searchString, parentID and userSort are shared state that each reload reads;
 * tapping a non-header row opens the detail page.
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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaker / company listing page
 * Displays a sectioned list with an alphabetical side index
 *
 */
public class NavigationFullSpeaker extends ListActivity implements View.OnClickListener {
	
    /**
     * Static, so all instances of this activity share these arrays and each load overwrites them;
     * checklist feeds the list rows, while info and mListContent feed the side index.
     */
    private static String[][] checklist;
    private static String[][] info;
    private static String[] mListContent;
    
    NavigationFullSpeakerAdapter adapter;
    
    LinearLayout indexLayout;
    ListView lv;

	EditText input;
	
	/**
	 * Read from the "search" extra (0 when absent) and only forwarded to NavigationFull by the two
	 * menu buttons.
	 */
	Integer searchFlag;
	
	String parentID;
	String searchString;
	File file;
	ProgressBar Progress;
    
	SharedPreferences settings;
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	Map<String, Integer> mapIndex;

	TextView tv, tvSub;
	
	ArrayList<NavigationFullSearch> results;
	ArrayList<NavigationFullSearch> search;
	
	/**
	 * Forwarded unchanged to NavigationFull by the two menu buttons.
	 */
	String side;
	String title;
	String userSort;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
    	// The theme is applied before super.onCreate and setContentView so that the inflated views
    	// use the stored style.
    	setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
    	
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.navigationfull);
        
        Progress = (ProgressBar) findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);
        
        ImageView splash = (ImageView)findViewById(R.id.splash);
        splash.setVisibility(View.GONE);
        
        
        tv = (TextView) findViewById(R.id.titleInfo);
        tv.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
		   
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		tv.setTextSize(20);
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
	    Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
	    
		tv.setTypeface(custom_font_bold);
		
     	// Screens wider than 1100 pixels get larger text: the title goes from 20 to 30 and the
     	// subtitle from 14 to 18.
     	if (dm.widthPixels > 1100) {
     		tv.setTextSize(30);
     	} 
        
        
        tvSub = (TextView) findViewById(R.id.subTitle);	                      
	    tvSub.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));  
	    tvSub.setTextSize(14);
	    
	    tvSub.setTypeface(custom_font);
	    
     	if (dm.widthPixels > 1100) {
     		tvSub.setTextSize(18);
     	}

     	ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
		// Scales the logo to the full screen width while keeping its aspect ratio; for example, a
		// 540x100 image on a 1080-pixel screen gives s1 = 2 and a height of 200. The image file
		// must exist under dataPath, since getDrawable() is dereferenced.
		float s1 = (float)dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight() * s1);
        
		logoButton.setOnClickListener(new View.OnClickListener() {
	 	    	 public void onClick(View view) {
	 	    		
					 Intent sponsor = new Intent(NavigationFullSpeaker.this, MainActivity.class); 
					 // NEW_TASK together with CLEAR_TASK empties the back stack, so MainActivity
					 // becomes the only activity left.
					 sponsor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					 startActivity(sponsor);
					   
	    	      }
	    });
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));	    	
		// The bottom bar is sized to 6% of the screen height.
		rl.getLayoutParams().height = (int)(dm.heightPixels * 0.06);	     	

		// The caller must pass parentID, userSort, subTitle and searchString, since they are
		// dereferenced without null checks.
		final Bundle extras = getIntent().getExtras();
		parentID = extras.getString("parentID");
		searchFlag = extras.getInt("search");
		searchString = extras.getString("searchString");
		userSort = extras.getString("userSort");
		side = extras.getString("side");
	   
		LinearLayout bannerGraphics = (LinearLayout) findViewById(R.id.bannerGraphics);
		bannerGraphics .setVisibility(View.GONE);
		
	    Button buttonLeft = (Button)findViewById(R.id.leftMenuButton);
	    Button buttonRight = (Button)findViewById(R.id.rightMenuButton);
	    
	    buttonLeft.setTransformationMethod(null);
	    buttonLeft.getLayoutParams().height = (int)(dm.heightPixels * 0.1);
	    buttonLeft.setTypeface(custom_font);

	    
	    buttonLeft.setOnClickListener(new View.OnClickListener() {
		 	    public void onClick(View view) {
		 	    	Intent nextPage = new Intent(NavigationFullSpeaker.this, NavigationFull.class); 
			 	   	// Opens NavigationFull with parentID 46, passed as an int, and an empty
			 	   	// search; finish() keeps this page off the back stack.
			 	   	nextPage.putExtra("parentID", 46);
			 	   	nextPage.putExtra("search", searchFlag);
			 	   	nextPage.putExtra("searchString", "");
			 	   	nextPage.putExtra("side", side);
			 	   	startActivity(nextPage);
			 	   	finish();	
		 	    }
	    });    
	    
	    
	    buttonRight.setTransformationMethod(null);
	    buttonRight.getLayoutParams().height = (int)(dm.heightPixels * 0.1);
	    buttonRight.setTypeface(custom_font);

	    
	    buttonRight.setOnClickListener(new View.OnClickListener() {
		 	    public void onClick(View view) {
		 	    	Intent nextPage = new Intent(NavigationFullSpeaker.this, NavigationFull.class); 
			 	   	// Same as the left button but with parentID 49.
			 	   	nextPage.putExtra("parentID", 49);
			 	   	nextPage.putExtra("search", searchFlag);
			 	   	nextPage.putExtra("searchString", "");
			 	   	nextPage.putExtra("side", side);
			 	   	startActivity(nextPage);
			 	   	finish();	
		 	    }
	    });  
	    
	    Button buttonDay = (Button)findViewById(R.id.dayButton);
	    buttonDay.setVisibility(View.GONE);
	    
	    Button buttonTheme = (Button)findViewById(R.id.themeButton);
	    buttonTheme.setVisibility(View.GONE);
	    
	    tv.setText(extras.getString("title"));

	    //Firebase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The screen name is the title prefixed with "screen-"; the custom event below logs the
		// title both with and without that prefix.
		mFirebaseAnalytics.setCurrentScreen(this, "screen-" + extras.getString("title"), getClass().getSimpleName());
		//Firebase custom events
		Bundle params = new Bundle();
		params.putString("text_only", extras.getString("title"));
		params.putString("text_withID", "screen-" + extras.getString("title"));
		mFirebaseAnalytics.logEvent("app_screenviews", params);

		//Set Sub text
	    if (extras.getString("subTitle").length() < 1) {
	    	// An empty subtitle hides the view instead of leaving a blank line.
	    	tvSub.setVisibility(View.GONE);
	    } else {
	        tvSub.setText(extras.getString("subTitle"));
	    }
		
		// Must run after the extras are read, because loadDatas uses parentID, searchString and
		// userSort.
		loadDatas();
	    

		
		final Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.setTypeface(custom_font);		
		backButton.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
		backButton.setTransformationMethod(null);
		backButton.setText(settings.getString("Back", "Back"));
		
        backButton.setOnClickListener(new View.OnClickListener() {
 	    	 public void onClick(View view) {
 	    		// Delegates to onBackPressed, so the first press clears an active search instead
 	    		// of leaving the page.
 	    		onBackPressed();	   
       	    }
        });
        
        final Button searchButton = (Button) findViewById(R.id.searchButton);	        	        
        searchButton.getLayoutParams().width = (int)(dm.widthPixels * 0.15);
        searchButton.setTransformationMethod(null);
        
        // Company listings offer no search dialog.
        if (userSort.contains("company")) {
        	searchButton.setVisibility(View.GONE);
        }
        
        searchButton.setOnClickListener(new View.OnClickListener() {
		 	    public void onClick(View view) {
			        AlertDialog.Builder alert = new AlertDialog.Builder(NavigationFullSpeaker.this);
	
			        alert.setTitle("Search");
			        alert.setIcon(R.drawable.icon);
			        alert.setMessage("Please enter your search term.");
	
			        // Set an EditText view to get user input 
			        input = new EditText(NavigationFullSpeaker.this);
			        alert.setView(input);
	
				    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	// The typed text replaces searchString, which loadDatas and
					    	// GetSearchResults pass to the listing query.
					    	searchString = input.getText().toString();
					    	loadDatas();
					    	// loadDatas has already installed a new adapter, so this notify goes
					    	// to that fresh instance.
					    	adapter.notifyDataSetChanged();
					    	
					    }
					});
	
				    // The listener does nothing; pressing Cancel dismisses the dialog and leaves
				    // the current list unchanged.
				    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int whichButton) {
					    }
				    });
	
					alert.show();
				}
			});
    }
    
    /**
     * Maps each first character to the list position of its header row (one header precedes each
     * letter), keeping insertion order so the index reads in list order. Entries must not be null
     * or empty, as substring(0, 1) would fail.
     */
    private void getIndexList(String[] array) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < array.length; i++) {
            String index = array[i].substring(0, 1);
 
            // Only the first item with each letter sets a position, with one added per earlier
            // letter. For example, ["ADAMS, A", "ALLEN, B", "BAKER, C"] gives A -> 0 and B -> 2 +
            // 1 = 3, matching header A, Adams, Allen, header B.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i + mapIndex.size());
        }
    }
 
    private void displayIndex() {
    	
        // The index is rebuilt on every reload, so drop the previous letters first
        indexLayout.removeAllViews();
 
        TextView textView;
        // Copying the LinkedHashMap keys keeps the letters in the order they first appeared in the
        // list.
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            textView = (TextView) getLayoutInflater().inflate(
                    R.layout.index, null);
            textView.setText(index);
            // Every letter view shares this activity's onClick, which looks up the letter's
            // position in mapIndex.
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }
    
    @Override
    public void onClick(View view) {
     
        TextView selectedIndex = (TextView) view;
        // Scrolls the list to the header position that getIndexList stored for the tapped letter.
        lv.setSelection(mapIndex.get(selectedIndex.getText()));
    }
    
	/**
	 * Loads data from the database and populates arrays
	 */
	public void loadDatas() {
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));        
       	db.openDataBase();  
       	
       	if (userSort.contains("company")) {
       		info = db.getCompanyListing(parentID, searchString, settings.getInt("eventID", 1));
       	} else {
       		// When userSort lacks "company", parentID must be numeric for parseInt; a value of 4
       		// selects the first-name query.
       		if (Integer.parseInt(parentID) == 4) {
       			info = db.getSpeakerFirstNameListing(parentID, searchString, settings.getInt("eventID", 1));
       		} else {
       			info = db.getSpeakerListing(parentID, searchString, settings.getInt("eventID",1));
       		}
       	}
       	
       	db.close();
       	    	
    	// One index string per database row; rows whose column 0 is null leave their slot null.
    	mListContent = new String[info.length];

        for (int r = 0; r < info.length; r++) {
           	if (info[r][0] != null) {
           		if (userSort.contains("company")) {
                	mListContent[r] = info[r][4].toUpperCase();
           		} else {
                	if (Integer.parseInt(parentID) == 4) {
               			// For parentID 4 the text begins with column 1 in upper case, otherwise
               			// with column 2, so the index letters follow the same column the rows are
               			// sorted by.
               			mListContent[r] = info[r][1].toUpperCase() + " " + info[r][2];
               		} else {
               			mListContent[r] = info[r][2].toUpperCase() + ", " + info[r][1];
               		}
           		}
            }
    	}

		lv = (ListView)this.findViewById(android.R.id.list);
		// setListAdapter runs its own query through GetSearchResults, choosing the query with the
		// same branches and arguments as above.
		setListAdapter();
		
	    indexLayout = (LinearLayout) findViewById(R.id.side_index);
		
		// This is a substring test on the text, so any parentID containing the digit 5 or 6 (for
		// example "15" or "60") hides the side index.
		if (parentID.contains("6") || parentID.contains("5")) {
			indexLayout .setVisibility(View.GONE);
		} else {
			this.getIndexList(mListContent);
	        this.displayIndex();
		}
  
		db.close();
    }
	
	
    public void onResume(Bundle savedInstanceState)
    {
        setListAdapter();
    }
    
    public void setListAdapter() {
    	
        search = GetSearchResults();
		// Every call creates a new adapter, so the field always refers to the list's current
		// adapter.
		adapter = new NavigationFullSearchAdapterHolder.Adapter(this, search).get();
		
        lv.setAdapter(adapter);
        
        lv.setClickable(true);	        
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		 			Object o = lv.getItemAtPosition(position);
		 			NavigationFullSearch fullObject = (NavigationFullSearch)o;
		 			
		 			// Header rows carry contactID -1, so only rows with a positive contact ID open
		 			// the detail page. The role ID is sent as "parentID" and the contact ID as
		 			// "pageID", both as strings.
		 			if (fullObject.getContactID() > 0) {
		 				Intent nextPage = new Intent(NavigationFullSpeaker.this, PageLayoutFullSpeaker.class); 
		 				nextPage.putExtra("parentID", fullObject.getRoleID().toString());
		 				nextPage.putExtra("pageID", fullObject.getContactID().toString());
		 				nextPage.putExtra("userSort", userSort);	 
		 				nextPage.putExtra("source", 1);
		 				 
		 				startActivity(nextPage);	
		 			}
        	}
		 	    
		});    	
    
    }
    
    private ArrayList<NavigationFullSearch> GetSearchResults(){
    	
		// Builds a flat list that interleaves header rows with data rows. A header is added
		// whenever the row's grouping key differs, ignoring case, from the last key in tmp.
		results = new ArrayList<NavigationFullSearch>();
		
		NavigationFullSearch sr1 = new NavigationFullSearch();
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase(); 
		
		if (userSort.contains("company")) {
			checklist = db.getCompanyListing(parentID, searchString, settings.getInt("eventID", 1));
		} else {
			if (Integer.parseInt(parentID) == 4) {
				checklist = db.getSpeakerFirstNameListing(parentID, searchString, settings.getInt("eventID", 1));
			} else {
				checklist = db.getSpeakerListing(parentID, searchString, settings.getInt("eventID",1));
			}
		}
		
		String tmp = "";
				
		for (int r = 0; r < checklist.length; r++) {
			if (userSort.contains("company")) {
				// When column 16 is non-empty it is the grouping key, and the header shows the
				// text after its first hyphen. For example, "01-Gold" gives the header "Gold",
				// while tmp keeps the whole tag. Such a tag must contain a hyphen followed by
				// text, or separated[1] throws.
				if (checklist[r][16].length() > 0) {
					if (!tmp.equalsIgnoreCase(checklist[r][16])) {
						tmp = checklist[r][16];
						sr1.setContactID(-1);
						sr1.setType(0);
	    				String[] separated = checklist[r][16].split("-");
	    				String userTags = separated[1];
						sr1.setName(userTags);
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						sr1.setEventID(0);
						sr1.setMenuType("none");
						sr1.setRoleID(0);
						results.add(sr1);   	
				
						// A new object is created after each add because the list holds
						// references, and reusing sr1 would overwrite the row just added.
						sr1 = new NavigationFullSearch();		
					}
				} else {
					// Without a tag, companies are grouped by the upper-cased first letter of
					// column 4. For example, "Acme", "apex", "Beta" give header A, Acme, apex,
					// header B, Beta.
					if (!tmp.equalsIgnoreCase(checklist[r][4].substring(0, 1).toUpperCase())) {
						tmp = checklist[r][4].substring(0, 1).toUpperCase();
						sr1.setContactID(-1);
						sr1.setType(0);
						sr1.setName(checklist[r][4].substring(0, 1).toUpperCase());
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						sr1.setEventID(0);
						sr1.setMenuType("none");
						sr1.setRoleID(0);
						results.add(sr1);   	
				
						sr1 = new NavigationFullSearch();		
					}
				}
			}
			
			if (!userSort.contains("company")) {
				// Speaker rows are grouped by the first letter of column 1 when parentID is 4, and
				// of column 2 otherwise, matching the index text built in loadDatas.
				if (Integer.parseInt(parentID) == 4) {	
					if (!tmp.equalsIgnoreCase(checklist[r][1].substring(0, 1).toUpperCase())) {
						tmp = checklist[r][1].substring(0, 1).toUpperCase();
						sr1.setContactID(-1);
						sr1.setType(0);
						sr1.setName(checklist[r][1].substring(0, 1).toUpperCase());
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						sr1.setEventID(0);
						sr1.setMenuType("none");
						sr1.setRoleID(0);
						results.add(sr1);   	
			
						sr1 = new NavigationFullSearch();		
					}
				} else {  				 			
					if (!tmp.equalsIgnoreCase(checklist[r][2].substring(0, 1).toUpperCase())) {
						tmp = checklist[r][2].substring(0, 1).toUpperCase();
						sr1.setContactID(-1);
						sr1.setType(0);
						sr1.setName(checklist[r][2].substring(0, 1).toUpperCase());
						sr1.setCompany("");
						sr1.setImage("off");
						sr1.setPosition("off");
						sr1.setAgendaID(0);
						sr1.setMenuID(0);
						sr1.setPDF("off");
						sr1.setEventID(0);
						sr1.setMenuType("none");
						sr1.setRoleID(0);
						results.add(sr1);   	
				
						sr1 = new NavigationFullSearch();		
					}
				}
			}
			
	 		// Column 0 must hold a numeric contact ID, and this positive value is what makes the
	 		// row clickable.
	 		sr1.setContactID(Integer.parseInt(checklist[r][0]));
			sr1.setType(0);
			
			sr1.setHighlightImage(checklist[r][13]);
			
			sr1.setMenuType(checklist[r][9]);
			sr1.setEventID(settings.getInt("eventID", 1));
			
			if (checklist[r][13].length() > 0) {
				sr1.setType(0);
			}
			
			if (!userSort.contains("company")) {
				// Speakers show columns 1 and 2 as the name and column 8 above column 4 on two
				// lines; companies show column 4 as the name and column 8 as both company and
				// position.
				sr1.setName(checklist[r][1] + " " + checklist[r][2]);
				sr1.setCompany(checklist[r][4]);
				sr1.setPosition(checklist[r][8] + "\n" + checklist[r][4]);
			} else {
				sr1.setName(checklist[r][4]);
				sr1.setCompany(checklist[r][8]);
				sr1.setPosition(checklist[r][8]);
			}
			// The "/uploads/" part is removed from the stored image path before it is used.
			sr1.setImage(checklist[r][6].replace("/uploads/", ""));
			sr1.setPDF(checklist[r][11]);
			
			sr1.setMenuID(0);
			// Column 18 must be numeric; the click handler later sends this value to the detail
			// page as its parentID.
			sr1.setRoleID(Integer.parseInt(checklist[r][18]));
			sr1.setAgendaID(0);
			
			results.add(sr1);   	
	
			sr1 = new NavigationFullSearch();				        	 	
        }
		
		db.close();
		
		return results;
	}    
	
    @Override
    public void onBackPressed() {	
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
       	db.openDataBase();
       	
       	// While a search is active, Back clears it and reloads the full list instead of closing
       	// the page.
       	if (searchString.length() > 0) {
       		searchString = "";
   	    	loadDatas();
   	    	adapter.notifyDataSetChanged();
       	} else {
       		finish();
       	}    
			
       	db.close();             	
    }

}
