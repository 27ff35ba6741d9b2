/*
 * Shows a fixed-length list of video rows whose thumbnails and details arrive asynchronously, and
 * lets the user like, play, share or recommend items. onActivityCreated installs EfficientAdapter
 * and builds the recommendation dialog. The adapter's getView starts a SexyVideoAsiaLoader on each
 * bind, sharing datamodel and positionlist with it and receiving a Bitmap back through a Handler.
 * That handler fills the row's text and wires its buttons, each of which reads datamodel at the
 * row's position only after checking the list has grown that far. Likes and plays are posted
 * through ServerAgent, or recorded through AmazonDB on separate background threads.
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
import com.zendetro.video.SexyVideoAsiaLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class dataviewcoresexyasia extends ListFragment {
	
	/**
	 * Handed to every SexyVideoAsiaLoader along with positionlist, so all rows share one model.
	 * Readers fetch entry pos only after checking that the size exceeds pos, because the list can
	 * be shorter than the row index being shown.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	ArrayList<Integer> positionlist = new ArrayList<Integer>();
	
	private EfficientAdapter adap;
	private RadioGroup mRadioGroup;
	private RadioButton radio0, radio1;
	
	private String RecommendURL = "";
	private EditText reasontext, scenetext;
	private ImageButton imagecum;
	private Bitmap tempbmp = null;
	/**
	 * Passed to each loader as its identifier. SHIFT is added to the row position to form the
	 * requested item index, so with SHIFT 0 row 5 asks for item 5, and with SHIFT 100 it asks for
	 * item 105.
	 */
	protected String LoaderIDS = "VideoAsia";
	protected int SHIFT = 0;
	
	
	private YoutubeItems youtube;
	private SexyVideoAsiaLoader thread;
	/**
	 * Selects the second text line of each row: 0 shows an age computed from the item's img
	 * seconds, while any other value, including the initial 1, shows view and like counts.
	 */
	private int DataViewType = 1;
	private Dialog recdialog = null;
	private GoogleAnalyticsTracker tracker;
	private int currentPosition;
	private Random r = new Random(SystemClock.elapsedRealtime());
        static String stv1id = "000";
        static String   stv2id = "000";
       static  String stimgid = "000";


	@Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                
                // The adapter is installed before the dialog is built, so the list can start
                // binding rows and launching loaders independently of the dialog setup below.
                adap = new EfficientAdapter(getActivity());
                setListAdapter(adap);
         
                //alert dialog
	        recdialog = new Dialog(getActivity());
	        recdialog.setContentView(R.layout.pindialog);

	        reasontext = (EditText) recdialog.findViewById(R.id.editText2);
			imagecum = (ImageButton) recdialog.findViewById(R.id.imagecum);

	        mRadioGroup = (RadioGroup) recdialog.findViewById(R.id.radioGroup1);
	        radio0 = (RadioButton) recdialog.findViewById(R.id.radio0);
	        radio1 = (RadioButton) recdialog.findViewById(R.id.radio1);
	        Button confirm =(Button) recdialog.findViewById(R.id.button1);
	        confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {                 	
                	// Spaces become & and one & is appended, so "nice clip" becomes "nice&clip&".
                	// This keeps the comment a single token in the space-separated message built
                	// below.
                	String reasonmsg = reasontext.getText().toString().replace(' ', '&') + "&";
					int type;  
               	
	                // Only radio0 yields type 0; radio1 or no selection at all yields type 1.
	                if (radio0.isChecked()){
	                	type = 0;
	                }
	                else{
	                	type = 1;
	                }                                      
                	
					              		
                	// Because of the appended &, an empty comment gives length 1 and "abc" gives
                	// 4, and both are rejected. "abcd" gives 5 and is accepted, which matches the
                	// four-character minimum in the toast.
                	if (reasonmsg.length() < 5) 
                	{
                		Toast.makeText(getActivity(), "Please add your comment (>3 characters)!", Toast.LENGTH_SHORT).show();
                	}
                    else
                    {
                    	// Space-separated fields in fixed order: user id, command word,
                    	// RecommendURL, encoded comment, user name, user icon and type. The
                    	// receiver presumably splits on spaces, which is why the comment's spaces
                    	// were replaced.
                    	String msg = Config.myid + " RecommendVideo " + RecommendURL + " " + reasonmsg + " "
								+ Config.userName + " " + Config.userIcon + " " + type;
                    	
                    	ServerAgent.sendPostUserAccountMusicVoid(msg);
                    	Toast.makeText(getActivity(),"Done!",Toast.LENGTH_SHORT).show();
                    	// The dialog closes only after a successful send; a rejected comment
                    	// leaves it open so the user can edit the text.
                    	recdialog.cancel();
                    }
				}
			});
                
        }
                       

                /**
                 * The Class EfficientAdapter.
                 */
                public class EfficientAdapter extends ArrayAdapter<String> {
                
                        private List<String> list;

                        /** The mInflater. */
                        private LayoutInflater mInflater;
                        
                        Bitmap tempbmp;
						private Context context;
                                        
       
                        /**
                         * Instantiates a new efficient adapter.
                         *
                         * @param context the context
                         */
                        public EfficientAdapter(Context context) {
                                super(context, 99);
                                // Cache the LayoutInflate to avoid asking for a new one each time.
                                mInflater = LayoutInflater.from(context);
                                this.context = context;
                                
                        }




						@Override
                        public View getView(final int pos, View convertView, ViewGroup parent) {
                                // A ViewHolder keeps references to children views to avoid unneccessary calls
                                // to findViewById() on each row.
                                final ViewHolder holder;
                   
                                // When convertView is not null, we can reuse it directly, there is no need
                                // to re-inflate it. We only inflate a new View when the convertView supplied
                                // by ListView is null.
                                if (convertView == null) {
                                		// A fresh row is inflated only when the ListView has no
                                		// recycled view to offer; recycled rows reuse the holder
                                		// stored in their tag.
                                		convertView = mInflater.inflate(R.layout.v4_content_recommended, null);

                                        // Creates a ViewHolder and store references to the children views
                                        // we want to bind data to.
                                        holder = new ViewHolder();
                                        holder.iconLine = (ImageView) convertView.findViewById(R.id.iconLine);
                                        holder.scene = (TextView) convertView.findViewById(R.id.scenedescription);
                                        holder.time = (TextView) convertView.findViewById(R.id.time);
                                        holder.btLike = (Button) convertView.findViewById(R.id.button1);
                                        holder.btComment = (Button) convertView.findViewById(R.id.button2);
                                        holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);
                                             
                                        // Storing the holder in the view's tag is what lets the
                                        // else branch recover the child views of a recycled row.
                                        convertView.setTag(holder);
                                } else {
                                        // Get the ViewHolder back to get fast access to the child views.
                                        holder = (ViewHolder) convertView.getTag();
                                }
      //-----------------DATA----------------------------          
                                holder.tag.setVisibility(View.VISIBLE);
                                holder.pos = pos;
                                // A new loader thread starts on every bind, reused rows included,
                                // and asks for item SHIFT + pos. The Handler is created here on
                                // the UI thread, so handleMessage may touch views; a loader whose
                                // row was since bound to another position is ignored.
                                
          						//start thread
                        
          	      new SexyVideoAsiaLoader(LoaderIDS, positionlist, datamodel, SHIFT + pos, context, new Handler(){
					          		        @Override
							                public void handleMessage(Message msg) {
							                        if (holder.pos != pos) return;
							                        super.handleMessage(msg);
							                        // The loader delivers the thumbnail as msg.obj.
							                        // FIT_XY stretches it to fill the ImageView, and
							                        // hiding the progress bar marks the row as loaded.
							                        Bitmap bitm = (Bitmap) msg.obj;
							                        holder.iconLine.setImageBitmap(bitm);
							                        holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);
							                        holder.tag.setVisibility(View.GONE); 
							                        
				    		                        
							                        // The loader can post before datamodel holds an
							                        // entry at pos. In that case the row gets only its
							                        // image: no text is set and no listeners are
							                        // attached.
							                        if (datamodel.size() > pos) {
							                        	
				    		                        									
														// Title line: the one-based row number in green,
														// followed by the item's likednum string in white.
														// For example, row 0 shows "[1]" and then the text.
														// The same string is used as the title when liking,
														// playing or sharing.
														String refname = "<font size=\"+1\" color=\"#00FF00\">[" + (pos+1) +"]</font> ";												
														String tmp1 = "<font size=\"+1\" color=\"#FFFFFF\">" + datamodel.get(pos).likednum + "</font>"; 
														String imgData = refname + tmp1;
														holder.scene.setText(Html.fromHtml(imgData));
				    		                        									
				    		                        	if (DataViewType == 0) {	
				    		                        		String tmp2 = "";
				    		                        		
				    		                        		//time
										                      try{
										                           // Splits an age in seconds into units. For 90061
										                           // seconds: day = 1, hr = 25 % 24 = 1, min = 1501 %
										                           // 60 = 1 and Sec = 1, so the text reads "1 Days 1
										                           // Hrs ago".
										                           int sec = datamodel.get(pos).img;
										                           int day = sec / 86400; 
										                           int hr  = sec / 3600 % 24;
										                           int min = sec / 60 % 60;   
										                           int Sec = sec % 60;      
										            
										                             // Only the two largest non-zero units are shown; an
										                             // age under one minute shows seconds alone.
										                             if (day != 0)
										                             {
										                                     tmp2 = day + " Days " + hr + " Hrs ago";
										                             }
										                             else if (hr != 0)
										                             {
										                                     tmp2 = hr + " Hrs " + min + " Mins ago";
										                             }
										                             else if (min != 0)
										                             {
										                                     tmp2 = min + " Mins " + Sec + " Secs ago";
										                             }
										                             else
										                             {
										                                     tmp2 = Sec + " Secs ago";
										                             }
										                     } catch (Exception e) {
										                     }
				    		                        		
				    		                        		String from  = "<font size=\"+1\" color=\"#FFFFFF\"><b></b></font><i><font size=\"-1\" color=\"#999999\">" + tmp2 + "</font>" + "</i>"; 
				    		                        		holder.time.setText(Html.fromHtml(from));
				    		                        	
				    		                        	}
				    		                        	else {
				    		                        		// video2 holds the view count and video1 the like
				    		                        		// count; both are shown as whole numbers.
				    		                        		holder.time.setText("Views:" + datamodel.get(pos).video2.intValue() + "      Likes:" + datamodel.get(pos).video1.intValue());
				    		                        	}
										                        	
														holder.btLike.setText(" " + datamodel.get(pos).video1.intValue() + " likes");
										                Drawable img = getContext().getResources().getDrawable(R.drawable.notliked);
										                int h = 0, w = 0;
										                
										                // On screens wider than 400 pixels the like icon is
										                // 40 by 25; otherwise it is 25 by 16. The same
										                // thresholds are repeated in the click handler
										                // below.
										                if (Config.screenWidthPixel > 400){
									                         h = 25;
									                         w = 40;
									                        }
									                        else {
									                        	h = 16;
									                        	w = 25;
									                        }
										                // setCompoundDrawables draws using the drawable's
										                // own bounds, so the bounds must be set first or the
										                // icon would not appear at the intended size.
										                img.setBounds(0, 0, w, h); 
										                holder.btLike.setCompoundDrawables(img, null, null, null);
										                holder.btLike.setOnClickListener(new View.OnClickListener() {
																					
																		@Override
																		public void onClick(View v) {
										                                    if(datamodel.size() > pos) {
										                                        // The increased count is shown in the button only
										                                        // and is not written back into datamodel. Rebinding
										                                        // the row therefore shows the stored count again.
										                                        int likenum = datamodel.get(pos).video1.intValue() + 1;
										                                        String videourl = datamodel.get(pos).videoinfo1;
										                                        
										                                        String message = Config.myid + " likeVideoItems " + videourl;
										                                        // Notifies the server of the like using the item's
										                                        // videoinfo1 address.
										                                        ServerAgent.sendPostMVVoid(message);
										                                        holder.btLike.setText(" " + likenum + " likes");
										                                        Drawable img = getContext().getResources().getDrawable(R.drawable.liked);
										                                        int h = 16, w = 25;
										                                        if (Config.screenWidthPixel > 400){
										                                                 h = 25;
										                                                 w = 40;
										                                        }
										                                        img.setBounds(0, 0, w, h); 
										                                        holder.btLike.setCompoundDrawables(img, null, null, null);
										                                        
										                                                               
										                      String vtitile = datamodel.get(pos).likednum;
										                                     
										                      String imgurl = datamodel.get(pos).videoinfo2;
										                      // Removing the fixed thumbnail prefix and suffix
										                      // leaves only the middle path segment. That segment
										                      // serves as the video identifier here and as the
										                      // play-list identifier in the play handler.
										                      imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
										                      imgurl = imgurl.replace("/hqdefault.jpg", "");
										                                       
										                      int likes =  datamodel.get(pos).video1.intValue() + 1;
										                      int views = datamodel.get(pos).video2.intValue();
										                      // Trend is likes per million views, with views
										                      // offset by one to avoid division by zero. For
										                      // example, 9 stored likes become 10, and with 999
										                      // views the trend is 1000000 × 10 / 1000 = 10000.
										                      long trend = 1000000L * likes / (views + 1);
										                                       
							                                  Date now = new Date();                        
										                      // Both timestamps are the current time plus
										                      // Config.TimeShift. The play handler below uses the
										                      // unshifted time instead.
										                      youtube = new YoutubeItems(imgurl, "", vtitile,0,likes,views,trend, 
										                                        now.getTime() +  Config.TimeShift, 
										                                        now.getTime() + Config.TimeShift, Config.myid, Config.myid);
										                
																	final YoutubeItems video = youtube;
																	// The database write runs on its own thread to keep
																	// it off the UI thread. Any exception it throws is
																	// ignored, so the row keeps showing the like either
																	// way.
																	new Thread(new Runnable() {
																              public void run() {
																                  try {
																                	  AmazonDB.likeYoutubeItems(video);																        
																                  } catch (Exception e){
																                  }
																              }
																          }).start();    
																} 							                                        
																}
														});
										                        
										              holder.iconLine.setOnClickListener(new View.OnClickListener() {
											              private String videourl;
														private int vid;

														@Override
														public void onClick(View v) {

															if (datamodel.size() > pos) {
																String vtitile = datamodel.get(pos).likednum;
																String imgurl = datamodel.get(pos).videoinfo2;
																imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
																imgurl = imgurl.replace("/hqdefault.jpg", "");

																String videourl = "http://www.youtube.com/watch?v="
																		+ imgurl;
																int videonum = datamodel.get(pos).position;
																String videoid = datamodel.get(pos).commentnum;

																// Items whose commentnum equals the string "6000000"
																// open in MoviePlayList, with the stripped
																// identifier passed as PlayListID and the item's
																// position as VideoNumber. All other items open the
																// watch address through a generic view intent.
																if (videoid.equalsIgnoreCase("6000000")) {
																	Intent intent3 = new Intent(context,
																			MoviePlayList.class);
																	intent3.putExtra("PlayListID", imgurl);
																	intent3.putExtra("VideoNumber", videonum);
																	context.startActivity(intent3);
																} else {
																	context.startActivity(new Intent(
																			Intent.ACTION_VIEW,
																			Uri.parse(videourl)));
																}
																
																int likes = datamodel.get(pos).video1.intValue();
																// A play counts as one more view. With 9 likes and
																// 99 stored views, views becomes 100 and trend =
																// 9000000 / 101 = 89108 in integer division.
																int views = datamodel.get(pos).video2.intValue() + 1;
																long trend = 1000000L * likes / (views + 1);
																Date now = new Date();
																// Timestamps here are the raw current time, without
																// the TimeShift added in the like handler.
																youtube = new YoutubeItems(imgurl, "", vtitile, 0, likes, views, trend,
																		now.getTime(), now.getTime(), Config.myid, Config.myid);

																final YoutubeItems video = youtube;
																new Thread(new Runnable() {
																	public void run() {
																		try {
																			AmazonDB.playYoutubeItems(video);
																		} catch (Exception e) {
																		}
																	}
																}).start();
															}

														}
													});
										                        
										              holder.btComment.setOnClickListener(new View.OnClickListener() {
																				
																@Override
																public void onClick(View v) {
																	if (datamodel.size() > pos) {
																		String videourl = datamodel.get(pos).videoinfo1;
																		String vtitile = datamodel.get(pos).likednum;
																		// Rewrites the embed-style address stored in
																		// videoinfo1 into a watch address before it is put
																		// into the shared text.
																		String weblink = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
																		String shareText = "Watch Movie: " + vtitile + "\n " + weblink + "    " + 
                                                                                        "from MovieTube: http://link.example/app ";
					
																		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
																		intent.setType("text/plain");
																		intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
																		// The chooser lets the user pick any app that
																		// accepts plain text; startActivity is the
																		// fragment's own, so it uses the fragment's host
																		// activity.
																		startActivity(Intent.createChooser(intent, "Share with"));
																	}

																}
															});       
                                                        }
					                                }
					        }).start();
								
														
		        return convertView;
        }


        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
                // The list always reports 1000 rows regardless of how many entries datamodel
                // holds. Each row that becomes visible starts a loader for its index, and rows
                // beyond the loaded data show only what the loader returns.
                return 1000;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public String getItem(int position) {
                // Row content comes from datamodel through the loader's handler rather than from
                // the adapter's item list, so no item is returned.
                return null;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
                // Every row reports id 0, so the list cannot distinguish rows by id.
                return 0;
        }

        @Override
        public Filter getFilter() {
                // Returning no filter means the adapter offers no text filtering.
                return null;
        }

        /**
         * The Class ViewHolder.
         */
        class ViewHolder {
                
                /** The scene description text. */
                TextView scene;
                 
                /** The time. */
                TextView time;
                        
                /** The btLike. */
                Button  btLike;
                
                /** The btComment. */
                Button btComment;
                
                /** The iconLine. */
                ImageView iconLine;
                
                /** The tag. */
                ProgressBar tag;

                /** The position the row is bound to. */
                int pos;
        }
}
}
