/*
 * Abstract background loader whose subclasses only say how to request a page and how to parse it.
 * run keeps the order RetrieveList, DownloadImageVideo, then a Handler message: pages at
 * position-10 and position+10 are fetched when missing, entries more than 30 positions from the
 * current one are dropped, and the current cell's thumbnail is loaded into the bmp field that the
 * message carries. Subclasses must append to position and datamodel together, so an index in one
 * is the index in the other.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
 * ServerCore keeps the shared list of datamodel entries,
 * fetches list pages around the requested position
 * and posts the video thumbnail to the handler.
 */
public abstract class ServerCore extends Thread {

	  /**
	   * Static but reassigned by each constructor, so all loaders share the lists from the most
	   * recent construction.
	   */
	  protected static ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	  protected static ArrayList<Integer>  position  = new ArrayList<Integer>();

	  
	  protected int currentPosition;
	  Message      msg;
	  private      Handler mHandler;
	  private Context myctx;
	  /**
	   * Written by loadvideoimage and posted by run; it stays null when the position is not in the
	   * list.
	   */
	  private Bitmap  bmp  = null;
	  private int SearchSequence[] = {0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5};
	  
	  String ImgServerURL = "http://imageserver.example/";
	  
	  public ServerCore(ArrayList<Integer> position2,
				ArrayList<DataCell> datamodel2, int imageID, Context context,
				Handler handler) {		
			position = position2;
			datamodel = datamodel2;
			currentPosition = imageID;
			this.myctx=context;
			this.mHandler = handler;
	   }
  
 void loadvideoimage(int curPicNum){
	   
	  String imgURL = "";
		 // The id range picks the source: below 1,000,000 the id is used as is, below 2,000,000 it
		 // becomes "AV" plus id mod 1,000,000 (1000042 gives "AV42.jpg"), and larger ids use id
		 // mod 2,000,000 with ".mp4.jpg" appended (2000042 gives "42.mp4.jpg").
		 if (curPicNum < 1000000) imgURL = "http://commondatastorage.googleapis.com/worldvideo/"+curPicNum+".jpg";
		 else if (curPicNum < 1000000*2) imgURL = "http://commondatastorage.googleapis.com/worldvideoav/AV"+ (curPicNum % 1000000) +".jpg";
		 else  imgURL = "http://imageserver.example/VideoDrives/channelus/xshare/"+ (curPicNum % 2000000) +".mp4.jpg";
		        
	     
	        try {
	 
		  URL myFileUrl =new URL(imgURL); 
		  
		  HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection(); 
		  conn.setDoInput(true); 
		  conn.connect(); 
	 
		  conn.getContentLength(); 
	 
		  InputStream isImg= conn.getInputStream(); 
		  
		  bmp =BitmapFactory.decodeStream(isImg);
		  isImg.close();
		  conn.disconnect();
		  
		  float targetHeight = 240;
		  
		  int bitmapWidth = bmp.getWidth();
		  int bitmapHeight = bmp.getHeight();
		  // Scales to a height of 240 and keeps the aspect ratio, so 480x360 becomes 320x240 at a
		  // scale of about 0.667.
		  float scale = targetHeight / bitmapHeight;
		  
		  Matrix loadrotate = new Matrix();
		  loadrotate.reset();
		  loadrotate.postScale(scale,scale);	
		  bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
		  
	 
		   } catch (Exception e) {
			   // Any failure, including a null decode, leaves bmp null, so the handler receives
			   // null.
			   bmp = null;
			   
			   System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error "); 
		       e.printStackTrace();
		    }
  	
  }
  
 
 void loadimage(int curPicNum){
	 
	 String foldernum = curPicNum/1000000+"";
	 
	 String imgdir = "ImageDrives2/fullsize/Icecream/"+foldernum+"/IMG240_"+curPicNum+".jpg";
		        
	 
	        try {
	 
		  URL myFileUrl =new URL(ImgServerURL+imgdir); 
		  
		  HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection(); 
		  conn.setDoInput(true); 
		  conn.connect(); 
	 
		  conn.getContentLength(); 
	 
		  InputStream isImg= conn.getInputStream(); 
		  
		  bmp =BitmapFactory.decodeStream(isImg);
		  isImg.close();
		  conn.disconnect();
		  
		  int bitmapWidth = bmp.getWidth();
		  int bitmapHeight = bmp.getHeight();
		  
		  
		  Matrix loadrotate = new Matrix();
		  loadrotate.reset();
		  if (bitmapWidth>bitmapHeight)  loadrotate.postRotate(90);	
		  bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
		  
		  
	 
		   } catch (Exception e) {
		       e.printStackTrace();
		    }
  	  
 }
 
	
  abstract String sendRequestToServer(int offset);

  abstract void parseReturnedMessage(int offset,String imglist);

  /**
   * Removes from both lists at the same index, so their alignment holds.
   */
  private void cleanLists(){
 
	   // drop entries more than 30 positions away from the current one
	   for (int i = 0; i < position.size(); i++) {
	   	
	   	  int diff = position.get(i)-currentPosition;
		  // The bounds are inclusive: with current position 50, entries 20 and 80 stay, and 19 and
		  // 81 go.
		  if (diff>30||diff<-30){
		  
			System.out.println("*** Remove item: "+position.get(i));
			
			  
			position.remove(i);
			datamodel.remove(i);
			
			
			// Stepping back after a removal keeps the element that shifted into slot i from being
			// skipped.
			i--;	
		  }    
	   }				
  } //End of Clean   
   
  private void RetrieveList(int currentPosition) {
		  int tempCurrentPosition = currentPosition;
	
	      System.out.println("__________________*__currentPosition: "+currentPosition);
	
	      // Position 25 fetches a page from 15 and, if 35 is then missing, another from 35; the
	      // trim runs only after a page parses without throwing.
	      if (position.indexOf(tempCurrentPosition) < 0){
				
				int offsetExact = tempCurrentPosition-10;
				if (offsetExact<0)  offsetExact= 0;
				
				try {			
			
					
					String imglist = sendRequestToServer(offsetExact);
					parseReturnedMessage(offsetExact ,imglist);
							cleanLists();
	        
				} catch( Exception e) {
					System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
						}
				  
			} 
	      
	      if (position.indexOf(tempCurrentPosition+10) < 0){
				
				int offsetExact = tempCurrentPosition+10;
				if (offsetExact<0)  offsetExact= 0;
				
				try {			
			
					
					String imglist = sendRequestToServer(offsetExact);
					parseReturnedMessage(offsetExact ,imglist);
							cleanLists();
	        
				} catch( Exception e) {
					System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
						}
				  
			}
  } //End of RetrieveList
    
  
  
  /**
   * Uses the cell's img as the thumbnail id; a missing position leaves bmp unchanged.
   */
  void DownloadImageVideo(int currentPosition){
	  
	  int pos = position.indexOf(currentPosition);
	  
	  if (pos >= 0){
			        
			        int videoid =    datamodel.get(pos).img;
			        loadvideoimage( videoid);
	  
	  }
  }
  
  
  
  @Override
  public void run(){
	  
	  
      RetrieveList(currentPosition);
	  
      DownloadImageVideo(currentPosition);
	  
      // Message what 1 carries the bitmap, possibly null, as obj.
      msg = mHandler.obtainMessage(1, bmp);
	  mHandler.sendMessage(msg);
	  	  
	  
  }
  
  
  
}
