/*
 * Loader for the currently playing video list: it sends myid, a command and the start position,
 * and maps each seven-token reply record to a DataCell added to the shared position and datamodel
 * lists.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicVideoLoader  extends MusicContentCore{

	private String LoaderID;
	private String myid = "0123456789abcdef";
	  
	public MusicVideoLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;
	}

	@Override
	void parseReturnedMessage(int first, String imglist) {
		StringTokenizer st = new StringTokenizer(imglist);

		// Up to 20 records from first are read; slots after the last token get no cell, and a
		// malformed integer token throws NumberFormatException.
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
		
			
			// A position that is already indexed keeps its old cell, so fetching overlapping pages
			// creates no duplicates.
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
		    String YTHotCommand = " YTHotGetPlaying ";
			String HttpMsg = myid +  YTHotCommand +number;
			String imglist = ServerAgent.sendPostMV(HttpMsg);			
		    return imglist;
	   }

}
