/*
 * Shows a scrolling list of other users, with each row filled in asynchronously. The adapter
 * reports a fixed 500 rows and, for each row it binds, starts an OnlineUserLoader with the shared
 * positionlist and datamodel lists and a Handler. When that Handler fires, it finds the row's
 * position in positionlist to pick the matching DataCell from datamodel. Tapping a row whose data
 * has arrived opens UserProfilePage with that user's fields as extras. A page view is reported to
 * Google Analytics once in onCreate.
 */
package com.zendetro.social;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.image.OnlineUserLoader;
import com.zendetro.video.DataCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserOnlineList extends ListActivity
{
	private AppBrainBanner appbrain;
	private int adsel=0,adscnt=0;
	private CountDownTimer mytimer;
	private Random rd=new Random(SystemClock.currentThreadTimeMillis());
	/**
	 * Rows read datamodel at the index where their position appears in positionlist, so entries in
	 * these two lists must stay lined up.
	 */
	private ArrayList <DataCell> datamodel = new ArrayList <DataCell>();
	private ArrayList <Integer> positionlist = new ArrayList <Integer>();
	private EfficientAdapter adap;
	private OnlineUserLoader thread;
	private GoogleAnalyticsTracker tracker;
	
	private String LoaderIDS="UserOnline";
	private int adcnt=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v3_account_listview);
    
        appbrain=(AppBrainBanner)findViewById(R.id.appbrain);
        
		adap=new EfficientAdapter(this);
		setListAdapter(adap);
	    // Tracking is started, the page view recorded and dispatched at once, so one hit is sent
	    // per onCreate.
	    tracker=GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-XXXXXXXX-X", this);
		tracker.trackPageView("/Social/UserOnlineList");
	    tracker.dispatch();	
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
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
    public class EfficientAdapter extends ArrayAdapter<String> 
	{
        private LayoutInflater mInflater;
        private List<String> list;
        Bitmap tempbmp;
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
        	// The row count is fixed and does not depend on how many users have loaded. Rows whose
        	// data never arrives keep the inflated layout, or leftover content from a recycled
        	// row, because nothing is cleared here.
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
              convertView = mInflater.inflate(R.layout.v3_account_profilecontent, null);

                holder = new ViewHolder();
                holder.iconLine=(ImageView)convertView.findViewById(R.id.iconLine);
                holder.scene=(TextView)convertView.findViewById(R.id.scenedescription);
                holder.userid=(TextView)convertView.findViewById(R.id.userid);
                holder.time=(TextView)convertView.findViewById(R.id.time);
                holder.comment=(TextView)convertView.findViewById(R.id.comment);
                holder.status=(ImageView)convertView.findViewById(R.id.status);
                convertView.setTag(holder);
                
            }else 
            {
            	holder = (ViewHolder) convertView.getTag();
            }
            
			// Recording the bound position lets the callback detect that this view was recycled
			// for another row before its data arrived.
			holder.pos=pos;
			
            // Loads the user's data in the background and fills the row when it arrives, unless
            // the row was since bound to another position.
            new OnlineUserLoader(LoaderIDS,positionlist,datamodel,pos,context,new Handler() {
				public void handleMessage(Message msg) {
					if (holder.pos!=pos) return;
					// A result of -1 means no DataCell is stored for this position yet, so the row
					// is left untouched.
					final int listpos=positionlist.indexOf(pos);
					if (listpos>=0)
					{
						// A positive img means the picture comes as a Bitmap in msg.obj. Otherwise
						// the first letter of commentnum picks a male or female placeholder.
						if (datamodel.get(listpos).img>0)
						{
					        Bitmap icon=(Bitmap)msg.obj;
					        holder.iconLine.setImageBitmap(icon);
						}else
						{
							if (datamodel.get(listpos).commentnum.startsWith("M")) holder.iconLine.setImageResource(R.drawable.anonymousmale);
							else holder.iconLine.setImageResource(R.drawable.anonymousfemale);
						}
						holder.iconLine.setScaleType(ScaleType.CENTER_CROP);
						
						// This is integer division, so video2 = 200000 gives level 2 and anything
						// below 86400 gives level 0.
						long level=datamodel.get(listpos).video2/86400;
						
						// The click handler uses the same 600 threshold to decide Offline. So 601
						// shows the status icon and Offline, while 600 shows the online icon and
						// Online.
						if (datamodel.get(listpos).video1>600)
						{
							holder.status.setImageResource(R.drawable.status);
						}else
						{
							holder.status.setImageResource(R.drawable.onlinestatus);
						}
						
						String username=datamodel.get(listpos).imginfo.replace("&", " ")+" (Lv"+level+") ";
						// Only names not starting with Anonymous are highlighted, and they are
						// checked after & has been turned into spaces.
						if (!username.startsWith("Anonymous"))
						{
							username="<font size=\"+1\" color=\"#FFAF00\">"+username+"</font>";
						}
						holder.scene.setText(Html.fromHtml(username));
						
						String usersex=datamodel.get(listpos).commentnum;
						String usercountry=datamodel.get(listpos).userid.replace("&", " ");
						if (usersex.startsWith("M"))
						{
							usersex="<font size=\"+1\" color=\"#41A317\"><b>"+usersex+"</b></font> ";
						}else
						{
							usersex="<font size=\"+1\" color=\"#F535AA\"><b>"+usersex+"</b></font> ";
						}
						
						// The case-insensitive check leaves unknown countries unstyled, so
						// "Unknown" renders as " ,from Unknown".
						if (usercountry.equalsIgnoreCase("unknown"))
						{
							usercountry=" ,from "+usercountry;
						}
						else
						{
							usercountry="<font size=\"+1\" color=\"#FFAF00\"> ,from "+usercountry+"</font>";
						}
						
						holder.userid.setText(Html.fromHtml(usersex+usercountry));
						holder.time.setText((datamodel.get(listpos).videoinfo1.replace("&", " ")));
						String movienum=datamodel.get(listpos).likednum;
						
						String moviestring="";
						try
						{
							// If likednum is not a number, the exception is swallowed and the
							// comment view gets empty text. Negative counts fall into the zero
							// branch.
							int num=Integer.parseInt(movienum);
							if (num>0)
							{
								moviestring="<font size=\"+1\" color=\"#FFAF00\">"+"Collection:  "+num+"</font>";
							}else
							{
								moviestring="Collections: 0";
							}
						}catch(Exception ex){}
						holder.comment.setText(Html.fromHtml(moviestring));
					}
				}
			}).start();
            // Each bind replaces the listener with one that captures this pos. It looks up the
            // DataCell at click time, so a tap before loading does nothing.
            convertView.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					final int listpos=positionlist.indexOf(pos);
					if (listpos>=0)
					{
						Intent intent=new Intent(context, UserProfilePage.class);
						intent.putExtra("UserID", datamodel.get(listpos).videoinfo2);
						intent.putExtra("userName", datamodel.get(listpos).imginfo);
						intent.putExtra("userProfile",datamodel.get(listpos).userid);
						intent.putExtra("userIcon",(datamodel.get(listpos).img));
						intent.putExtra("userStatus",(datamodel.get(listpos).videoinfo1));
						String online="Online";
						if (datamodel.get(listpos).video1>600)
						{
							online="Offline";
						}
						intent.putExtra("online",online);
						context.startActivity(intent);
					}
				}
			});
            return convertView;
        }

        /**
         * Views are looked up once per inflated row. Only pos changes on each bind.
         */
        class ViewHolder 
		{
            TextView scene;
            ImageView iconLine;
            TextView userid;
            TextView time;
            TextView comment;
            ImageView status;
            int pos;
        }
    }
}
