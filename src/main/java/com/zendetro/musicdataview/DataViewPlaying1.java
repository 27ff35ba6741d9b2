/*
 * After DataViewCore's activity setup, reapplies the constructor defaults: loader ID
 * YTHotGetPlaying1 and SHIFT zero.
 */
package com.zendetro.musicdataview;

import android.os.Bundle;

public class DataViewPlaying1 extends DataViewCore {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoaderIDS = "YTHotGetPlaying1";
		SHIFT = 0;
	}

}
