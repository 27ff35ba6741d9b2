package com.zendetro.social;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrainBanner;
import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.browser.ServerAgent;
import com.zendetro.util.Config;
import com.zendetro.video.DataCell;
import com.zendetro.video.MusicLikedLoader;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserMusicCollection extends ListActivity
{
	private AppBrainBanner appbrain;
	private int adsel=0,adscnt=0;
	private CountDownTimer mytimer;
	private Random rd=new Random(SystemClock.elapsedRealtime());
	private ArrayList <DataCell> datamodel = new ArrayList <DataCell>();
	private ArrayList <Integer> positionlist = new ArrayList <Integer>();
	private EfficientAdapter adap;
	private MusicLikedLoader thread;
	private GoogleAnalyticsTracker tracker;
	private String LoaderIDS="UserOnline";
	private String currentuserid=Config.myid;
	
	// thread, progressdialog and message ID's 
	private Thread downloaderThread;

	private ProgressDialog progressDialog;
	private UserMusicCollection thisActivity;
	
	// int for messages being passed		
	public static final int MESSAGE_DOWNLOAD_STARTED          = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE         = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR       = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED         = 1003;
	public static final int MESSAGE_CONNECTING_STARTED        = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR         = 1005;
	
	private int VideoDownloadNum=0;
	private int VideoDownloadAvailable=0;
	private int adcnt=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentuserid=getIntent().getExtras().getString("UserID");
        setContentView(R.layout.v3_account_listview);
        
        thisActivity = this;
        downloaderThread = null;
		progressDialog = null;
    
        appbrain=(AppBrainBanner)findViewById(R.id.appbrain);
        
		adap=new EfficientAdapter(this);
		setListAdapter(adap);
        
        VideoDownloadAvailable=Config.loginTime/86400;
        try
        {
			FileInputStream fis=openFileInput("handmilksystem.txt");
			DataInputStream in=new DataInputStream(fis);
			VideoDownloadNum=Integer.parseInt(in.readLine());
		}catch(Exception ex)
		{
			VideoDownloadNum=VideoDownloadAvailable*3;
			String writevidnum=VideoDownloadNum+"";
			
            try
			{
	        	FileOutputStream fos=openFileOutput("handmilksystem.txt", MODE_PRIVATE);
	        	fos.write(writevidnum.getBytes());
	        	fos.close();
			}catch(Exception ex2){}
		}
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
    
    // Dismiss the current dialog if one exists.
    public void dismissCurrentProgressDialog()
    {
    	if (progressDialog != null)
    	{
    		progressDialog.hide();
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    }
    
    // displays a toast notification to the user.
    public void displayMessage(String message)
    {
    	if (message != null)
    	{
    		Toast toast = Toast.makeText(thisActivity, message, Toast.LENGTH_SHORT);
        	toast.show();
    	}
    }

    /**
	There are id's within this handler for downloading starting, completion and progress bar updates.
	In order to send messages to the handler, a Message object should be obtained and the what value set to one of the following:
		MESSAGE_DOWNLOAD_STARTED
		MESSAGE_DOWNLOAD_COMPLETE
		MESSAGE_UPDATE_PROGRESS_BAR
		MESSAGE_CONNECTING_STARTED
		
	The following arguments should be used for those ID's:
		MESSAGE_DOWNLOAD_STARTED  -> arg1 = size of file being downloaded
		MESSAGE_UPDATE_PROGRESS_BAR  -> arg1 = current number of bytes downloaded
		MESSAGE_CONNECTING_STARTED  -> obj = String containing URL
		
	Once the Message object has been populated, call sendMessage() on the handler.
	*/
    public Handler activityHandler = new Handler()
    {  
    	@Override
    	public void handleMessage(Message msg)
    	{ 
    		switch (msg.what)
    		{
			case MESSAGE_DOWNLOAD_STARTED:	
				// This is sent to the activity from the Downloader thread to indicate how much is being downloaded.
				// The size of the file being downloaded is embedded in arg1.
		    	//this assumes that the Object being passed is a String containing the URL.
				if ((msg.obj != null) && (msg.obj instanceof String))
				{		
					// Progress bar options are: Horizontal, which shows a bar, and Spinner, which shows a spinning wheel.
					// Horizontal it is.
																		// This is the size of the file being downloaded in bytes						
					int maxValue = msg.arg1;
				
					// Get strings from resource file so they can be localized:
					String pdTitle = thisActivity.getString(R.string.progress_dialog_title_downloading);
					String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_downloading);	
					int videoleft=(VideoDownloadAvailable+1)*3-VideoDownloadNum;
					pdMsg+=" "+videoleft+" videos today";
					
					// Dismiss current ProgressDialog if showing:
					dismissCurrentProgressDialog();
				
					// Create new ProgressDialog and show it:
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle(pdTitle);
					progressDialog.setMessage(pdMsg);						
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
					progressDialog.setProgress(0);
					progressDialog.setMax(maxValue);
					
					// Assign a Message to the ProgressDialog for when the cancel button has been clicked:
					Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(newMsg);
					
					progressDialog.setCancelable(true);
					progressDialog.show();						
				} 						
				break;
			
    		case MESSAGE_CONNECTING_STARTED:
    			// This is sent to the activity from the Downloader thread when it is starting and trying to
	    	    // make a connection to the server.
    			// this assumes that the Object being passed is a String containing the URL.
    			if ((msg.obj != null) && (msg.obj instanceof String))
    			{
    				String url = (String) msg.obj;
				
					// truncate the url:
					if (url.length() > 16)
					{
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}
				
					// Get strings from resource file so they can be localized:
					String pdTitle = thisActivity.getString(R.string.progress_dialog_title_connecting);
					String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_connecting);
					pdMsg += " " + url;
										
					// Dismiss current ProgressDialog if showing:
					dismissCurrentProgressDialog();
				
					// Create new ProgressDialog and show it:
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle(pdTitle);
					progressDialog.setMessage(pdMsg);					
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					
					// Assign a Message to the ProgressDialog for when the cancel button has been clicked:
					Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
					progressDialog.setCancelMessage(newMsg);
					
					progressDialog.show();						
				}
				break;
			
    		case MESSAGE_DOWNLOAD_COMPLETE:
    			// This is sent from the Download thread to the activity when the download has finished.
				// Dismiss current ProgressDialog if it exists (it should due to a progress bar having been shown):
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_complete));					
				break;	
				
    		case MESSAGE_UPDATE_PROGRESS_BAR:
    			// This is sent from the Download thread to the activity when the progress bar should be updated.
    			// The current progress is embedded in arg1.
    			if (progressDialog != null)
				{
					int currentProgress = msg.arg1;
					progressDialog.setProgress(currentProgress);
				}
				break;
				
    		case MESSAGE_DOWNLOAD_CANCELED:
    			// This is sent to the activity from the activity itself when the cancel button on the progress bar has been clicked.
				// Tell the downloader thread to interrupt itself:
				if (downloaderThread != null)
				{
					downloaderThread.interrupt();						
				}	
				dismissCurrentProgressDialog();					
				displayMessage(getString(R.string.user_message_download_canceled));					
				break;
				
    		case MESSAGE_ENCOUNTERED_ERROR:
    			// This is sent to the activity from the Download thread when it encounters an error.
				// Make sure the object being passed is a String:
				if ((msg.obj != null) && (msg.obj instanceof String))
				{								
					String errorMessage = (String) msg.obj;					
					dismissCurrentProgressDialog();
					displayMessage(errorMessage);									
				}
				break;
    		}     	
    	}
    };

	public class EfficientAdapter extends ArrayAdapter<String> 
	{
        private LayoutInflater mInflater;
        private List<String> list;
        private Context context;
        public EfficientAdapter(Context context) 
        {
            super(context,99);
            mInflater = LayoutInflater.from(context);
            this.context=context;
        }

        @Override
        public int getCount() 
        {
        	return 500;
        }
        
        @Override
		public Filter getFilter() 
        {
			return null;
		}

		@Override
		public String getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) 
        {        	
            final ViewHolder holder;

            if (convertView == null) 
            {
              convertView = mInflater.inflate(R.layout.v3_account_videocollection, null);

                holder = new ViewHolder();
                holder.iconLine=(ImageView)convertView.findViewById(R.id.iconLine);
                holder.scene=(TextView)convertView.findViewById(R.id.scenedescription);
                holder.userid=(TextView)convertView.findViewById(R.id.userid);
                
                holder.time=(TextView)convertView.findViewById(R.id.time);
                holder.comment=(TextView)convertView.findViewById(R.id.comment);
                
                holder.download= (Button)convertView.findViewById(R.id.button1);
                holder.delete= (Button)convertView.findViewById(R.id.button2);
                
                holder.tag= (ImageView)convertView.findViewById(R.id.tag);
                convertView.setTag(holder);
                
            }else 
            {
            	holder = (ViewHolder) convertView.getTag();
            }
            if (!Config.myid.equalsIgnoreCase(currentuserid)) holder.delete.setText("Like");
            holder.download.setVisibility(View.GONE);
            holder.iconLine.setImageDrawable(null);
            
			holder.pos=pos;
			
            // Loads the row's data in the background and fills the row when it arrives, unless
            // the row was since bound to another position.
            new MusicLikedLoader(currentuserid,positionlist,datamodel,pos,context,new Handler() {
				public void handleMessage(Message msg) {
					if (holder.pos!=pos) return;
					Bitmap icon=(Bitmap)msg.obj;
			        holder.iconLine.setImageBitmap(icon);
			        holder.iconLine.setScaleType(ScaleType.FIT_XY);
			        final int listpos=positionlist.indexOf(pos);
					if (listpos>=0)
					{
						holder.scene.setText(datamodel.get(listpos).videoinfo2.replace("&", " "));
						holder.download.setOnClickListener(new OnClickListener() 
						{
							private int vid;
							private Long timestamp=(long)0;
							public void onClick(View v) 
							{
							}
						});
						holder.delete.setOnClickListener(new OnClickListener() 
						{
							private String videourl;
							public void onClick(View v) 
							{
								final int listpos=positionlist.indexOf(pos);
								if (listpos>=0)
								{
									videourl=datamodel.get(listpos).userid;
									if(Config.myid.equalsIgnoreCase(currentuserid)){
									if (videourl.length()>2)
									{
										String target =Config.myid+" deleteMyMusic "+videourl;
										ServerAgent.sendPostUserAccountVoid(target);
										Toast.makeText(UserMusicCollection.this,"Movie Deleted!", Toast.LENGTH_SHORT).show();										
									}
									}else{
										if (videourl.length()>2)
										{
											String target =Config.myid+" likeVideoItems "+videourl;
											ServerAgent.sendPostMVVoid(target);
										}
									}
									
								}
							}
						});
						holder.iconLine.setOnClickListener(new OnClickListener() 
						{
							private String videourl;
							public void onClick(View v) 
							{
								final int listpos=positionlist.indexOf(pos);
								if (listpos>=0)
								{
									videourl=datamodel.get(listpos).userid;
									if (videourl.length()>2)
									{
										videourl=videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
										context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videourl)));
									}
								}
							}
						});	
						holder.iconLine.setScaleType(ScaleType.CENTER_CROP);
					}
				}
			}).start();
            return convertView;
        }

        class ViewHolder 
		{
            TextView scene;
            ImageView iconLine;
            TextView userid;
            TextView time;
            TextView comment;
            Button download;
            Button delete;
            ImageView tag;
            int pos;
        }
    }
}
