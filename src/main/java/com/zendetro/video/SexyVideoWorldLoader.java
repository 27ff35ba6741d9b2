/*
 * Fetches pages of video records for one server command and stores them as DataCell entries.
 * sendRequestToServer joins a fixed id, the command and the offset with spaces and posts it
 * through ServerAgent.sendPostMV. parseReturnedMessage reads up to 20 records from the reply and
 * adds each unseen slot to the inherited position and datamodel lists.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SexyVideoWorldLoader extends MusicContentCore {
	
			private String myid = "de99c984be9eff61";
		    private String LoaderID;
		    
			public SexyVideoWorldLoader(String id,
					ArrayList<Integer> Position, ArrayList<DataCell> Datamodel,
					int imageID, Context context, Handler handler) {
				super(id, Position, Datamodel, imageID, context, handler);
				
				LoaderID = id;
			}
		
			@Override
			void parseReturnedMessage(int offset, String message) {
				// Each record is seven whitespace-separated tokens, so no field may contain a
				// space; the last three must be integers.
				StringTokenizer st = new StringTokenizer(message);
				String videourl;
				String videoimg;
				String videodescription;
				String videotitle;
				int LikedNum;
				int PlayedNum;
				int deltaTime;
				DataCell dc;
				for (int i=0; i<20; i++) {
					if (st.hasMoreTokens()){
						videourl = st.nextToken();
						videoimg = st.nextToken();
						videotitle = st.nextToken();
						videodescription = st.nextToken();
						LikedNum = Integer.parseInt(st.nextToken());
						PlayedNum = Integer.parseInt(st.nextToken());
						deltaTime = Integer.parseInt(st.nextToken());
						
						// position guards against duplicate slots: slot offset+i is added once,
						// and a repeated slot's record is read but dropped.
						if (position.indexOf(offset+i) < 0) {
							position.add(offset+i);
							dc = new DataCell(offset+i, deltaTime, "", (long) LikedNum, (long) PlayedNum, "", videourl, videoimg,videotitle, videodescription);
							datamodel.add(dc);
				        }
					}
				}
				
			}
		    
			@Override
			String sendRequestToServer(int offset) {
				String YTHotCommand = " YTHotGetSexyWorld ";
	    		
	    		// The spaces around the command word keep the three fields apart, e.g. offset 40
	    		// gives id, the command, then 40.
	    		String HttpMsg = myid+YTHotCommand+offset;
				String imglist = ServerAgent.sendPostMV(HttpMsg); 
				return imglist;
			}

}
