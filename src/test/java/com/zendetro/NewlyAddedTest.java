/*
 * Tests the Newly Added screen, the playlist screen and the share-from-YouTube dialog against the
 * shared stub server. Newly Added is reached through the main screen's button, as a user reaches
 * it, and its rows are awaited by the "ago" text they show once loaded. Refreshes wait for the row
 * loaders to settle before changing the spinners. Expected titles and counts are read back from
 * the stub's VideoItems domain, so the checks still hold after earlier tests have changed it.
 */
package com.zendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.norbelio.movietubeadsfree.R;
import com.zendetro.activity.MoviePlayList;
import com.zendetro.activity.newlyAdded;
import com.zendetro.activity.shareYoutube;
import com.zendetro.util.Config;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewlyAddedTest extends AppTest {

	/**
	 * newlyAdded and MoviePlayList both keep their rows in android.R.id.list.
	 */
	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** Opens Newly Added as its user does: from the main screen's button, then waits for its first rows. */
	static newlyAdded open(String device) throws Exception {
		// Robolectric only records the started intent, so it is taken off the queue and launched
		// here.
		MainScreenTest.start(device).findViewById(R.id.imageButton3).performClick();
		newlyAdded a = launch(newlyAdded.class, nextStarted());
		// Waiting on rows 0 to 3 makes sure the first page has arrived before any test acts.
		for (int i = 0; i < 4; i++)
			row(list(a), i, "ago");
		return a;
	}

	/**
	 * Chooses a language and a year/sort and taps refresh, once the rows' loaders have settled: a
	 * loader still running would add its rows to the cleared list.
	 */
	static void refresh(newlyAdded a, int language, int year) throws Exception {
		settle();
		((Spinner) a.findViewById(R.id.spinnercountry1)).setSelection(language);
		((Spinner) a.findViewById(R.id.spinnercountry2)).setSelection(year);
		a.findViewById(R.id.imagerefresh).performClick();
	}

	/** The title of the newest movie or playlist the stand-in holds. */
	static String newestTitle() throws Exception {
		// addTime is compared as text, and any item with one of the two VideoID values and a
		// larger addTime replaces the current best.
		String best = "", title = "";
		for (Map<String, List<String>> item : stub().domains.get("VideoItems").values()) {
			String id = stubserver.StubServer.first(item, "VideoID"), time = stubserver.StubServer.first(item, "addTime");
			// 8000000 is the YoutubeItems default VideoID; both values are in the stub's 16-digit
			// zero-padded form.
			if ((id.equals("0000000008000000") || id.equals("0000000006000000")) && time.compareTo(best) > 0) {
				best = time;
				title = stubserver.StubServer.first(item, "VideoYoutubeTitle");
			}
		}
		return title;
	}

	@Test
	public void listsTheNewestWithTheirAgeAndUploader() throws Exception {
		newlyAdded a = open("n1device");
		String first = text(row(list(a), 0, "ago"));
		String newest = newestTitle();
		// The row shows the title without its "[Language]" prefix, so everything up to the first
		// ']' is cut before matching.
		assertTrue(first, first.startsWith("[") && first.contains(newest.substring(newest.indexOf(']') + 1) + " | "));
		// The playlist is either the newest item or the one right after it.
		View playlist = row(list(a), first.contains("Classic Nights Collection") ? 0 : 1, "ago");
		assertTrue(text(playlist).startsWith("[English] [English]Classic Nights Collection | 1 Days ago - by Maya Chen | "));
		assertEquals(View.VISIBLE, playlist.findViewById(R.id.dessert).getVisibility());
		String older = text(row(list(a), 4, "ago"));
		// Older rows follow the same layout: language, title, age in days, uploader, two counts
		// split by " / ", then Share.
		assertTrue(older, older.matches("\\[\\w+\\] .* \\| \\d+ Days ago - by [A-Z].* \\|  \\d+ / \\d+ \\| Share \\| "));
		// Rows 0 and 4 are swapped through one recycled view.
		recycleRow(list(a), 0, 4, "ago");
	}

	@Test
	public void refreshFiltersByLanguageSortAndYear() throws Exception {
		newlyAdded a = open("n2device");
		// Language 8 with choice 1 gives Korea ordered by LikedNum, read back from the static
		// searchquery the screen builds.
		refresh(a, 8, 1);
		assertEquals(" select * from VideoItems where  VideoYoutubeType = 'Korea'  and LikedNum >= '0' order by LikedNum desc   limit 20", Config.searchquery);
		assertTrue(text(row(list(a), 0, "ago")).startsWith("[Korean] [Korean]Seoul Rain"));
		assertTrue(text(row(list(a), 2, "ago")).startsWith("[Korean] [Korean]Winter Temple"));
		refresh(a, 1, 4);
		// English movies before 2005, the latest year first: 2004 is "The Clockmaker's Son"
		assertTrue(text(row(list(a), 0, "ago")).startsWith("[English] [English]The Clockmaker's Son"));
		assertTrue(text(row(list(a), 1, "ago")).startsWith("[English] "));
		// Choice 0 orders by addTime, and French is again matched by title prefix.
		refresh(a, 2, 0);
		assertTrue(Config.searchquery.contains("VideoYoutubeTitle like '[French%'  and addTime >= '0' order by addTime desc"));
		// Language 0 with choice 5 drops the language filter and keeps only items whose VideoID is
		// the YoutubeItems default.
		refresh(a, 0, 5);
		assertTrue(Config.searchquery.contains(" VideoID = '0000000008000000'  and LikedNum >= '0' order by LikedNum desc"));
	}

	@Test
	public void rowsLikeOpenAndShare() throws Exception {
		newlyAdded a = open("n3device");
		// English by likes puts The Silent Harbor first.
		refresh(a, 1, 1);
		View row = row(list(a), 0, "ago");
		String id = "ene6829c93d";
		assertTrue(text(row).startsWith("[English] [English]The Silent Harbor"));
		// The counts are read before the click so that the expected values follow whatever earlier
		// tests did.
		int likes = Integer.parseInt(value("VideoItems", "VideoID" + id, "LikedNum"));
		long views = Long.parseLong(value("VideoItems", "VideoID" + id, "PlayedNum"));
		Button like = (Button) row.findViewById(R.id.button1);
		like.performClick();
		// The button text changes at once; the server update runs on another thread and is awaited
		// next.
		assertTrue(like.getText().toString().startsWith("  " + (likes + 1) + " / "));
		waitFor(() -> Integer.parseInt(value("VideoItems", "VideoID" + id, "LikedNum")) == likes + 1);
		// Trends is 1000000 * (likes + 1) / (views + 1) in integer division, padded to 32 digits:
		// 99 likes and 999 views give 100000000 / 1000 = 100000.
		assertEquals(String.format("%032d", 1000000L * (likes + 1) / (views + 1)), value("VideoItems", "VideoID" + id, "Trends"));
		row.findViewById(R.id.iconLine).performClick();
		assertEquals("http://www.youtube.com/watch?v=" + id, nextStarted().getDataString());
		row.findViewById(R.id.button2).performClick();
		Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.youtube.com/watch?v=" + id));
	}

	@Test
	public void playlistListsItsMoviesOldestFirst() throws Exception {
		ListView tab = MainScreenTest.firstTab(MainScreenTest.start("p1device"));
		// Row 9 of the main screen's first tab is the playlist; the intent from its tap is
		// launched as MoviePlayList.
		row(tab, 9, "Views:").findViewById(R.id.iconLine).performClick();
		MoviePlayList a = launch(MoviePlayList.class, nextStarted());
		assertEquals("[English]Classic Nights Collection", ((Button) a.findViewById(R.id.btplaylist)).getText().toString());
		View first = row(list(a), 0, "Views:");
		// Playlist rows are numbered from 1 in stored order, oldest first.
		assertTrue(text(first), text(first).startsWith("[1.English] Classic Nights: Part One"));
		assertTrue(text(row(list(a), 2, "Views:")).startsWith("[3.English] Classic Nights: Part Three"));
		recycleRow(list(a), 0, 2, "Views:");
		first.findViewById(R.id.iconLine).performClick();
		// Playlist entries open the /v/ form of the link rather than the watch page.
		assertTrue(nextStarted().getDataString().startsWith("http://www.youtube.com/v/pl"));
		Button like = (Button) first.findViewById(R.id.button1);
		like.performClick();
		assertEquals(" 121 likes", like.getText().toString());
	}

	/**
	 * Builds the plain-text SEND intent that the share screen receives: a subject line and a link
	 * as the text.
	 */
	static Intent shared(String subject, String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text);
	}

	/** Opens the share dialog for a YouTube link and waits for its thumbnail and facts. */
	static Dialog shareDialog(String id, String title) throws Exception {
		// A fixed user name is set because the dialog fills its user tag from Config.userName.
		device("s1device");
		Config.userName = "Maya Chen";
		// The subject carries the title in quotes, and the link has an extra query parameter after
		// the id.
		launch(shareYoutube.class, shared("Watch \"" + title + "\" on YouTube", "http://www.youtube.com/watch?v=" + id + "&feature=share"));
		final Dialog d = ShadowDialog.getLatestDialog();
		// The thumbnail arriving is taken as the sign that the lookup has answered; the 300 ms
		// sleep gives the other fields time to fill.
		waitFor(() -> ((ImageButton) d.findViewById(R.id.imagecumbtn)).getDrawable() != null);
		Thread.sleep(300);
		return d;
	}

	@Test
	public void sharedLinkOpensTheDialogWithTitleUserAndThumbnail() throws Exception {
		Dialog d = shareDialog("shareFull02", "A Winter in Lyon");
		assertEquals("Share YouTube Movies", shadowOf(d).getTitle().toString());
		// The title field holds only the quoted part of the subject.
		assertEquals("A Winter in Lyon", ((EditText) d.findViewById(R.id.movietitle)).getText().toString());
		assertEquals("Maya Chen", ((EditText) d.findViewById(R.id.usertag)).getText().toString());
		// No language is chosen until the user picks one.
		assertEquals("---Choose---", ((Spinner) d.findViewById(R.id.spinnercountry)).getSelectedItem());
	}

	@Test
	public void confirmChecksLanguageAndLengthThenStoresTheMovie() throws Exception {
		Dialog d = shareDialog("shareFull01", "The Harbor Keeper");
		// Confirming without a language is refused before anything is stored.
		d.findViewById(R.id.button1).performClick();
		assertEquals("Please choose a Language for the Movie!", ShadowToast.getTextOfLatestToast());
		((Spinner) d.findViewById(R.id.spinnercountry)).setSelection(2);
		// With language 2, the movie is stored under "ShareMovie" plus the id, and its title gets
		// the "[French]" prefix.
		d.findViewById(R.id.button1).performClick();
		assertEquals("Thank you for sharing with us!", ShadowToast.getTextOfLatestToast());
		waitFor(() -> item("VideoItems", "ShareMovieshareFull01") != null);
		assertEquals("[French]The Harbor Keeper", value("VideoItems", "ShareMovieshareFull01", "VideoYoutubeTitle"));
		// Duration is kept in the stub's 16-digit zero-padded form.
		assertEquals("0000000000006120", value("VideoItems", "ShareMovieshareFull01", "Duration"));
		// A fresh Newly Added screen lists the shared movie first, under the French label.
		assertTrue(text(row(list(open("s2device")), 0, "ago")).startsWith("[French] The Harbor Keeper | "));

		// A short video passes the language check but is refused for its length.
		Dialog trailer = shareDialog("shareShort1", "Movie Trailer");
		((Spinner) trailer.findViewById(R.id.spinnercountry)).setSelection(1);
		trailer.findViewById(R.id.button1).performClick();
		assertEquals("Sorry, but we only accept full length movies!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLinkThatIsNotYouTubesIsRefused() throws Exception {
		device("s3device");
		// A link from any other host is refused with a toast, and the screen finishes straight
		// away.
		shareYoutube a = launch(shareYoutube.class, shared("A page", "http://example.com/watch?v=abc"));
		assertTrue(ShadowToast.showedToast("Sorry, we only accept movies shared from YouTube App."));
		assertTrue(a.isFinishing());
	}
}
