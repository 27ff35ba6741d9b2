/*
 * After the parent's activity setup, selects the YTHotGetNewly1 loader ID and sets SHIFT to zero.
 */
package com.zendetro.musicdataview;

import android.os.Bundle;

public class DataViewNewlyAdded extends dataviewcorenewlyadded {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoaderIDS = "YTHotGetNewly1";
        SHIFT = 0;
	}

}
