/*
 * Abstract worker thread that, for one position, makes sure the index around it is loaded, hands
 * that position's thumbnail to a Handler, then prefetches the thumbnail five positions ahead.
 * Subclasses supply sendRequestToServer and parseReturnedMessage, which RetrieveList calls in
 * turn. position and datamodel are parallel lists, so an index found in one reaches the matching
 * cell in the other. Thumbnails are downloaded, scaled to 120 pixels high and cached as private
 * JPEG files named LoaderID plus position, with loadedsig marking cells whose file was written.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MusicLikedContentCore extends Thread{
	/**
	 * Static, so every instance shares it: RetrieveList spins every 10 ms until it flips this from
	 * false to true and resets it at the end, letting only one thread fetch and parse at a time.
	 */
	static final AtomicBoolean LoadingIndex = new AtomicBoolean(false);
	protected String LoaderID = "X";
	/**
	 * Entry i here belongs with datamodel entry i. These are the caller's own lists, not copies,
	 * so threads built from the same lists see each other's additions.
	 */
	protected ArrayList <Integer> position = new  ArrayList  <Integer>(); 
	protected ArrayList <DataCell> datamodel = new ArrayList<DataCell>();
	protected int currentPosition;
	private Context myctx;
	Message msg;	
	static int lastposition = 0;
	private Handler  mHandler;
	
	private int[]  SearchSequence = new int[] {0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5};
	String ImgServerURL = "http://images.example/";
	
	public MusicLikedContentCore(String loaderid, ArrayList <Integer> Position, ArrayList <DataCell> Datamodel,
			int imageID, Context context, Handler  handler)
   { 
		position  = Position;
		datamodel = Datamodel;
		currentPosition = imageID;
		myctx = context;
		mHandler = handler;
		LoaderID = loaderid;
   }	
	/**
	 * Scales uniformly to 120 pixels high: a 480x360 image gets scale 120/360 and comes back
	 * 160x120. URLs of two characters or fewer return null, and so does any exception, including a
	 * failed decode.
	 */
	Bitmap loadvideoimage(String imgURL)
	{  Bitmap bmp;
	   int targetheight = 120;
	   if (imgURL.length()>2) {
	   try {
        	 URL myFileUrl =new URL(imgURL);
        	 HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
        	 conn.setDoInput(true);
        	 conn.connect();
        	 int length = conn.getContentLength();
        	 InputStream isImg = conn.getInputStream();
        	 bmp=BitmapFactory.decodeStream(isImg);
        	 isImg.close();
        	 conn.disconnect();
 	         int w = bmp.getWidth();
	         int h = bmp.getHeight();
	         float scale = (float)targetheight/(float)h;
	         Matrix loadrotate = new Matrix();
	         loadrotate.reset();
	         loadrotate.postScale(scale, scale);
        	 bmp= Bitmap.createBitmap(bmp, 0, 0, w, h, loadrotate, true);	
        	 } catch (Exception e) {
        		 bmp = null;
        		 System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
        	 }
	   } else bmp = null;       
        
        	 return bmp;
	}

	/**
	 * The folder is the number divided by a million, so 2345678 reads IMG240_2345678.jpg from
	 * folder 2. Landscape images are turned 90 degrees and others are copied as they are. Any
	 * failure returns null.
	 */
	Bitmap loadimage(int curPicNum)
	{
		Bitmap bmp;
		String foldernum = ""+curPicNum/1000000;
		String imgdir = "ImageDrives2/fullsize/Icecream/"+foldernum+"/IMG240_"+curPicNum+".jpg";   
	    try {
        	 URL myFileUrl =new URL(ImgServerURL+imgdir);
        	 HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
        	 conn.setDoInput(true);
        	 conn.connect();
        	 int length = conn.getContentLength();
        	 InputStream isImg = conn.getInputStream();
        	 bmp=BitmapFactory.decodeStream(isImg);	
        	 isImg.close();
        	 conn.disconnect();
 	         int w = bmp.getWidth();
	         int h = bmp.getHeight();
	         Matrix loadrotate = new Matrix();
	         loadrotate.reset();
	          if (w>h)  loadrotate.postRotate(90);
        	 bmp= Bitmap.createBitmap(bmp, 0, 0, w, h, loadrotate, true);	
        	 } catch (Exception e) {
        		 bmp = null;
        		 e.printStackTrace();
        	 }
        	 return bmp;
	}
	
	abstract String sendRequestToServer(int number);
	abstract void parseReturnedMessage(int first, String imglist);
	
	private void cleanLists()
	{
		
	}
	
	/**
	 * Fetches the page starting ten back (clamped at 0) when currentPosition is not indexed, and
	 * the page starting ten ahead when currentPosition+10 is not. Position 25 requests 15 and 35.
	 * Each fetch catches its own exception, so a failed fetch still reaches the reset of the flag.
	 */
	private void RetrieveList(int currentPosition)
	{
		while (!LoadingIndex.compareAndSet(false, true))
		{
			try{
				sleep(10);
			}catch(Exception e) {	}
		}
		if (position.indexOf(currentPosition)<0)
		{ int offset = currentPosition - 10;
		  if (offset<0) offset = 0;
		  try {
			  String imglist = sendRequestToServer(offset);
	  		  parseReturnedMessage(offset, imglist);
	  		  cleanLists();
			}catch (Exception e) {
				System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
			}
		}
		if (position.indexOf(currentPosition+10)<0)
		{ int offset = currentPosition + 10;
		  if (offset<0) offset = 0;
		  try {
			  String imglist = sendRequestToServer(offset);
	  		  parseReturnedMessage(offset, imglist);
	  		  cleanLists();
			}catch (Exception e) {
				System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
			}
		}
		LoadingIndex.set(false);
	}
	
    /**
     * loadedsig is set once the download and write succeed, so a failed position is fetched
     * again.
     */
    void CheckImageVideo(int checkPosition)
    { int currentPosition = position.indexOf(checkPosition);
      // The local currentPosition is a list index, not a position; -1 means the position is not
      // indexed, so nothing is prefetched.
      if (currentPosition >= 0) 
      { try {
	        if (!datamodel.get(currentPosition).loadedsig)
			{ 	try {
				    String video1 = datamodel.get(currentPosition).videoinfo1;
					Bitmap bmp = loadvideoimage(video1); 
					FileOutputStream fos;																
				    // Cache files are named LoaderID plus position; the list is never trimmed, so
				    // every position keeps its own file.
				    fos = myctx.openFileOutput(LoaderID+checkPosition, Context.MODE_PRIVATE);	
					bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.close();
					datamodel.get(currentPosition).loadedsig = true;
					} catch (Exception ex) {	}
		      }
        } catch (Exception e) {}
      }
    }
    
	/**
	 * Returns null for a position not in the index. Cached positions are read from their file;
	 * otherwise the position is downloaded and written, then marked loaded. A null image makes
	 * compress throw, giving null.
	 */
	Bitmap DownloadImageVideo(int currentPosition)
    { FileInputStream fis;
      Bitmap msgbmp = null;
      int pos = position.indexOf(currentPosition);
      if (pos >= 0) 
      { try
    	{    
	       if (datamodel.get(pos).loadedsig) {
				fis = myctx.openFileInput(LoaderID+currentPosition);
		        msgbmp = BitmapFactory.decodeStream(fis);
		        fis.close();
		   } else {
				String video1 = datamodel.get(pos).videoinfo1;
				msgbmp = loadvideoimage(video1); 
				FileOutputStream fos;																
			    fos = myctx.openFileOutput(LoaderID+currentPosition, Context.MODE_PRIVATE);	
				// If the download worked but the file cannot be written, the downloaded bitmap is
				// still returned and loadedsig stays false.
				msgbmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				fos.close();
			   	datamodel.get(pos).loadedsig = true;
		  }
		}	
    	catch  (Exception ex) { }
      
      }
        	 return msgbmp;
	} 
	
	@Override 
	public void run() 
   {	    
		
		// Must run first, because DownloadImageVideo only finds a position that RetrieveList has
		// indexed.
		RetrieveList(currentPosition);			
		Bitmap msgbmp = DownloadImageVideo(currentPosition);							
		// what is 1 and obj is the bitmap, which is null when, for example, the position is
		// unindexed or its image failed.
		msg = mHandler.obtainMessage(1, msgbmp);
	    mHandler.sendMessage(msg);
	
	   CheckImageVideo(currentPosition+5);						
   }
	
}
