/*
 * Builds channel cells for a content loader. sendRequestToServer turns the loader id and shared
 * Config values into one numeric id, posts a getChannelInfo request with it and returns the raw
 * reply. parseReturnedMessage reads that reply in five-token groups and appends cells for 20
 * positions from the given offset. VideoTabShift is set by the send and read by the parse, so they
 * must run in that order.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ChannelLoader extends ContentCore{
	private String myid = "0000000000000000";
	int VideoRange = 2000;
	int VideoLoginShift = 0;
	int VideoListHead  = 0;
	int VideoMinNum = 0;
	int VideoTag = 0;
	int VideoTabShift = 0;
	private String loaderID= "";
	
	public ChannelLoader(String id, ArrayList<Integer> Position, ArrayList<DataCell> Datamodel, int imageID, Context context, Handler handler) {
		super(id, Position, Datamodel,imageID, context, handler);
		loaderID = id;
	}


	@Override
	void parseReturnedMessage(int offset, String message){
		StringTokenizer st = new StringTokenizer(message);
		int imageID = 1001;
		String videoname = "&";
		String likednum = "0";
		String playednum = "0";	
		int duration = 0;
		// Always 20 positions per reply; when tokens run out or a group fails to parse, the last
		// values read, or the defaults above, fill the remaining cells.
		for (int i=0; i<20; i++){
			if (st.hasMoreTokens() ){
                try{
                    imageID = Integer.parseInt(st.nextToken());
                    videoname = st.nextToken();
                    // The name token is consumed only to keep the five-token groups aligned; the
                    // label is a running number, e.g. offset 40, i 3 and tab shift 5000 give
                    // No.5044.
                    videoname = "No."+(offset+i+VideoTabShift+1);
                    likednum = st.nextToken();
                    playednum = st.nextToken();
                    duration = Integer.parseInt(st.nextToken());
                }catch(Exception e){
                }
			}
			// compose data model
			if (position.indexOf(offset+i)<0){
				// Positions already held are skipped, and both lists grow together so index i of
				// one matches index i of the other.
				position.add(offset+i);
				DataCell dc = new DataCell(offset+i, imageID, videoname, (long) imageID, (long) duration, "", "","", likednum,  playednum);
				datamodel.add(dc);
			}
		}
	}
	
	@Override
	String sendRequestToServer(int offset){
		// The prefix picks the id band: tags 0, 1000000, 2000000 and 3000000 match the bands
		// loadvideoimage maps to thumbnail hosts.
		if (LoaderID.startsWith("ChannelUSView")){
			VideoRange = Config.VideoUSNum - Config.VideoUSNumBottom;
			VideoLoginShift = Config.loginTime/(3600) * 2;
			VideoMinNum = Config.VideoUSNumBottom;
			VideoTag = 2000000;
		} else if (LoaderID.startsWith("ChannelEuropeView")){
			VideoRange = Config.VideoEuropNum - Config.VideoEuropNumBotton;
			VideoLoginShift = Config.loginTime/(3600);
			VideoMinNum = Config.VideoEuropNumBotton;
			VideoTag = 0;
		} else if (LoaderID.startsWith("ChannelAsiaView")){
			VideoRange = Config.VideoAsiaNum - Config.VideoAsiaNumBotton;
			VideoLoginShift = Config.loginTime/(3600*2);
			VideoMinNum = Config.VideoAsiaNumBotton;
			VideoTag = 1000000;
		} else if (loaderID.startsWith("ChannelHDView")){
			VideoRange = Config.VideoHDNum - Config.VideoHDNumBotton;
			VideoLoginShift = Config.loginTime/(3600*2);
			VideoMinNum = Config.VideoHDNumBotton;
			VideoTag = 3000000;
		}		
		if (LoaderID.endsWith("1")){
			VideoListHead = Config.NumID + (VideoRange/4)*0 + VideoLoginShift;
			VideoTabShift = 0;
		} else if (LoaderID.endsWith("2")){
			VideoListHead = Config.NumID + (VideoRange/4)*1 + VideoLoginShift;
			VideoTabShift = 5000;
		} else if (LoaderID.endsWith("3")){
			VideoListHead = Config.NumID + (VideoRange/4)*2 + VideoLoginShift;
			VideoTabShift = 10000;
		} else {
			VideoListHead = Config.NumID + (VideoRange/4)*3 + VideoLoginShift;
			VideoTabShift = 15000;
		}
		// The double modulo keeps the result in 0 to VideoRange-1 even when offset passes the
		// head: head 1500, offset 1700 and range 2000 give 1800.
		int imageID = ((VideoListHead - offset) % VideoRange + VideoRange) % VideoRange + VideoMinNum + VideoTag;
		String HttpMsg = Config.myid+" getChannelInfo "+imageID;
		String imglist = ServerAgent.sendPostGetVideoList(HttpMsg);
		return imglist;
	}
	
	
}
