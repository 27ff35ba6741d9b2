/*
 * Downloads one thumbnail on a background thread and posts it to a Handler. The constructor keeps
 * the caller's list, id and handler. run() adds the id to that shared list if it is missing,
 * fetches and decodes the image with loadimage(), and sends the Bitmap, or null on failure, as a
 * what=1 message.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ContentLoader extends Thread{

	private ArrayList<Integer> ItemList=new ArrayList<Integer>();
	private Handler mHandler;
	private Context myctx;
	Message msg;
	private int id;
	private int[] SearchSequence={0,1,-1,2,-2,3,-3,4,-4,5,-5};
	String ImgServerURL="http://media-server.example/";

	
	/**
	 * The list is stored by reference, so the add in run() changes the caller's list from this
	 * thread.
	 */
	public ContentLoader(ArrayList<Integer> imglist,int imageID,Context context,Handler handler){
		ItemList=imglist;
	    myctx=context;
		mHandler=handler;
		id=imageID;
	}
	
	/**
	 * The host and path depend on the id range. An id below 1000000 is used as it is. An id below
	 * 2000000 keeps id%1000000 with an AV prefix, so 1000042 gives AV42.jpg. Any larger id keeps
	 * id%2000000. Errors are caught, and the method returns null.
	 */
	Bitmap loadimage(int curPicNum){
		Bitmap bmp=null;
		String imgURL;
		if(curPicNum<1000000)
		{
		 imgURL="http://commondatastorage.googleapis.com/worldvideo/"+curPicNum+".jpg";
		}else if(curPicNum<2000000)
		{
	     imgURL="http://commondatastorage.googleapis.com/worldvideoav/AV"+curPicNum%1000000+".jpg";
		}else
		{
		 imgURL="http://media-server.example/VideoDrives/channelus/xshare/"+curPicNum%2000000+".mp4.jpg";
	    }
	    try {
	    	 URL myFileUrl = new URL(imgURL);
	    	 HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             InputStream is = conn.getInputStream();
			 bmp = BitmapFactory.decodeStream(is);
			 is.close();
			 conn.disconnect();
	    } catch (Exception e) {
			System.out.println("DownloadFile Error Http wrong, Maybe short of Memory");
		}
		return bmp;
	}
	
	@Override
	public void run(){    
    	// Adds the id only if it is absent, so running this loader again for the same id adds no
    	// duplicate.
    	if(ItemList.indexOf(id)<0)
		ItemList.add(id);
		Bitmap  bptemp=loadimage(id);
		// what=1, and obj is the Bitmap. The message is sent even when the download failed and obj
		// is null.
		msg=mHandler.obtainMessage(1,bptemp);
		mHandler.sendMessage(msg);
		System.out.println("......................ItemList Size: "+ItemList.size());

	}
}
