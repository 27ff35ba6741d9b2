/*
 * Loader for the playing-now lists: LoaderID picks one of five view commands, the request is
 * posted through sendPostGetVideoList, and each reply record of five tokens becomes a DataCell
 * with a readable elapsed-time string. It adds a cell for every missing slot from first to
 * first+19, reusing the last parsed values when the reply is short.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class PlayingLoader  extends ContentCore{

	private String LoaderID;
	  
	public PlayingLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;
	}

	@Override
	void parseReturnedMessage(int first, String imglist)
	   {
		   StringTokenizer st = new StringTokenizer(imglist);
		   // These values live outside the loop, so a slot with no tokens, or one whose parse
		   // throws part way, keeps the previous record's values, or these starting ones.
		   int imageID = 1001; 
		   String likednum="0",playednum = "0"; 
		   String whois = "001";
		   String timeinfo = "";
			for (int i=0; i<20; i++)
			{
		   try {
			   if (st.hasMoreTokens()) {
			     imageID = Integer.parseInt(st.nextToken());
			     int deltatime = Integer.parseInt(st.nextToken());
			     likednum= st.nextToken();
			     playednum =	st.nextToken();
			     whois  = st.nextToken();
				// deltatime is in seconds: 93784 gives 1 day and 26 hours (2 after %24) and reads
				// 1 Days 2 Hrs ago; 3725 reads 1 Hrs 2 Mins ago; 45 reads 45 Secs ago.
				int days = deltatime/(60*60*24);
				int hours = deltatime/(60*60);
				int mhours = hours%24;
				int mins = deltatime/60;
				int mmins = mins%60;
				int msecs = deltatime%60;
		  	    timeinfo = "";
		  	    if (days!=0) 
		  	    	timeinfo = days+" Days "+mhours+" Hrs ago";
		  	    else if (hours!=0) 
		  	    	timeinfo = mhours+" Hrs "+mmins+" Mins ago";
		  	    else if (mins!=0) 
		  	    	timeinfo = ""+mmins+" Mins "+msecs+" Secs ago";
		  	    else timeinfo = ""+msecs+" Secs ago";
			   }	
					} catch (Exception e) { }
					
			    
			   DataCell dc;
			   if (position.indexOf(first+i)<0) {
				   position.add(first+i);
				   dc = new DataCell(first+i, imageID, timeinfo, (long) imageID, 0L, whois, "", "", likednum, playednum);
				   datamodel.add(dc);
			   } 
			}
	   }

	@Override
	String sendRequestToServer(int number)
	   {
	     String YTHotCommand = "";
		 String HttpMsg = "";
		 
		 // Only these five ids build a message; any other id posts HttpMsg unchanged from its
		 // initial value.
		 if (LoaderID.equals("PlayingNow1")){ 	 
			  YTHotCommand = " getPlayingNowView1 ";
			  HttpMsg = Config.myid + YTHotCommand + number;
			}		
		 else if (LoaderID.equals("PlayingNow2")){ 	  
			 YTHotCommand = " getPlayingNowView2 ";
			 HttpMsg = Config.myid + YTHotCommand + number;
			}		
		 else if (LoaderID.equals("PlayingNow3")){ 	 
			  YTHotCommand = " getPlayingNowView3 ";
			  HttpMsg = Config.myid + YTHotCommand + number;
			}		
		 else if (LoaderID.equals("PlayingNow4")){ 	  
			 YTHotCommand = " getPlayingNowView4 ";
			 HttpMsg = Config.myid + YTHotCommand + number;
			}
		 else if (LoaderID.equals("PlayingNowHD")){ 	  
			 YTHotCommand = " getPlayingNowViewHD ";
			 HttpMsg = Config.myid + YTHotCommand + number;
			}
		 
		    String imglist = ServerAgent.sendPostGetVideoList(HttpMsg);

				
		    return imglist;
	   }

}
