package com.zendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbelio.movietubeadsfree.R;
import com.zendetro.social.UserMusicCollection;
import com.zendetro.social.UserOnlineList;
import com.zendetro.social.UserProfilePage;
import com.zendetro.util.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SocialTest extends AppTest {

	/** Starts the app as the device's user; the start check registers the user and fills Config. */
	static void signIn(final String device) throws Exception {
		MainScreenTest.start(device);
		waitFor(() -> stub().users.containsKey(device));
		Thread.sleep(300);
	}

	static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The online list's row of a user, bound by the list's adapter. */
	static View userRow(UserOnlineList a, String name) throws Exception {
		for (int i = 0; i < stub().users.size(); i++) {
			View row = row(list(a), i, "from");
			if (text(row).startsWith(name + " (Lv"))
				return row;
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void onlineListShowsUsersAndOpensTheirProfile() throws Exception {
		signIn("u1browser");
		UserOnlineList a = launch(UserOnlineList.class, new Intent());
		View maya = userRow(a, "Maya Chen");
		assertTrue(text(maya), text(maya).startsWith("Maya Chen (Lv420)  | Female(29) ,from Canada | Loves old classics | Collection: "));
		assertEquals(R.drawable.onlinestatus, shadowOf(((ImageView) maya.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
		waitFor(() -> ((ImageView) maya.findViewById(R.id.iconLine)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) maya.findViewById(R.id.iconLine)).getDrawable()).getBitmap() != null);
		View sofia = userRow(a, "Sofia Reyes");
		assertEquals(R.drawable.status, shadowOf(((ImageView) sofia.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.anonymousfemale, shadowOf(((ImageView) sofia.findViewById(R.id.iconLine)).getDrawable()).getCreatedFromResId());
		recycleRow(list(a), 0, 1, "from");
		maya.performClick();
		Intent profile = nextStarted();
		assertEquals(UserProfilePage.class.getName(), profile.getComponent().getClassName());
		assertEquals("u1000maya", profile.getStringExtra("UserID"));
		assertEquals("Online", profile.getStringExtra("online"));
	}

	@Test
	public void profileShowsTheUserAndTheirVideos() throws Exception {
		signIn("u1000maya");
		UserProfilePage a = launch(UserProfilePage.class, new Intent().putExtra("UserID", "u1001oliver"));
		final TextView intro = (TextView) a.findViewById(R.id.introduceme);
		waitFor(() -> intro.getText().length() > 0);
		assertEquals("Oliver Brandt\n(Lv210)", ((TextView) a.findViewById(R.id.username)).getText().toString());
		assertEquals("Hi, I'm Oliver Brandt\n(Lv210), 35/Male, from Germany.\n Watching German films", intro.getText().toString());
		final GridView grid = (GridView) a.findViewById(R.id.gridViewVideo);
		waitFor(() -> ((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable() != null);
		grid.performItemClick(null, 0, 0);
		assertEquals("http://www.youtube.com/watch?v=" + stub().users.get("u1001oliver").collection.get(0), nextStarted().getDataString());
		a.findViewById(R.id.buttondispvideo).performClick();
		Intent videos = nextStarted();
		assertEquals(UserMusicCollection.class.getName(), videos.getComponent().getClassName());
		assertEquals("u1001oliver", videos.getStringExtra("UserID"));
	}

	static void confirm(Dialog d, String name, String age) {
		((EditText) d.findViewById(R.id.nameinput)).setText(name);
		((EditText) d.findViewById(R.id.ageinput)).setText(age);
		d.findViewById(R.id.button1).performClick();
	}

	@Test
	public void profileDialogChecksNameAndAgeThenSetsTheProfile() throws Exception {
		signIn("u3newuser");
		assertEquals("Anonymous", Config.userName);
		launch(UserProfilePage.class, new Intent().putExtra("UserID", "u3newuser"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		confirm(d, "Bob", "30");
		assertEquals("Sorry, minimal 4 characters required for name!", ShadowToast.getTextOfLatestToast());
		confirm(d, "Admin", "30");
		assertEquals("Sorry, you can not use Admin as username!", ShadowToast.getTextOfLatestToast());
		confirm(d, "Nora Lind", "");
		assertEquals("Please set your age!", ShadowToast.getTextOfLatestToast());
		confirm(d, "Nora Lind", "11");
		assertEquals("Sorry, this app contains mature content, user must be 12+ !", ShadowToast.getTextOfLatestToast());
		confirm(d, "Nora Lind", "101");
		assertEquals("101?!! Sorry, this app is for user under 100 only!", ShadowToast.getTextOfLatestToast());
		((RadioButton) d.findViewById(R.id.radioButton2)).setChecked(true);
		((Spinner) d.findViewById(R.id.spinnerCountry)).setSelection(2);
		((EditText) d.findViewById(R.id.aboutme)).setText("New here");
		confirm(d, "Nora Lind", "27");
		assertEquals("Your profile is updated!", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertEquals("Nora Lind", Config.userName);
		waitFor(() -> "Nora&Lind".equals(stub().users.get("u3newuser").name));
		StubServer.User me = stub().users.get("u3newuser");
		assertEquals("27 Female Canada", me.age + " " + me.sex + " " + me.country);
		signIn("u3newuser");
		assertEquals("Nora Lind", Config.userName);
		assertEquals("Canada", Config.userCountry);
		View row = userRow(launch(UserOnlineList.class, new Intent()), "Nora Lind");
		assertTrue(text(row).startsWith("Nora Lind (Lv0)  | Female(27) ,from Canada | "));
	}

	@Test
	public void ownAvatarTapLoadsANewOneAndLeavingSendsTheStatus() throws Exception {
		signIn("u1004amira");
		ActivityController<UserProfilePage> c = Robolectric.buildActivity(UserProfilePage.class,
				new Intent().putExtra("UserID", "u1004amira")).setup();
		final ImageView avatar = (ImageView) c.get().findViewById(R.id.usericon);
		waitFor(() -> ((TextView) c.get().findViewById(R.id.introduceme)).getText().length() > 0);
		avatar.performClick();
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
		c.pause().stop().destroy();
		waitFor(() -> stub().users.get("u1004amira").icon >= 13000000);
		assertTrue(stub().users.get("u1004amira").icon < 13000560);
		assertEquals("Hello&from&Cairo&", stub().users.get("u1004amira").status);
		View row = userRow(launch(UserOnlineList.class, new Intent()), "Amira Haddad");
		assertTrue(text(row).contains("| Hello from Cairo  | "));
		assertTrue(((ImageView) row.findViewById(R.id.iconLine)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void collectionListsVideosAndDeletesOwnOrLikesOthers() throws Exception {
		signIn("u1003kenji");
		String first = stub().users.get("u1003kenji").collection.get(0);
		UserMusicCollection own = launch(UserMusicCollection.class, new Intent().putExtra("UserID", "u1003kenji"));
		View row = row(list(own), 0, "[");
		assertTrue(text(row), text(row).startsWith("[English]Cold River | "));
		waitFor(() -> ((ImageView) row.findViewById(R.id.iconLine)).getDrawable() != null);
		row.findViewById(R.id.iconLine).performClick();
		assertEquals("http://www.youtube.com/watch?v=" + first, nextStarted().getDataString());
		row.findViewById(R.id.button2).performClick();
		assertEquals("Movie Deleted!", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !stub().users.get("u1003kenji").collection.contains(first));

		UserMusicCollection others = launch(UserMusicCollection.class, new Intent().putExtra("UserID", "u1001oliver"));
		View theirs = row(list(others), 0, "[");
		assertEquals("Like", ((android.widget.Button) theirs.findViewById(R.id.button2)).getText().toString());
		recycleRow(list(others), 0, 1, "[");
		String liked = stub().users.get("u1001oliver").collection.get(0);
		theirs.findViewById(R.id.button2).performClick();
		waitFor(() -> stub().users.get("u1003kenji").collection.contains(liked));
		assertNotSame(own, others);
	}

	/** The colour of a row's thumbnail, once it shows; the stand-in colours each video's its own way. */
	static int thumbnail(View row) throws Exception {
		final ImageView icon = (ImageView) row.findViewById(R.id.iconLine);
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(2, 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longCollectionKeepsEachRowsThumbnail() throws Exception {
		signIn("u1bigcollection");
		for (int i = 0; i < 70; i++)
			stub().users.get("u1bigcollection").collection.add("bulk" + i);
		UserMusicCollection a = launch(UserMusicCollection.class, new Intent().putExtra("UserID", "u1bigcollection"));
		int fifth = thumbnail(row(list(a), 5, "bulk5"));
		assertNotEquals(fifth, thumbnail(row(list(a), 65, "bulk65")));
		assertEquals(fifth, thumbnail(row(list(a), 5, "bulk5")));
	}
}
