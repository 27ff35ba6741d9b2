/*
 * Loader for one user's video list: it requests pages using the user id and a command, and parses
 * replies of three whitespace-separated tokens per entry into DataCells added to the shared index.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MusicLikedLoader  extends MusicLikedContentCore{

	 private String  userID;
	  
	public MusicLikedLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		 userID = id;
		 // Overrides the id the superclass stored, so cache files are named VideoCollection plus
		 // position while userID keeps the id for requests.
		 LoaderID = "VideoCollection";		
	}

	@Override
	void parseReturnedMessage(int first, String imglist) {
		StringTokenizer st = new StringTokenizer(imglist);

		// Walks 20 slots from first; once tokens run out the rest get empty strings, and positions
		// already indexed keep their old cells.
		for (int i = 0; i < 20; i++) {
			
			DataCell dc;
			String videourl, videoimg, videotitle ;
			if (st.hasMoreTokens()) {
				videourl = st.nextToken();
				videoimg  = st.nextToken(); 
				videotitle  = st.nextToken(); 	
			} else {
				videourl = "";videoimg = "";videotitle = "";
			}

			if (position.indexOf(first + i) < 0) {
				position.add(first + i);
				dc = new DataCell(first+i, 0, "", 0L, 0L, videourl, videoimg,videotitle, "", "");
				datamodel.add(dc);
			}
		}

	}
	 // Music Video YTHotgemyVideo
	@Override
	String sendRequestToServer(int number)
	   { 
			String HttpMsg = userID +  " YTHotgemyVideo " +number;
			String imglist = ServerAgent.sendPostMV(HttpMsg);			
		    return imglist;
	   }

}
