package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMapsTest {

	@Test
	public void bellAndMenuOpenCategoriesThenMessagesAndTheUnreadCountFalls() {
		MainActivity home = AppDriver.home();
		// Before any message is opened, the badge background is shown and its label reads 4.
		assertEquals(View.VISIBLE, home.findViewById(R.id.webButtonBG).getVisibility());
		assertEquals("4", ((Button) home.findViewById(R.id.webButtonHL)).getText().toString());
		home.findViewById(R.id.webButtonBG).performClick();
		Activity select = AppDriver.next(5);
		String categories = "[PushnotificationSelect]\nNotifications\nFor You\nYour Sessions\nEveryone\n";
		// The screen dump doubles as the assert message, so a failure prints what was shown;
		// startsWith pins the title line and the category order.
		assertTrue(AppDriver.screen(select), AppDriver.screen(select).startsWith(categories));
		click(select, "For You");
		Activity list = AppDriver.next(5);
		String message = "Your meeting with Dan Dorsey is confirmed.\n";
		// For You must hold the meeting message but not the Wi-Fi one, which the full list in the
		// third test does show.
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).contains(message) && !AppDriver.screen(list).contains("Wi-Fi"));
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
		Activity display = AppDriver.next(5);
		assertTrue(AppDriver.screen(display).startsWith("[PushDisplay]\n" + message));
		// getGlobalVisibleRect is true only if some part of the text view is on screen.
		assertTrue(display.findViewById(R.id.text).getGlobalVisibleRect(new Rect()));

		// Back on the same home: the plain bell, which opens the categories again.
		assertEquals(View.GONE, home.findViewById(R.id.webButtonBG).getVisibility());
		home.findViewById(R.id.webButton).performClick();
		assertTrue(AppDriver.next(5) instanceof PushnotificationSelect);
		home.findViewById(R.id.rightMenuButton).performClick();
		Activity more = AppDriver.next(5);
		shadowOf((ListView) more.findViewById(android.R.id.list)).performItemClick(0);
		assertTrue(AppDriver.screen(AppDriver.next(5)).startsWith(categories));
		// As in StartTest, a new launch opens Welcome (skipped here) before home; the hidden badge
		// there checks that the read message stays read.
		AppDriver.launch();
		AppDriver.next(30);
		assertEquals(View.GONE, AppDriver.next(10).findViewById(R.id.webButtonBG).getVisibility());
	}

	@Test
	public void notificationCategoriesShowWithNoColoursSaved() {
		MainActivity home = AppDriver.home();
		// Clears the saved colours once home is up, so the categories screen must cope with none
		// stored.
		AppDriver.forgetColours();
		home.findViewById(R.id.webButtonBG).performClick();
		Activity select = AppDriver.next(5);
		assertTrue(AppDriver.screen(select), AppDriver.screen(select).contains("For You\nYour Sessions\nEveryone\n"));
	}

	@Test
	public void viewAllListsEveryNotificationNewestFirst() {
		AppDriver.home().findViewById(R.id.webButtonBG).performClick();
		AppDriver.next(5).findViewById(R.id.mapButton).performClick();
		String screen = AppDriver.screen(AppDriver.next(5));
		String[] newestFirst = {"The Opening Keynote", "Your meeting", "Wi-Fi"};
		// Each pass checks one adjacent pair: i=1 needs The Opening Keynote found and before Your
		// meeting, and i=2 needs Your meeting before Wi-Fi. A missing later entry gives -1, which
		// no found index is below, so a missing entry fails too.
		for (int i = 1; i < newestFirst.length; i++) {
			assertTrue(screen, screen.indexOf(newestFirst[i - 1]) >= 0 && screen.indexOf(newestFirst[i - 1]) < screen.indexOf(newestFirst[i]));
		}
	}

	@Test
	public void pushedMessageReachesTheMessagingServiceAndIsLogged() {
		// Checks that the manifest routes this action, in the app's package, to PushNotification.
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(PushNotification.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(push, 0).serviceInfo.name);
		Robolectric.buildService(PushNotification.class, push.putExtra("from", "/topics/conf").putExtra("body", "Lunch is served"))
				.create().startCommand(0, 1);
		String log = "";
		// Joins each line logged under this tag, one per line, so the assert also checks that the
		// From line comes directly before the body line.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues")) {
			log += item.msg + "\n";
		}
		assertTrue(log, log.contains("From: /topics/conf\nNotification Message Body: Lunch is served\n"));
	}

	@Test
	public void tokenRefreshInTheInstanceIdServiceSendsTheTokenToTheCms() {
		AppDriver.home();
		Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(DeviceToken.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveService(refresh, 0).serviceInfo.name);
		CmsStandIn.clearReceived();
		// as the messaging library does: the service made by its no-argument constructor, told of a new token
		Robolectric.buildService(DeviceToken.class, refresh).create().get().onTokenRefresh();
		String token = FirebaseInstanceId.getInstance().getToken();
		assertTrue(CmsStandIn.received(), CmsStandIn.received().contains("\"/device/post/demo296/" + token + "/FCM/1\""));
	}

	@Test
	public void venueMapShowsMarkersAndAsksForLocationThenListOpensDirectionsByCarAndOnFoot() {
		MainActivity home = AppDriver.home();
		click(home, "Venue Map");
		Activity display = AppDriver.next(5);
		GoogleMap map = map(display);
		assertEquals("Conference Centre (51.5033,-0.1196)|Conference Hotel (51.5072,-0.1276)|", markers(map));
		assertEquals("lat/lng: (51.5072,-0.1276)", map.getCameraTarget().toString());
		String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		// Both location permissions must be asked for in one request, fine first.
		assertEquals(String.join(",", location), String.join(",", shadowOf(display).getLastRequestedPermission().requestedPermissions));
		// Granting in the shadow application first makes a later checkSelfPermission agree with
		// the result delivered next under request code 1.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
		display.onRequestPermissionsResult(1, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled());

		display.findViewById(R.id.directions).performClick();
		Activity listing = AppDriver.next(5);
		String screen = AppDriver.screen(listing);
		assertTrue(screen, screen.contains("Conference Centre\n") && screen.contains("Conference Hotel\n"));
		String[] modes = {"By Car", "By Foot"};
		int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
		// Two rounds on row 1, the hotel. Round 0 presses the dialog's negative button, then By
		// Car, and expects driving. Round 1 presses the positive button, then By Foot, and expects
		// walking.
		for (int i = 0; i < 2; i++) {
			shadowOf((ListView) listing.findViewById(android.R.id.list)).performItemClick(1);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
			Activity directions = AppDriver.next(5);
			assertEquals("Conference Hotel (51.5072,-0.1276)|", markers(map(directions)));
			assertEquals("2 Sample Street, London", map(directions).getMarkers().get(0).getSnippet());
			assertTrue(directions.findViewById(R.id.map).getHeight() > 0);
			click(directions, modes[i]);
			// Only the end of the started activity's data Uri is checked: destination and travel
			// mode.
			String route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
			assertTrue(route, route.endsWith("destination=51.5072,-0.1276&travelmode=" + (i == 0 ? "driving" : "walking")));
			// Back reopens the listing; the new activity is taken so the next round clicks the
			// live list.
			directions.onBackPressed();
			listing = AppDriver.next(5);
		}
		listing.onBackPressed();
		assertTrue(map(AppDriver.next(5)).isMyLocationEnabled());
	}

	@Test
	public void directionsTappedBeforeTheMapIsReadyOpenTheListingOfThatMap() {
		AppDriver.home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleMapDisplay.class).putExtra("mapID", 1);
		Activity display = Robolectric.buildActivity(GoogleMapDisplay.class, intent).create().get();
		display.findViewById(R.id.directions).performClick();
		Activity listing = AppDriver.next(5);
		assertTrue(AppDriver.screen(listing), AppDriver.screen(listing).contains("Conference Hotel\n"));
	}

	private static GoogleMap map(Activity activity) {
		// The one-element array lets the lambda store the map. settle(1) must let the posted
		// callback run, or null is returned.
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		AppDriver.settle(1);
		return map[0];
	}

	private static String markers(GoogleMap map) {
		String out = "";
		for (MarkerOptions marker : map.getMarkers()) {
			// Each marker adds Title (lat,lng)|, e.g. Conference Hotel (51.5072,-0.1276)|; a map
			// with no markers gives the empty string.
			out += marker.getTitle() + " (" + marker.getPosition().latitude + "," + marker.getPosition().longitude + ")|";
		}
		return out;
	}

	private static void click(Activity activity, String text) {
		AppDriver.find(activity.getWindow().getDecorView(), text).performClick();
	}
}
