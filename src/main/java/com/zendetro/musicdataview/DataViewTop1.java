/*
 * After the parent's activity setup, selects the YTHotGetPopular1 loader ID and sets SHIFT to
 * zero.
 */
package com.zendetro.musicdataview;

import android.os.Bundle;

public class DataViewTop1 extends dataviewcoretop {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoaderIDS = "YTHotGetPopular1";
		SHIFT = 0;
	}

}
