/*
 * Shows a user's profile screen: a header with icon, name and status text, a grid of video
 * thumbnails, a hidden image grid, and a profile-edit dialog for the device's own user. In
 * onCreate, one background thread fetches the profile text and icon number and hands the icon
 * bitmap to a main-thread handler that fills the header. A second thread fetches the user's video
 * and image list and records one DataCell per grid slot in datamodel, with its slot number in
 * positionlist. It writes each thumbnail to a private file named MyCollection_ plus the slot and
 * messages a handler so the adapters reread those files. Slots 0–19 are videos and 20–39 images.
 * On the user's own profile, tapping the icon picks and loads a new icon number, the setting
 * button opens the dialog, and onDestroy posts the icon number and status.
 */
package com.zendetro.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;
import com.zendetro.util.MD5Encode;
import com.zendetro.video.DataCell;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

public class UserProfilePage extends Activity {
    /**
     * One DataCell per grid slot, appended by DownloadSceduler in step with positionlist, so index
     * i in both lists describes the same slot.
     */
    private ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
    /**
     * Slot numbers (0–39) for the cells in datamodel; indexOf turns a grid position into a
     * datamodel index and gives -1 until the list is filled, which makes early clicks do nothing.
     */
    private ArrayList<Integer> positionlist = new ArrayList<Integer>();
    private DownloadSceduler thread2;
    private DownloadSceduler2 thread;

    private VideoAdapter videoadapter;
    private ImageAdapter imageadapter;
    
    Button videodispbutton, imgdispbutton, settingbutton,  visitordispbutton;
    /**
     * Seeded with time since boot; supplies the random starting icon number and the number picked
     * on each icon tap.
     */
    Random r = new Random(SystemClock.elapsedRealtime());
    ImageView usericon;
    TextView profiletext;
    /**
     * Icon number shown in the header and posted by onDestroy. It starts in 13000001..13005000
     * (nextInt(5000) gives 0..4999). It is replaced by a positive userIcon extra, then by the
     * server's value in DownloadSceduler2.run, and by each icon tap.
     */
    private int curPicNum = 13000001 + r.nextInt(5000); 
    private Dialog recdialog = null;
    private RadioGroup mysex;
    private EditText myname, myage, aboutme;
    private Spinner mycountry;
    /**
     * Id of the profile being viewed; onCreate overwrites this default with the "UserID" extra,
     * and comparisons against Config.myid decide whether editing is allowed.
     */
    private String currentuserid = Config.myid ;
    /**
     * Filled first from the intent extras and then from the server reply in DownloadSceduler2.run;
     * the header handler reads them after that thread finishes.
     */
    private String currentUserName, currentUserProfile, currentUserOnline, currentUserStatus, currentUserCountry;
    /**
     * Stays 320 only until onCreate reads the display width; VideoAdapter sizes its cells from it.
     */
    private int currentUserIcon, screenWidthPixel = 320;
    
	private GoogleAnalyticsTracker tracker;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle commentpackage = getIntent().getExtras();
        currentuserid = commentpackage.getString("UserID");
        // Defaults for when the extras lack these values: empty online text and icon 0, which
        // keeps the random curPicNum.
        currentUserOnline = ""; currentUserIcon = 0;
        try{
        	currentUserName = commentpackage.getString("userName"); 
        	currentUserProfile = commentpackage.getString("userProfile"); 
        	currentUserIcon = commentpackage.getInt("userIcon");
        	currentUserStatus = commentpackage.getString("userStatus");
        	currentUserOnline = commentpackage.getString("online");
        	// A positive icon number from the caller replaces the random starting icon until the
        	// server reply arrives.
        	if (currentUserIcon > 0){ 	curPicNum = currentUserIcon; } 
        }catch (Exception E){}
        
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v3_account_profile);
        
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    screenWidthPixel= metrics.widthPixels;
        
	    final TextView username = (TextView) findViewById(R.id.username); 
	    final TextView onlinestatus = (TextView) findViewById(R.id.onlinestatus);
	    final TextView introduceme = (TextView) findViewById(R.id.introduceme); 
	    // The handler is created here on the main thread, so its handleMessage runs there and may
	    // touch views. It receives exactly one message, whose obj is the icon bitmap or null.
	    thread = new DownloadSceduler2(0, this,
	            new Handler() {
	                public void handleMessage(Message msg) {	                	
	                	if(msg.obj!=null)
						{
	                		// A decoded icon from DownloadSceduler2.myloadimage, already scaled
	                		// and turned upright.
	                		usericon.setImageBitmap((Bitmap) msg.obj);
						}
						else
						{
	                		// Null means the icon number was not positive or the download failed,
	                		// so the bundled anonymous picture is used.
	                		usericon.setBackgroundResource(R.drawable.anonymousmale);
						}
						usericon.setScaleType(ScaleType.CENTER_CROP);
						// Text from the server carries spaces encoded as &, the same encoding
						// cumreport uses when sending, so each field is turned back into spaces
						// here.
						username.setText( currentUserName.replace("&", " "));
						onlinestatus.setText(currentUserOnline);
						introduceme.setText("Hi, I'm " + currentUserName.replace("&", " ") + ", " + currentUserProfile.replace("&", " ") + ".\n "+currentUserStatus.replace("&", " "));	                	
	                }
	            });
	    // Starts the network fetch of profile text and icon; the result comes back through the
	    // handler above.
	    thread.start();
        
	    usericon = (ImageView)findViewById(R.id.usericon); 
	    // Only the owner of this profile can change the icon by tapping it.
	    if(currentuserid.equals(Config.myid))
        {
	    	usericon.setOnClickListener(new OnClickListener() {
	        	public void onClick(View v) {
	            	   int basenum = 13000000;
	        	       // A new icon number in 13000000..13000559; FollowUser downloads and shows
	        	       // it, and onDestroy later posts it to the server.
	        	       curPicNum = r.nextInt(560) + basenum;
	        	       new FollowUser().execute(UserProfilePage.this);
	           }
	        });  
        }
	    
	    // The dialog is always built but is only shown from the setting button on one's own
	    // profile or when the stored name is still anonymous.
	    recdialog = new Dialog(this);
	    recdialog.setContentView(R.layout.settingdialog);
	    recdialog.setTitle("My Profile");
	    
	    myname = (EditText)recdialog.findViewById(R.id.nameinput);
	    myage = (EditText)recdialog.findViewById(R.id.ageinput);
	    aboutme = (EditText)recdialog.findViewById(R.id.aboutme);
	    profiletext = (TextView)recdialog.findViewById(R.id.profilerequirement);
	    mycountry = (Spinner)recdialog.findViewById(R.id.spinnerCountry);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	    		this, R.array.fromcountry_array, android.R.layout.simple_dropdown_item_1line);
	    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    mycountry.setAdapter(adapter);
	    mysex = (RadioGroup)recdialog.findViewById(R.id.radioSex);
	    Button confirm = (Button)recdialog.findViewById(R.id.button1);
	    confirm.setOnClickListener(cumreport);
	    
	    settingbutton = (Button)findViewById(R.id.buttonSetting);
	    if(currentuserid.equals(Config.myid)){	    
	    	settingbutton.setOnClickListener(new OnClickListener() {
	    		public void onClick(View v) {
	    			recdialog.show();
	    		}
	    	});
	    	settingbutton.setEnabled(true);
	    	// The profile requirement note is hidden when the viewer edits their own profile.
	    	profiletext.setVisibility(View.GONE);
	    }else{ settingbutton.setEnabled(false);}
	    
	    videodispbutton = (Button)findViewById(R.id.buttondispvideo);
        videodispbutton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
            	// Opens the collection screen for the viewed user, not necessarily the device's
            	// own user.
            	Intent ip = new Intent(UserProfilePage.this, UserMusicCollection.class);
        		ip.putExtra("UserID", currentuserid);
        		startActivity(ip);
            }
        });
        
        imgdispbutton = (Button)findViewById(R.id.buttondispimage);
        imgdispbutton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
            }
        });        
        
 
	    GridView gridview = (GridView) findViewById(R.id.gridViewVideo);
        videoadapter = new VideoAdapter(this);
        gridview.setAdapter(videoadapter);
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Video slots are numbered 0–19, so the grid position is looked up in positionlist
            	// unchanged.
            	int listpos = positionlist.indexOf(position);
            	if (listpos >= 0){
            		String videourl = datamodel.get(listpos).imginfo;
            		
            		// Slots with no video keep the default id "0", whose length is below 6, so
            		// tapping them does nothing.
            		if(videourl.length()>5)
            		{
            			String videourlformat = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
                		
            			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videourlformat));
                		startActivity(intent);
            		}
            	}
            }
        });
        

        GridView gridviewImage = (GridView) findViewById(R.id.gridViewImage);    
        gridviewImage.setVisibility(View.GONE);        
        imageadapter = new ImageAdapter(this);
        gridviewImage.setAdapter(imageadapter);
        gridviewImage.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Image slots start at 20, so grid position 0 looks up slot 20.
            	int listpos = positionlist.indexOf(position+20);
            	if (listpos >= 0){
            		int img = datamodel.get(listpos).img;
            	}
            }
        });
        
        
        GridView gridviewVisitor = (GridView) findViewById(R.id.gridViewVisitor);    
        gridviewVisitor.setAdapter(new VisitorAdapter(this));
        gridviewVisitor.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	Toast.makeText(UserProfilePage.this, "" + position, Toast.LENGTH_SHORT).show();
            }
        });
        // Truncate the cached thumbnail files
           for (int i = 0; i<40; i++)
             {
        	    try{
         	  		// Opening in MODE_PRIVATE and writing zero bytes empties each of the 40
         	  		// thumbnail files. Decoding an empty file gives a null bitmap, so a slot stays
         	  		// blank until DownloadSceduler rewrites it instead of showing an image from an
         	  		// earlier run.
         	  		FileOutputStream fos = openFileOutput("MyCollection_"+ i, Context.MODE_PRIVATE); 
        	        fos.write(new byte[0]);        	         
        	        fos.close();
        	    }
        	    catch (Exception e){}
             }
		    // what 0 means a video thumbnail file was written and what 1 an image file; the
		    // matching adapter is told to reread its files.
		    thread2 = new DownloadSceduler(0, this, new Handler() {
	                public void handleMessage(Message msg) {
	                	if (msg.what == 0){
	                		videoadapter.notifyDataSetChanged();
	                	}else if (msg.what == 1){
	                		imageadapter.notifyDataSetChanged();
	                	}
	                }
	            });
		    // Started only after the truncation loop above, so the loop cannot empty files this
		    // thread has already written.
		    thread2.start();
	    
    	// A name still beginning with "Anonymous" opens the profile dialog at once so the user
    	// sets a real name.
    	if (Config.userName.startsWith("Anonymous"))
    	{	
    		recdialog.show();
    		
    		if (currentuserid.equals(Config.myid))profiletext.setVisibility(View.GONE);
    	}
    	
    	
    	//Start Tracking
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", this);
		// Records one page view under this screen's path and sends it straight away.
		tracker.trackPageView("/Social/UserProfilePage");
    	tracker.dispatch(); 

    }
    
    
    

   @Override
    protected void onResume() {
        super.onResume();
    }
   
    
    
   /**
    * When the viewed profile is one's own, posts the final icon number and status before teardown.
    * Example: icon 13000123 and status "I&like&films&" give "<myid> setStatus 13000123
    * I&like&films&&".
    */
   protected void onDestroy() {
    
        if (Config.myid.equalsIgnoreCase(currentuserid))
        {
        	String HttpMsg = Config.myid + " setStatus " + curPicNum  + " " + Config.userStatus + "&";
        	ServerAgent.sendPostUserAccountMusicVoid(HttpMsg);
        }
        super.onDestroy();
   }

    @Override
    protected void onPause() {
        super.onPause();
    }



	/**
	 * Checks the dialog fields in a fixed order. The first failing rule shows a toast and leaves
	 * the dialog open; only when all pass is the profile sent and the dialog closed.
	 */
	OnClickListener cumreport = new OnClickListener()
    {
     	public void onClick(View v)
	   	 {
    		// Any choice other than radioButton1, including no choice, counts as Female.
    		String usersex = "Female"; if(mysex.getCheckedRadioButtonId() == R.id.radioButton1){ usersex = "Male";}
    		String namestring = myname.getText().toString();
    		String agestring  = myage.getText().toString();
    		String countrystring = mycountry.getSelectedItem().toString();
    		String mystatus = aboutme.getText().toString();
    		mystatus =  mystatus.replace(" ", "&") + "&";		
    		
    		 if (namestring.length() <4){		 	
    		 	Toast.makeText(UserProfilePage.this, "Sorry, minimal 4 characters required for name!", Toast.LENGTH_LONG).show();
    		 }
    		 else if (namestring.equalsIgnoreCase("admin")){		 	
    		 	Toast.makeText(UserProfilePage.this, "Sorry, you can not use Admin as username!", Toast.LENGTH_LONG).show();
    		 }
    		 else if (agestring.length() <1){
    		    		 	
    		 	Toast.makeText(UserProfilePage.this, "Please set your age!", Toast.LENGTH_LONG).show();
    		 }
    		 else if (Integer.parseInt(agestring) < 12) {
    		 	Toast.makeText(UserProfilePage.this, "Sorry, this app contains mature content, user must be 12+ !", Toast.LENGTH_LONG).show();
    		 }
    		 else if (Integer.parseInt(agestring) > 100) {
    		 	Toast.makeText(UserProfilePage.this, Integer.parseInt(agestring) + "?!! Sorry, this app is for user under 100 only!", Toast.LENGTH_LONG).show();
    		 }    	 
    		 else{
    			
    			 int setage = Integer.parseInt(agestring);
    			 // String from country can not can not have "space"
    			 countrystring = countrystring.replace(" ", "&");
    			 namestring = namestring.replace(" ", "&");
    			 // The server message is space-separated, so spaces in name and country were
    			 // turned into &. Example: "Ann Lee", 25, Female, "United States" give "<myid>
    			 // setProfile Ann&Lee 25 Female United&States". The status is not part of this
    			 // message; it is stored below and posted by onDestroy.
    			 String HttpMsg = Config.myid  + " setProfile " +  namestring  + " " + setage  + " " + usersex + " "+ countrystring  ;
    			 ServerAgent.sendPostUserAccountMusicVoid(HttpMsg);
				
        		 recdialog.dismiss();
        		 Toast.makeText(UserProfilePage.this, "Your profile is updated!", Toast.LENGTH_LONG).show();
        		 // Config keeps status in its encoded form but name and country with spaces
        		 // restored, matching how onDestroy and the rest of this screen read them.
        		 Config.userStatus = mystatus;
        		 Config.userName = namestring.replace("&", " ");
        		 Config.userAge = "" + setage;
        		 Config.userSex = usersex;
        		 Config.userCountry = countrystring.replace("&", " ");
    		 }           
	   	 }
    };



    
    
    
/**
 * Shows image slots 20–39 by decoding the files DownloadSceduler writes; items have no model
 * objects, so getItem and getItemId return placeholders.
 */
public class ImageAdapter extends BaseAdapter {
    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Always 20 cells, one per image slot, whether or not its file holds data yet.
        return 20;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(105, 105));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {
            imageView = (ImageView) convertView;
        }

        	try{
   	        	// Cell p reads the file of slot p+20. An empty file decodes to null and clears the
   	        	// cell, and any exception while reading is ignored.
   	        	FileInputStream fis = openFileInput("MyCollection_"+(position+20));
   	        	
   	        	Bitmap bitmap = BitmapFactory.decodeStream(fis);
   	        	fis.close();
   	        	
   	        	imageView.setImageBitmap(bitmap);
        	}
       		catch (Exception e){}
   	
        return imageView;
    }  

    private Context mContext;

}

/**
 * Shows drawable resources from mThumbIds; with the array empty, getCount returns 0 and the grid
 * has no cells.
 */
public class VisitorAdapter extends BaseAdapter {
	private Integer[] mThumbIds = {
	    };
	
    public VisitorAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(70, 70));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2,2, 2);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }  

    private Context mContext;

}


/**
 * Shows video slots 0–11 by decoding the files DownloadSceduler writes; getView is called again
 * after each notifyDataSetChanged, so cells fill in as files arrive.
 */
public class VideoAdapter extends BaseAdapter {
    public VideoAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return 12;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Square cells one fifth of the screen width, e.g. 720 px gives 144 px per side.
        int winSize = screenWidthPixel/5;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(winSize, winSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {
            imageView = (ImageView) convertView;
        }
   
        try{
				// Cell position equals the video slot number, so no offset is added here.
				FileInputStream fis = openFileInput("MyCollection_"+ position);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
				imageView.setImageBitmap(bitmap);
        }
		catch (Exception e){}	

        return imageView;

    }
    
    private Context mContext;

}




/**
 * Fetches the viewed user's profile line and icon on a background thread and sends one message to
 * the header handler when done.
 */
private class DownloadSceduler2 extends Thread {
    private int currentImageID;
    Message msg;
    private int[] SearchSequence = {1,-1,2,-2,3,-3,4,-4,5,-5};
    String ImgServerURL = "http://media.example/";
    
    private Context myctx;
    private Handler mHandler;

    public DownloadSceduler2(int imageID, Context context, Handler handler) {
   	 myctx = context;
   	 mHandler = handler;
    }
    

    /**
     * Builds the icon path from the number: the folder is the number divided by 1000000, so
     * 13000123 gives folder "13" and file IMG240_13000123.jpg. It downloads and decodes the file,
     * then scales and turns it. Any failure returns null.
     */
    Bitmap myloadimage(int curPicNum){
   	 	String foldernum = ""+curPicNum/1000000;
   	    String imgdir = "ImageDrives2/fullsize/Icecream/"+ foldernum + "/IMG240_"+ curPicNum +".jpg" ;
   	    Bitmap bmp ;
		try{
        	URL myFileUrl = new URL(ImgServerURL + imgdir );       	
        	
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
        		float ratio; 
        		if (bitmapWidth > bitmapHeight) {
        		    ratio = (float)bitmapHeight/bitmapWidth;
        		} else {
        		    ratio = (float)bitmapWidth/bitmapHeight;
        		}
        		float descale = 480;

            	
        		// Scales so the longer side becomes 480, e.g. 640x480 gives scale 0.75 and
        		// 480x360.
        		float scale = descale/((float)bitmapWidth>(float)bitmapHeight?(float)bitmapWidth:(float)bitmapHeight);
        		Matrix loadrotate = new Matrix();
        	    loadrotate.reset();      
        	    loadrotate.postScale(scale, scale);
        	       	            
        	    if (bitmapWidth > bitmapHeight) {
        		  // Wider-than-tall pictures are turned 90 degrees, so the 480x360 example ends as
        		  // 360x480.
        		  loadrotate.postRotate(90);
        	    }
            
        	    // Applies scale and rotation with filtering in one copy; the result replaces the
        	    // downloaded bitmap.
        	    bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth,  bitmapHeight,  loadrotate,  true);
            
           
        } catch (Exception e) {
     	    bmp = null;           
      		e.printStackTrace();
        } 
		return bmp;        
        
    } 


    
	public void run() {
			// Request text is "<userid> getUserProfile 0", sent through ServerAgent.
			String HttpMsg = currentuserid+" getUserProfile " + 0;
        
			String imglist = ServerAgent.sendPostUserAccountMusic(HttpMsg);
					
			try{
    		 		    		
					// The reply is read as whitespace-separated tokens in a fixed order. A missing
					// or non-numeric token stops parsing, and fields assigned before that point
					// keep their new values, while the rest keep the values from the intent
					// extras.
					StringTokenizer st = new StringTokenizer(imglist);
					String UserID = st.nextToken();
					String code = st.nextToken();
					int loginTime = Integer.parseInt(st.nextToken());
					currentUserName = st.nextToken();
					String userCountry = st.nextToken();
					String userStatus = st.nextToken();
					currentUserStatus = st.nextToken();
					String userAge = st.nextToken();
					String userSex = st.nextToken();
					int uservip = Integer.parseInt(st.nextToken());
					int usergender = Integer.parseInt(st.nextToken());
					currentUserIcon = Integer.parseInt(st.nextToken());
					currentUserProfile = userAge + "/" + userSex + ", from " + userCountry;
					
					// Integer division by 86400, e.g. loginTime 259200 gives level 3, shown as
					// "(Lv3)" under the name.
					int userlevel = loginTime/86400;

					currentUserName = currentUserName + "\n(Lv"+ userlevel+")";
			} catch (Exception e){
				
			}
			
		 // Replaces the random starting number even when currentUserIcon is 0; a number of 0 or
		 // less skips the download and sends null.
		 curPicNum = currentUserIcon;
	     Bitmap geticonmsg;
	     if(curPicNum>0)
	     {
	    	 geticonmsg = myloadimage(curPicNum);
	     }
	     else
	     {
	    	 geticonmsg= null;
	     }
	     // Sends the bitmap, or null, as msg.obj; the header handler reads only obj.
	     msg = mHandler.obtainMessage(1, geticonmsg);	
    	 mHandler.sendMessage(msg);
	}
}

/**
 * Fetches the list of the user's videos and images, turns it into grid slots, downloads each
 * slot's thumbnail into its MyCollection_ file, and messages the handler after each slot.
 */
private class DownloadSceduler extends Thread {

    private int[] SearchSequence = {0,1,-1,2,-2,3,-3,4,-4,5,-5};
    String ImgServerURL = "http://media.example/";
    
    private Context myctx;
    private Handler mHandler;
    Message msg;

    public DownloadSceduler(int imageID, Context context, Handler handler) {
   	 	myctx = context;
   	 	mHandler = handler;
   	 
    } 
    /**
     * Downloads and decodes one picture from a full URL, returning null on any failure.
     */
    Bitmap loadurl(String url){
        Bitmap bmp ;
		try{
			URL myFileUrl = new URL(url);            
            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();   	            
            conn.getContentLength();
            InputStream isImg = conn.getInputStream();   	            
         	bmp = BitmapFactory.decodeStream(isImg);
         	isImg.close();
         	conn.disconnect();
    	    
       	    
        } catch (Exception e) {
     	   bmp = null;
      	   e.printStackTrace();
        }					
		return bmp;
	}

    /**
     * Picks the thumbnail address by number range: below 1000000 the number itself, below 2000000
     * the remainder after 1000000 with an AV prefix, below 3000000 the remainder after 2000000 as
     * a .mp4.jpg file, and otherwise the MD5 of the remainder after 3000000 plus ".mp4". Example:
     * 1000042 gives AV42.jpg.
     */
    Bitmap loadvideoimage (int curPicNum) 
    {
   		String imgURL;
   		if(curPicNum<1000000)
   		{
   			imgURL="http://commondatastorage.googleapis.com/worldvideo/"+curPicNum+".jpg";
   		}
   		else if(curPicNum<2000000)
        {
	    	imgURL="http://commondatastorage.googleapis.com/worldvideoav/AV"+curPicNum%1000000+".jpg";
        }
   		else if(curPicNum<3000000)
        {
	    	imgURL="http://media.example/VideoDrives/channelus/xshare/"+curPicNum%2000000+".mp4.jpg";
        }	
   		else
   		{
   			String md5name = MD5Encode.encodeMD5(curPicNum%3000000+".mp4");
	    	imgURL="http://s3.amazonaws.com/HMVideoHD/3000000/" + md5name + ".jpg";
   		}
    
    	    Bitmap bmp ;    	  	         
        	try{
        		URL myFileUrl = new URL(imgURL);               	
      	            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
      	            conn.setDoInput(true);
      	            conn.connect();   	            
      	            conn.getContentLength();
      	            InputStream isImg = conn.getInputStream();                               
      	            bmp = BitmapFactory.decodeStream(isImg);                  
      	            isImg.close();
      	            conn.disconnect();
           	    
           } catch (Exception e) {
            	System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Get Video Image: Error ");
                e.printStackTrace();
                bmp = null;
           }          
           return bmp;
    }

    /**
     * Uses the same folder and file scheme as DownloadSceduler2.myloadimage, but returns the
     * picture unscaled and unturned, or null on failure.
     */
    Bitmap loadimage (int curPicNum) {
   	
	    String foldernum = "" + curPicNum/1000000;
	    String imgdir = "ImageDrives2/fullsize/Icecream/"+ foldernum + "/IMG240_"+ curPicNum +".jpg" ;
	    Bitmap bmp ;    	  	         
    	try{
    		URL myFileUrl = new URL(ImgServerURL + imgdir);               	
  	            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
  	            conn.setDoInput(true);
  	            conn.connect();   	            
  	            conn.getContentLength();
  	            InputStream isImg = conn.getInputStream();                               
  	            bmp = BitmapFactory.decodeStream(isImg);                  
  	            isImg.close();
  	            conn.disconnect();
       	    
       } catch (Exception e) {
        	 
            e.printStackTrace();
            bmp = null;
       }          
       return bmp;
    }   
    
    
    
    /**
     * Fills 40 slots starting at offset: the first 20 tokens are video ids and the next 20 are
     * integer image ids.
     */
    void parseReturnedMessage(int offset, String message){
    	StringTokenizer st = new StringTokenizer(message);
     	 	String videoid = "0";
     	 	int imgid = 0;
        	for (int i = 0; i< 40; i++){
        	try{     		
         		if(st.hasMoreTokens()){
         			if (i<20) {
         				videoid = st.nextToken();
         				imgid = 0;
         			}else{
         				videoid = "0";
         				imgid = Integer.parseInt(st.nextToken());
         			}
         		}
       	 	}catch (Exception e) {}
            // A slot already in positionlist is skipped, so a second call with the same offset
            // adds no duplicate cells. Both lists are appended together, which keeps their indexes
            // aligned.
            int listpos = positionlist.indexOf(offset+i);
            if (listpos < 0){
	            positionlist.add(offset+i);
	            // Later code reads imginfo as the video address and img as the image number of
	            // this cell.
	            DataCell dc = new DataCell(offset+i,  imgid,  videoid,  0L,  0L, "", "",  "",  "", "");
	            datamodel.add(dc);
            }        
    	}
    }
    

	public void run() {

		
		try{
				// Request text is "<userid> getProfileVideoImage2 0". If the call or the parse
				// fails, the lists stay empty and the loop below sends no messages.
				String HttpMsg = currentuserid+" getProfileVideoImage2 0";
				String imglist = ServerAgent.sendPostClean(HttpMsg);   	
				parseReturnedMessage(0, imglist);
		}catch (Exception e) {}

     	 // One parse at offset 0 adds slots 0..39 in order, so index i is also the slot number
     	 // used in the file name.
     	 for (int i = 0; i< positionlist.size(); i++){
   		    msg = mHandler.obtainMessage();  
    		msg.what = 0;
  			DataCell cell = datamodel.get(i) ;
    		try{
    			if (i <20)
    			{ //Video
    				String imgurl0 = datamodel.get(i).imginfo.replace("/watch?v=", "/v/");
    				String imgurl = imgurl0.replace("http://www.youtube.com/v/", "http://i3.ytimg.com/vi/") + "/default.jpg";    				 
    				                                                
    	   	    	// Opening the file truncates it; if the download fails, compress throws, the
    	   	    	// finally block closes the file, and the slot stays empty.
    	   	    	FileOutputStream fos = myctx.openFileOutput("MyCollection_"+ i, Context.MODE_PRIVATE); 
	    	        try {
	    	        	// Saved as JPEG at quality 70 so the adapters can decode it with
	    	        	// BitmapFactory.
	    	        	loadurl(imgurl).compress(Bitmap.CompressFormat.JPEG, 70, fos);
	    	        } finally {
	    	        	fos.close();
	    	        }
    	   	    	msg.what = 0;
    			} else {
    				// Image
       	   	    	FileOutputStream fos = myctx.openFileOutput("MyCollection_"+ i, Context.MODE_PRIVATE); 
	    	        try {
	    	        	loadimage(datamodel.get(i).img).compress(Bitmap.CompressFormat.JPEG, 70, fos);
	    	        } finally {
	    	        	fos.close();
	    	        }
	    	        	
	        		msg.what = 1;
    		    }

       		 } catch (Exception e) {}
    		
       		 // A message goes out for every slot, even a failed one, so each grid refreshes as
       		 // slots finish.
       		 mHandler.sendMessage(msg);
       	 }
     }
}


/**
 * Downloads the icon for the current curPicNum off the main thread and shows it in the header when
 * done.
 */
private class FollowUser extends AsyncTask<Context, String, Boolean> {
    private Bitmap bmp = null; 
    private Context context;

    protected Boolean doInBackground(Context... params) {

    context = params[0];
	try{ 
	    String ImgServerURL = "http://media.example/";
	    // Same folder and file scheme as the other icon loaders, e.g. 13000042 gives folder "13".
	    String foldernum = ""+curPicNum/1000000;
	    String imgdir = "ImageDrives2/fullsize/Icecream/"+ foldernum + "/IMG240_"+ curPicNum +".jpg" ;
	    	try{
		    	URL myFileUrl = new URL(ImgServerURL + imgdir );	        		
				
    	        System.out.println("!!!!!!XXXXXXXXXXXXXXXXXXXXX DONE  :" + ImgServerURL+imgdir);
		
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
	    		float ratio; 
	    		if (bitmapWidth > bitmapHeight) {
	    		    ratio = (float)bitmapHeight/bitmapWidth;
	    		} else {
	    		    ratio = (float)bitmapWidth/bitmapHeight;
	    		}	        	
	        		
	    		// A smaller target than the header loader: the longer side becomes 180, e.g.
	    		// 360x240 gives scale 0.5, 180x120, then turned to 120x180.
	    		float descale = 180;
	        	
	    		float scale = descale/((float)bitmapWidth>(float)bitmapHeight?(float)bitmapWidth:(float)bitmapHeight);
	    		Matrix loadrotate = new Matrix();
	    	    loadrotate.reset();      
	    	    loadrotate.postScale(scale, scale);
	    	       	            
	    	    if (bitmapWidth > bitmapHeight) {
	    		  loadrotate.postRotate(90);
	    	    }
	        	bmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth,  bitmapHeight,  loadrotate,  true);
	    		   
	    } catch (Exception e) {
	        	bmp = null;
	        	e.printStackTrace();
	        } 
		// Failures inside the inner try set bmp to null but still return true, so onPostExecute
		// then runs with a null bitmap.
		return true;
		 }
		 catch  (Exception e)
		 {return false;}
   }
    
	@Override
	 protected void onPostExecute(Boolean result) {
		 // onPostExecute runs on the main thread, so it may update usericon directly.
		 if (result)
		 {
    		 usericon.setImageBitmap(bmp);
    		 usericon.setScaleType(ScaleType.CENTER_CROP);
		 }
		 else
		 {
			 System.out.println("...................................Follow Error");
		 }
	 }
}



}
