/*
 * Runs on its own thread to keep the video list long enough around one slot, fetch that slot's
 * thumbnail and hand it to a Handler. run calls RetrieveList, then DownloadImageVideo, posts the
 * bitmap, and then prefetches five slots ahead with CheckImageVideo. The caller's datamodel and
 * position lists are shared, and a static flag lets only one instance extend the list at a time.
 * Thumbnails are cached as JPEG files named LoaderID plus slot index. They go under HotTube on
 * external storage when Config.isSDPresent, otherwise into app-private storage, and
 * DataCell.loadedsig marks a slot whose file was written.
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

public 
abstract
class temp extends Thread
{
    /**
     * Slot index this thread serves, taken from the constructor's imageID.
     */
    protected int currentPosition;
    private Context myctx;
    
    protected String LoaderID = "X";
    
    protected ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
    protected ArrayList<Integer> position = new ArrayList<Integer>();
   
    private Handler mHandler;
    
    private int[] SearchSequence = {0,1,-1,2,-2,3,-3,4,-4,5,-5};
    
    static
	final AtomicBoolean LoadingIndex = new AtomicBoolean(false); // true while a loader is retrieving the list
    
    String ImgServerURL = "http://img-server.example/";
    
    public 
    temp(String loaderid, 
    		ArrayList<Integer> Position, ArrayList<DataCell> Datamodel, int imageID, 
    		Context context, Handler handler) 
    {
        
    	// The caller's lists are kept by reference, replacing the field initialisers, so entries
    	// added here are seen by the caller and by any loader given the same lists.
    	this.position = Position;
		this.datamodel = Datamodel;
		
        this.currentPosition = imageID;
        this.myctx = context;
        this.mHandler = handler;
        
        this.LoaderID = loaderid;
                
    }
    
    /**
     * Downloads and decodes an image URL, returning null on any exception; hqdefault.jpg in the
     * URL is first swapped for the mqdefault.jpg variant.
     */
    Bitmap loadimage(String url) 
    {
    	url = url.replace("hqdefault.jpg", "mqdefault.jpg");
    	Bitmap bmp = null;
		try {
			    URL myFileUrl = new URL(url);
			    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			    conn.setDoInput(true);
			    conn.connect();
			    conn.getContentLength();
			    InputStream isImg = conn.getInputStream();
			    
			    bmp = BitmapFactory.decodeStream(isImg);
			    isImg.close();
			    conn.disconnect();
			    System.out.println("............................................. URL: "+url+
			    		"    Bmp: "+bmp.getHeight()+"X"+bmp.getWidth());
		      
		 } 
		 catch (Exception e) 
		 {
		       bmp = null;
		       e.printStackTrace();
		 }
		 return (bmp);  		
    }
    
    abstract String sendRequestToServer(int offset);
    abstract void parseReturnedMessage(int offset, String message);
    
    private void cleanLists()
    {
    }
       
    private
    void RetrieveList(int currentPosition)
    {
		    // only one loader may retrieve the list at a time
		    while (!LoadingIndex.compareAndSet(false, true))
		    {
		    	try{ sleep(10); } catch(Exception exst){}
		    }
    		
    		// An empty datamodel means a first load, passed on as newload.
    		boolean newload = false;
    		if (datamodel.size() == 0) newload = true;
    		    					
					int listid = 0;
					
					// LoaderID picks the list number: PanelA to PanelF map to 0 to 5,
					// YTHotGetNewly1 to 6, LoaderPlayList to 7, and any other id keeps 0.
					if ("PanelA".equals(LoaderID)) listid = 0;
					else if ("PanelB".equals(LoaderID)) listid = 1;
					else if ("PanelC".equals(LoaderID)) listid = 2;
					else if ("PanelD".equals(LoaderID)) listid = 3;
					else if ("PanelE".equals(LoaderID)) listid = 4;
					else if ("PanelF".equals(LoaderID)) listid = 5;
					else if ("YTHotGetNewly1".equals(LoaderID)) listid = 6;
					else if ("LoaderPlayList".equals(LoaderID)) listid = 7;
					
					// Fetch only when fewer than 10 items lie beyond the slot: at slot 35 with 40
					// items, 45 > 40 triggers a request, while at slot 25, 35 > 40 does not.
					if (currentPosition+10>datamodel.size())
						AmazonDB.getYoutubeItems(datamodel, listid, newload);
    	
			LoadingIndex.set(false);
    		     	
    }
    
    
    /**
     * Creates the HotTube directory on external storage and an empty exist_movietube_0.txt in it,
     * ignoring failures.
     */
    void test()
    {
		try
		{
			String sdImageMainDirectory = Environment.getExternalStorageDirectory().toString();
			File Fmkdir = new File(sdImageMainDirectory + "/HotTube/");
			Fmkdir.mkdirs();
			
			 File file = new File(sdImageMainDirectory, "HotTube/exist_movietube_0.txt");
			 file.createNewFile();
		}
		catch(Exception exst){}
    }
    
    /**
     * Prefetch: if the slot exists and has no cached file, downloads its image from videoinfo2 and
     * writes it to the cache without returning it. An index past the list end does nothing.
     */
    void CheckImageVideo(int checkPosition)
    {
    	if (datamodel.size()>checkPosition)
    	{
	    	try
	    	{
			   if (!datamodel.get(checkPosition).loadedsig)
				{
				     try{
				    		String imgurl = datamodel.get(checkPosition).videoinfo2;
	   		        		Bitmap bmp = loadimage(imgurl);	
	      		        		  		        		
	      	        		FileOutputStream fos;
				        		if (Config.isSDPresent)
				   		     	{
				   		     		fos = new FileOutputStream(new File(Config.sdImageMainDirectory, "HotTube/"+LoaderID+checkPosition), false); 
				   		    		
				   		     	}
				   		     	else
				   		     	{
				   	   	    		fos = myctx.openFileOutput(LoaderID+checkPosition, Context.MODE_PRIVATE);
				   		     	}
				        		try {
				        			// JPEG at quality 70; the stream is closed even if compression
				        			// throws.
				        			bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				        		} finally {
				        			fos.close();
				        		}
				        		// Marked loaded only once the cache file is written, so a failed
				        		// download is tried again.
				        		datamodel.get(checkPosition).loadedsig = true;
				       
				    	}
				    	catch(Exception exst){}
				    	   		        		   	    
				    		
		         }
	    	}
		   catch (Exception exst)
		   {
			   System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Check Image Error: ");
		   }
    	}
    }
    
    /**
     * Returns the slot's bitmap, downloading and caching it on first use or decoding the cached
     * file afterwards. Returns null when the index is past the list end or any step fails.
     */
    Bitmap DownloadImageVideo(int currentPosition)
    {
    	Bitmap msgbmp = null;
    	
    	if (datamodel.size()>currentPosition)
    	{
	     	try
			{
			   
			   if (!datamodel.get(currentPosition).loadedsig)
			   {
				     // The slot is marked once the cache file is written. If the download fails,
				     // it is tried again.
                     try{
			    		String imgurl = datamodel.get(currentPosition).videoinfo2;
	   		        	msgbmp = loadimage(imgurl);			   		        		
	      		        		  		        		
	      	        	FileOutputStream fos;
				        if (Config.isSDPresent)
				   		{
				   		     fos = new FileOutputStream(new File(Config.sdImageMainDirectory, "HotTube/"+LoaderID+currentPosition), false); 
				   		     		
				   		}
				   		else
				   		{
				   	   		fos = myctx.openFileOutput(LoaderID+currentPosition, Context.MODE_PRIVATE);
				   		}
				        try {
				        	// The fresh download is returned even if writing the cache fails;
				        	// loadedsig then stays false.
				        	msgbmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				        } finally {
				        	fos.close();
				        }
				        datamodel.get(currentPosition).loadedsig = true;
				       
			         }
			    	 catch(Exception exst){}
		             		        		   	    
			   }
			   else
			   {
				
						// Reads back the file written earlier under the same LoaderID-plus-index
						// name.
						try {
			    			FileInputStream fis; 
							if (Config.isSDPresent) 
				  			{
				  				fis = new FileInputStream(new File(Config.sdImageMainDirectory, "HotTube/"+LoaderID+currentPosition));
				  				
				  				msgbmp = BitmapFactory.decodeStream(fis);
				  				fis.close();
				  			}
				  			else
				  			{
				  				fis = myctx.openFileInput(LoaderID+currentPosition);
				  				msgbmp = BitmapFactory.decodeStream(fis);
				  				fis.close();
				  			}
			    		} catch (Exception exst) { }
			  }	    		
					
		   }
		   catch (Exception exst)
		   {
			   System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!! Download Image Error: ");
		   }
    	}
    	return msgbmp;
    }
   
    @Override
    public 
	void run()
	{	    	
    	    	
        RetrieveList(currentPosition);
        Bitmap msgbmp = DownloadImageVideo(currentPosition);
        // The bitmap may be null; the Handler receives what 1 with it as obj.
        Message msg = mHandler.obtainMessage(1,msgbmp);
    	mHandler.sendMessage(msg);
        // Runs after the message is sent, so prefetching does not delay the current image.
        CheckImageVideo(currentPosition+5);
	}
   
}
