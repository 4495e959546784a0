/*
 * Drives the business-card screens the way a user would: each test starts from the logged-in home
 * screen through AppDriver and follows every started Activity with AppDriver.next. The tests cover
 * editing and reopening the user's own card and scan results handed to MainActivity. They also
 * cover the contact list sorted by surname, the device-contacts insert Intent a card's save button
 * sends, deletion from the list, and the read-only profile variant. The helpers ownCard, contacts,
 * names and tap carry the shared navigation and reading.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

	@Test
	public void businessItemOpensTheOwnCardWhichSavesAndNamesAScannedContact() {
		MainActivity home = AppDriver.home();
		Activity card = ownCard(home);
		((EditText) card.findViewById(R.id.FirstnameInput)).setText("Anna");
		((EditText) card.findViewById(R.id.SurnameInput)).setText("O'Neill");
		card.findViewById(R.id.submitButton).performClick();
		// Reopening reads the saved card back; "Company" is the empty company field's hint, since
		// AppDriver.screen shows the hint of any empty field.
		String again = AppDriver.screen(ownCard(home));
		assertTrue(again, again.contains("My business card\nAnna\nO'Neill\nCompany\n"));

		// Request code 1 with a SCAN_RESULT extra mimics a scanner's reply. next(5) returns the
		// first Activity started afterwards, so the check passes only if the unknown "nobody" scan
		// started none.
		home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "nobody"));
		home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ben"));
		Activity scanned = AppDriver.next(5);
		assertTrue(scanned instanceof BusinessCardDetails);
		assertEquals("Saved contact: Ben Brooks, Brooks Research", ((TextView) scanned.findViewById(R.id.infoTextOne)).getText().toString());
	}

	@Test
	public void contactsListBySurnameAndACardsSaveHandsItToTheDevice() {
		ListActivity list = contacts(ownCard(AppDriver.home()));
		// Rows read "Surname, First name", in surname order.
		assertEquals("Cruz, Carla|Dorsey, Dan|Ellis, Eve|", names(list));
		shadowOf(list.getListView()).performItemClick(0);
		Activity card = AppDriver.next(5);
		String screen = AppDriver.screen(card);
		assertTrue(screen, screen.contains("Carla Cruz\nCruz Labs\nData Lead\ncarla@example.com\n+44 20 7946 0003\ncruzlabs.example\nlinkedin.com/in/carlacruz\n"));

		card.findViewById(R.id.saveContact).performClick();
		// The insert Intent is read straight from the started-Activity queue rather than through
		// AppDriver.next, so the test inspects it without starting its target.
		Intent insert = shadowOf(card.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, insert.getType());
		// The social-media link travels as the NOTES extra; the web address is not among the
		// extras checked.
		assertEquals("Carla Cruz|Cruz Labs|Data Lead|carla@example.com|+44 20 7946 0003|linkedin.com/in/carlacruz",
				String.join("|", insert.getStringExtra(ContactsContract.Intents.Insert.NAME),
						insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY),
						insert.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE),
						insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL),
						insert.getStringExtra(ContactsContract.Intents.Insert.PHONE),
						insert.getStringExtra(ContactsContract.Intents.Insert.NOTES)));
	}

	@Test
	public void redDotDeletesAContact() {
		Activity card = ownCard(AppDriver.home());
		ListActivity list = contacts(card);
		list.getListView().getChildAt(0).findViewById(R.id.reddot).performClick();
		// Tapping the first row's red dot removes that row from the list at once.
		assertEquals("Dorsey, Dan|Ellis, Eve|", names(list));
		list.findViewById(R.id.backButton).performClick();
		// Closing and reopening the list rebuilds it, which shows the deletion was stored.
		assertEquals("Dorsey, Dan|Ellis, Eve|", names(contacts(card)));
	}

	@Test
	public void profileBusinessItemListsTheContactsAndShowsOneReadOnly() {
		AppDriver.home().findViewById(R.id.rightMenuButton).performClick();
		ListView more = AppDriver.next(5).findViewById(android.R.id.list);
		// The loop does not stop at the match; AppDriver.next(5) returns the first Activity the
		// click started.
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if ("Card Profile".equals(((NavigationFullSearch) more.getAdapter().getItem(i)).getName())) {
				shadowOf(more).performItemClick(i);
			}
		}
		ListActivity list = contacts(AppDriver.next(5));
		assertTrue(list instanceof BusinessCardListingStatic);
		assertEquals("Cruz, Carla|Dorsey, Dan|Ellis, Eve|", names(list));
		shadowOf(list.getListView()).performItemClick(0);
		Activity card = AppDriver.next(5);
		assertTrue(card instanceof BusinessCardStatic);
		String screen = AppDriver.screen(card);
		assertTrue(screen, screen.contains("Carla Cruz\nCruz Labs\nData Lead\nEmail: carla@example.com\nPhone: +44 20 7946 0003\n"
				+ "Web: cruzlabs.example\nSocial Media: linkedin.com/in/carlacruz\nBack\n") && !screen.contains("Save"));
	}

	/** Taps the side menu's "Business Cards" item on the home screen and returns the card it opens. */
	private static Activity ownCard(MainActivity home) {
		tap(home.getWindow().getDecorView(), "Business Cards");
		Activity card = AppDriver.next(5);
		assertTrue(card instanceof BusinessCardDetails);
		return card;
	}

	private static ListActivity contacts(Activity card) {
		card.findViewById(R.id.contactsButton).performClick();
		return (ListActivity) AppDriver.next(5);
	}

	private static String names(ListActivity list) {
		String names = "";
		for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
			// Each name is followed by "|", so an empty list gives an empty string.
			names += ((BusinessCardListingSearch) list.getListView().getAdapter().getItem(i)).getName() + "|";
		}
		return names;
	}

	/**
	 * Unlike AppDriver.find, this ignores visibility and tries each matching TextView in order
	 * until a performClick returns true, that is, until one runs a click listener.
	 */
	private static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
