/*
 * Builds the rows of the main navigation list from NavigationFullSearch entries and handles a
 * row's booking and agenda buttons. getView picks a highlight or normal layout from the sign of
 * the contact ID, then applies theme colours, fonts and sizes from the "releaseInfo" preferences.
 * It then shows either a booking button for closed sessions or an add/remove agenda toggle, which
 * reads and writes the checklist database. Booking checks authentication and either opens the
 * booking page in WebDisplay or shows the login dialog from dialogBox. dialogBox reads
 * welcomeText, which only the booking click handler fills, so that handler must run before
 * dialogBox.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NavigationFullAdapter extends BaseAdapter {
	private Context context; 	
	/**
	 * Static, so every instance shares one list; the constructor and updateResults replace it for
	 * all of them.
	 */
	private static ArrayList<NavigationFullSearch> searchArrayList; 
	private LayoutInflater mInflater;
	/**
	 * Read once in the constructor; most lookups go through it, though several lines fetch the
	 * same preferences file again.
	 */
	final SharedPreferences sharedPreferences;
	/**
	 * input and pw hold the fields of the most recent login dialog; the positive button reads them
	 * at click time.
	 */
	EditText pw = null;
	EditText input = null;
	/**
	 * Filled by the booking click handler from getWelcomeInfo; dialogBox reads index 15, so the
	 * array must be set and hold at least 16 entries first.
	 */
	String[] welcomeText;
	/**
	 * db and dbM are shared by all rows and listeners; each listener reassigns them before use.
	 */
	DataBaseHelperChecklist db;
	DataBaseHelperNEW dbM;
	
	public NavigationFullAdapter(Context c, ArrayList<NavigationFullSearch> results)  {
		searchArrayList = results;
		context = c;
		mInflater = LayoutInflater.from(c);
		sharedPreferences = c.getSharedPreferences("releaseInfo", c.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {		
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void updateResults(ArrayList<NavigationFullSearch> results) {
		searchArrayList = results;
		notifyDataSetChanged();
	}

	/**
	 * The login dialog always contains the login field; the password field is added only when
	 * welcomeText[15] contains "&". pw is always created, so without that field its empty text is
	 * still passed to CommonUtilities.
	 */
	public void dialogBox(final String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		alert.setTitle(sharedPreferences.getString("Login", "Login"));
		alert.setIcon(R.drawable.icon);
		
		alert.setMessage(message);

		input = new EditText(context);	

		input.setHint(sharedPreferences.getString("Login", "Login"));
		input.setLines(1);
		input.setGravity(Gravity.CENTER);
		
		pw = new EditText(context);

		pw.setHint(sharedPreferences.getString("Password", "Password"));
		pw.setLines(1);
		pw.setGravity(Gravity.CENTER);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(input);
		
		if(welcomeText[15].contains("&"))
			ll.addView(pw);
		
	    alert.setView(ll);

	    alert.setPositiveButton(sharedPreferences.getString("Login", "Login"),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				
					CommonUtilities cu = new CommonUtilities(sharedPreferences, context , input.getText().toString(), pw.getText().toString());
				    cu.checkAuth();
				    // Spins on the click handler's thread until checkAuth's answer changes from
				    // "notset".
				    while(cu.authenticationResponse().equalsIgnoreCase("notset")){
				    	//wait till authentication
				    }
				    // Any answer other than "success" reopens the dialog with the prefix added
				    // again; after two failures the message reads "Error logging in. Error logging
				    // in. " followed by the original text.
				    if(!cu.authenticationResponse().equalsIgnoreCase("success"))
				    {
				    	dialogBox("Error logging in. " + message);
				    }
				}
		});

	    alert.setNegativeButton(sharedPreferences.getString("Cancel", "Cancel"),new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog,int whichButton) {
	    		return;
	    	}
	    });

	    alert.show();
	    
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A negative contact ID selects the highlight layout; the same test below picks the theme
		// colours for it.
		if(searchArrayList.get(position).getContactID() < 0)
			convertView = mInflater.inflate(R.layout.navigationlistviewitemhighlight, null);
		else
			convertView = mInflater.inflate(R.layout.navigationlistviewitem, null);
		
		final ViewHolder holder = new ViewHolder();
		holder.llayout =(LinearLayout) convertView.findViewById(R.id.linearLayoutNav);
		holder.txtLink = (TextView) convertView.findViewById(R.id.link);	
		holder.txtTitle = (TextView) convertView.findViewById(R.id.infoText);
		
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();

		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.highlightBG);
		if(searchArrayList.get(position).getContactID() < 0)
		{
			rl.setBackgroundColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainColor", "#333333")));
			holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("altColor", "#333333")));
			holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("altColor", "#333333")));
		}
		else
		{
			// A custom background is applied only when the entry's colour contains "#"; otherwise
			// the layout's own background stays.
			if(searchArrayList.get(position).getColour().contains("#"))
				rl.setBackgroundColor(Color.parseColor(searchArrayList.get(position).getColour()));		
			holder.txtLink.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainColor", "#333333")));
			holder.txtTitle.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("headerColor", "#333333")));
			holder.txtTitle.setTextSize(18 * context.getResources().getDisplayMetrics().density);
		}
		// Whichever branch ran, the title size ends at 15, or 18 when the screen is wider than
		// 1100 pixels: a 1080-pixel screen gives 15 and a 1200-pixel screen gives 18.
		holder.txtTitle.setTextSize(15);
		if(dm.widthPixels > 1100)		
			holder.txtTitle.setTextSize(18);
		holder.image = (ImageView) convertView.findViewById(R.id.profileImage);		
		holder.hightlightImage = (ImageView) convertView.findViewById(R.id.highlightImage);	
		holder.agendaImg = (ImageButton) convertView.findViewById(R.id.agendaImg);	
		holder.agendaImgOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);	
		holder.bookOn = (ImageButton) convertView.findViewById(R.id.bookon);		
		holder.txtDes = (TextView) convertView.findViewById(R.id.infoDescription);
		// Same rule for the description: 11, or 14 above 1100 pixels.
		holder.txtDes.setTextSize(11);
		if(dm.widthPixels > 1100)		
			holder.txtDes.setTextSize(14);
		holder.txtDes.setTextColor(Color.parseColor(context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainColor", "#333333")));
		holder.txtID = (TextView) convertView.findViewById(R.id.ID);
		convertView.setTag(holder);
		
		// Link shows company, title shows name, description shows position, which differs from
		// MyMapAdapter's mapping.
		holder.txtLink.setText(searchArrayList.get(position).getCompany());		
		holder.txtTitle.setText(searchArrayList.get(position).getName());
		holder.txtDes.setText(searchArrayList.get(position).getPosition());
		
		AssetManager am = context.getAssets();
		// Fonts are loaded per row from assets/fonts/ with the file names stored under mainFont
		// and mainBold; a name with no matching asset makes createFromAsset fail.
		Typeface custom_font = Typeface.createFromAsset(am,
		                                 String.format(Locale.UK,"fonts/%s",context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainFont", "FS Albert Pro.otf")));
		
		AssetManager am1 = context.getAssets();
		Typeface custom_font_bold = Typeface.createFromAsset(am1,
						String.format(Locale.UK,"fonts/%s",context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE).getString("mainBold", "FS Albert Pro-Bold.otf")));
		
		holder.txtLink.setTypeface(custom_font);
		holder.txtTitle.setTypeface(custom_font_bold);
		holder.txtDes.setTypeface(custom_font);
		
		
		// The bar uses the entry's highlight colour when it contains "#", else mainColor with
		// default #999999. Its width is 1% of the screen: 1080 pixels gives 10, because the cast
		// truncates 10.8.
		if(!searchArrayList.get(position).getHighlightImage().contains("#"))
			holder.hightlightImage.setBackgroundColor(Color.parseColor(sharedPreferences.getString("mainColor", "#999999")));
		else
			holder.hightlightImage.setBackgroundColor(Color.parseColor(searchArrayList.get(position).getHighlightImage()));
		holder.hightlightImage.getLayoutParams().width = (int)(dm.widthPixels * 0.01);
			
		// A closed session (flag 1) shows only the booking button.
		if(searchArrayList.get(position).getClosedSession() == 1)
   		{
			holder.agendaImgOn.setVisibility(View.GONE);
			holder.agendaImg.setVisibility(View.GONE);
			holder.bookOn.setVisibility(View.VISIBLE);
			
			holder.bookOn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					
					DataBaseHelperNEW db = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));
					db.openDataBase();
					// Loads welcomeText before dialogBox can be called, because dialogBox reads
					// welcomeText[15].
					welcomeText = db.getWelcomeInfo(sharedPreferences.getInt("eventID", 1));
					
					// A result of 0 means not authenticated. The row's position is saved under
					// "position" and the login dialog opens with welcome entry 12 as its message.
					// Otherwise the booking page opens.
					if(CommonUtilities.checkAuthentication(sharedPreferences.getInt("eventID", 0), context, sharedPreferences.getString("dataPath", "")) == 0)
					{								
							SharedPreferences.Editor prefEditor = sharedPreferences.edit();
							prefEditor.putInt("position", position);
							prefEditor.commit();		
							
							db = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));
							db.openDataBase();

							dialogBox(db.getWelcomeInfo(sharedPreferences.getInt("eventID", 1))[12]);
							db.close();
					}
					else {
						Intent intent = new Intent(context, WebDisplay.class);
						// For contact ID 42 and event ID 3 this gives CMS_URL +
						// "/web/session/book/42?userAPIKey=" + token + "&eventID=3&eventAPIKey=" +
						// key.
						String url = sharedPreferences.getString("CMS_URL", "") + "/web/session/book/" + searchArrayList.get(position).getContactID() + "?userAPIKey=" + sharedPreferences.getString("bcToken", "")  +  "&eventID=" + sharedPreferences.getInt("eventID", 1) + "&eventAPIKey=" + sharedPreferences.getString("EventApiKey", "");
						intent.putExtra("link", url);
						intent.putExtra("id", "twitter");
						intent.putExtra("abstractID", "0");
						context.startActivity(intent);
					}
				}
			});
			
			// The listener is attached before this check, so a stored delegateID of 9 only hides
			// the button.
			if(sharedPreferences.getInt("delegateID", 0) == 9)
				holder.bookOn.setVisibility(View.GONE);
   		}
		else{
			// An agenda ID of 0 leaves the row with no booking or agenda button.
			if(searchArrayList.get(position).getAgendaID() == 0)
			{
				holder.agendaImg.setVisibility(View.GONE);
				holder.agendaImgOn.setVisibility(View.GONE);
				holder.bookOn.setVisibility(View.GONE);
			}
			else
			{
				holder.bookOn.setVisibility(View.GONE);
				db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));
				db.openDataBase();
				// A non-null first column from the checklist's getAgenda means the session is
				// already in the personal agenda. In that case the "on" button is shown, and it
				// removes the session when clicked.
				if(db.getAgenda(searchArrayList.get(position).getContactID())[0] != null)
				{
					holder.agendaImgOn.setVisibility(View.VISIBLE);
					holder.agendaImg.setVisibility(View.GONE);
				
					holder.agendaImgOn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) 
						{
							db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));					
							db.openDataBase();
							// Deletes the checklist entry, then flips the buttons in place; the
							// row picks up the new state again the next time getView rebuilds it.
							db.deleteAgenda(searchArrayList.get(position).getContactID());		
							db.close();
							
							holder.agendaImg.setVisibility(View.VISIBLE);
							holder.agendaImgOn.setVisibility(View.GONE);
							
							AlertDialog.Builder alert = new AlertDialog.Builder(context);
							
							alert.setTitle(sharedPreferences.getString("MyAgenda", "My Agenda"));
							alert.setIcon(R.drawable.icon);
							
							alert.setMessage("This event has been removed from your meeting. Please check your device calendar and update as necessary.");
						    
						    alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});
							
							alert.show();
						}
					});
				}
				else
				{
			
					holder.agendaImgOn.setVisibility(View.GONE);
					holder.agendaImg.setVisibility(View.VISIBLE);
					holder.agendaImg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) 
						{
							// Flips the buttons first, then reads the session from the main
							// database (dbM) and writes it into the checklist (db).
							holder.agendaImg.setVisibility(View.GONE);
							holder.agendaImgOn.setVisibility(View.VISIBLE);
							db = new DataBaseHelperChecklist(context, sharedPreferences.getString("dataPath", ""));					
							db.openDataBase();
							SharedPreferences sharedPreferences = context.getSharedPreferences("releaseInfo", context.MODE_PRIVATE);
							dbM = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));
							dbM.openDataBase();

					    	
					    	
					    	String eventNewDate = "";
							String inputPattern = "yyyy-MM-dd HH:mm:ss";
							String outputPattern = "EEEE dd MMM yyyy";
							SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
							SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
							Date date = null;
							try {
								// Column 1 of the session holds the start in yyyy-MM-dd HH:mm:ss
								// form; it is reformatted as day name, day, short month and year.
								// If parsing fails, eventNewDate stays empty and the entry is
								// still inserted with an empty date.
								date = inputFormat.parse(dbM.getAgenda(searchArrayList.get(position).getContactID())[1]);
								eventNewDate = outputFormat.format(date);
							} catch (android.net.ParseException p) {
								p.printStackTrace();
							} catch (java.text.ParseException p) {
								p.printStackTrace();
							}

							// Characters 11–16 of that format are "HH:mm", for example 09:30,
							// taken from end (column 2) and start (column 1). insertAgenda doubles
							// single quotes itself, so the title and date go in as read.
							db.insertAgenda(searchArrayList.get(position).getContactID(), 
									dbM.getAgenda(searchArrayList.get(position).getContactID())[2].substring(11, 16).trim(), 
									dbM.getAgenda(searchArrayList.get(position).getContactID())[1].substring(11, 16).trim(),
							    		eventNewDate.trim(),
							    		"session",
							    		dbM.getAgenda(searchArrayList.get(position).getContactID())[5],
							    	dbM.getAgenda(searchArrayList.get(position).getContactID())[1],
							    		"",
							    		"",		
							    		sharedPreferences.getInt("eventID", 1));
							
							// The calendar question is shown after the insert, so the session is
							// in the agenda whether the user answers YES or NO.
							AlertDialog.Builder alert = new AlertDialog.Builder(context);
							
							alert.setTitle("My Agenda");
							alert.setIcon(R.drawable.icon);
							
							alert.setMessage("This has been added to your personalised meeting. Would you like to add this to your device calendar?");
						    
						    alert.setPositiveButton("YES",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									
									// Opens its own dbM, because the click handler closes the
									// shared one right after show() returns, before any button is
									// pressed.
									dbM = new DataBaseHelperNEW(context, sharedPreferences.getString("dataPath", ""));
									dbM.openDataBase();
									  Date startDate = null;
									  Date endDate = null;
									  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
									  String dtStart = dbM.getAgenda(searchArrayList.get(position).getContactID())[1].trim();
									  String edStart = dbM.getAgenda(searchArrayList.get(position).getContactID())[2].trim();
									  
									  try {
										startDate = sdf.parse(dtStart);
										endDate = sdf.parse(edStart);    	
									  } catch (Exception e) {
										    e.printStackTrace();
									  	}
									  
									  Calendar cal = Calendar.getInstance();
									    // Hands the start and end in milliseconds, the session
									    // title from column 5 and the app name to any calendar app
									    // that edits event items.
									    Intent intent = new Intent(Intent.ACTION_EDIT);
									    intent.setType("vnd.android.cursor.item/event");
									    intent.putExtra("beginTime", startDate.getTime());
									    intent.putExtra("endTime", endDate.getTime());
									    intent.putExtra("title", dbM.getAgenda(searchArrayList.get(position).getContactID())[5]);
									    intent.putExtra("description", context.getString(R.string.app_name));
									    context.startActivity(intent);
									    dbM.close();
								}
							});
						    
						    alert.setNegativeButton("NO",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
						    });
							
							alert.show();
							
							// Runs as soon as the dialog is shown; the dialog does not block.
							db.close();
							dbM.close();
						}
					});
				}
				// Closes the checklist connection opened to read the toggle state; the click
				// listeners open their own.
				db.close();
			}
			// The agenda and booking buttons are squares of 10% of the screen width: 1080 pixels
			// gives 108.
			holder.agendaImg.getLayoutParams().height = (int)(dm.widthPixels * 0.1);
			holder.agendaImg.getLayoutParams().width = (int)(dm.widthPixels * 0.1);
			holder.agendaImgOn.getLayoutParams().height = (int)(dm.widthPixels * 0.1);
			holder.agendaImgOn.getLayoutParams().width = (int)(dm.widthPixels * 0.1);
	
			holder.bookOn.getLayoutParams().width = (int)(dm.widthPixels * 0.1);
			holder.bookOn.getLayoutParams().height= (int)(dm.widthPixels * 0.1);
		}
		
		// Image values of up to four characters are markers: "red" in any case shows the red dot,
		// and any other short value hides the image. Longer values are file paths:
		// "/uploads/abc.png" loads dataPath + "/abc.png".
		if(searchArrayList.get(position).getImage().length() <= 4)
		{
			if(searchArrayList.get(position).getImage().equalsIgnoreCase("red"))
				holder.image.setImageResource(R.drawable.redot);
			else
				holder.image.setVisibility(View.GONE);
		}
		else
    		holder.image.setImageDrawable(BitmapDrawable.createFromPath(sharedPreferences.getString("dataPath", "") + "/" + searchArrayList.get(position).getImage().replace("/uploads/", "")));
		
		// The image is a square of 20% of the screen width, 216 pixels on a 1080-pixel screen.
		holder.image.getLayoutParams().height = (int)(dm.widthPixels * 0.2);
		holder.image.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
		holder.txtID.setText(searchArrayList.get(position).getContactID().toString());

		return convertView;
	}

	static class ViewHolder {
		TextView txtLink;	
		TextView txtTitle;
		TextView txtDes;
		TextView txtID;
		LinearLayout llayout;
		ImageView image;	
		ImageView hightlightImage;	
		ImageButton bookOn;
		ImageButton agendaImg;
		ImageButton agendaImgOn;
	}
}
