/*
 * Loader for newly added videos: sendRequestToServer posts Config.myid, a command and the start
 * position, and parseReturnedMessage turns each reply record of seven whitespace-separated tokens
 * into a DataCell added to the shared position and datamodel lists.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicNewlyAddedLoader  extends MusicContentCore{

	private String LoaderID;
	private String myid = "0123456789abcdef";
	  
	public MusicNewlyAddedLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;	
	}

	@Override
	void parseReturnedMessage(int first, String imglist) {
		StringTokenizer st = new StringTokenizer(imglist);

		// Handles up to 20 records from first; once tokens run out the remaining slots add
		// nothing, and a non-numeric count token throws out of the method.
		for (int i = 0; i < 20; i++) {
			
			DataCell dc;
			String videourl, videoimg, videotitle, videodescription;
			int LikedNum , PlayedNum, WhenPlayed;
			if (st.hasMoreTokens()) {
				videourl = st.nextToken();
				videoimg  = st.nextToken();
				videotitle  = st.nextToken(); 	
				videodescription = st.nextToken();
				LikedNum = Integer.parseInt(st.nextToken());
				PlayedNum = Integer.parseInt(st.nextToken());
				WhenPlayed = Integer.parseInt(st.nextToken());
		
			
			// A position already in the index keeps its existing cell, so reparsing an overlapping
			// page adds no duplicates.
			if (position.indexOf(first + i) < 0) {
				position.add(first + i);
			    dc = new DataCell(first+i, WhenPlayed, "", (long) LikedNum, (long) PlayedNum, "", videourl,videoimg, videotitle, videodescription);
				datamodel.add(dc);
			}
		}}

	}

	@Override
	String sendRequestToServer(int number)
	   { 
		 	String YTHotCommand = " YTHotGetNewlyAdded ";
			String HttpMsg = Config.myid +  YTHotCommand +number;
			String imglist = ServerAgent.sendPostMV(HttpMsg);			
		    return imglist;
	   }

}
