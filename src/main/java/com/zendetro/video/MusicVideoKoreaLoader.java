/*
 * Loader for the Korea video list: it posts myid, a command and a start position, then parses each
 * seven-token reply record (four strings, then three integers) into a DataCell appended to the
 * shared index.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicVideoKoreaLoader  extends MusicContentCore{

	private String LoaderID;
	private String myid = "0123456789abcdef";
	  
	public MusicVideoKoreaLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;
	}

	@Override
	void parseReturnedMessage(int first, String imglist) {
		StringTokenizer st = new StringTokenizer(imglist);

		// At most 20 records are read; when the reply ends early the loop just adds nothing more,
		// and a non-integer count throws NumberFormatException out.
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
			
			// Only new positions are added, so an overlapping page leaves earlier cells in place
			// and the two lists stay aligned.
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
		 	String YTHotCommand = " YTHotGetKorea ";
			String HttpMsg = myid +  YTHotCommand +number;
			String imglist = ServerAgent.sendPostMV(HttpMsg);			
		    return imglist;
	   }

}
