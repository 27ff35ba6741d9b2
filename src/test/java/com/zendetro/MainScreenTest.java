/*
 * Drives the main tabbed screen end to end under Robolectric against the shared stub server. It
 * checks tab languages and icons, the panel queries built from the settings file, server-side
 * paging, the first-run and start-check dialogs, and what likes, taps, shares and menu items start
 * or store. Each test uses its own device id, which keeps its server records apart from the
 * others', and most begin through start. Tests that repoint Config.serverURL or force an update
 * action put the old value back in a finally block, because both are held for the whole JVM.
 */
package com.zendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.norbelio.movietubeadsfree.R;
import com.zendetro.activity.MoviePlayList;
import com.zendetro.activity.WatchPC;
import com.zendetro.activity.newlyAdded;
import com.zendetro.activity.startActivity;
import com.zendetro.social.UserOnlineList;
import com.zendetro.social.UserProfilePage;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.video.DataCell;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	/**
	 * The id must be set before launch, because the activity is created, started and resumed
	 * inside launch.
	 */
	static startActivity start(String device) {
		device(device);
		return launch(startActivity.class, new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * findViewById returns the first android.R.id.list found under the pager, which these tests
	 * treat as the first tab's list.
	 */
	static ListView firstTab(startActivity a) {
		return (ListView) ((View) a.findViewById(R.id.pager)).findViewById(android.R.id.list);
	}

	/** Writes the settings file as the settings dialog does: language and sort of each panel. */
	static void settings(int... langAndSort) throws Exception {
		// FileOutputStream without append replaces any earlier file, so each call sets every panel
		// afresh; DataOutputStream writes each int as four big-endian bytes, read as language then
		// sort for panels 0 to 5.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(
				new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "movietubesetting11.txt")));
		for (int v : langAndSort)
			out.writeInt(v);
		out.close();
	}

	static int iconOf(TabHost tabs, int tab) {
		ImageView icon = (ImageView) tabs.getTabWidget().getChildTabViewAt(tab).findViewById(android.R.id.icon);
		// The drawable records the resource it was made from, so a tab's flag can be compared with
		// an R.drawable id.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsListTheirLanguagesByLikesAndPageAsTheListScrolls() throws Exception {
		startActivity a = start("m1device");
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		assertEquals(6, tabs.getTabWidget().getTabCount());
		assertEquals(R.drawable.english, iconOf(tabs, 0));
		assertEquals(R.drawable.india, iconOf(tabs, 2));
		ListView list = firstTab(a);
		// Row 0 is ranked 1; row waits for "Views:" because a row's text fills in only once its
		// loader answers.
		assertTrue(text(row(list, 0, "Views:")).startsWith("[1.English] The Silent Harbor | Views:"));
		assertTrue(text(row(list, 1, "Views:")).startsWith("[2.English] Northern Lights Express | Views:111460      Likes:2980 |  2980 likes"));
		// the second page of 20 comes as the list reaches it
		assertTrue(text(row(list, 24, "Views:")).startsWith("[25.English] "));
		// Rows 0 and 1 are swapped through one recycled view to check that row 0's late answer
		// does not land on row 1.
		recycleRow(list, 0, 1, "Views:");
	}

	@Test
	public void panelQueriesFollowEachLanguageAndSort() throws Exception {
		// The pairs read (2,0) French by likes, (7,1) Russian by addTime, (8,2) Korean by
		// lastLikedTime, (13,0) Thai, (12,9) Arabic with an unknown sort, and (99,1) an unknown
		// language by addTime.
		settings(2, 0, 7, 1, 8, 2, 13, 0, 12, 9, 99, 1);
		start("rulesdevice");
		// French is matched by title prefix inside the Europe type, while Korea and Thai are types
		// of their own; the full text also shows the fixed lower bound of '0' and the 20-row
		// limit.
		assertEquals(" select * from VideoItems where  VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[French%'  and LikedNum >= '0' order by LikedNum desc  limit 20 ", Config.panelquery[0]);
		assertTrue(Config.panelquery[1].contains("like '[Russian%'  and addTime >= '0' order by addTime desc "));
		assertTrue(Config.panelquery[2].contains("VideoYoutubeType = 'Korea'  and lastLikedTime >= '0' order by lastLikedTime desc "));
		assertTrue(Config.panelquery[3].contains("VideoYoutubeType = 'Thai'  and LikedNum"));
		// an unknown sort is by likes, an unknown language English
		assertTrue(Config.panelquery[4].contains("'Arabic'  and LikedNum >= '0' order by LikedNum desc"));
		// Language 99 falls back to English, but its sort of 1 still applies.
		assertTrue(Config.panelquery[5].contains("'English'  and addTime >= '0' order by addTime desc"));
	}

	@Test
	public void panelSelectsFilterSortAndPageOnTheServer() throws Exception {
		// Panel 0 becomes French by addTime, and every other panel gets the pair (0,0).
		settings(2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		start("pagedevice");
		ArrayList<DataCell> rows = new ArrayList<DataCell>();
		// true starts panel 0 from its first page; the stub holds two French rows, and their
		// titles come back in likednum.
		AmazonDB.getYoutubeItems(rows, 0, true);
		assertEquals(2, rows.size());
		assertEquals("[French]Le Jardin d'Hiver", rows.get(0).likednum);
		assertEquals("[French]Les Ombres du Port", rows.get(1).likednum);
		rows.clear();
		// Panel 1 fills exactly one page of 20 and keeps a nextToken for the rest.
		AmazonDB.getYoutubeItems(rows, 1, true);
		assertEquals(20, rows.size());
		assertNotNull(AmazonDB.nextToken[1]);
		// false continues from nextToken[1] and appends the remaining six rows to the same list,
		// after which the token is expected to be null.
		AmazonDB.getYoutubeItems(rows, 1, false);
		assertEquals(26, rows.size());
		// video1 never rises across both pages, so the server's order holds over the page
		// boundary.
		for (int i = 1; i < rows.size(); i++)
			assertTrue(rows.get(i - 1).video1 >= rows.get(i).video1);
		assertNull(AmazonDB.nextToken[1]);
	}

	@Test
	public void firstRunAsksForLanguagesAndLaterCloses() throws Exception {
		// On this first run the screen opens the language prompt before anything else.
		start("m2device");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Language Setting", shadowOf(prompt).getTitle().toString());
		// Positive opens the chooser dialog, recognised by its sixth-language spinner.
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertNotNull(chooser.findViewById(R.id.spinlang6));
		chooser.dismiss();
		// The chooser was dismissed without saving anything, so the next start prompts again, and
		// negative just closes the prompt.
		start("m2device");
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		press(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
	}

	@Test
	public void settingsDialogSetsTheTabsAndSurvivesARestart() throws Exception {
		startActivity a = start("m3device");
		// The first-run prompt is kept so that the relaunch below can be shown to open no new
		// alert dialog.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(a).clickMenuItem(R.id.menusetting);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The third language spinner starts at position 11 before the user chooses anything.
		assertEquals(11, ((Spinner) dialog.findViewById(R.id.spinlang3)).getSelectedItemPosition());
		((Spinner) dialog.findViewById(R.id.spinlang1)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.spinsort1)).setSelection(1);
		// After the first panel is set to position 2 (French) and sort 1, the set button toasts,
		// finishes the screen and starts it again.
		dialog.findViewById(R.id.buttonset).performClick();
		assertEquals(" Change Setting Successful! \n You are AWESOME!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(startActivity.class.getName(), nextStarted().getComponent().getClassName());
		startActivity again = launch(startActivity.class, new Intent(Intent.ACTION_MAIN));
		// No new alert dialog appears on the relaunch, now that a settings file exists.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.drawable.french, iconOf((TabHost) again.findViewById(android.R.id.tabhost), 0));
		ListView list = firstTab(again);
		assertTrue(text(row(list, 0, "Views:")).startsWith("[1.French] Le Jardin d'Hiver"));
		assertTrue(text(row(list, 1, "Views:")).startsWith("[2.French] Les Ombres du Port"));
	}

	private AlertDialog startCheckDialog() throws Exception {
		// The start check answers from a worker thread, so this polls until the latest alert
		// dialog is something other than the language prompt.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !"Language Setting".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void unreachableServerShowsNetworkErrorAndExitFinishes() throws Exception {
		String server = Config.serverURL;
		// ServerAgent and Config.checkNetwork read Config.serverURL on every call, so the change
		// applies at once; the test expects connections to this address to fail.
		Config.serverURL = "http://localhost:9/";
		try {
			// The settings file is written first, so no first-run language prompt is expected; the
			// same twelve values serve every start-check test.
			settings(0, 0, 1, 0, 11, 0, 8, 0, 10, 0, 9, 0);
			startActivity a = start("m4device");
			AlertDialog d = startCheckDialog();
			assertEquals("Network Error, Please Check your Internet Connection...", shadowOf(d).getMessage().toString());
			// Pressing positive on the network error finishes the screen.
			press(d, DialogInterface.BUTTON_POSITIVE);
			assertTrue(a.isFinishing());
		} finally {
			// Restored because every later test in the JVM posts to Config.serverURL.
			Config.serverURL = server;
		}
	}

	@Test
	public void forcedUpdateShowsItsInfoAndCancelFinishes() throws Exception {
		// With update action 2, the test expects an Update Available dialog whose cancel button
		// finishes the screen.
		stub().settings.put("updateAction", "2");
		stub().settings.put("updateInfo", "Version 2 is out");
		try {
			settings(0, 0, 1, 0, 11, 0, 8, 0, 10, 0, 9, 0);
			startActivity a = start("m4update");
			AlertDialog d = startCheckDialog();
			assertEquals("Update Available", shadowOf(d).getTitle().toString());
			// Config.getPassword splits its reply on whitespace and turns '&' back into spaces, so
			// this spaced info has to travel with '&' and arrives whole.
			assertEquals("Version 2 is out", shadowOf(d).getMessage().toString());
			press(d, DialogInterface.BUTTON_NEGATIVE);
			assertTrue(a.isFinishing());
		} finally {
			// Reset because the stub is shared by every later test in the JVM.
			stub().settings.put("updateAction", "0");
		}
	}

	@Test
	public void oldUnratedAccountIsAskedToRateOnce() throws Exception {
		settings(0, 0, 1, 0, 11, 0, 8, 0, 10, 0, 9, 0);
		// The test expects this account to draw the rating request from the start check.
		start("u1004amira");
		AlertDialog d = startCheckDialog();
		assertEquals("Could you help?", shadowOf(d).getTitle().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://play.google.com/store/apps/details?id=com.norbelio.movietubeadsfree", nextStarted().getDataString());
		// The rating is recorded on the server by a background post as rateStatus 2, so the test
		// waits for it.
		waitFor(() -> "2".equals(stub().users.get("u1004amira").rateStatus));
		startActivity again = launch(startActivity.class, new Intent(Intent.ACTION_MAIN));
		// Waits until the start check's reply has been parsed and the first tab has rows, then
		// sleeps so that any late dialog would have time to appear.
		waitFor(() -> "0".equals(Config.configUpdateAction) && !firstTab(again).getAdapter().isEmpty());
		Thread.sleep(500);
		// The latest dialog is still the first one, so the rating request is not repeated.
		assertEquals(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void likingARowCountsTheLikeOnTheServer() throws Exception {
		startActivity a = start("m5device");
		View row = row(firstTab(a), 2, "Views:");
		Button like = (Button) row.findViewById(R.id.button1);
		// The count has a leading space; the click changes the text and the icon at once, before
		// the server answers.
		assertEquals(" 2150 likes", like.getText().toString());
		like.performClick();
		assertEquals(" 2151 likes", like.getText().toString());
		assertEquals(R.drawable.liked, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
		String id = "en6c9164298";
		// The server keeps LikedNum zero-padded to 16 digits, on the item named "VideoID" plus the
		// id, as YoutubeItems names it.
		waitFor(() -> "0000000000002151".equals(value("VideoItems", "VideoID" + id, "LikedNum")));
		// Trends is 1000000 * likes / 80751 in integer division, padded to 32 digits: 2151000000 /
		// 80751 = 26637.
		assertEquals(String.format("%032d", 1000000L * 2151 / 80751), value("VideoItems", "VideoID" + id, "Trends"));
		assertEquals("m5device", value("VideoItems", "VideoID" + id, "lastLikedUser"));
		// The like also writes a LikedItems record named device id plus video id, matching the
		// LikedItems id rule, and adds the video to the user's collection.
		waitFor(() -> item("LikedItems", "m5device" + id) != null);
		waitFor(() -> stub().users.get("m5device").collection.contains(id));
	}

	@Test
	public void tappingAThumbnailPlaysTheMovieOrOpensThePlaylist() throws Exception {
		startActivity a = start("m6device");
		ListView list = firstTab(a);
		// The count is read before the tap so that the check holds whatever earlier tests did to
		// the shared stub.
		long views = Long.parseLong(value("VideoItems", "VideoIDene6829c93d", "PlayedNum"));
		row(list, 0, "Views:").findViewById(R.id.iconLine).performClick();
		assertEquals("http://www.youtube.com/watch?v=ene6829c93d", nextStarted().getDataString());
		// The play is counted on the server by a background post, hence the wait for exactly one
		// more view.
		waitFor(() -> Long.parseLong(value("VideoItems", "VideoIDene6829c93d", "PlayedNum")) == views + 1);
		// Row 9 is a playlist: its dessert marker shows, and the tap opens MoviePlayList with the
		// list's id, size and name instead of a video.
		View playlist = row(list, 9, "Views:");
		assertEquals(View.VISIBLE, playlist.findViewById(R.id.dessert).getVisibility());
		playlist.findViewById(R.id.iconLine).performClick();
		Intent open = nextStarted();
		assertEquals(MoviePlayList.class.getName(), open.getComponent().getClassName());
		assertEquals("PLclassics01", open.getStringExtra("PlayListID"));
		assertEquals(3, open.getIntExtra("VideoNumber", 0));
		assertEquals("[English]Classic Nights Collection", open.getStringExtra("ListName"));
	}

	@Test
	public void shareSendsTheTitleAndWatchLink() throws Exception {
		startActivity a = start("m7device");
		// button2 is the row's share button.
		row(firstTab(a), 0, "Views:").findViewById(R.id.button2).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Watch Movie: [English]The Silent Harbor\n http://www.youtube.com/watch?v=ene6829c93d"));
	}

	@Test
	public void menuAndTopButtonsOpenTheirScreens() throws Exception {
		startActivity a = start("m8device");
		// Each click starts one activity, and nextStarted takes it off the queue, so each check
		// has to follow its own click.
		shadowOf(a).clickMenuItem(R.id.menuadfree);
		assertEquals("https://play.google.com/store/apps/details?id=com.norbelio.movietubeadsfree", nextStarted().getDataString());
		shadowOf(a).clickMenuItem(R.id.menuwatchpc);
		Intent watch = nextStarted();
		assertEquals(WatchPC.class.getName(), watch.getComponent().getClassName());
		// The WatchPC intent is launched for real to check that the screen starts and stays open.
		assertFalse(launch(WatchPC.class, watch).isFinishing());
		shadowOf(a).clickMenuItem(R.id.menurecommend);
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		shadowOf(a).clickMenuItem(R.id.menufaq);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		// The three top buttons open the user's own profile, keyed by the device id, then the
		// online list, then Newly Added.
		a.findViewById(R.id.imageButton1).performClick();
		Intent profile = nextStarted();
		assertEquals(UserProfilePage.class.getName(), profile.getComponent().getClassName());
		assertEquals("m8device", profile.getStringExtra("UserID"));
		a.findViewById(R.id.imageButton2).performClick();
		assertEquals(UserOnlineList.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.imageButton3).performClick();
		assertEquals(newlyAdded.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backFinishes() throws Exception {
		startActivity a = start("m10device");
		// Back finishes the screen rather than leaving it open behind another.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void rotationKeepsTheCurrentTab() throws Exception {
		device("m11device");
		// Built by hand rather than through launch, so the controller can save the state and tear
		// the activity down.
		ActivityController<startActivity> c = Robolectric.buildActivity(startActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		((TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
		Bundle saved = new Bundle();
		// Saving, pausing, stopping and destroying follow the order a rotation goes through; the
		// saved Bundle is then handed to the new instance's setup.
		c.saveInstanceState(saved).pause().stop().destroy();
		startActivity rotated = Robolectric.buildActivity(startActivity.class, new Intent(Intent.ACTION_MAIN)).setup(saved).get();
		assertEquals(3, ((TabHost) rotated.findViewById(android.R.id.tabhost)).getCurrentTab());
	}
}
