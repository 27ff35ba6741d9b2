/*
 * Like HDContentCore, this serves list entries and cached thumbnails around currentPosition on a
 * background thread. Here datamodel is indexed directly by position, so no position lookup is
 * used. The list grows through AmazonDB.getYoutubeItems, and a static flag lets only one loader at
 * a time do that step. Thumbnails come from the URL in videoinfo2. They are cached as
 * LoaderID+position in the external files directory when Config.isSDPresent is true, and in
 * internal storage otherwise.
 */
package com.zendetro.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MusicContentCore extends Thread {

	private Handler mHandler;
	private Context myctx;
	protected String LoaderID="X";
	protected ArrayList<DataCell> datamodel=new ArrayList<DataCell>();
	protected ArrayList<Integer> position=new ArrayList<Integer>();
	protected int currentPosition;
	private int[] SearchSequence={0,1,-1,2,-2,3,-3,4,-4,5,-5};
	String ImgServerURL="http://media-server.example/";
	/**
	 * Static, so every instance in the process shares this one flag.
	 */
	static final AtomicBoolean LoadingIndex = new AtomicBoolean(false);


	
	
	public MusicContentCore(String loaderid,ArrayList<Integer> Position,ArrayList<DataCell> Datamodel,int imageID,Context context,Handler handler){
		position=Position;
		datamodel=Datamodel;
		currentPosition=imageID;	    
	    myctx=context;
		mHandler=handler;
		LoaderID=loaderid;
	}
	

	

	
	Bitmap loadimage(String url){
		// Swaps any "hqdefault.jpg" in the URL for "mqdefault.jpg" before fetching. A null url
		// throws before the try, and the caller catches it.
		url=url.replace("hqdefault.jpg", "mqdefault.jpg");
		Bitmap bitmap=null;
	    try {
			 URL myFileUrl = new URL(url);
	    	 HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
             conn.setDoInput(true);
             conn.connect();
             int length = conn.getContentLength();
             InputStream isImg = conn.getInputStream();
             bitmap = BitmapFactory.decodeStream(isImg);			    		    
             isImg.close();
             conn.disconnect();
	    } catch (Exception e) {
			bitmap=null;
			e.printStackTrace();
		}
		return bitmap;
	}

	abstract void parseReturnedMessage(int offset,String message);
	abstract String sendRequestToServer(int offset);
	
	
	private void cleanLists(){
	}

	private void RetrieveList(int currentPosition){
		
		// Spins with 10 ms sleeps until this thread claims the flag, which the set(false) at the
		// end releases.
		while(!LoadingIndex.compareAndSet(false, true)){
			try{
				sleep(10);
		    }catch(Exception e){
		    }
		}
		
		boolean newload=false;
		// An empty list is passed on as a new load.
		if(datamodel.size()==0)
		  newload=true;
		
	    int listid=0;
		// These are reference comparisons (==), so they only match id strings that are the same
		// objects as these literals. Any other string leaves listid at 0.
		if(LoaderID=="PanelA"){
			listid=0;
		}else if(LoaderID=="PanelB"){
		    listid=1;
		}else if(LoaderID=="PanelC"){
			listid=2;	
		}else if(LoaderID=="PanelD"){
			listid=3;	
		}else if(LoaderID=="PanelE"){
			listid=4;	
		}else if(LoaderID=="PanelF"){
			listid=5;	
		}else if(LoaderID=="YTHotGetNewly1"){
			listid=6;	
		}else if(LoaderID=="LoaderPlayList"){
			listid=7;
		}
		// Extends the list when it has fewer than 10 entries past the current position. With size
		// 30, position 21 gives 31 > 30 and calls the method, while position 20 does not.
		if(currentPosition+10>datamodel.size()){
		    	AmazonDB.getYoutubeItems(datamodel,listid,newload);
		}
	    LoadingIndex.set(false);	
	}
	
	/**
	 * Creates a folder and an empty marker file under external storage. Any error is ignored.
	 */
	void test(){
		try{
			File Fmkdir;
			File Ffile;
			String sdImageMainDirectory=Environment.getExternalStorageDirectory().toString();
			Fmkdir = new File(sdImageMainDirectory+"/HotTube/");
		    Fmkdir.mkdirs();
		    
		    Ffile=new File(sdImageMainDirectory,"HotTube/"+"exist_"+"movietube_"+0+".txt");
		    Ffile.createNewFile();
		}catch(Exception e){
		}
	}
	//********************CheckImageVideo************************
	void CheckImageVideo(int checkPosition){
		// The index is the position itself, so a position past the end does nothing.
		if(datamodel.size()>checkPosition){
		try{
			if(!datamodel.get(checkPosition).loadedsig){
				
			 try{
				 String imgurl=datamodel.get(checkPosition).videoinfo2;
	             Bitmap bmp=loadimage(imgurl);
	             

		    	 FileOutputStream fos;
		    	 if(Config.isSDPresent){
		    	  // false means any older file with the same name is overwritten.
		    	  fos = new FileOutputStream(new File(myctx.getExternalFilesDir(null),LoaderID+checkPosition), false); 
		    	 }
		    	 else{
			      fos= myctx.openFileOutput(LoaderID+checkPosition, Context.MODE_PRIVATE);
		    	 }
				 // Saved as JPEG at quality 70. A null bitmap throws, the exception is caught, and
				 // loadedsig stays false.
				 bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				 fos.close();
				 // Set only once the file is saved, so a failed fetch is tried again.
				 datamodel.get(checkPosition).loadedsig=true;
			 }catch(Exception e){;
			 }				
    	   }		
		 }catch(Exception e){
		    System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Check Image Error: ");	
		 }
		}
			
		
	
	}
	
	/**
	 * Returns the bitmap for the position: it is read from the cache file if loadedsig is set, and
	 * otherwise it is downloaded and saved. It returns null if the position is past the end of the
	 * list or the load fails.
	 */
	Bitmap DownloadImageVideo(int currentPosition){
		Bitmap msgbmp=null;
		if(datamodel.size()>currentPosition){
		try{
		  if(datamodel.get(currentPosition).loadedsig){
			 
		   try{
			 if(Config.isSDPresent){	  
			   // The location is chosen by Config.isSDPresent at read time, the same way as in the
			   // write branch.
			   FileInputStream fis = new FileInputStream(new File(myctx.getExternalFilesDir(null),LoaderID+currentPosition));
	           msgbmp = BitmapFactory.decodeStream(fis);
	           fis.close();
	         }else{
	          FileInputStream fis = myctx.openFileInput(LoaderID+currentPosition);
			  msgbmp = BitmapFactory.decodeStream(fis);
	          fis.close();
			 }
		   }catch(Exception e){;
		   }
	        	  
		  }else{	  
	        // Set once the file is saved, so a failed fetch is tried again on the next call.

            try{
 	        	String imgurl=datamodel.get(currentPosition).videoinfo2;
 		   	    msgbmp=loadimage(imgurl);
 		   	    
		    	 FileOutputStream fos;
		    	 if(Config.isSDPresent){
		    	  fos = new FileOutputStream(new File(myctx.getExternalFilesDir(null),LoaderID+currentPosition), false); 
		    	 }
		    	 else{
			      fos= myctx.openFileOutput(LoaderID+currentPosition, Context.MODE_PRIVATE);
		    	 }
				 msgbmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				 fos.close();
				 datamodel.get(currentPosition).loadedsig=true;

		   	}catch(Exception e){;
		   	}
			
	      }
	   
		}catch(Exception e){
		    System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Download Image Error: ");
		} 
	    }
	   
	   return msgbmp;
		}
	
	
		/**
		 * The list is filled first so the current index exists. The image is posted before the +5
		 * prefetch runs.
		 */
		@Override
		public void run(){    
			RetrieveList(currentPosition);
			Bitmap msgbmp=DownloadImageVideo(currentPosition);
			Message msg=mHandler.obtainMessage(1,msgbmp);
			mHandler.sendMessage(msg);
			CheckImageVideo(currentPosition+5);
		}

	  
}
