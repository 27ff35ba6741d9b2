/*
 * Supplies ContentCoreRecommended with the request and the parser for recommended moment lists:
 * the loader id picks one of four server commands, and each reply is split into up to twenty
 * records, each stored as a DataCell at offset plus its index.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecommendedLoader extends ContentCoreRecommended{

	public RecommendedLoader(String id, ArrayList<Integer> Position,
			ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler) {
		super(id, Position, Datamodel, imageID, context, handler);

	}
  
	/**
	 * Each record has ten tokens: user id, name, icon, pin, video, scene, likes, comment count,
	 * one ignored token, seconds ago. Values live outside the loop, so a record cut short keeps
	 * the previous record's (or the default) values; once tokens run out the loop ends.
	 */
	@Override
	void parseReturnedMessage(int offset,String imglist){
		
		    StringTokenizer st = new StringTokenizer(imglist);
		    
			String myuserid = "";
	        String username = "";
	        int usericon = 0;
	        
	        myuserid = Config.myid;
	        username = "&";
	        String mypinid = "0";
			String myvideoid = "";
			String myscene = "&";
			String mylikednum = "0";
			int mycommentnum = 0;
			int deltatime = 0;
		    for (int i = 0; i < 20; i++) {

				if (st.hasMoreTokens()) {
					try {
					myuserid = st.nextToken();
			        username = st.nextToken();
			        
			        // The icon is parsed on its own so a non-numeric value becomes 0 without
			        // dropping the rest of the record.
			        try{
			        usericon = Integer.parseInt(st.nextToken());
			        } catch (Exception e){
			        	usericon = 0;
			        }
			        
					mypinid = st.nextToken();
					myvideoid = st.nextToken();
					myscene = st.nextToken();
					mylikednum = st.nextToken();
					mycommentnum = Integer.parseInt(st.nextToken());
					st.nextToken();

					deltatime = Integer.parseInt(st.nextToken());
		        } catch ( Exception e ){
		        	  
				}
			} else break;
				// Positions already present are skipped, keeping one cell per position.
				if (position.indexOf(offset + i) < 0){
	  	      
				position.add(offset+i);
		  	    // The seconds-ago value goes in twice, as an int and as a long; the two text
		  	    // fields join name with scene and comment count with likes by a space, so 3
		  	    // comments and 12 likes give "3 12".
		  	    DataCell dc = new DataCell(offset+i, deltatime, mypinid, (long) deltatime, (long) usericon, myuserid, myvideoid,
		  	    		    "", username+" "+myscene,  mycommentnum+" "+mylikednum);
		  	  	datamodel.add(dc);
				}
		        }	    
	}
	  
	  
	@Override
	String sendRequestToServer(int offset){     	
			String HttpMsg = null;
			// Any id other than the first three selects the fourth command.
			if (LoaderID.equals("RecommendedView1"))
			HttpMsg = Config.myid+" getcumMomentViewNew1 "+offset;
			else if (LoaderID.equals("RecommendedView2"))
				HttpMsg = Config.myid+" getcumMomentViewNew2 "+offset;	
			else if (LoaderID.equals("RecommendedView3"))
				HttpMsg = Config.myid+" getcumMomentViewNew3 "+offset;
			else HttpMsg = Config.myid+" getcumMomentViewNew4 "+offset;			
			String imglist = ServerAgent.sendPostUserAccountMusic(HttpMsg);
						System.out.println( "*****************************************************getcumMoment: "+imglist);
		return imglist;
	 }
	 
	 
	
	
}
