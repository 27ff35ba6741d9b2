/*
 * Fetches, caches and delivers images for one slot of a paged list, run as a background thread per
 * request. Subclasses supply the server request and parser that fill the parallel position and
 * datamodel lists, which the constructor takes by reference from the caller. run first makes sure
 * the list covers the current slot, then loads that slot's bitmap from the local cache or the
 * server, posts it to the handler, and finally prefetches the slot seven places ahead. A static
 * flag keeps list fetches from overlapping across all instances.
 */
package com.zendetro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.zendetro.util.Config;
import com.zendetro.video.DataCell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageListCore240 extends Thread
{
	Message msg;
	
	/**
	 * Static, so it is shared by every loader of every subclass: whoever sets it with
	 * compareAndSet does the fetch, and the rest wait for it to clear.
	 */
	static final AtomicBoolean LoadingIndex = new AtomicBoolean(false);
	/**
	 * Prefix of the cache file names; the file for slot p is LoaderID followed by p, for example
	 * "X240" and 12 give "X24012".
	 */
	protected String LoaderID = "X240";
	
	/**
	 * Kept parallel to position: index i of both lists describes the same slot, so every add or
	 * remove must touch both.
	 */
	protected ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	protected ArrayList<Integer> position = new ArrayList<Integer> ();
	private Context myctx;

	private int[] SearchSequence={ 0,1,-1,2,-2,3,-3,4,-4,5,-5};
	protected  int currentPosition;

	private Handler mHandler;
	String ImgServerURL = "http://media-server.example/";
	
	public ImageListCore240(String loaderid, ArrayList<Integer> Position, ArrayList<DataCell> Datamodel, int imageID, Context context,
			Handler handler){
		position = Position;
		datamodel = Datamodel;
		currentPosition=imageID;
		myctx = context;
		mHandler = handler;
	}
	
	Bitmap loadvideoimage(int curPicNum) 
	{
		String imgURL;
		Bitmap bmp = null;
		// Ids below 1000000 are used as they are, ids from 1000000 up to 1999999 keep only the
		// remainder (1000123 gives AV123), and larger ids use the remainder modulo 2000000
		// (2000456 gives 456).
		if(curPicNum < 1000000)
		{
			imgURL = "http://commondatastorage.googleapis.com/worldvideo/" + curPicNum + ".jpg" ;
		}
		else if(curPicNum < 2000000)
		{
			imgURL = "http://commondatastorage.googleapis.com/worldvideoav/AV" + (curPicNum % 1000000) + ".jpg" ;
		}
		else
		{
			imgURL = "http://media-server.example/VideoDrives/channelus/xshare/" + (curPicNum % 2000000) + ".mp4.jpg";
		}
		
	
		try 
		{
			URL myFileUrl = new URL(imgURL);  
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();  
			conn.setDoInput(true);  
			conn.connect();  
			conn.getContentLength();  
			InputStream isImg = conn.getInputStream();  
			Bitmap tempbmp = (BitmapFactory.decodeStream(isImg));
			isImg.close();
			conn.disconnect();
			if(tempbmp != null){
				bmp = (tempbmp);
			}
		} 
		catch (Exception e) 
		{
			bmp = null;
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
			e.printStackTrace();	
		}
		return bmp;
	}
	

    Bitmap loadimage(int curPicNum) 
	{
		// The folder is the id divided by 1000000, so 2345678 is read from folder "2" as
		// IMG240_2345678.jpg.
		String foldernum="" + curPicNum/1000000;
		String imgdir = "ImageDrives2/fullsize/Icecream/" + foldernum + "/IMG240_" + curPicNum + ".jpg"  ;
		Bitmap bmp;
		try 
		{
			URL myFileUrl = new URL(ImgServerURL + imgdir);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			conn.getContentLength();
			InputStream isImg = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
			// A stream that fails to decode leaves bmp null, so this throws and the catch returns
			// null.
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			Matrix loadrotate  = new Matrix(); 
			loadrotate.reset();
			
			// landscape images are turned upright
			if(bitmapWidth > bitmapHeight)
			{
				loadrotate.postRotate(90);
			}
			
			// With the matrix set to rotate, a 800x600 image comes back as 600x800; otherwise the
			// matrix is identity and the size is unchanged.
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
		} 
		catch (Exception e) 
		{
			bmp = null;
			e.printStackTrace();	
		}
		return bmp;
	}
	
    /**
     * The offset is the first slot of the requested page; the parser appends the returned entries
     * to position and datamodel starting at that slot.
     */
    abstract String  sendRequestToServer(int offset);
    abstract void parseReturnedMessage(int offset, String imglist);
	private void  cleanLists()
	{
     // Drops every slot more than 30 places from currentPosition, so with currentPosition 50, slot
     // 15 (distance -35) goes and slot 20 stays.
     for(int i = 0; i< position.size(); i++)
     {
    	 int tempPostion = position.get(i) - currentPosition; 
    	 if(tempPostion > 30 || tempPostion < -30)
    	 {
    		position.remove(i);
			datamodel.remove(i);
			// Removal shifts the next entry into index i, so i is stepped back to check it as
			// well.
			i--;
    	 }
     }
	}
	
	private void  RetrieveList(int currentPosition)
	{
		if(!LoadingIndex.compareAndSet(false, true))
		{
			// another loader is fetching the list; wait for it and skip fetching here
			while(LoadingIndex.get())
			{
			try{sleep(10);}catch (Exception e){};
			}
		}
		else
		{
	
			// The first page starts ten slots before the wanted one, clamped at 0; with a subclass
			// that adds 20 entries, slot 25 fetches slots 15 to 34.
			int pos = position.indexOf(currentPosition);
			if(pos < 0)
			{
				int pagenumber = (currentPosition - 10);
				if(pagenumber < 0) pagenumber = 0;
				try {
					String imglist = sendRequestToServer(pagenumber);
			       parseReturnedMessage(pagenumber, imglist);
			       cleanLists();
				} 
				catch (Exception e)
				{
				System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");}
			}  
			// A second page is fetched if slot currentPosition+10 is missing, so slot 25 also
			// fetches 35 to 54 and the list runs well ahead of the user.
			int pos2 = position.indexOf(currentPosition+10);
			if(pos2 < 0)
			{
				int pagenumber = (currentPosition + 10);
				if(pagenumber < 0) pagenumber = 0;
				try {
					String imglist =sendRequestToServer(pagenumber);
				       parseReturnedMessage(pagenumber, imglist);
				       cleanLists();
				} 
				catch (Exception e)
				{
				System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");}
			}
			// Exceptions from both fetches are caught above, so this is reached after a failed
			// request too and releases any waiting loader.
			LoadingIndex.set(false);
		}
	}
	
	void CheckImageVideo(int checkPosition)
	{
		// A slot not in the list is ignored, so prefetching past the end of the loaded list does
		// nothing.
		int pos = position.indexOf(checkPosition);
		if(pos >= 0)
		{
			try
			{
				if(datamodel.get(pos).loadedsig == false)
				{
					Bitmap bmp;
					try
					{
						int imgID = datamodel.get(pos).img;
						bmp = loadimage(imgID);
						FileOutputStream fos ;
						if(Config.isSDPresent)
						 fos = new FileOutputStream(new File( myctx.getExternalFilesDir(null), LoaderID + checkPosition),false);
						else
						 fos = myctx.openFileOutput(LoaderID + checkPosition, Context.MODE_PRIVATE);
						bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.close();
						// Set only once the file is written, so a failed prefetch is tried again.
						datamodel.get(pos).loadedsig = true;
					}
					catch(Exception E)
					{}
				}
			}catch(Exception E) {}
		}
	}
	Bitmap DownloadImageVideo(int currentPosition)
	{
		Bitmap msgbmp = null;
		int pos = position.indexOf(currentPosition);
		if(pos >= 0)
		{
			try
			{
				// loadedsig means the slot's bitmap is in the cache file, so it is decoded from
				// there rather than downloaded again.
				if(datamodel.get(pos).loadedsig == true)
				{
					int imgID = datamodel.get(pos).img;
					// An id of zero or less yields null, which run still posts to the handler.
					if(imgID > 0)
					{
							FileInputStream fis;
							if(Config.isSDPresent)
							  fis = new FileInputStream(new File( myctx.getExternalFilesDir(null), LoaderID + currentPosition));
							else 
							fis = myctx.openFileInput(LoaderID + currentPosition);
							msgbmp=BitmapFactory.decodeStream(fis);
							fis.close();
					}
					else
					{
						msgbmp = null;
					}
				}
				else
				{
					datamodel.get(pos).loadedsig = true;
				
					int imgID = datamodel.get(pos).img;
					if(imgID > 0)
					{
						msgbmp = loadimage(imgID);
						FileOutputStream fos ;
						// The cache goes to app-specific external storage when Config.isSDPresent,
						// else to private internal storage; reads above use the same choice and
						// name.
						if(Config.isSDPresent)
						 fos = new FileOutputStream(new File( myctx.getExternalFilesDir(null), LoaderID + currentPosition),false);
						else
						 fos = myctx.openFileOutput(LoaderID + currentPosition, Context.MODE_PRIVATE);
						msgbmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						fos.close();
					}
					else
					{
						msgbmp = null;
					}
				}
			}catch(Exception E) {}
	  }
		return msgbmp;
}
public void run()
	{
				// The list must be filled first, because DownloadImageVideo only finds slots
				// already in position.
				RetrieveList(currentPosition);
				Bitmap msgbmp = DownloadImageVideo(currentPosition);
				// Message code 1 carries the bitmap as obj; the bitmap may be null when nothing
				// could be loaded.
				msg = mHandler.obtainMessage(1,msgbmp);
				mHandler.sendMessage(msg);
				// Prefetch runs after posting, so the shown image is not delayed by the download
				// seven slots ahead.
				CheckImageVideo(currentPosition+7);		
    }
}
