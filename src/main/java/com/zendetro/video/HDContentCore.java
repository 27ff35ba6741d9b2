/*
 * Fills and serves a sliding window of list entries around currentPosition on a background thread.
 * The position and datamodel lists are passed in by the caller and stay parallel: position.get(i)
 * is the list position of datamodel.get(i). run() fills the window through RetrieveList, which
 * calls the subclass's sendRequestToServer and parseReturnedMessage, then trims it. Next it loads
 * the current thumbnail from the cache file or the network, posts it to the Handler as a what=1
 * message, and finally caches the thumbnail five positions ahead.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.zendetro.util.MD5Encode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class HDContentCore extends Thread {

	private Handler mHandler;
	private Context myctx;
	Message msg;
	private Bitmap bmp=null;
	private Bitmap msgbmp=null;
	/**
	 * Used as the prefix of cache file names and by subclasses to pick their list.
	 */
	protected String LoaderID="X";
	protected ArrayList<DataCell> datamodel=new ArrayList<DataCell>();
	protected ArrayList<Integer> position=new ArrayList<Integer>();
	protected int currentPosition;
	private int[] SearchSequence={0,1,-1,2,-2,3,-3,4,-4,5,-5};
	String ImgServerURL="http://media-server.example/";


	
	
	public HDContentCore(String loaderid,ArrayList<Integer> Position,ArrayList<DataCell> Datamodel,int imageID,Context context,Handler handler){
		position=Position;
		datamodel=Datamodel;
		currentPosition=imageID;	    
	    myctx=context;
		mHandler=handler;
		LoaderID=loaderid;
	}
	

	

	
	/**
	 * Ids below 1000000, 2000000 and 3000000 choose three fixed URL forms. Larger ids use an MD5
	 * of "<id%3000000>.mp4" as the file name. The decoded image is scaled to a height of 240 with
	 * its aspect ratio kept: 320x480 gives scale 0.5, so 160x240. If decoding yields null,
	 * getWidth throws, the exception is caught, and the method returns null.
	 */
	Bitmap loadvideoimage(int curPicNum){
		String imgURL;
		if(curPicNum<1000000)
		{
		 imgURL="http://commondatastorage.googleapis.com/worldvideo/"+curPicNum+".jpg";
		}else if(curPicNum<2000000)
		{
	     imgURL="http://commondatastorage.googleapis.com/worldvideoav/AV"+curPicNum%1000000+".jpg";
		}else if(curPicNum<3000000)
		{
		 imgURL="http://media-server.example/VideoDrives/channelus/xshare/"+curPicNum%2000000+".mp4.jpg";
	    }else
	    {
	    	String md5name=MD5Encode.encodeMD5(""+curPicNum%3000000+".mp4");
	    	imgURL="http://s3.amazonaws.com/HMVideoHD/3000000/"+md5name+".jpg";
	    }
	    try {
	    	 URL myFileUrl = new URL(imgURL);
	    	 HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             int length = conn.getContentLength();
             InputStream isImg = conn.getInputStream();
			 bmp = BitmapFactory.decodeStream(isImg);			    		    
			 isImg.close();
			 conn.disconnect();

    		    
			    float targetHeight = 240;	  
                int bitmapWidth = bmp.getWidth();  
                int bitmapHeight = bmp.getHeight(); 

                float scale = targetHeight/bitmapHeight;
                Matrix loadrotate = new Matrix();  
                loadrotate.reset(); 
                loadrotate.postScale(scale,scale); 
                bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true); 		
	    } catch (Exception e) {
			bmp=null;
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * The folder is id/1000000, so id 2000123 gives folder "2" and IMG240_2000123.jpg. A landscape
	 * image is turned 90 degrees, so the result is never wider than it is tall.
	 */
	Bitmap loadimage(int curPicNum){
		String foldernum=""+curPicNum/1000000;
		
		String imgdir="ImageDrives2/fullsize/Icecream/"+foldernum+"/IMG240_"+curPicNum+".jpg";	
		Bitmap bmp;
	    try {
	    	 URL myFileUrl = new URL(ImgServerURL+imgdir);
	    	 HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             int length = conn.getContentLength();
             InputStream isImg = conn.getInputStream();
             bmp = BitmapFactory.decodeStream(isImg);
             isImg.close();
             conn.disconnect();
           			    		    
            int bitmapWidth = bmp.getWidth();  
            int bitmapHeight = bmp.getHeight();        
            Matrix loadrotate = new Matrix();  
            loadrotate.reset(); 
		    if(bitmapWidth>bitmapHeight)
		    {
	        loadrotate.postRotate(90.0f);
		    }
		    bmp = Bitmap.createBitmap(bmp, 0, 0,bitmapWidth, bitmapHeight, loadrotate,true);
	    }catch (Exception e) {
	    	bmp=null;
	    	e.printStackTrace();
		}
		return bmp;
	}
	abstract void parseReturnedMessage(int offset,String message);
	abstract String sendRequestToServer(int offset);
	
	/**
	 * Drops entries more than 30 away from currentPosition at the same index in both lists. With
	 * current position 50, position 15 (diff -35) is removed and 20 (diff -30) is kept. i-- keeps
	 * the loop from skipping the element that moves into the removed slot.
	 */
	private void cleanLists(){
		for(int i=0;i<position.size();i++){
			int diff=position.get(i)-currentPosition;
			if(diff>30||diff<-30){
				System.out.println("*** Remove item: "+String.valueOf(position.get(i)));
				position.remove(i);
				datamodel.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * If the current position is missing, it asks for a batch starting 10 earlier, clamped at 0.
	 * If position+10 is missing, it asks for a batch starting there. With 20-item batches and
	 * position 50, these are 40–59 and 60–79. Exceptions are caught so the thumbnail steps in
	 * run() still happen.
	 */
	private void RetrieveList(int currentPosition){
		
		System.out.println("__________________*__currentPosition: "+currentPosition);
		if(position.indexOf(currentPosition)<0){
		int offset=currentPosition-10;
		if(offset<0)
			offset=0;
		try{
				String imglist=sendRequestToServer(offset);
				parseReturnedMessage(offset,imglist);
				cleanLists();
		    }catch(Exception e){
		    	System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
		    }
		}
		if(position.indexOf(currentPosition+10)<0){
		int offset=currentPosition+10;
		if(offset<0)
			offset=0;
		try{
				String imglist=sendRequestToServer(offset);
				parseReturnedMessage(offset,imglist);
				cleanLists();
		    }catch(Exception e){
		    	System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
		    }
		}
	}
	//********************CheckImageVideo************************
	void CheckImageVideo(int checkPosition){
		// Positions not in the list are ignored. A cached entry is not fetched again.
		int pos=position.indexOf(checkPosition);
		if(pos>=0){
		try{
			if(!datamodel.get(pos).loadedsig){
				
			 try{
			    int video1=datamodel.get(pos).video1.intValue();
				bmp=loadvideoimage(video1);

				// The cache name uses position%61, so no two positions the lists keep share a file.
				FileOutputStream fos= myctx.openFileOutput(LoaderID+checkPosition%61, Context.MODE_PRIVATE);				
				// A null bitmap makes compress throw. The exception is caught, and loadedsig stays
				// false.
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				// Set only once the file is written, so a failed download is tried again.
				datamodel.get(pos).loadedsig=true;
			 }catch(Exception e){
			 }				
    	   }		
		 }catch(Exception e){
		 }
		}
			
		
	
	}
	
	/**
	 * The result goes into the msgbmp field for run() to post. If the position is absent, msgbmp
	 * is left unchanged.
	 */
	void DownloadImageVideo(int currentPosition){
		int pos=position.indexOf(currentPosition);
	  
	   if(pos>=0){
		try{
		  if(datamodel.get(pos).loadedsig){
			  // Reads the same name that the writers below and in CheckImageVideo use.
			  FileInputStream fis = myctx.openFileInput(LoaderID+currentPosition%61);
			  msgbmp = BitmapFactory.decodeStream(fis);
			  fis.close();
	        	  
		  }else{	  
	        // Marked once the cache file is written, so a failed fetch is tried again.
	        int video1=datamodel.get(pos).video1.intValue();
			msgbmp=loadvideoimage(video1);

		    FileOutputStream fos= myctx.openFileOutput( LoaderID+currentPosition%61, Context.MODE_PRIVATE);				

			msgbmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			datamodel.get(pos).loadedsig=true;

	        
	      }  	  
	   
		}catch(Exception e){;
		}  
	  }


		}
	
	
		/**
		 * The list is filled before the download so the entry exists. The message is sent before
		 * the +5 prefetch, so the Handler gets the current image without waiting for it.
		 */
		@Override
		public void run(){    

			RetrieveList(currentPosition);
			DownloadImageVideo(currentPosition);
			msg=mHandler.obtainMessage(1,msgbmp);
			mHandler.sendMessage(msg);
			CheckImageVideo(currentPosition+5);
		}

	  
}
