/*
 * A list fragment shows a fixed run of ranked video rows, and fills each row asynchronously.
 * Binding a row starts a MusicVideoPopularLoader that shares the positionlist and datamodel lists.
 * The loader's Handler message carries the row's thumbnail bitmap, and only then are the title,
 * counts and button listeners read from datamodel at that row's position. Tapping a thumbnail
 * opens the video or a playlist screen and reports a play. The like button reports a like, and the
 * comment button shares a text link. onActivityCreated must run before any row is shown, because
 * it installs the adapter and builds the recommendation dialog.
 */
package com.zendetro.musicdataview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.movietubeadsfree.R;
import com.zendetro.activity.MoviePlayList;
import com.zendetro.browser.ServerAgent;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;
import com.zendetro.video.MusicVideoPopularLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class dataviewcoretop extends ListFragment 
{
	/**
	 * Shared with every loader instance. Rows read it only after a loader message, and only when
	 * its size exceeds the row position.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	ArrayList<Integer> positionlist = new ArrayList<Integer>();
	private EfficientAdapter adap;
	private String RecommendURL = "";
	private Bitmap tempbmp = null;
	protected String LoaderIDS = "YTPopular";
	/**
	 * Added to the row position only in the loader request; datamodel is still read at the
	 * unshifted position.
	 */
	protected int SHIFT = 0;
	/**
	 * 0 selects the relative-time label in each row; any other value, including the default 1,
	 * shows view and like counts instead.
	 */
	private int DataViewType = 1;
	private Dialog recdialog = null;
	private int currentPosition;
	private EditText reasontext;
	private EditText scenetext;
	private Random r = new Random(SystemClock.elapsedRealtime());
	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;
	private ImageButton imagecum;
	static String stv1id = "000";
	static String stv2id = "000";
	static  String stimgid = "000";
	private YoutubeItems youtube;
	
	
	@Override public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Built here because the adapter and dialog need the activity as their context.
		adap= new EfficientAdapter(getActivity());  
        setListAdapter(adap);
        recdialog = new Dialog(getActivity());
        recdialog.setContentView(R.layout.pindialog);
        reasontext  = (EditText)recdialog.findViewById(R.id.editText2);
        imagecum    = (ImageButton)recdialog.findViewById(R.id.imagecum);
        mRadioGroup = (RadioGroup)recdialog.findViewById(R.id.radioGroup1);
        radio0 = (RadioButton)recdialog.findViewById(R.id.radio0);
        radio1 = (RadioButton)recdialog.findViewById(R.id.radio1);
       
        Button confirm = (Button)recdialog.findViewById(R.id.button1);
        confirm.setOnClickListener( new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Spaces become '&' and a trailing '&' is added, so the reason stays one token in
				// the space-separated message; "ab c" becomes "ab&c&".
				String reasonmsg =  reasontext.getText().toString().replace(' ', '&')+"&";
					int type = 0;
					 // Type is 0 only when radio0 is checked; otherwise it is 1, including when
					 // neither button is checked.
					 if(radio0.isChecked())
		               {
						 	type = 0;
		               }else
		               {
		            	    type = 1;
		               }
				
				// The length counts the appended '&', so at least 4 typed characters are needed;
				// "abc" becomes "abc&", length 4, and is rejected.
				if(reasonmsg.length()<5)
				{
					Toast.makeText(getActivity(), "Please add your comment (>3 characters)!", Toast.LENGTH_SHORT).show();
				}else
				{
					// Fields in order are the user id, the command word, RecommendURL, the encoded
					// reason, the user name, the icon and the type.
					String msg = Config.myid+" RecommendVideo "+RecommendURL+" "+reasonmsg+" "+Config.userName+" "+Config.userIcon+" "+type;
					 ServerAgent.sendPostUserAccountMusicVoid(msg);
					 Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT).show();
					 // The dialog is closed only after a send; after a rejection it stays open for
					 // editing.
					 recdialog.cancel();
				}
				  
			}
		});
	}
	
	public class EfficientAdapter extends ArrayAdapter<String>
	{
		 private Context context;
		private LayoutInflater mInflater;
	    Bitmap tempbmp;
	    private List<String> list;
		public EfficientAdapter(Context context) 
		{
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}
		/**
		 * Caches a row's child views so recycled rows skip the lookups; pos records the position
		 * the view was last bound to.
		 */
		class ViewHolder 
		{
			 ImageView iconLine;
			 TextView scene;
			 TextView time;
			 Button btLike;
			 Button btComment;
			 ProgressBar tag;
			 int pos;
		}
		
		 /**
		  * Row data never comes through the adapter's items, so getItem gives null and getItemId
		  * gives 0 for every position.
		  */
		 @Override
		 public String getItem(int position) 
		 {
			 return null;
		 }
		 @Override
		 public long getItemId(int position) 
		 {
			 return 0;
		 }
		 
		 @Override
		 public View getView(final int pos, View convertView, ViewGroup parent) 
		 {
			 final ViewHolder holder;
			 if (convertView == null) 
			 {
				 convertView = mInflater.inflate(R.layout.v4_content_recommended, null);
				 holder = new ViewHolder();
				 holder.iconLine = (ImageView)convertView.findViewById(R.id.iconLine);
				 holder.scene = (TextView)convertView.findViewById(R.id.scenedescription);
				 holder.time = (TextView)convertView.findViewById(R.id.time);
				 holder.btLike = (Button)convertView.findViewById(R.id.button1);
				 holder.btComment = (Button)convertView.findViewById(R.id.button2);
				 holder.tag = (ProgressBar)convertView.findViewById(R.id.tag);
				 
				 

				 convertView.setTag(holder);

			 }
			 else
				 
			 {
				 holder = (ViewHolder)convertView.getTag();
				 
			 }
			 // The spinner is shown on every bind and hidden only when a matching loader reply
			 // arrives.
			 holder.tag.setVisibility(View.VISIBLE);
			 // Must be set before the loader starts, so that a reply for an earlier binding of
			 // this recycled view fails the check in handleMessage.
			 holder.pos = pos;
			  // Each bind starts a loader for this row with pos+SHIFT, while the text below reads
			  // datamodel at pos. The Handler is created here on the thread running getView, so
			  // handleMessage runs on that thread and may touch the row's views, unless the row
			  // was since bound to another position.
			  new MusicVideoPopularLoader(LoaderIDS,positionlist, datamodel, pos+SHIFT, context,new Handler() 
			  {
			        public void handleMessage(Message msg) 
			        {
			        	// A reply for a position this view no longer shows is dropped, so a stale
			        	// thumbnail cannot overwrite the current row.
			        	if(holder.pos!=pos) return;
			        	Bitmap icon = (Bitmap) msg.obj ;
			        	holder.iconLine.setImageBitmap(icon);
			        	holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);
			        	holder.tag.setVisibility(View.GONE);
			        	// The loader may reply before datamodel holds this position; the row then
			        	// shows only the bitmap, with no text or listeners.
			        	if(datamodel.size()>pos)
			        	{
			        		// The rank is 1-based, so position 0 shows "[1]" in green, followed by
			        		// the likednum text in white.
			        		String title = "<font size=\"+1\" color=\"#00FF00\">"+"["+(pos+1)+"]</font> "+"<font size=\"+1\" color=\"#FFFFFF\">"+datamodel.get(pos).likednum+"</font>";
			        		
			        		holder.scene.setText( Html.fromHtml(title));
			        		if(DataViewType==0)
			        		{
			        		String timeinfo = "";
			        		try
			        		{
			        			// elapsed time in seconds, shown as a relative "ago" label
			        			int deltatime=datamodel.get(pos).img;
			        		// Example: 90061 seconds gives day 1, hour 25%24=1, min 1501%60=1, sec
			        		// 1, which reads "1 Days 1 Hrs ago".
			        		int day = deltatime/86400;
			        		int hour = deltatime/3600;
			        		hour = hour%24;
			        		int min = deltatime/60;
		        			min = min%60;
		        			int sec = deltatime%60;
			        		// Only the two largest units are shown, starting from the first
			        		// nonzero one; 3725 seconds reads "1 Hrs 2 Mins ago".
			        		if(day!=0)
			        		{
			        			timeinfo = day+" Days "+hour+" Hrs ago";
			        		}else
			        		{
				        		if(hour!=0)
				        		{
				        			timeinfo = hour+" Hrs "+min+" Mins ago";
				        		}else
				        		{
				        			if(min!=0)
				        			{
				        				timeinfo = min+" Mins "+sec+" Secs ago";
				        			}else
				        			{
				        				timeinfo = sec+" Secs ago";
				        			}
				        		}
			        		}
			        		}catch(Exception e)
			        		{
			        			
			        		}
			        		// If reading the value throws, timeinfo stays empty and only the empty
			        		// styling is shown.
			        		String latest = "<font size=\"+1\" color=\"#FFFFFF\">"+"<b></b></font><i>"+"<font size=\"-1\" color=\"#999999\">"+timeinfo+"</font>"+"</i>";
			        		holder.time.setText( Html.fromHtml(latest));
			        		}else
			        		{
			        			// video2 is shown as views and video1 as likes, the same meaning
			        			// the like and play handlers use.
			        			holder.time.setText("Views:"+datamodel.get(pos).video2.intValue()+"      Likes:"+datamodel.get(pos).video1.intValue());
			        		}
			        		holder.btLike.setText(" "+datamodel.get(pos).video1.intValue()+" likes");
			        		// The not-liked icon is set on every bind, so a recycled row does not
			        		// keep another row's liked icon. setCompoundDrawables needs explicit
			        		// bounds, which scale with screen width.
			        		Drawable img =  getContext().getResources().getDrawable(R.drawable.notliked);
			        		if(Config.screenWidthPixel>400)
			        		{	
					        	img.setBounds(0, 0, 40, 25);
			        		}
			        		else
			        	    {
			        			img.setBounds(0, 0, 25, 16);
			        	    }
			        		
			        		 holder.btLike.setCompoundDrawables(img, null, null, null);
			        		 holder.btLike.setOnClickListener(new View.OnClickListener() {
			     				
			     				@Override
			     				public void onClick(View v) 
			     				{
			     					if(datamodel.size()>pos)
			     					{
			     						// The shown count is datamodel's value plus one; datamodel
			     						// itself is not changed here.
			     						int likenum = datamodel.get(pos).video1.intValue()+1;
			     						String videourl = datamodel.get(pos).videoinfo1;
			     						String message = Config.myid+" "+"likeVideoItems "+videourl;
					                     ServerAgent.sendPostMVVoid(message);
					                     holder.btLike.setText(" "+likenum+" likes");
					                     Drawable img =  getContext().getResources().getDrawable(R.drawable.liked);
					                     if(Config.screenWidthPixel>400)
					         	    	 	img.setBounds(0, 0, 40, 25);
					         		        else
					         		        img.setBounds(0, 0, 25, 16);
			     			        		 holder.btLike.setCompoundDrawables(img, null, null, null);
			     			        		String vtitile = datamodel.get(pos).likednum;
			     			        		
			     								String imgurl = datamodel.get(pos).videoinfo2;
			     								// Removing the thumbnail host prefix and the
			     								// "/hqdefault.jpg" suffix leaves the video id when
			     								// the URL has that form; otherwise the unmatched
			     								// parts stay in place.
			     								imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
			     								imgurl = imgurl.replace("/hqdefault.jpg", "");
			     								int likes = datamodel.get(pos).video1.intValue()+1;
			     								int views = datamodel.get(pos).video2.intValue();
			     								
			     								// Likes per million views, with +1 avoiding division
			     								// by zero. Example: 5 likes and 999 views give
			     								// 1000000*5/1000 = 5000. The long literal keeps the
			     								// product from overflowing int.
			     								long trend = 1000000L*likes/(views+1);
			     								Date now = new Date();
			     								// Both timestamps are shifted by Config.TimeShift
			     								// here, while the play report below uses the
			     								// unshifted time.
			     								youtube = new YoutubeItems(imgurl,"",vtitile,0,likes,views,trend,now.getTime()+Config.TimeShift,now.getTime()+Config.TimeShift,Config.myid,Config.myid);
			     								final YoutubeItems video = youtube;
			     								// The database call runs off the UI thread, and any
			     								// exception it throws is discarded.
			     								Thread sendlikethread = new Thread(new Runnable() {
			     									
			     									@Override
			     									public void run() 
			     									{
			     										try
			     										{
			     											AmazonDB.likeYoutubeItems(video);
			     										}catch(Exception ex)
			     										{
			     											
			     										}
			     									}
			     								});
			     								sendlikethread.start();
			     					}
			     				}
			     			});
			     			holder.iconLine.setOnClickListener(new View.OnClickListener() {
			     				
			     				private String videourl;
			     				private int vid;

			     				@Override
			     				public void onClick(View v) 
			     				{
			     					if(datamodel.size()>pos)
			     					{
			     						String vtitile = datamodel.get(pos).likednum;
			     						String imgurl = datamodel.get(pos).videoinfo2;
			     						imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
			     						imgurl = imgurl.replace("/hqdefault.jpg", "");
			     						
			     						// Rebuilds a watch URL from the id extracted from the
			     						// thumbnail URL.
			     						String videourl = "http://www.youtube.com/watch?v="+imgurl;
			     						
			     						int videonum = datamodel.get(pos).position;
			     						String videoid = datamodel.get(pos).commentnum;
			     						// A commentnum of "6000000" opens the MoviePlayList screen
			     						// with the id and this entry's position; any other value
			     						// opens the watch URL through ACTION_VIEW.
			     						if(videoid.equalsIgnoreCase("6000000"))
			     						{
			     							 Intent intent = new Intent(context, MoviePlayList.class);
			     							intent.putExtra("PlayListID", imgurl);
			     						intent.putExtra("VideoNumber", videonum);
			     						context.startActivity(intent);
			     						}else
			     						{
			     							Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videourl));
						     				context.startActivity(videoIntent);
			     						}
			     						
			     						int likes = datamodel.get(pos).video1.intValue();
			     						// The play report adds one view and no like. Trend then
			     						// divides by the stored views plus two; 5 likes and 998
			     						// stored views give 5000.
			     						int views = datamodel.get(pos).video2.intValue()+1;
			     						
			     						long trend = 1000000L*likes/(views+1);
			     						Date now = new Date();
			     						youtube = new YoutubeItems(imgurl,"",vtitile,0,likes,views,trend,now.getTime(),now.getTime(),Config.myid,Config.myid);
			     						final YoutubeItems video = youtube;
			     						Thread sendlikethread = new Thread(new Runnable() {
			     							
			     							@Override
			     							public void run() 
			     							{
			     								try
			     								{
			     									AmazonDB.playYoutubeItems(video);
			     								}catch(Exception ex)
			     								{
			     									
			     								}
			     							}
			     						});
			     						sendlikethread.start();
			     					}
			     				}
			     			});
			     			holder.btComment.setOnClickListener(new View.OnClickListener() {
			     				
			     				@Override
			     				public void onClick(View v) 
			     				{
			     					if(datamodel.size()>pos)
				        			{
			     						String videourl = datamodel.get(pos).videoinfo1;
			     						String vtitile = datamodel.get(pos).likednum;
			     						// Embed-style links are turned into watch links for
			     						// sharing; other forms pass through unchanged.
			     						String videourlformat = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
					     				String shareText = "Watch Movie: "+vtitile+
					 	             		"\n "+videourlformat+"    from MovieTube: http://share.example/app ";
					                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					                    intent.setType("text/plain");
					                    intent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
					                    // The chooser lets the user pick the target app every time
					                    // instead of using a default.
					                    startActivity(Intent.createChooser(intent,"Share with"));
			     			        
			     						
				        			}
			     				}
			     			});
			        	}
			        }
			    }).start();
	        
	         return convertView;
		 }

		@Override
		public int getCount() 
		{
			// The count is fixed whatever datamodel's size; rows past the loaded data keep their
			// spinner or show only a bitmap.
			return 1000;
		}

		@Override
		public Filter getFilter() 
		{
			return null;
		}

		}



	
}
