/*
 * Shows a short menu of actions for one abstract's document and returns the tapped row's index to
 * the activity that started it for a result. populateCountryList builds the labels and icons from
 * two databases before the adapter is created. The click listener then ends the screen with
 * RESULT_OK and a "position" extra.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PDFOptionList extends ListActivity {
    /**
     * Holds the rows in display order, so an index into this list equals the position that is
     * returned.
     */
    private List<Country> countryList;
    SharedPreferences settings;
    /**
     * countrynames and imgs are parallel arrays: entry i of each forms row i, so both must have
     * the same length.
     */
    String[] countrynames;
    int[] imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo",
                Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        populateCountryList();
        ArrayAdapter<Country> adapter = new PDFArrayAdapter(this, countryList);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent returnIntent = new Intent();
                // Returns the raw list index: 0 for the viewer, 1 for email and 2 for save or
                // remove.
                returnIntent.putExtra("position",position);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    /**
     * Pairs a row label with its icon for PDFArrayAdapter.
     */
    public class Country {
        private String name;
        private Drawable flag;

        public Country(String name, Drawable flag) {
            this.name = name;
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public Drawable getFlag() {
            return flag;
        }
    }

    private void populateCountryList() {
        countryList = new ArrayList<Country>();

        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        Bundle extras = getIntent().getExtras();

        // Column 6 of the first row returned for the abstract decides the menu: 0 gives two rows,
        // and any other number adds a third row for saving or removing. If the intent has no
        // abstractID, 1 is used.
        if (Integer.parseInt(db.getAbstractID(extras.getInt("abstractID", 1), "")[0][6])==0){
            imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail};
            countrynames = new String[] { "Show in PDF viewer",
                    "Email"};
        } else {
            imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail,R.drawable.popupbriefcase};
            DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(this, settings.getString("dataPath",""));
            dbCheck.openDataBase();
            // A non-empty result means the abstract is already stored in the checklist database,
            // so the third row offers removal instead of saving.
            if (dbCheck.getAbstract(extras.getInt("abstractID", 1)).length>0){
                countrynames = new String[] { "Show in PDF viewer",
                        "Email",  "Remove Document"};
            } else {
                countrynames = new String[] { "Show in PDF viewer",
                        "Email",  "Save Document"};
            }
            dbCheck.close();
        }
        db.close();
        for (int i = 0; i < countrynames.length; ++i) {
            countryList.add(new Country(countrynames[i], getResources().getDrawable(imgs[i])));
        }
    }
}
