/*
 * Downloads one thumbnail for the id given to the constructor on a background thread, scales it to
 * a fixed height, saves it to private storage under that id and posts it to the handler. run calls
 * DownloadImageVideo, which builds the thumbnail address from iconID and goes through
 * loadurlimage; the other loaders build addresses from numeric ids and share the same download,
 * decode and transform steps.
 */
package com.zendetro.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.zendetro.util.MD5Encode;
import com.zendetro.video.DataCell;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImageLoader extends Thread
{
	Message msg;
	
	static int lastposition = 0;
	static boolean LoadingIndex = false;
	/**
	 * Written by loadvideoimage, unlike the other loaders, which use locals.
	 */
	private Bitmap bmp = null;
	private Context myctx;
	private Handler mHandler;
	protected String iconID;
	
	protected ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	protected ArrayList<Integer> position = new ArrayList<Integer> ();
    private int[] SearchSequence={ 0,1,-1,2,-2,3,-3,4,-4,5,-5};
	
    protected  int currentPosition;
	
	String ImgServerURL = "http://media-server.example/";
	

	
	public ImageLoader(String icon, Context context, Handler handler){
		myctx = context;
		mHandler = handler;
		iconID = icon;
	}
	
	Bitmap loadurlimage(String imgURL) 
	{
		Bitmap bmp = null;
		// Strings of two characters or fewer skip the download and return null.
		if(imgURL.length()>2)
		try 
		{
			URL myFileUrl = new URL(imgURL);  
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();  
			conn.setDoInput(true);  
			conn.connect();  
			conn.getContentLength();  
			InputStream isImg = conn.getInputStream();  
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
			float newHeight = 140;
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			// The same factor is used on both axes so the aspect ratio holds: a 320x180 image
			// gives scale 140/180, about 0.78, and comes out near 249x140.
			float scale = newHeight / bitmapHeight;
			Matrix loadrotate  = new Matrix(); 
			loadrotate.reset();
			loadrotate.postScale(scale, scale); 
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
			} 
		catch (Exception e) 
		{
			bmp = null;
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
		}
		return bmp;
	}
	
	Bitmap loadvideoimage(int curPicNum) 
	{
		String imgURL;
		// Ids below 1000000 are used as they are; ids from 1000000 to 1999999 and from 2000000 to
		// 2999999 keep the remainder modulo 1000000 and 2000000.
		if(curPicNum < 1000000)
		{
			imgURL = "http://commondatastorage.googleapis.com/worldvideo/" + curPicNum + ".jpg" ;
		}
		else if(curPicNum < 2000000)
		{
			imgURL = "http://commondatastorage.googleapis.com/worldvideoav/AV" + (curPicNum % 1000000) + ".jpg" ;
		}
		else if(curPicNum < 3000000)
		{
			imgURL = "http://media-server.example/VideoDrives/channelus/xshare/" + (curPicNum % 2000000) + ".mp4.jpg";
		}
		else
		{
			// Ids from 3000000 up name the file by the MD5Encode result of the remainder plus
			// ".mp4", for example 3000042 encodes "42.mp4".
			String md5name = MD5Encode.encodeMD5((curPicNum % 3000000) + ".mp4") ;
			imgURL = "http://s3.amazonaws.com/HMVideoHD/3000000/" + md5name + ".jpg";
		}
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: " + imgURL);
		try 
		{
			URL myFileUrl = new URL(imgURL);  
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();  
			conn.setDoInput(true);  
			conn.connect();  
			conn.getContentLength();  
			InputStream isImg = conn.getInputStream();  
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
			float newHeight = 140;
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			float scale = newHeight / bitmapHeight;
			Matrix loadrotate  = new Matrix(); 
			loadrotate.reset();
			loadrotate.postScale(scale, scale); 
			bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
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
		// The folder is the id divided by 1000000, so 2345678 is read from folder "2".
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
			int bitmapWidth = bmp.getWidth();
			int bitmapHeight = bmp.getHeight();
			Matrix loadrotate  = new Matrix(); 
			loadrotate.reset();
			
			// landscape images are turned upright
			if(bitmapWidth > bitmapHeight)
			{
				loadrotate.postRotate(90);
			}
			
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
	 * Any failure returns null, including a failed write after a successful download. A null from
	 * loadurlimage makes compress throw; the file is closed either way.
	 */
	Bitmap DownloadImageVideo()
	{
		Bitmap bitmapcell;
		try
		{
				
				// The thumbnail address is built from iconID alone, so the same id always maps to
				// the same image.
				String videoimg = "http://i3.ytimg.com/vi/" + iconID + "/mqdefault.jpg";
				System.out.println("...................................begin " + videoimg);
				bitmapcell=loadurlimage(videoimg);
				// MODE_PRIVATE replaces any earlier file of this name, so each run rewrites the
				// cached thumbnail.
				FileOutputStream fos = myctx.openFileOutput("" + iconID, Context.MODE_PRIVATE);
				try {
					bitmapcell.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				} finally {
					fos.close();
				}
		}catch(Exception E) {bitmapcell = null;}
		
		return bitmapcell;
}
public void run()
	{

				Bitmap bitmapcell = DownloadImageVideo();
				// Code 1 with the bitmap, or null on failure, as obj is posted to the caller's
				// handler.
				msg = mHandler.obtainMessage(1,bitmapcell);
				mHandler.sendMessage(msg);
		
    }
}
