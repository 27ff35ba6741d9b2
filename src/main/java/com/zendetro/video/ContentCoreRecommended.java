/*
 * Runs one load step for a list of recommended-video cells on its own thread, with thumbnails
 * taken from each cell's video address and comments fetched along with them. run fills the cell
 * lists around the current position through the subclass's request and parser, trims them to 30
 * positions either side, posts the current cell's thumbnail to the Handler, then prefetches five
 * positions ahead. The lists are the caller's own and kept index-aligned, and a static flag lets
 * only one loader of this class update them at a time.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;
import com.zendetro.util.MD5Encode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ContentCoreRecommended extends Thread {
	private Handler mHandler;
	private Context myctx;
	Message msg;
	private Bitmap bmp=null;
	private Bitmap msgbmp=null;
	protected String LoaderID = "X";

	protected int currentPosition;
	
	protected ArrayList<DataCell> datamodel = new ArrayList <DataCell>();
	protected ArrayList<Integer> position = new ArrayList <Integer>();
	protected ArrayList<String> comment = new ArrayList <String>();

	private int [] SearchSequence = new int[]{0,1,-1,2,-2,3,-3,4,-4,5,-5};
	static int lastposition = 0;
	/**
	 * Static to this class, so these loaders queue only among themselves, not with ContentCore
	 * loaders.
	 */
	static final AtomicBoolean LoadingIndex = new AtomicBoolean(false);
	
	
	String ImgServerURL="http://media.example/";
	
	
	public ContentCoreRecommended(String loaderid, 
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
	 * Fetches and decodes an address without scaling or rotation; returns null when anything
	 * throws, and decodeStream also gives null for data it can't decode.
	 */
	Bitmap loadimage(String url){
		Bitmap bmp ;
		try{
			//create image
			URL myFileUrl =new URL(url);
			HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
			conn.setDoInput(true);  
			conn.connect();
			int length = conn.getContentLength();
			InputStream isImg = conn.getInputStream();	
			bmp = BitmapFactory.decodeStream(isImg);
			isImg.close();
			conn.disconnect();
		}catch(Exception e)	{ 
			bmp = null ;
			e.printStackTrace();
		}
		return bmp;
	}

	
	/**
	 * Ids pick the host by band of a million, e.g. 1000007 gives AV7.jpg; the image is then scaled
	 * to 120 pixels high.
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
	 * Folder is id/1000000, so 1234567 reads folder 1 and file IMG240_1234567.jpg; wider-than-tall
	 * images are turned 90 degrees.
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
	 * Removes cells outside currentPosition plus or minus 30 from both lists at the same index,
	 * stepping i back so the entry shifted into i is checked too; at 200, 169 goes and 170 stays.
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
		// Busy-waits in 10 ms steps until it wins the flag; the flag is cleared after both
		// fetches, whose exceptions are caught.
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

	    // A missing current position triggers a window from 10 before it, clamped at 0; current 25
	    // requests from 15.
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

	    // The window ahead is keyed on currentPosition+10 itself, so with current 25 it is fetched
	    // from 35 only if 35 isn't held.
	    if (position.indexOf(currentPosition+10)<0 ){
	        try{
	        	String imglist = sendRequestToServer(after)   ;        		
        		parseReturnedMessage(after, imglist);
                cleanLists();
	        }catch (Exception e){
                System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
	        }   
		}
	    LoadingIndex.set(false);
	}
	
	
	/**
	 * Stores the lookahead cell's comments and thumbnail in the cache slot without sending a
	 * message; absent or already loaded cells are left alone.
	 */
	void CheckImageVideo(int checkPosition){
		int pos ;
		pos = position.indexOf(checkPosition);
		if (pos>=0){
			try{
			if (datamodel.get(pos).loadedsig == false) {
				try{
				// Comments load first. If they or the image throw, loadedsig stays unset, so both
				// are tried again.
				loadComments(pos);
				

				String videourl = datamodel.get(pos).videoinfo1;
				// The /watch?v= form becomes the /v/ form, that host prefix is swapped for the
				// thumbnail host, and /hqdefault.jpg is appended; an address in neither form keeps
				// its text and only gains the suffix.
				String imgurl0 = videourl.replace("/watch?v=", "/v/");
				String imgurl = (imgurl0.replace("http://www.youtube.com/v/", "http://i3.ytimg.com/vi/"))+"/hqdefault.jpg";
				bmp = loadimage(imgurl);
				
				FileOutputStream fos =  myctx.openFileOutput(LoaderID+(checkPosition%61), myctx.MODE_PRIVATE);
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				datamodel.get(pos).loadedsig = true;
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Download: "+ imgurl);
				} catch (Exception e){}
			}
			}catch (Exception ex){}
		}
	}
	
	

	/**
	 * Sets msgbmp for run: decoded from the slot file when loaded, otherwise comments and image
	 * are fetched and the image saved; an absent position leaves msgbmp as it was.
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
					// loadedsig is set only once comments and image are stored, so after a failure
					// the cell stays unloaded and is tried again on the next call.
					loadComments(pos);			
					
					String videourl = datamodel.get(pos).videoinfo1;

					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! VideoURL: "+ videourl);

					String imgurl0 = videourl.replace("/watch?v=", "/v/");
					String imgurl = (imgurl0.replace("http://www.youtube.com/v/", "http://i3.ytimg.com/vi/"))+"/hqdefault.jpg";
					
					msgbmp = loadimage(imgurl);
					// The cache file is LoaderID plus position mod 61, so 125 uses slot 3, shared
					// with 64 and 186, never two positions the lists keep at once.
					FileOutputStream fos =  myctx.openFileOutput(LoaderID+(currentPosition%61), myctx.MODE_PRIVATE);
					msgbmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
					datamodel.get(pos).loadedsig = true;
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Download: "+ imgurl);
				}}catch (Exception e){}
			}
	}	

	/**
	 * Stores the server's comment text in videoinfo2, or an empty string when commentnum starts
	 * with 0, so 0 and 05 skip the request while 12 sends getComments with the cell's imginfo.
	 */
	void loadComments (int pos){
		String comments = "";
		String pinid = datamodel.get(pos).imginfo;
		
		if (!datamodel.get(pos).commentnum.startsWith("0")){
			String HttpMsg = Config.myid+" getComments "+pinid;
			comments = ServerAgent.sendPostUserAccountMusic(HttpMsg);
		}
		datamodel.get(pos).videoinfo2 = comments;
	}
			

	/**
	 * Order matters: cells must exist before the lookup, and the reply, what 1 with a possibly
	 * null bitmap, goes out before the slower lookahead.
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
