/*
 * Shows a scrolling list of music videos and lets the user like, play, share or recommend them.
 * Each time a row is bound, the adapter starts a MusicVideoKoreaLoader thread. That thread fills
 * the shared datamodel list and posts a bitmap to a Handler on the UI thread, which then fills the
 * row from datamodel at the same position. Like and play clicks send a message through ServerAgent
 * and/or record the item with AmazonDB on a separate background thread. The recommend dialog is
 * built once in onActivityCreated and posts a space-separated RecommendVideo message when
 * confirmed.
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
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.activity.MoviePlayList;
import com.zendetro.browser.ServerAgent;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;
import com.zendetro.video.MusicVideoKoreaLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class dataviewcoremusicasia extends ListFragment{

	private EfficientAdapter adap;
	private int currentPosition;
	
	YoutubeItems youtube;
	/**
	 * Filled by the loaders and read by row position, so a row's text appears only once the entry
	 * at that index exists.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	/**
	 * Handed to every loader together with datamodel.
	 */
	ArrayList<Integer> positionlist = new ArrayList<Integer>(); 
	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;
	private EditText scenetext;
	private EditText reasontext;
	private ImageButton imagecum;
	private GoogleAnalyticsTracker tracker;
	/**
	 * Sent as the third field of the RecommendVideo message.
	 */
	private String RecommendURL="";
    private Bitmap tempbmp=null;
    /**
     * Identifies the data source to each MusicVideoKoreaLoader.
     */
    protected String LoaderIDS="MusicAsia";
    /**
     * Offset added to the row position before it is handed to the loader; the handler still reads
     * datamodel at the unshifted position.
     */
    protected int SHIFT=0;
    /**
     * 0 shows how long ago an item was added in the time line; any other value shows view and like
     * counts.
     */
    private int DataViewType=1;
    private Dialog recdialog=null;
    private Random r;
    
	static String stv1id = "000";
	static String stv2id = "000";
	static String stimgid = "000";

    public dataviewcoremusicasia()
    {
         r = new Random( SystemClock.elapsedRealtime() );
    }	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adap = new EfficientAdapter(getActivity());
		setListAdapter(adap);

		
		recdialog = new Dialog(getActivity());
		recdialog.setContentView(R.layout.pindialog);
		reasontext=(EditText)recdialog.findViewById(R.id.editText2);
		imagecum=(ImageButton)recdialog.findViewById(R.id.imagecum);
		mRadioGroup = (RadioGroup)recdialog.findViewById(R.id.radioGroup1);   
	    radio0 = (RadioButton) recdialog.findViewById(R.id.radio0);
	    radio1 = (RadioButton) recdialog.findViewById(R.id.radio1);
		
		
		Button confirm=(Button)recdialog.findViewById(R.id.button1);
		confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	String reasonmsg=reasontext.getText().toString();
            	// Spaces in the comment become '&' so the message built below keeps a single space
            	// between fields.
            	reasonmsg=reasonmsg.replace(' ', '&');
            	reasonmsg=reasonmsg+"&";
            	int type=1;
            	if(radio0.isChecked())
            		type=0;
            	// The appended '&' counts toward the length, so "abcd" becomes "abcd&" (5) and
            	// passes, while "abc" becomes "abc&" (4) and is rejected.
            	if(reasonmsg.length()<5)
            		Toast.makeText(getActivity(), "Please add your comment (>3 characters)!",
                            Toast.LENGTH_SHORT).show();
            	else{
            		// Field order: user id, command, URL, comment, user name, icon, type (0 when
            		// radio0 is checked, otherwise 1).
            		String msg=Config.myid+" RecommendVideo "+RecommendURL+" "+reasonmsg+" "+Config.userName+" "+Config.userIcon+" "+type;
            		ServerAgent.sendPostUserAccountMusicVoid(msg);
            		Toast.makeText(getActivity(), "Done!",
                            Toast.LENGTH_SHORT).show();
            		// The dialog closes only after a send; a rejected comment leaves it open for
            		// editing.
            		recdialog.cancel();
            	}
            }

       });
		
		
		
	}

	
	/**
	 * Has no backing items: rows come from datamodel by index, and getItem, getItemId and
	 * getFilter return fixed placeholders.
	 */
	public class EfficientAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private Context context;
		Bitmap tempbmp;
		private List<String> list;
		public EfficientAdapter(Context context) {
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context=context;
		}

		@Override
		public int getCount() {
			// The list always reports 1000 rows whatever datamodel holds; rows past its end get an
			// image but no text or click handlers.
			return 1000;
		}
		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Filter getFilter() {
			return null;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.v4_content_recommended, null);
				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView.findViewById(R.id.iconLine);
				holder.scene = (TextView) convertView.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.btLike = (Button) convertView.findViewById(R.id.button1);
				holder.btComment = (Button) convertView.findViewById(R.id.button2);
				holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Bind the data efficiently with the holder.
			holder.tag.setVisibility(View.VISIBLE);
			holder.pos=position;
			// The Handler is created here on the UI thread, so handleMessage can touch the views;
			// a loader whose row was since bound to another position is ignored.
			new MusicVideoKoreaLoader(LoaderIDS,positionlist,datamodel,SHIFT+position,context,new Handler(){
                @Override
                public void handleMessage(Message msg) {
                	if(holder.pos!=position) return;
                	Bitmap tempbmp=(Bitmap)msg.obj;

	    			holder.iconLine.setImageBitmap(tempbmp);
		            holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);
		            holder.tag.setVisibility(View.GONE);	
	    			
	    			if(datamodel.size()>position)
	    			{
	    			 // Position 0 shows a green "[1]" followed by the title held in likednum.
	    			 String info="<font size=\"+1\" color=\"#00FF00\">["+(position+1)+"]</font> "+"<font size=\"+1\" color=\"#FFFFFF\">"+datamodel.get(position).likednum+"</font>";
	    			 holder.scene.setText(Html.fromHtml(info));
                     if(DataViewType==0){
	    				String temp="";
	    				try{
	    				// img holds elapsed seconds; 90061 gives day=1, hour=25, hm=1, so "1 Days
	    				// 1 Hrs ago", and 3725 gives "1 Hrs 2 Mins ago". If anything throws, temp
	    				// stays empty.
	    				int deltatime =datamodel.get(position).img;
	    				int day=deltatime/86400;
	    				int hour=deltatime/3600;
	    				int hm=hour%24;
	    				int min=deltatime/60;
	    				int mm=min%60;
	    				int sec=deltatime%60;
	    				if(day!=0)
	    		           temp=day+" Days "+hm+" Hrs ago";
	    				else if(hour!=0)
	    		           temp=hm+" Hrs "+mm+" Mins ago";
	    				else if(min!=0)
	    		           temp=mm+" Mins "+sec+" Secs ago";
	    				else temp=sec+" Secs ago";
	    				}catch(Exception e){}
                    	String in="<font size=\"+1\" color=\"#FFFFFF\"><b></b></font>"+"<i><font size=\"-1\" color=\"#999999\">"+temp+"</font>"
                    			+ "</i>";
	    				holder.time.setText(Html.fromHtml(in));
                     }
                     else{
                     	// video2 is shown as views and video1 as likes.
                     	holder.time.setText("Views:"+datamodel.get(position).video2.intValue()+"      Likes:"+datamodel.get(position).video1.intValue());
                     }
	    			 holder.btLike.setText(" "+datamodel.get(position).video1.intValue()+" likes");
					 // setCompoundDrawables needs explicit bounds, so the icon size is picked from
					 // the screen width.
					 Drawable img =getContext().getResources().getDrawable( R.drawable.notliked);
					 if(Config.screenWidthPixel>400)
					     img.setBounds( 0, 0, 40, 25);
					 else img.setBounds( 0, 0, 25, 16);
				     holder.btLike.setCompoundDrawables( img, null, null, null);
				     holder.tag.setVisibility(View.GONE);
					
				     // Shows the count plus one and the liked icon at once, then reports the like
				     // both to ServerAgent and, on a background thread, to AmazonDB.
				     holder.btLike.setOnClickListener(new View.OnClickListener() {
				         public void onClick(View v) {
				        	
				        	if(datamodel.size()>position)
				        	{
				        		
						       int tempint=datamodel.get(position).video1.intValue()+1;
						       String videourl=datamodel.get(position).videoinfo1;
						       

	     	    			   String message=Config.myid+" likeVideoItems "+videourl;
	   	    				   ServerAgent.sendPostMVVoid(message);
						       
						       holder.btLike.setText(" "+tempint+" likes");
							   Drawable img = getContext().getResources().getDrawable( R.drawable.liked);
						       if(Config.screenWidthPixel>400)
							      img.setBounds( 0, 0, 40, 25);
						       else img.setBounds( 0, 0, 25, 16);
						       holder.btLike.setCompoundDrawables( img, null, null, null);
						    
       						   String vtitile=datamodel.get(position).likednum;
   	    					   String imgurl=datamodel.get(position).videoinfo2;
   	    				       imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
   	    				       imgurl=imgurl.replace("/hqdefault.jpg","");
   	    				       int videolike=datamodel.get(position).video1.intValue()+1;
   	    				       int videoview=datamodel.get(position).video2.intValue();  
   	    				       // Likes per view scaled by a million, with one added to views so
   	    				       // zero views cannot divide by zero; 5 likes and 999 views give
   	    				       // 5000.
   	    				       long videotrend=1000000L*videolike/(videoview+1);
   	    				       Date temp=new Date();
   	    				       // Like timestamps add Config.TimeShift; the play path below uses
   	    				       // the raw clock.
   	    				       Long starttime=temp.getTime()+Config.TimeShift;
   	    				       Long recenttime=temp.getTime()+Config.TimeShift;
   	    				       youtube=new YoutubeItems(imgurl, "", vtitile, 0, videolike, videoview, videotrend, starttime, recenttime, Config.myid,Config.myid);
   	    		    		   final YoutubeItems video = youtube;
   	    		    		   // The database call runs off the UI thread, and any failure is
   	    		    		   // ignored.
   	    		    		   new Thread(new Runnable(){ 
							
				 	   	   	
								public void run() {
	  								try { 							
	  									AmazonDB.likeYoutubeItems(video);
									}catch (Exception e) {
										
									}
									}}).start();
				        	}

						//Like it now: +1
				         }

				     });
				     // Opens the item, then records a play; the outer catch drops any error, so a
				     // bad entry does nothing.
				     holder.iconLine.setOnClickListener(new View.OnClickListener() {
						 private String videourl;
				         private int vid;
						public void onClick(View v) {
				        	try{
				        	if(datamodel.size()>position)
				        	{
				        		 String vtitile=datamodel.get(position).likednum;
   	    					     String imgurl=datamodel.get(position).videoinfo2;
    				        	 
   	    					     imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
   	    				         imgurl=imgurl.replace("/hqdefault.jpg","");
   	    			    	 
   	    				         videourl="http://www.youtube.com/watch?v="+imgurl;
				        	   
				        		 // Passed to the playlist screen as the starting video number.
				        		 int videonum=datamodel.get(position).position;    
				        		 String videoid=datamodel.get(position).commentnum;       
				        		 // a comment number of 6000000 marks a playlist entry
				        		 if(videoid.equalsIgnoreCase("6000000")){
				        			
				           		     Intent watchvideo = new Intent(context,MoviePlayList.class);
                                     // For playlist entries the stripped id is passed as the
                                     // playlist id.
                                     watchvideo.putExtra("PlayListID", imgurl);
                                     watchvideo.putExtra("VideoNumber", videonum);
                                     context.startActivity(watchvideo);         
				        		 }
				        		 else{
				        		 Intent watchvideo= new Intent(Intent.ACTION_VIEW, Uri.parse(videourl));
                                 context.startActivity(watchvideo);  
				        		 }

                                 // A play raises the view count by one and leaves likes as they
                                 // are.
                                 int videolike=datamodel.get(position).video1.intValue();
  	    				         int videoview=datamodel.get(position).video2.intValue()+1;  
  	    				         long videotrend=1000000L*videolike/(videoview+1);
  	    				         Date temp=new Date();
  	    				         Long starttime=temp.getTime();
  	    				         Long recenttime=temp.getTime();  
   	    				         youtube=new YoutubeItems(imgurl, "", vtitile, 0, videolike, videoview, videotrend, starttime, recenttime, Config.myid,Config.myid);      	    					
						    	 final YoutubeItems video = youtube;
						    	 new Thread(new Runnable(){ 
				 	   	   		public void run() {  								
                                  try { 							
	  									AmazonDB.playYoutubeItems(video);
                                  }catch (Exception e) {}								
			                      }}).start();                     
						        }
				        	}catch(Exception e){}
				        }

				     });
				     // Shares the title and link as plain text through the system chooser.
				     holder.btComment.setOnClickListener(new View.OnClickListener() {
				         public void onClick(View v) {
				        	if(datamodel.size()>position)
				        	{
				        	   String videourl=datamodel.get(position).videoinfo1;
				        	   String vtitile=datamodel.get(position).likednum;
				        	

				    	 	   // Turns an embed link with "/v/" into a watch link so the shared
				    	 	   // URL opens the video page.
				    	 	   videourl = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
	 				    	   String shareText = "Watch Movie: "+vtitile+"\n "+videourl+"    from MovieTube: http://share.example/app ";
	 				    	   Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	 				    	   intent.setType("text/plain");
	 				    	   intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
	 				    	   startActivity(Intent.createChooser(intent, "Share with"));
				        	}
				        }
				     });
	    			}
	            
				}}).start();      
		    return convertView;
		}
	
	     /**
	      * Caches a row's views; pos records which list position the row currently shows, so a
	      * late handler for an old position can be ignored.
	      */
	     class ViewHolder {
		     TextView scene;
		     TextView time;
		     Button btLike;
		     Button btComment;
		     ProgressBar tag;
		     ImageView iconLine;
		     int pos;
	     }  


}
}
