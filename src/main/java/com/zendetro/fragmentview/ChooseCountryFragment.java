/*
 * Dialog fragment that shows a "Set Country" dialog with a button and a spinner filled from the
 * customlanguage_array resource.
 */
package com.zendetro.fragmentview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norbelio.movietubeadsfree.R;

public class ChooseCountryFragment extends DialogFragment {
	
	private EditText mEditText;
	
	public ChooseCountryFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.chooseyourcountry, container);
		// getDialog() returns null unless the fragment is shown as a dialog, so it must be opened
		// through show() and not embedded as a plain fragment.
		getDialog().setTitle("Set Country");
		
		Button button = (Button) view.findViewById(R.id.buttonset);
		Spinner custlang = (Spinner)view.findViewById(R.id.spinnercountry);
		// Each spinner entry comes from the string array, shown with the platform's simple item
		// layouts.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.customlanguage_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		custlang.setAdapter(adapter);
		
		return view;
	}

}
