/*
 * Lists chat contacts from ContactModel, chosen by the intent's searchString, and opens
 * ChatActivity for the tapped one. Each row shows the contact's picture, loaded from the data
 * folder, with its name and subtitle; the tap passes the jid and name as the extras ChatActivity
 * reads.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The attendees the user can chat with (searchString "") or, for a searchString holding
 * "ShowOfflineMessages", those with messages in the history; a tap opens the chat with one.
 */
public class ContactListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist);
		// Final so the adapter's getView can read it; read once here instead of once per row.
		final String dataPath = getSharedPreferences("releaseInfo", MODE_PRIVATE).getString("dataPath", "");
		setListAdapter(new ArrayAdapter<Contact>(this, R.layout.contactlistitem, R.id.name,
				ContactModel.get(this, getIntent().getStringExtra("searchString")).getContacts()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base class inflates contactlistitem or reuses convertView and writes the
				// item's toString into R.id.name, which the lines below overwrite with the real
				// fields.
				View row = super.getView(position, convertView, parent);
				Contact contact = getItem(position);
				((ImageView) row.findViewById(R.id.picture)).setImageDrawable(BitmapDrawable.createFromPath(dataPath + contact.getPicture()));
				((TextView) row.findViewById(R.id.name)).setText(contact.getName());
				((TextView) row.findViewById(R.id.subtitle)).setText(contact.getSubtitle());
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Contact contact = (Contact) getListAdapter().getItem(position);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("EXTRA_CONTACT_JID", contact.getJid());
		intent.putExtra("EXTRA_CONTACT_TITLE", contact.getName());
		startActivity(intent);
	}
}
