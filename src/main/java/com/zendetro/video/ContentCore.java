/*
 * Runs one load step for a list of thumbnail cells on its own thread. run makes sure cells exist
 * around the current position through the subclass's request and parser, reads or downloads that
 * position's thumbnail, posts it to the Handler, then prefetches five positions ahead. The
 * position and datamodel lists are the caller's, used by reference, kept index-aligned and trimmed
 * after each fetch to 30 positions either side of the current one.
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
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ContentCore extends Thread {
	private Handler mHandler;
	private Context myctx;
	Message msg;
	private Bitmap bmp=null;
	private Bitmap msgbmp=null;
	protected String LoaderID = "X";

	protected int currentPosition;
	
	protected ArrayList<DataCell> datamodel = new ArrayList <DataCell>();
	protected ArrayList<Integer> position = new ArrayList <Integer>();
	

	private int [] SearchSequence = new int[]{0,1,-1,2,-2,3,-3,4,-4,5,-5};
	static int lastposition = 0;
	/**
	 * Static, so one flag is shared by every loader built on this class; RetrieveList holds it
	 * while fetching, so only one list update runs at a time.
	 */
	static final AtomicBoolean LoadingIndex = new AtomicBoolean(false);
	
	
	String ImgServerURL="http://media.example/";
	
	
	public ContentCore(String loaderid, 
					   ArrayList<Integer> Position,
					   ArrayList<DataCell> Datamodel,
					   int imageID, 
					   Context context,
					   Handler handler){
		
		position = Position;
		datamodel = Datamodel;
		currentPosition = imageID;
		myctx = context;
		mHandler = handler;
		LoaderID = loaderid;
	}

	/**
	 * Maps an id to a thumbnail address by band, e.g. 2000123 gives file 123.mp4.jpg under the
	 * channelus path and 3000042 uses the MD5 of 42.mp4, then scales the image to 120 pixels high.
	 * On any failure, including an undecodable stream, it returns null and leaves null in bmp.
	 */
	Bitmap loadvideoimage(int curPicNum){
		String imgURL ;			
		if (curPicNum < 1000000) {
			imgURL = "http://commondatastorage.googleapis.com/worldvideo/" + curPicNum +".jpg";
		}
		else if (curPicNum < 2000000) {
			imgURL = "http://commondatastorage.googleapis.com/worldvideoav/AV" + (curPicNum%1000000) +".jpg";
		}
		else if (curPicNum < 3000000) {
			imgURL = "http://media.example/VideoDrives/channelus/xshare/" + (curPicNum%2000000) +".mp4.jpg";
		}else {
			String md5name = MD5Encode.encodeMD5( (curPicNum%3000000)+".mp4");
			imgURL = "http://s3.amazonaws.com/HMVideoHD/3000000/" + md5name +".jpg";
		}
		
		try{
			//create image
			URL myFileUrl =new URL(imgURL);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);  
			conn.connect();
			int length = conn.getContentLength();
			InputStream isImg = conn.getInputStream();	
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
			// Both axes use the same factor, so 480x360 gives scale 1/3 and a 160x120 result.
			float newHeight = 120;	
			//-----    scaling
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			float scaleHeight = newHeight / bitmapHeight;
			Matrix loadrotate = new Matrix();
			loadrotate.reset();
			loadrotate.postScale(scaleHeight, scaleHeight);		
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);			    
		}catch(Exception e)	{ 
			bmp = null ;
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
			e.printStackTrace();
		}
		return bmp;
	}

	
	/**
	 * The folder is the millions part of the id, so 2345678 is read from folder 2; landscape
	 * images are turned 90 degrees to portrait.
	 */
	Bitmap loadimage(int curPicNum){
		String foldernum = (""+(curPicNum/1000000));
		String imgdir = "ImageDrives2/fullsize/Icecream/"+foldernum+"/IMG240_"+curPicNum+".jpg";
		Bitmap bmp;
		
		try{
			//create image
			URL myFileUrl =new URL(ImgServerURL+imgdir);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);  
			conn.connect();
			int length = conn.getContentLength();
			InputStream isImg = conn.getInputStream();	
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
			
			
			//-----    Rotation
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			Matrix loadrotate = new Matrix();
			loadrotate.reset();
			if(bitmapWidth>bitmapHeight){
				loadrotate.postRotate(90);
			}
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
		    
		}catch(Exception e)	{ 
			bmp = null ;
			e.printStackTrace();
		}
		return bmp;
	}
	//sendRequestToServer
	abstract String sendRequestToServer(int offset);
	//parseReturnedMessage
	abstract void parseReturnedMessage(int offset, String message);

	/**
	 * Drops cells more than 30 from currentPosition, so at 100 it removes 69 and 131 but keeps 70
	 * and 130; i is stepped back because removal shifts the next entry into slot i.
	 */
	private void cleanLists(){
		
		for (int i=0; i< position.size(); i++){
			int diff = position.get(i) - currentPosition;
			if ( ((diff)>30) || ((diff)<-30) ){
				System.out.println("*** Remove item: "+position.get(i));
				position.remove(i);
				datamodel.remove(i);
				i--;
			}			
		}
	}
	
	
	private void RetrieveList(int currentPosition)
	{		
		// Spins in 10 ms sleeps until this thread flips the shared flag from false to true.
		while(!LoadingIndex.compareAndSet(false, true)){
			try{
				sleep(10);
			}catch(Exception e){
				
			}
		}
		
		
		//---- pre-load : before
	    int before = currentPosition -10;
	    if (before<0)
	    	before=0;

	    // Fetches only when the current position is missing; the window starts 10 earlier, clamped
	    // to 0, so position 4 requests from 0.
	    if (position.indexOf(currentPosition)<0 ){
	       try{
	        	String imglist = sendRequestToServer(before)   ;        		
        		parseReturnedMessage(before, imglist);
                cleanLists();
	        }catch (Exception e){
        		System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
	        }   
	    }
	    
	    //---- pre-load : after
	    int after = currentPosition + 10;
	    if (after<0)
	    	after=0;

	    if (position.indexOf(currentPosition+10)<0 ){
	        try{
	        	String imglist = sendRequestToServer(after)   ;        		
        		parseReturnedMessage(after, imglist);
                cleanLists();
	        }catch (Exception e){
                System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
	        }   
		}
	    // Both fetches catch their exceptions, so this release is reached and waiting loaders
	    // don't spin forever.
	    LoadingIndex.set(false);
	}
	
	
	/**
	 * Prefetches into the cache without posting anything; does nothing when the position isn't
	 * held or is already loaded.
	 */
	void CheckImageVideo(int checkPosition){
		int pos ;
		pos = position.indexOf(checkPosition);
		if (pos>=0){
			try{
			if (datamodel.get(pos).loadedsig == false) try{
				
				int video1 = datamodel.get(pos).video1.intValue();	
				bmp = loadvideoimage(video1);
				
				FileOutputStream fos =  myctx.openFileOutput(LoaderID+(checkPosition%61), myctx.MODE_PRIVATE);
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				// Set only once the file is written, so a failed download is tried again.
				datamodel.get(pos).loadedsig = true;
			}catch (Exception e)
			{
			}
			}
			catch (Exception ex){
			}
		}
	}
	
	

	/**
	 * Leaves the bitmap for run in msgbmp, read from the cache slot when loaded, otherwise
	 * downloaded and written there; if the position isn't held, msgbmp keeps its earlier value,
	 * null unless set before.
	 */
	void DownloadImageVideo(int currentPosition){
			int pos = position.indexOf(currentPosition);
			if ( pos>=0 ) {
				try{
				// thumbnails are cached per loader in 61 rotating file slots, one per position the
				// lists keep
				if( datamodel.get(pos).loadedsig )
				{	
					FileInputStream fis =  myctx.openFileInput(LoaderID+(currentPosition%61));
					msgbmp = BitmapFactory.decodeStream(fis);
					fis.close();
				}else{			
					// The cell is marked once its slot file is written, so a failed download is
					// tried again.
					int video1 = datamodel.get(pos).video1.intValue();			
					msgbmp = loadvideoimage(video1);
					FileOutputStream fos =  myctx.openFileOutput(LoaderID+(currentPosition%61), myctx.MODE_PRIVATE);
					msgbmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
					datamodel.get(pos).loadedsig = true;
				}}catch (Exception e){}
			}
	}	
	
	/**
	 * Lists are filled before the download so the cell exists; the message, what 1 with the bitmap
	 * as obj, is sent even when that is null, and the lookahead comes after it so it doesn't delay
	 * the reply.
	 */
	@Override
	public void run(){
  
		RetrieveList(currentPosition);
		DownloadImageVideo(currentPosition);
		msg = mHandler.obtainMessage(1, msgbmp);
		mHandler.sendMessage(msg);
		CheckImageVideo(currentPosition+5);
    }
	
}
