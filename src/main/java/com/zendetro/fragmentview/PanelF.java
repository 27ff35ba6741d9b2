package com.zendetro.fragmentview;

import android.os.Bundle;

/**
 * Differs from the other panels only in its LoaderIDS string.
 */
public class PanelF extends corefragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		//LoaderIDS, set it to be the fragment name
		super.onActivityCreated(savedInstanceState);
		LoaderIDS = "PanelF";
		SHIFT=0;
	}
	
}
