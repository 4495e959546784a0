/*
 * Binds BriefcaseSearch rows to list item views for the saved-documents screen. getView reuses row
 * views through ViewHolder, sets texts and colours, and reads each row's read state from the
 * checklist database when add is not 0. For unread rows it attaches a listener that marks the
 * document read, downloads the PDF if it isn't under dataPath yet, and opens PDFView. The download
 * runs in downloadPDF4App while the click handler waits on the shared volatile downloadCompleted
 * flag, which that task sets when it ends. searchArrayList is static, so the last adapter
 * constructed decides what every instance shows.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class BriefcasePersonalAdapter extends BaseAdapter {
	/**
	 * volatile so the UI thread's wait loop sees the write made by the background task.
	 */
	volatile Boolean downloadCompleted = false;
	private Context mCtxt;
	File file;
	DataBaseHelperNEW dbM;
	DataBaseHelperChecklist db;
	/**
	 * url and filename are set by the click handler before the download starts and read by
	 * downloadPDF4App, so the task uses whatever they hold when it runs.
	 */
	String filename;
	String url;
	
    final SharedPreferences sharedPreferences;
	
    private LayoutInflater mInflater;
    /**
     * Static, so shared by all adapter instances; the constructor holds the caller's list object
     * rather than copying it.
     */
    private static ArrayList<BriefcaseSearch> searchArrayList;

    public BriefcasePersonalAdapter(Context context, ArrayList<BriefcaseSearch> results) {
    	searchArrayList = results;
    	mInflater = LayoutInflater.from(context);
    	mCtxt=context;
    	
    	sharedPreferences = mCtxt.getSharedPreferences("releaseInfo",Context.MODE_PRIVATE);


    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    public long getItemId(int position) {
        // The row ID is simply its position.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
    	final ViewHolder holder;
    	
    	
        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.briefcaseitemview, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
            holder.reddot = (ImageButton) convertView.findViewById(R.id.reddot);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.txtLink.setText(searchArrayList.get(position).getLink());
        holder.txtTitle.setText(searchArrayList.get(position).getTitle());
        // mainColor is read from preferences on every bind and must parse as a colour, as on the
        // screen.
        holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        holder.txtDes.setText(searchArrayList.get(position).getDes());
        holder.txtDes.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));
        // getSort must not be null here; GetSearchResults sets it on every row it adds.
        holder.txtID.setText(searchArrayList.get(position).getSort().toString());
        DisplayMetrics dm = mCtxt.getResources().getDisplayMetrics();

        // These lookups run on every bind, replacing the reddot view stored in the holder with the
        // agendaImg button.
        holder.reddot = (ImageButton) convertView.findViewById(R.id.agendaImg);
        holder.reddotOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
        // add 0 hides both buttons; rows from GetSearchResults have add 1, so they take the other
        // branch.
        if(searchArrayList.get(position).getAdd()==0){
        	holder.reddot.setVisibility(View.GONE);
        	holder.reddotOn.setVisibility(View.GONE);
        	
        }else{

	    	 db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
	   		 db.openDataBase();
	   		 // getReadAbstract returning 1 marks the document as read, so the filled button is
	   		 // chosen and no listener is attached.
	   		 if(db.getReadAbstract(searchArrayList.get(position).getSort())==1){
	     			holder.reddotOn.setVisibility(View.VISIBLE);
	     			holder.reddot.setVisibility(View.GONE);
	       		 }else{
	       			holder.reddotOn.setVisibility(View.GONE);

	       			holder.reddot.setVisibility(View.VISIBLE);
	         		holder.reddot.setOnClickListener(new View.OnClickListener() {
	   		    	     @Override
	   		    	     public void onClick(View v) {
	   		    	    	 holder.reddot.setVisibility(View.GONE);
	   		        		holder.reddotOn.setVisibility(View.VISIBLE);
	   		        		db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
	   			       		db.openDataBase();
	   			       		// The document is recorded as read before any download or launch, so
	   			       		// it stays marked even if opening fails.
	   			       		db.insertReadDoc(searchArrayList.get(position).getSort());
	   			       		db.close();		       	

	   		        	 	url = searchArrayList.get(position).getLink();
	   		        		if(url.contains(".pdf")){
	                			DataBaseHelperNEW db = new DataBaseHelperNEW(mCtxt, sharedPreferences.getString("dataPath", ""));
	               				db.openDataBase();
	               				// filename is the text after the last '/', for example
	               				// "talk12.pdf" from ".../files/talk12.pdf", and is looked for
	               				// under dataPath.
	               				filename = url.substring(url.lastIndexOf('/') + 1);
	               				db.close();
	               				file = new File(sharedPreferences.getString("dataPath", "")+filename);
	               				
	               				if(!file.exists()){
	               					ConnectionDetector cd = new ConnectionDetector(mCtxt);
	                        			boolean isInternetPresent = cd.isConnectingToInternet();
	                        			if (isInternetPresent) {	     		
	               						downloadPDF4App downloadPDFAsync = new downloadPDF4App();
	               						downloadCompleted = false;
	               						downloadPDFAsync.execute(mCtxt);
	               						// This loop blocks the UI thread until the background task
	               						// ends and sets downloadCompleted, whether the download
	               						// worked or not.
	               						while(!downloadCompleted){
	               						}
	               					}else{
	               						 Toast.makeText(mCtxt, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();

	               					}
	               				}
		 			 			 // PDFView is started whether the file existed, was just
		 			 			 // downloaded, or no connection was found.
		 			 			 Intent intent = new Intent(mCtxt, PDFView.class);
		 			        	 intent.putExtra("url", url);
		 			        	 intent.putExtra("abstractID", searchArrayList.get(position).getSort());
		     		        	 mCtxt.startActivity(intent);	
	                		}
	   		        		 // Redraws the list so the row is bound again with its new read state.
	   		        		 notifyDataSetChanged();

	   		    	     }
	   		        });
	       		 }
	       		 // This helper only served the read check; the listener opens its own.
	       		 db.close();

        
	    	
	    	// After the read check both buttons are set GONE, so a row with add 1 ends with
	    	// neither visible while the listener stays attached.
	    	holder.reddot.setVisibility(View.GONE);
	    	holder.reddotOn.setVisibility(View.GONE);

	    
	            // Both buttons are sized as squares of 10% of screen width, for example 108 pixels
	            // on a 1080-pixel screen.
	            holder.reddot.getLayoutParams().height = (int)(dm.widthPixels*0.1);
	            holder.reddot.getLayoutParams().width = (int)(dm.widthPixels*0.1);
	           
	            holder.reddotOn.getLayoutParams().height = (int)(dm.widthPixels*0.1);
	            holder.reddotOn.getLayoutParams().width = (int)(dm.widthPixels*0.1);
       
    }
        

        return convertView;
    }

    static class ViewHolder {
        TextView txtLink;
        TextView txtTitle;
        TextView txtDes;
        TextView txtID;
        TextView txtAdd;
        ImageButton reddot;
        ImageButton reddotOn;
        
    }
    
    /**
     * Downloads the file at the adapter's url into filename, then signals the waiting click
     * handler through downloadCompleted.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... args) {
        
            try {
            	Context checkContext = args[0];
            
            	           
                 DownloadManager dm = new DownloadManager();
                 dm.DownloadFromUrl(url, filename, checkContext);
                 // Polls downloadComplete in a loop on the background thread, writing each result
                 // to the shared flag.
                 do {
					downloadCompleted = dm.downloadComplete();
                } while (!downloadCompleted);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			// A failed download ends the UI thread's wait too.
			downloadCompleted = true;
			// The result is "success" even after an exception.
			return "success";
        }
}
}
