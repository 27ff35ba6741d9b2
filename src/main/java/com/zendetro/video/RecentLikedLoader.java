/*
 * Runs on a background thread to make sure the liked-content list covers a requested position,
 * then hands that position's image and two video thumbnails to a Handler and prefetches one cell
 * further ahead. run calls RetrieveList, which asks the server for pages of cells and lets
 * parseReturnedMessage append DataCell2 entries to the position and datamodel lists at matching
 * indexes. DownloadImageVideo and CheckImageVideo find a position by that index, download bitmaps
 * over HTTP and cache them as private files named after the position. The two lists and the
 * LoadingIndex flag are static, so all loaders share them.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.zendetro.browser.ServerAgent;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecentLikedLoader extends Thread{

	/**
	 * Replaced by each constructor call, so every loader works on the list passed most recently;
	 * entry k here belongs to position.get(k).
	 */
	protected static ArrayList<DataCell2> datamodel = new ArrayList<DataCell2>();
	/**
	 * Positions already fetched, in insertion order; indexOf on this list is how a position's cell
	 * is found in datamodel.
	 */
	protected static ArrayList<Integer> position  = new ArrayList<Integer>();
	protected int currentPosition;
	Message msg;
	private Handler mHandler;
	private Context myctx;
	/**
	 * Set while one loader is fetching list pages, so only one loader requests pages at a time.
	 */
	static  final AtomicBoolean LoadingIndex = new AtomicBoolean(false);
	private String myid = "YOUR_USER_ID";
	  String ImgServerURL = "http://imageserver.example/";
		  
	  
public RecentLikedLoader(ArrayList<Integer> Position, ArrayList<DataCell2> Datamodel, int imageID, Context context, Handler handler) {
	position = Position;
	datamodel = Datamodel;
	currentPosition = imageID;
	this.myctx=context;
	this.mHandler = handler;
}

/**
 * Downloads and decodes the bitmap at a full URL as given; any exception, such as a bad URL or a
 * network failure, yields null, and a stream BitmapFactory cannot decode also gives null.
 */
Bitmap loadvideoimage(String url){
		  
	  Bitmap bmp=null;
	        try {
		  URL myFileUrl =new URL(url);
		  HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection(); 
		  conn.setDoInput(true); 
		  conn.connect(); 

		  conn.getContentLength();
		  InputStream isImg= conn.getInputStream();
		  bmp =BitmapFactory.decodeStream(isImg);
		  isImg.close();
		  conn.disconnect();
		  
	   } catch (Exception e) {
			bmp = null;
	       e.printStackTrace();
	    }
	  return bmp;
	}
	  
	  
	 Bitmap loadimage(int curPicNum){
		
		 // The folder is the id divided by 1,000,000, so id 2345678 gives folder "2" and the file
		 // "IMG240_2345678.jpg".
		 String foldernum = curPicNum/1000000+"";
		 String imgdir = "ImageDrives2/fullsize/Icecream/"+foldernum+"/IMG240_"+curPicNum+".jpg";
		 Bitmap bmp=null;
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
			  // Landscape images get a quarter turn to portrait, so a 320x240 download becomes
			  // 240x320; portrait and square ones are not rotated.
			  if (bitmapWidth>bitmapHeight)  loadrotate.postRotate(90);	
			  bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, loadrotate, true);
			  
		   } catch (Exception e) {
				// Also reached on a null decode, since getWidth on null throws.
				bmp = null;
		       e.printStackTrace();
		    }
		 return bmp;
	 }
  
  
	 /**
	  * Expects twenty image records of four tokens (id, seconds ago, likes, one skipped token),
	  * then up to forty video records of four tokens each; cell offset+i takes image record i and
	  * video records 2i and 2i+1.
	  */
	 void parseReturnedMessage(int offset, String message){
		  
		    StringTokenizer st = new StringTokenizer(message);
		    
		    int[] imgArray = new int[20];
		    String[] videoArray = new String[40];
			String[] imginfoArray = new String[20];
			String[] videoinfoArray = new String[40];
			String[] videotimelike  = new String[40];
			int imageID = 1001;
			String timeinfo = "";
			int i;
			
		    for (i = 0; i < 20; i++) {

			    try{
			    	
		        // A missing or non-numeric token is swallowed below, so the slot keeps whatever id
		        // and text were set before the failing token, often the previous record's; the
		        // first record falls back to id 1001 and an empty text.
		        imageID = Integer.parseInt(st.nextToken());
		        int deltatime =  Integer.parseInt(st.nextToken());
		        
				// Only the largest nonzero unit is shown: 93784 seconds gives 1 day and "1 Days
				// ago", 5400 gives "1 Hrs ago", 59 gives "59 Secs ago".
				int days = deltatime/(60*60*24);
				int hours = deltatime/(60*60);
				int mhours = (hours)%24;
				int mins = deltatime/(60);
				int mmins = mins % 60;
				int msecs = deltatime % 60;
				
				timeinfo = "";
				if (days!=0) timeinfo = days+" Days ago";
				else if (hours!=0) timeinfo = mhours+" Hrs ago";
				else if (mins!=0)   timeinfo = mmins+" Mins ago";
				else timeinfo = msecs+" Secs ago";
				
				String likednum = st.nextToken();
				st.nextToken();
				// For example "    3 Hrs ago,12 Likes", with four leading spaces.
				timeinfo = "    "+timeinfo+","+likednum+" Likes";
				  
			    }catch(Exception e){
			    	
			    }
			
		        imgArray[i]   = imageID;  
		        imginfoArray[i] = timeinfo;
		    }
		    
		    for (i=0; i<40; i++){
		    	
		      // Unlike the image loop, a video record cut short here is not caught: the exception
		      // leaves the method before any cell is added, and RetrieveList catches it. Slots
		      // after the last record stay null.
		      if (st.hasMoreTokens()){
		     videoArray[i]   = st.nextToken();
		     videoinfoArray[i] = st.nextToken();
		        
		        int deltatime =  Integer.parseInt(st.nextToken());
			        		              
		        		   
		        int days = deltatime/(60*60*24);
		        int hours = deltatime/(60*60);
		        int mhours = (hours)%24;
		        int mins = deltatime/(60);
		        int mmins = mins % 60;
		        int msecs = deltatime % 60;
		        if (days!=0) timeinfo = days+" Days ago";
		        else if (hours!=0) timeinfo = mhours+" Hrs ago";
		        else if (mins!=0)   timeinfo = mmins+" Mins ago";
		        else timeinfo = msecs+" Secs ago";
		        String likednum = st.nextToken();
		        timeinfo = "    "+timeinfo+","+likednum+" Likes";
		        videotimelike[i]  = timeinfo;
		        
		      }
		        
		        
		    }
		    
	     	
		    for (i = 0; i < 20; i++) {
		    	
		    	// Skipping positions already present keeps one cell per position, and appending to
		    	// both lists together keeps them aligned. For example offset 15 adds positions 15
		    	// to 34, with cell 15 taking video records 0 and 1.
		    	if (position.indexOf(offset + i) < 0){

		  	      position.add(offset+i);
		  	      DataCell2 dc = new DataCell2(offset+i, imgArray[i], imginfoArray[i], 0L, 0L,
		  	    		  videotimelike[2*i], videotimelike[2*i+1], 
		  	    		  videoinfoArray[2*i], videoinfoArray[2*i+1], 
		  	    		  videoArray[2*i],  videoArray[2*i+1]);  
		  		  datamodel.add(dc);
		        }	
	        }	    
	}
	  
	 
	/**
	 * Sends one line of user id, command and offset separated by spaces, so offset 15 ends with "
	 * 15"; the reply goes to parseReturnedMessage unchanged.
	 */
	String sendRequestToServer(int offset){
			 
			String HttpMsg = myid+" getAllLikedVideoandImageV2 "+offset;
			
			String imglist = ServerAgent.sendPostClean(HttpMsg);
			System.out.println("...................................................send: : "+imglist);
		return imglist;
	 }
	 
	 private void cleanLists(){				
	}
	
	
	
	private void RetrieveList(int currentPosition){
						
		// A loader that loses the race polls every 10 ms until the flag clears and then returns
		// without fetching, relying on the pages the other loader added.
		if (!LoadingIndex.compareAndSet(false, true)) {
			// another loader is fetching; wait until it is done
			while(LoadingIndex.get()){
				try {
			    sleep( 10 );
				}
				catch ( Exception e ) {
	
				}
			}
	
		} else {
	  	
		// The page starts ten before the requested position, clamped at zero, so position 25
		// fetches from 15 and position 5 fetches from 0.
		if (position.indexOf(currentPosition) < 0) {
				int offset = currentPosition - 10;
				if (offset < 0)  offset = 0;
		
				try {
					
					String imglist = sendRequestToServer(offset);
					
					parseReturnedMessage(offset ,imglist);
					
					cleanLists();

				} catch( Exception e) {
					
					System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
				}
		}  
		  
		// A second page is requested at position+10 when that is missing: for 25, if the first
		// page filled 15 to 34, 35 onward is fetched; for 5 the first page already holds 15, so
		// nothing more is sent.
		if (position.indexOf(currentPosition+10) < 0) {
			int offset = currentPosition + 10;
			if (offset < 0)  offset = 0;
					
			try {
					
				String imglist = sendRequestToServer(offset);
				parseReturnedMessage(offset,imglist);
					
				cleanLists();

			} catch(Exception e) {
				System.out.println("................Exception!!!!!!!!!!!!!!!!!!!!!");
						}
		}

		  // Only the loader that set the flag clears it. Request and parse errors are caught
		  // above, so the flag is always cleared.
		  LoadingIndex.set(false);
	}	  
	
	 }
	  
	  
	  /**
	   * Prefetches one cell into private files named by position, e.g. 65 writes "IMG65"; the list
	   * is never trimmed, so each position keeps its own files.
	   */
	  void CheckImageVideo( int checkPosition){
		  int pos;
		  pos = position.indexOf(checkPosition);
		  
		  if( pos>=0 ){ //Can find the item
			  if (datamodel.get(pos).loadedsig){ //Is image and video downloaded?
				  //Do nothing here
			  }else{
				  try {
				  	// The videoinfo fields are passed to loadvideoimage as full URLs, while img is
				  	// an id for loadimage.
				  	String videoid1 = datamodel.get(pos).videoinfo1;
				    String videoid2 = datamodel.get(pos).videoinfo2;
				    int imageid = datamodel.get(pos).img;
				    
				    Bitmap temp = loadimage(imageid);
				    // A null bitmap makes compress throw; the remaining files are skipped and
				    // loadedsig stays unset, so the entry is tried again.
				    FileOutputStream fos = myctx.openFileOutput("IMG"+checkPosition, Context.MODE_PRIVATE );
				    temp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				    fos.close();
				    
				    temp = loadvideoimage(videoid1);
				    FileOutputStream fos2 = myctx.openFileOutput("V0_"+checkPosition, Context.MODE_PRIVATE );
				    temp.compress(Bitmap.CompressFormat.JPEG, 90, fos2);
				    fos2.close();
				    
				    temp = loadvideoimage(videoid2);
				    FileOutputStream fos3 = myctx.openFileOutput("V1_"+checkPosition, Context.MODE_PRIVATE );
				    temp.compress(Bitmap.CompressFormat.JPEG, 90, fos3);
				    fos3.close();
				    datamodel.get(pos).loadedsig = true;
				    
				  } catch (Exception e) {	
				  }
			  }
		  } //Can find the item
	  }
	  
	  
	  
	  /**
	   * Returns a BitmapCell whose three bitmaps are null when the position is not in the list;
	   * otherwise they come from the cached files or a fresh download. Files CheckImageVideo wrote
	   * under the same names are read here.
	   */
	  BitmapCell DownloadImageVideo(int currentPosition){
		  
		  int pos = position.indexOf(currentPosition);
		  BitmapCell bitmapcell = new BitmapCell(null, null, null);
		  
		  if (pos >= 0){
			  // already cached in local files
			  if (datamodel.get(pos).loadedsig){
				  try {
				        FileInputStream fis = null;

				        // If a file is missing or unreadable, the exception stops the reads and
				        // the later bitmaps stay null.
				        fis = myctx.openFileInput("IMG"+currentPosition);

				        bitmapcell.bitmapimage = BitmapFactory.decodeStream(fis);
				        fis.close();

				        fis = myctx.openFileInput("V0_"+currentPosition);
				        bitmapcell.bitmapvideo0 = BitmapFactory.decodeStream(fis);
				        fis.close();

				        fis = myctx.openFileInput("V1_"+currentPosition);
				        bitmapcell.bitmapvideo1 = BitmapFactory.decodeStream(fis);
				        fis.close();

				  } catch (Exception e) {
					
				  }
			  
			  }
			  
			  // not cached yet: download and save
			  else{
			      // Marked once all three files are written, so a failed download is tried again.
					  try {
						  
						  	String videoid1 = datamodel.get(pos).videoinfo1;
						    String videoid2 = datamodel.get(pos).videoinfo2;
						    int imageid = datamodel.get(pos).img;
						    
						    // The two thumbnails are fetched before the image; the image is saved
						    // at JPEG quality 90 and both thumbnails at 100.
						    bitmapcell.bitmapvideo0 = loadvideoimage(videoid1);
						    bitmapcell.bitmapvideo1 = loadvideoimage(videoid2);
			    	        bitmapcell.bitmapimage = loadimage(imageid);
		    	        
				        FileOutputStream fos = myctx.openFileOutput("IMG"+currentPosition, Context.MODE_PRIVATE );
				        bitmapcell.bitmapimage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				        fos.close();

				        fos = myctx.openFileOutput("V0_"+currentPosition, Context.MODE_PRIVATE );
				        bitmapcell.bitmapvideo0.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				        fos.close();

				        fos = myctx.openFileOutput("V1_"+currentPosition, Context.MODE_PRIVATE );
				        bitmapcell.bitmapvideo1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				        fos.close();
				        datamodel.get(pos).loadedsig = true;
				        //end of saving temp files 

			    	    
					  } catch (Exception e) {
					  }
			  }
		  }
		  return bitmapcell;
	  }
	  
	  
	  
	  @Override
	  public void run(){
		  
        // The list fetch comes first so the download that follows can find this position in
        // datamodel.
        RetrieveList(currentPosition);
		
        BitmapCell bitmapcell = DownloadImageVideo(currentPosition);
		
		// Message what 1 carries the BitmapCell as obj; it is sent even when every bitmap in it is
		// null.
		msg = mHandler.obtainMessage(1, bitmapcell);
		mHandler.sendMessage(msg);
		
		//Download Image and Video ahead of the current position
		if (currentPosition == 0){
			// Position 0 prefetches position 2 and any other, such as 7, prefetches position+3,
			// here 10; nothing happens unless that target is already in the list.
			CheckImageVideo(currentPosition+2);
		}else{
        	CheckImageVideo(currentPosition+3);
		}
		  
	  }
	  
	  
	  
	
}
