/*
 * Supplies ContentCore with the request and the parser for trend lists: the id given at
 * construction picks one of five server commands, and each reply becomes up to twenty DataCell
 * entries at offset plus their index.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RisingLoader extends ContentCore{

	/**
	 * Holds the constructor's id; sendRequestToServer matches it against five names.
	 */
	String LoaderID = "";

	public RisingLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		
		super(id, Position, Datamodel, imageID, context, handler);

		LoaderID = id;
	}
  
	/**
	 * Four tokens per record: image id, seconds ago, likes, watched. A short response ends the
	 * loop after its last record.
	 */
	@Override
	void parseReturnedMessage(int offset,String imglist){
		    StringTokenizer st = new StringTokenizer(imglist);
		    for (int i = 0; i < 20; i++) {
		        if (!st.hasMoreTokens()) break;
		        // No exception is caught here: a non-numeric id or count, or a record with fewer
		        // than four tokens, throws out of the method, and cells added before it stay.
		        int imageID = Integer.parseInt(st.nextToken());
		        int deltatime =  Integer.parseInt(st.nextToken());
		        int days = deltatime/(60*60*24);
		        int hours = deltatime/(60*60);
		        int mhours = (hours)%24;
		        int mins = deltatime/(60);
		        int mmins = mins % 60;
		        int msecs = deltatime % 60;
		        String timeinfo;
		        // Two units are shown: 93784 seconds has days 1 and hours 26, so "1 Days 2 Hrs
		        // ago"; 3725 seconds gives "1 Hrs 2 Mins ago".
		        if (days!=0) timeinfo = days+" Days "+mhours+" Hrs ago";
		        else if (hours!=0) timeinfo = mhours+" Hrs "+mmins+" Mins ago";
		        else if (mins!=0)   timeinfo = mmins+" Mins "+msecs+" Secs ago";
		        else timeinfo = msecs+" Secs ago"; 
		        
		        String likednum = st.nextToken();
		        String watchednum = st.nextToken();
		        if (position.indexOf(offset + i) < 0){

		      	      position.add(offset+i);
		      	      // The image id is stored twice, as an int and as a long.
		      	      DataCell dc = new DataCell(offset+i, imageID, timeinfo, (long) imageID, 0L, "","",
		      	    		  "", likednum,  watchednum);
		  		  datamodel.add(dc);
			        }	
		    }    
	}
	  
	  
	@Override
	String sendRequestToServer(int offset){     	
			String HttpMsg = "";
			// An id matching none of the five names leaves the message empty, and the empty string
			// is still posted.
			if (LoaderID.equals("RisingNow1")){
				HttpMsg = Config.myid+" getTrendsView1 "+offset;
			
			}else if (LoaderID.equals("RisingNow2")){
				HttpMsg = Config.myid+" getTrendsView2 "+offset;
				
			}else if (LoaderID.equals("RisingNow3")){
				HttpMsg = Config.myid+" getTrendsView3 "+offset;
			
			}else if (LoaderID.equals("RisingNow4")){
				HttpMsg = Config.myid+" getTrendsView4 "+offset;
				
			}else if (LoaderID.equals("RisingNowHD")){
				HttpMsg = Config.myid+" getTrendsViewHD "+offset;
			}
			
			
			String imglist = ServerAgent.sendPostGetVideoList(HttpMsg);
		return imglist;
	 }
	 
	 
	
	
}
