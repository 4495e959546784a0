/*
 * Checks chat against a real local chat server. Each test reaches the home screen through
 * AppDriver and lets ChatServer.runService run the app's chat service until it reports CONNECTED.
 * It then opens the attendee list through the "More" screen's "Messages" item. The conversation
 * test adds a second Smack client that sends one message before the app logs in, exchanges
 * messages through the UI, and checks the history database and the reopened conversation. The
 * After method closes both connections so each test starts unconnected.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Chat between attendees: the contact list, and a conversation with a second client logged in as Ben. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * RoosterConnection.keepHistory stores a conversation under the number between '-' and '@', so
	 * BEN's rows are stored under 2.
	 */
	private static final String ANNA = "eventapp2019-1@chat.example";
	private static final String BEN = "eventapp2019-2@chat.example";

	private ServiceController<RoosterConnectionService> service;
	private XMPPTCPConnection ben;

	@After
	public void disconnect() {
		if (service != null) {
			// destroy runs onDestroy, which posts disconnect to the service's connection thread.
			service.destroy();
		}
		if (ben != null) {
			ben.disconnect();
		}
	}

	@Test
	public void chatItemListsTheAttendees() {
		Activity contacts = openContacts();
		ListView list = contacts.findViewById(android.R.id.list);
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertTrue(((ImageView) row.findViewById(R.id.picture)).getDrawable() != null);
			// The subtitle holds two lines: the job title, then the company.
			rows += ((TextView) row.findViewById(R.id.name)).getText() + ": " + ((TextView) row.findViewById(R.id.subtitle)).getText() + "|";
		}
		// the event's attendees shown for chat, the user among them
		assertEquals("Anna Adams: Product Manager\nExample Health|Ben Brooks: Chief Scientist\nBrooks Research|"
				+ "Carla Cruz: Data Lead\nCruz Labs|Dan Dorsey: Sales Director\nAcme Devices|", rows);
	}

	@Test
	public void messagesGoBothWaysAndTheConversationStays() throws Exception {
		ChatServer.start();
		// Configured like RoosterConnection.connect: the chat domain also serves as the host, and
		// TLS is used only if the server offers it.
		ben = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("chat.example")
				.setHost("chat.example").setUsernameAndPassword("eventapp2019-2", "UKEY-BEN-0002")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible).build());
		LinkedBlockingQueue<String> toBen = new LinkedBlockingQueue<>();
		// Smack calls this listener on its own thread; the blocking queue lets the test thread
		// read what has arrived.
		ChatManager.getInstanceFor(ben).addIncomingListener((from, message, chat) -> toBen.add(from + ": " + message.getBody()));
		ben.connect().login();
		// written while Anna's app is not connected: the server keeps it until she logs in
		ChatManager.getInstanceFor(ben).chatWith(JidCreate.entityBareFrom(ANNA)).send("Are you at the keynote?");

		Activity contacts = openContacts();
		Activity chat = openChat(contacts);
		assertEquals("Ben Brooks", chat.getTitle());
		assertTrue(chat.getActionBar().isShowing());
		// The input bar is chat_view's second child, with the text field first and the send button
		// second.
		ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chat_view)).getChildAt(1);
		((EditText) bar.getChildAt(0)).setText("Hello Ben");
		bar.getChildAt(1).performClick();
		await(() -> toBen.contains(ANNA + ": Hello Ben"));

		ChatManager.getInstanceFor(ben).chatWith(JidCreate.entityBareFrom(ANNA)).send("Hi Anna");
		// The reply reaches the screen through the newmessage broadcast that RoosterConnection
		// sends for each incoming message.
		await(() -> AppDriver.screen(chat).contains("Hi Anna"));
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(chat, AppDriver.dataPath());
		db.openDataBase();
		String history = "";
		// Each row gives the timestamp at index 1, the body at 2 and the sender at 4, with "You"
		// for the app's own messages. The offline message comes first, which shows it was received
		// at login.
		for (String[] row : db.getHistory(BEN)) {
			assertTrue(row[1], row[1].matches("\\d\\d [A-Z][a-z]{2} \\d{4} \\d\\d:\\d\\d"));
			history += row[4] + ": " + row[2] + "|";
		}
		db.close();
		assertEquals(BEN + ": Are you at the keynote?|You: Hello Ben|" + BEN + ": Hi Anna|", history);

		chat.findViewById(R.id.backButton).performClick();
		assertTrue(chat.isFinishing());
		String reopened = AppDriver.screen(openChat(contacts));
		// The reopened conversation is rebuilt from the stored history.
		assertTrue(reopened, reopened.contains("Are you at the keynote?\nHello Ben\nHi Anna\n"));

		// nothing in the app asks for this list yet: the people with messages in the history
		Activity offline = AppDriver.start(new Intent(chat, ContactListActivity.class).putExtra("searchString", "ShowOfflineMessages"));
		assertTrue(AppDriver.screen(offline), AppDriver.screen(offline).contains("Ben Brooks\n"));
	}

	/** From home, logged in as Anna, with the chat service MainActivity started, to the chat item under "More". */
	private Activity openContacts() {
		MainActivity home = AppDriver.home();
		service = ChatServer.runService();
		// runService polls a limited number of times for CONNECTED, so this fails if the login did
		// not finish in time.
		assertEquals(RoosterConnection.ConnectionState.CONNECTED, RoosterConnectionService.getState());

		AppDriver.find(home.getWindow().getDecorView(), "More").performClick();
		ListView more = AppDriver.next(5).findViewById(android.R.id.list);
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (((NavigationFullSearch) more.getAdapter().getItem(i)).getName().equals("Messages")) {
				more.performItemClick(null, i, i);
			}
		}
		Activity contacts = AppDriver.next(5);
		// The chat list opens with an empty searchString, unlike the "ShowOfflineMessages" list at
		// the end of the conversation test.
		assertEquals("", contacts.getIntent().getStringExtra("searchString"));
		return contacts;
	}

	private static Activity openChat(Activity contacts) {
		ListView list = contacts.findViewById(android.R.id.list);
		// Position 1 is the second attendee, in the list order that chatItemListsTheAttendees
		// checks.
		list.performItemClick(null, 1, 1);
		Activity chat = AppDriver.next(5);
		assertEquals(BEN, chat.getIntent().getStringExtra("EXTRA_CONTACT_JID"));
		return chat;
	}

	private static void await(BooleanSupplier done) {
		// Up to 150 rounds of AppDriver.settle(1), each idling one second of looper time and
		// sleeping at least 200 ms of real time so network threads can progress. The final assert
		// fails the test if the condition never held.
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			AppDriver.settle(1);
		}
		assertTrue(done.getAsBoolean());
	}
}
