/*
 * Resets the inherited SHIFT offset to zero after the parent's activity setup runs.
 */
package com.zendetro.musicdataview;

import android.os.Bundle;

public class DataViewSexyAsia1 extends dataviewcoresexyasia {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SHIFT = 0;
	}

}
