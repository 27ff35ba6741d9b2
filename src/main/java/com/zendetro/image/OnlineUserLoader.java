/*
 * Loads pages of online users for the list loader in ImageListCore240. sendRequestToServer sends
 * the user id, a command and the page offset through ServerAgent, and parseReturnedMessage turns
 * the whitespace-separated reply into DataCell entries for slots offset to offset+19, which the
 * base class then pages, caches and prunes.
 */
package com.zendetro.image;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;
import com.zendetro.video.DataCell;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class OnlineUserLoader extends ImageListCore240
{
	
	private String LoaderID;

	
	public OnlineUserLoader(String id, ArrayList<Integer> Position, ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler){
		super(id, Position, Datamodel, imageID, context, handler);
		LoaderID = id;
	}
	
	String sendRequestToServer(int offset)
	{
		String imglist = ServerAgent.sendPostUserAccountMusic(Config.myid + " getOnlieUserList " + offset);
		return imglist;
	}
	
	void parseReturnedMessage(int offset, String imglist)
	{
		StringTokenizer st = new StringTokenizer(imglist);
		
		String userid = Config.myid, userName = "Anonymous",userCountry ="unknown";
		String userStatus ="unknown", userAge = "21";
		String userSex = "Male"; 
		int loginTime=0;
		int joinTime=0;
		int countVideo=0;
		int userIcon = 0;
	
		// Each page fills exactly 20 slots; when the reply runs short or a field fails to parse,
		// the values last read (or the defaults above) are reused for the remaining slots.
		for(int i = 0; i < 20 ; i++)
		{
			if(st.hasMoreTokens())
			{
				try
				{
					// Each record is eleven tokens in this fixed order; the eighth is parsed and
					// discarded.
					userid = st.nextToken();
					userName = st.nextToken();
					userIcon = Integer.parseInt(st.nextToken());
					userAge = st.nextToken();
					userSex= st.nextToken();
					userCountry = st.nextToken();
					countVideo = Integer.parseInt(st.nextToken());
					Integer.parseInt(st.nextToken());
					loginTime = Integer.parseInt(st.nextToken());
					joinTime = Integer.parseInt(st.nextToken());
					userStatus = st.nextToken();
				}catch(Exception E){}
			}
			// Slots already present are skipped, but their tokens were still consumed, so later
			// records stay aligned.
			if(position.indexOf(offset + i) < 0)
			{
				position.add(offset + i);  
				// For example, sex Male and age 21 give the profile text "Male(21)".
				String profile = userSex + "(" + userAge+")";
				DataCell dc = new DataCell(offset + i, userIcon,userName, (long) loginTime,(long) joinTime,userCountry,
						userStatus,userid,""+countVideo,profile);
				datamodel.add(dc);
				
			}
		}
	}
}
