/*
 * Fetches ranked video pages and turns each record into a DataCell carrying a readable age string.
 * sendRequestToServer chooses a server command from LoaderID and posts it through
 * ServerAgent.sendPostGetVideoList. parseReturnedMessage reads up to 20 five-token records and
 * appends every slot not yet in the inherited position list to datamodel.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TopPopularLoader extends ContentCore 
{
	    private String myid = "de99c984be9eff61";
	    
		public TopPopularLoader(String id, ArrayList<Integer> Position,
				ArrayList<DataCell> Datamodel, int imageID, Context context,
				Handler handler) {
			super(id, Position, Datamodel, imageID, context, handler);
		}
		
		@Override
		void parseReturnedMessage(int offset, String message) 
		{
            StringTokenizer st = new StringTokenizer(message);
			
            DataCell dc;
			// These defaults are used if the first record fails to parse; after that, a failed
			// record keeps the previous record's values.
			int imageID = 1001;
			String likednum = "0";
			String playednum = "0";
			int deltatime;
			String whois = "001";
            String timeinfo = "";
            
            
	 	    for (int i=0; i<20; i++) 
	 	    {
				  try
				  {
					// Record layout: image id, age in seconds, liked count, played count, and an
					// owner token, all separated by whitespace.
					imageID = Integer.parseInt(st.nextToken());
					deltatime = Integer.parseInt(st.nextToken());
					likednum = st.nextToken();
					playednum = st.nextToken();
					whois = st.nextToken();
					
					// Age uses the coarsest nonzero unit: 93784 s gives days 1 and hours 26, so
					// mhours is 2 and the text is "1 Days 2 Hrs ago"; 3725 s gives "1 Hrs 2 Mins
					// ago".
					int days = deltatime/(24*3600);
					int hours = deltatime/(3600);
					int mhours = hours%24;
					int mins = deltatime/(60);
					int mmins = mins%60;
					int msecs = deltatime%60;
					timeinfo = "";
					if (days!=0) timeinfo = days+" Days "+mhours+" Hrs ago";
					else {
						if (hours!=0) timeinfo = mhours+" Hrs "+mmins+" Mins ago";
						else {
							if (mins!=0) timeinfo = mmins+" Mins "+msecs+" Secs ago";
							else timeinfo = msecs+" Secs ago";
						}
					}
				  }
				  catch(Exception exst)
				  {}
				  	 
					// This runs even when parsing threw, so every i from 0 to 19 claims slot
					// offset+i.
					if (position.indexOf(offset+i)<0) 
					{
						position.add(offset+i); 
						dc = new DataCell(offset+i, imageID, timeinfo, (long)imageID, 0L, whois, "", "",likednum, playednum);
					  	datamodel.add(dc);
					}
				
			}
			
		}

		

		@Override
		String sendRequestToServer(int offset) 
		{
			String HttpMsg = "";
			// Any LoaderID other than these five leaves HttpMsg empty, and the empty string is
			// still posted.
			if (LoaderID.equals("TopPopular1"))
			{
				HttpMsg = Config.myid+" getMostPopularView1 "+offset;	
			}
			else if (LoaderID.equals("TopPopular2"))
			{
				HttpMsg = Config.myid+" getMostPopularView2 "+offset;	
			}
			else if (LoaderID.equals("TopPopular3"))
			{
				HttpMsg = Config.myid+" getMostPopularView3 "+offset;	
			}
			else if (LoaderID.equals("TopPopular4"))
			{
				HttpMsg = Config.myid+" getMostPopularView4 "+offset;	
			}
			else if (LoaderID.equals("TopPopularHD"))
			{
				HttpMsg = Config.myid+" getMostPopularViewHD "+offset;	
			}
			
			
			String imglist = ServerAgent.sendPostGetVideoList(HttpMsg); 
			return imglist;
		}

}
