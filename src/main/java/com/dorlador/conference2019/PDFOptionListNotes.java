/*
 * Shows the document action menu for one abstract with an extra "Add a note" row always placed
 * last, and returns the chosen position to the activity that started it for a result.
 * populateCountryList reads the abstract's flag from DataBaseHelperNEW and, when needed, its saved
 * state from DataBaseHelperChecklist, and builds parallel label and icon arrays. Country rows are
 * built from these arrays and handed to PDFArrayAdapterNotes. The click listener maps the note row
 * to a fixed position before finishing with RESULT_OK.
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

public class PDFOptionListNotes extends ListActivity {
    private List<Country> countryList;
    SharedPreferences settings;
    /**
     * countrynames and imgs are parallel arrays: entry i of each makes row i, so a label added to
     * one needs an icon added to the other.
     */
    String[] countrynames;
    int[] imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo",
                Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        populateCountryList();
        ArrayAdapter<Country> adapter = new PDFArrayAdapterNotes(this, countryList);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label is matched by its exact text, so changing the "Add a note" string in
                // populateCountryList breaks this mapping.
                Country country = countryList.get(position);
                Intent returnIntent = new Intent();
                // "Add a note" is always last, at index 2 when no save entry is shown; it is
                // returned as 3 either way, the position PDFView adds a note for.
                returnIntent.putExtra("position",country.getName().equals("Add a note") ? 3 : position);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }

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
        Bundle extras = getIntent().getExtras();

        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();

        // Uses the same test as the plain option list: a column 6 value of 0 hides the save or
        // remove row, which leaves three rows with the note row at index 2.
        if (Integer.parseInt(db.getAbstractID(extras.getInt("abstractID", 1), "")[0][6])==0){
            imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail,R.drawable.popuppencil};
            countrynames = new String[] { "Show in PDF viewer",
                    "Email", "Add a note" };
        } else {
            // Four icons here, with the briefcase before the pencil, to match the order of the
            // four labels below.
            imgs = new int[] { R.drawable.popuppdf, R.drawable.popupemail,R.drawable.popupbriefcase,
                    R.drawable.popuppencil};
            DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(this, settings.getString("dataPath",""));
            dbCheck.openDataBase();
            // A non-empty checklist result means the document is already saved, so the third row
            // offers removal; otherwise it offers saving.
            if (dbCheck.getAbstract(extras.getInt("abstractID", 1)).length>0){
                countrynames = new String[] { "Show in PDF viewer",
                        "Email",  "Remove Document", "Add a note"};
            } else {
                countrynames = new String[] { "Show in PDF viewer",
                        "Email", "Save Document", "Add a note"};
            }
            dbCheck.close();
        }
        db.close();

        // Loops over the length of countrynames and indexes imgs with the same i; both branches
        // keep the two arrays the same length.
        for (int i = 0; i < countrynames.length; ++i) {
            countryList.add(new Country(countrynames[i], getResources().getDrawable(imgs[i])));
        }
    }
}
