package com.zendetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import com.zendetro.activity.startActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

	@Test
	public void mainScreenOpensWithSixTabs() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "testdevice0001");
		startActivity activity = Robolectric.buildActivity(startActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		assertEquals(6, tabs.getTabWidget().getTabCount());
		assertNotNull(activity.findViewById(com.norbelio.movietubeadsfree.R.id.imageButton4));
	}
}
