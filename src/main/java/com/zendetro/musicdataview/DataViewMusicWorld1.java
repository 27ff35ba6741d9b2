/*
 * Resets the inherited SHIFT offset to zero after the parent's activity setup runs.
 */
package com.zendetro.musicdataview;

import android.os.Bundle;

public class DataViewMusicWorld1 extends dataviewcoremusicworld {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SHIFT = 0;
	}

}
