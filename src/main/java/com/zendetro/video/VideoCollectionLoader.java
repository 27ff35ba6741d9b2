/*
 * Loads a user's saved video ids in pages of 40. The constructor keeps the given id as the user id
 * for requests and sets LoaderID to a fixed value. Each reply token then becomes one DataCell
 * slot.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class VideoCollectionLoader extends ContentCore{

	private String userID;
	public VideoCollectionLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		userID = id;
		LoaderID = "VideoCollection";	
	}

	@Override
	String sendRequestToServer(int offset) {
		String imglist = ServerAgent.sendPost(userID+" getMyVideo40 "+offset);
		return imglist;
	}

	@Override
	void parseReturnedMessage(int offset, String message) {
		StringTokenizer st = new StringTokenizer(message);
		int videoID = 0;
		DataCell dc;
		// All 40 slots are always filled: once tokens run out, videoID is 0, and a non-numeric
		// token keeps the previous id. For example, reply "12 57" at offset 0 gives slots 0 and 1
		// the ids 12 and 57, and slots 2 to 39 the id 0.
		for (int i=0; i<40; i++) {
					  if (st.hasMoreTokens())
					  {
						try{
							videoID = Integer.parseInt(st.nextToken());
						}
						catch(Exception exst){}
					  }
					  else
					  {
						videoID = 0;  
					  }
			      				
					if (position.indexOf(offset+i)<0) {
						position.add(offset+i); 
					    dc = new DataCell(offset+i, videoID, "", (long) videoID, (long) videoID, "", "", "", "", "");
						datamodel.add(dc);
					}
		}

	}

}
