/*
 * Builds channel lists locally instead of asking a server. sendRequestToServer returns an empty
 * string, and parseReturnedMessage ignores it. The parse step makes up to 20 DataCells per call
 * from a numeric range. The id prefix picks the range, and the trailing digit picks a quarter of
 * that range. The new cells are added to the shared position and datamodel lists that
 * HDContentCore keeps.
 */
package com.zendetro.video;

import android.content.Context;
import android.os.Handler;

import com.zendetro.util.Config;

import java.util.ArrayList;

public class HDChannelLoader extends HDContentCore {

	private String loaderID;
	public HDChannelLoader(String id,ArrayList<Integer> Position,ArrayList<DataCell> Datamodel,int imageID,Context context,Handler handler) {
		super(id,Position,Datamodel,imageID,context,handler);
		loaderID=id;
	}

	
	
	@Override
	  void parseReturnedMessage(int offset,String message){

		// These defaults apply when no prefix below matches: a range of 2000 with no shift,
		// minimum or tag. loaderID and LoaderID hold the same string from the constructor.
		int VideoRange=2000;
		int VideoLoginShift=0;
		int VideoMinNum=0;
		int VideoTag=0;
		if(LoaderID.startsWith("ChannelUSView")){
			VideoRange=Config.VideoUSNum-Config.VideoUSNumBottom;
			// The shift grows with Config.loginTime. With loginTime 7200, the US shift is 4, the
			// Europe shift 2, and the Asia and HD shifts 1.
			VideoLoginShift=Config.loginTime/3600*2;
			VideoMinNum=Config.VideoUSNumBottom;
			VideoTag=2000000;
		}else if(LoaderID.startsWith("ChannelEuropeView")){
			VideoRange=Config.VideoEuropNum-Config.VideoEuropNumBotton;
			VideoLoginShift=Config.loginTime/3600;
			VideoMinNum=Config.VideoEuropNumBotton;
			VideoTag=0;
		}else if(LoaderID.startsWith("ChannelAsiaView")){
			VideoRange=Config.VideoAsiaNum-Config.VideoAsiaNumBotton;
			VideoLoginShift=Config.loginTime/7200;
			VideoMinNum=Config.VideoAsiaNumBotton;
			VideoTag=1000000;
		}else if(loaderID.startsWith("ChannelHDView1")){
			VideoRange=Config.VideoHDNum-Config.VideoHDNumBotton;
			VideoLoginShift=Config.loginTime/7200;
			VideoMinNum=Config.VideoHDNumBotton;
			VideoTag=3000000;
		}
		
		// The trailing digit picks which quarter of the range the list starts in: "1" starts at 0,
		// "2" at range/4, "3" at range/2, and any other digit at 3*range/4. VideoTabShift moves
		// the shown number by 5000 per tab.
		int VideoListHead=0;
		int VideoTabShift=0;
		if(LoaderID.endsWith("1"))
		{
			VideoListHead=Config.NumID+VideoRange/4*0+VideoLoginShift;
			VideoTabShift=0;
	    }else if(LoaderID.endsWith("2"))
		{
	    	VideoListHead=Config.NumID+VideoRange/4*1+VideoLoginShift;
	    	VideoTabShift=5000;
		}else if(LoaderID.endsWith("3")){
			VideoListHead=Config.NumID+VideoRange/4*2+VideoLoginShift;
			VideoTabShift=10000;
		}else{
			VideoListHead=Config.NumID+VideoRange/4*3+VideoLoginShift;
			VideoTabShift=15000;
		}
		String likednum="0";
		String playednum="0";

		String whois="001";
		for(int i=0;i<20;i++){
			// Ids count down from the head. For example, head 1500, offset 0 and i=3 give
			// 1497%range+min+tag. A negative left side wraps round to the top of the range, and a
			// range of 0 throws ArithmeticException.
			int imageID=((VideoListHead-offset-i)%VideoRange+VideoRange)%VideoRange+VideoMinNum+VideoTag;
			// Example: offset 10, i=0 on tab "2" gives "Newly Added 5011".
			String timeinfo="Newly Added "+(offset+i+VideoTabShift+1);
			
			// Positions already present are skipped. Each add pushes to both lists together, which
			// keeps them aligned by index for cleanLists and the indexOf lookups. video1 gets the
			// image id, and loadvideoimage uses it to pick its URL branch.
			if(position.indexOf(offset+i)<0)
			{
				position.add(offset+i);
				DataCell dc=new DataCell(offset+i,imageID,timeinfo,(long)imageID,(long)0,whois,"","",likednum,playednum);
				datamodel.add(dc);
			}
		}
			
			

	}
	



	/**
	 * Returns an empty string, so this loader makes no network call for the list itself.
	 */
	@Override
	String sendRequestToServer(int offset) {
		return "";
	}	



}
