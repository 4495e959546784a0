/*
 * Supplies the rows of the document list from a list of BriefcaseSearch items, reusing row views
 * through ViewHolder. Each row shows the link, title, description and sort id, with the title and
 * description coloured by the mainColor preference. Rows whose add value is not 0 get a dot
 * button. A click on it records the document as read in the checklist database; for a PDF link it
 * also fetches the file into dataPath when absent and then opens the PDF viewer, using the same
 * fetch-and-wait pattern as the list activity.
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

public class BriefcaseBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Static, so constructing another adapter replaces the list that every existing instance
     * reads.
     */
    private static ArrayList<BriefcaseSearch> searchArrayList;
    private Context mCtxt;
    DataBaseHelperNEW dbM;
    DataBaseHelperChecklist db;
    File file;
    volatile Boolean downloadCompleted = false;
    String filename, url;
    /**
     * The releaseInfo preferences, read for dataPath when opening the checklist and main
     * databases.
     */
    final SharedPreferences sharedPreferences;

    public BriefcaseBaseAdapter(Context context, ArrayList<BriefcaseSearch> results){
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
        mCtxt = context;
        sharedPreferences = mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A row view is inflated only when none is offered for reuse; a reused view brings its
        // holder back through the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.briefcaseitemview, null);

            // Do some initialization
            holder = new ViewHolder();
            holder.txtLink = (TextView) convertView.findViewById(R.id.link);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtDes = (TextView) convertView.findViewById(R.id.description);
            holder.txtID = (TextView) convertView.findViewById(R.id.ID);
            holder.txtAdd = (TextView) convertView.findViewById(R.id.Add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.txtLink.setText(searchArrayList.get(position).getLink());  //Link
        holder.txtTitle.setText(searchArrayList.get(position).getTitle()); //Title

        holder.txtTitle.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));

        holder.txtDes.setText(searchArrayList.get(position).getDes()); // Description

        holder.txtDes.setTextColor(Color.parseColor(mCtxt.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("mainColor", "#333333")));

        // getSort returns an object, so toString turns the sort id into text.
        holder.txtID.setText(searchArrayList.get(position).getSort().toString()); //SortID

        final DisplayMetrics dm = mCtxt.getResources().getDisplayMetrics();

        holder.reddot = (ImageButton) convertView.findViewById(R.id.agendaImg);
        holder.reddotOn = (ImageButton) convertView.findViewById(R.id.agendaImgOn);
        // Items with an add value of 0 show neither dot.
        if(searchArrayList.get(position).getAdd() == 0) {
            holder.reddot.setVisibility(View.GONE);
            holder.reddotOn.setVisibility(View.GONE);
        } else {
            db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
            db.openDataBase();

            holder.reddotOn.setVisibility(View.GONE);
            holder.reddot.setVisibility(View.VISIBLE);
            // The handler captures the final position and holder, so it acts on the item this row
            // was bound to when the listener was set.
            holder.reddot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    holder.reddot.setVisibility(View.GONE);
                    holder.reddotOn.setVisibility(View.VISIBLE);
                    db = new DataBaseHelperChecklist(mCtxt, sharedPreferences.getString("dataPath", ""));
                    db.openDataBase();
                    // Records the item's sort id as read before any file is opened.
                    db.insertReadDoc(searchArrayList.get(position).getSort());
                    db.close();
                    url = searchArrayList.get(position).getLink();
                    // Only links containing .pdf open anything; other links just get the read mark
                    // and a redraw.
                    if (url.contains(".pdf"))
                    {
                        DataBaseHelperNEW dbM = new DataBaseHelperNEW(mCtxt, sharedPreferences.getString("dataPath", ""));
                        dbM.openDataBase();
                        filename = url.substring(url.lastIndexOf('/') + 1);
                        dbM.close();

                        file = new File(sharedPreferences.getString("dataPath", "") + filename);
                        if (!file.exists()) {

                            ConnectionDetector cd = new ConnectionDetector(mCtxt);
                            boolean isConnectingToInternet = cd.isConnectingToInternet();
                            if (isConnectingToInternet) {

                                downloadCompleted = false;
                                new downloadPDF4App().execute(mCtxt);
                                // This loop spins on the click thread until the background task
                                // ends and sets the flag, whether the download worked or not.
                                while (!downloadCompleted) {

                                }
                            } else {
                                Toast.makeText(mCtxt, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }

                        // The viewer starts whether the file was already present, was fetched or
                        // could not be fetched.
                        Intent intent = new Intent(mCtxt, PDFView.class);
                        intent.putExtra("url", url);
                        intent.putExtra("abstractID", searchArrayList.get(position).getSort());
                        mCtxt.startActivity(intent);

                    }



                    // Asks the list to redraw its rows after the click.
                    notifyDataSetChanged();
                }
            });
            db.close();
            holder.reddot.setVisibility(View.GONE);
            holder.reddotOn.setVisibility(View.GONE);

            // Both dots are square, a tenth of the screen width: 108 pixels on a 1080-pixel
            // screen.
            holder.reddot.getLayoutParams().height = (int) (dm.widthPixels*.1);
            holder.reddot.getLayoutParams().width = (int) (dm.widthPixels*.1);

            holder.reddotOn.getLayoutParams().height = (int) (dm.widthPixels * .1);
            holder.reddotOn.getLayoutParams().width = (int) (dm.widthPixels * .1);
        }


        return convertView;
    }

    /**
     * Caches a row's views so that getView does not look them up again when a row is reused.
     */
    static class ViewHolder {
        TextView txtLink,txtTitle,txtDes,txtID,txtAdd;
        ImageButton reddot;
        ImageButton reddotOn;
    }

    class downloadPDF4App extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... burl) {
            try {
                Context cont;
                // Uses the context that was passed to execute for the download.
                cont = burl[0];

                DownloadManager dm = new DownloadManager();
                dm.DownloadFromUrl(url, filename, cont);
                do {

                    // Polls until the download manager reports completion, which it does as soon
                    // as its download has ended.
                    downloadCompleted = dm.downloadComplete();
                } while (!downloadCompleted);
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so the flag below is still set.
                e.printStackTrace();
            }
            // A failed download ends the click thread's wait too.
            downloadCompleted = true;
            return "success";
        }

    }

}
