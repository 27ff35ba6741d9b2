/*
 * Loader for the US video list: the request is this class's myid, a command and the start
 * position, and each reply record of seven whitespace-separated tokens (url, image, title,
 * description, then three integers) becomes a DataCell in the shared lists.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicVideoEnglishLoader  extends MusicContentCore{

	private String LoaderID;
	private String myid = "0123456789abcdef";
	  
	public MusicVideoEnglishLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;	
	}

	@Override
	void parseReturnedMessage(int first, String imglist) {
		StringTokenizer st = new StringTokenizer(imglist);

		// Reads at most 20 records starting at first; slots past the end of the reply add nothing,
		// and a bad integer token throws NumberFormatException to the caller.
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
		
			
			// Existing positions are skipped, which keeps position and datamodel the same length
			// and in step.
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
		 	String YTHotCommand = " YTHotGetUS ";
			String HttpMsg = myid +  YTHotCommand +number;
			String imglist = ServerAgent.sendPostMV(HttpMsg);			
		    return imglist;
	   }

}
