/*
 * Shows the watchpc layout as a screen of its own, with no further behaviour.
 */
package com.zendetro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norbelio.movietubeadsfree.R;

public class WatchPC extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watchpc);
	}
}
