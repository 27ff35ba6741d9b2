/*
 * Shows a scrolling list of movie entries filtered by a language spinner and a sort/year spinner,
 * with each row's thumbnail, title, age line and like count filled in asynchronously. The refresh
 * button turns the two spinner positions into a query string stored in Config.searchquery, then
 * clears datamodel and asks the adapter to rebind. For every bound row, getView starts a
 * MusicVideoLoader that is handed the shared positionlist and datamodel plus a Handler. When the
 * loader posts a bitmap, the handler draws the row from datamodel and wires its like, open and
 * share buttons. Like and open clicks then record the event in AmazonDB on new background threads.
 */
package com.zendetro.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.browser.ServerAgent;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.util.LikedItems;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;
import com.zendetro.video.MusicVideoLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class newlyAdded extends ListActivity {
	private EfficientAdapter adap;
	private CountDownTimer mytimer;

	private LinearLayout adsframe;
	private GoogleAnalyticsTracker tracker;
	private ImageButton refresh;
	private YoutubeItems youtube;
	private LikedItems item;
	private Spinner mySpinnerLanguage;
	private Spinner mySpinnerYear;
	private int adsel = 0;
	private int adcnt = 0;

	/**
	 * Chooses the second text line of each row: 0 shows an age and uploader line, any other value
	 * shows view and like counts.
	 */
	int DataViewType = 0;
	/**
	 * Indexed by list position and shared with every loader; the row handlers read it only after
	 * checking that it holds an entry for their position.
	 */
	ArrayList<DataCell> datamodel = new ArrayList();
	ArrayList<Integer> positionlist = new ArrayList();

	/**
	 * Identifier handed unchanged to each MusicVideoLoader this activity starts.
	 */
	String LoaderIDS = "YTHotGetNewly1";
	private AppBrainBanner appbrain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// Default query used before any refresh: the two listed VideoID values, newest addTime
			// first, at most 20 rows.
			Config.searchquery = " select * from VideoItems where (VideoID = '0000000008000000' or VideoID = '0000000006000000')   and addTime >= '0' order by addTime desc limit 20";
			setContentView(R.layout.v8_list_new);
			appbrain = (AppBrainBanner) findViewById(R.id.appbrain);
			// The adapter is attached before the spinners and button are set up, so rows start
			// binding with the default query.
			adap = new EfficientAdapter(this);
			setListAdapter(adap);
			{
				// Spinner position becomes languageNum in the refresh handler: 1 selects English,
				// 0 the default VideoID filter, and 2 to 13 the other language filters.
				mySpinnerLanguage = (Spinner) findViewById(R.id.spinnercountry1);
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(this, R.array.language_array,
								android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mySpinnerLanguage.setAdapter(adapter);
			}	
			{
				// Spinner position becomes timeNum: 0 sorts by addTime, 1 by LikedNum, and 2 to 6
				// pick Year cut-offs, which apply only when English is selected.
				mySpinnerYear = (Spinner) findViewById(R.id.spinnercountry2);
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(this, R.array.year_array,
								android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mySpinnerYear.setAdapter(adapter);
			}
			refresh = (ImageButton) findViewById(R.id.imagerefresh);
			refresh.setOnClickListener(
		            new View.OnClickListener() {
			            @SuppressLint("NewApi")
						@Override
			            public void onClick(View v) {      
		                	int languageNum = mySpinnerLanguage.getSelectedItemPosition();
		                	int timeNum = mySpinnerYear.getSelectedItemPosition();
		                	{
		                		String typecondition = "";
		                		// English has its own table of seven sort and year conditions;
		                		// every other language shares one sort clause chosen below.
		                		if(languageNum == 1)
		                        {
		                        	if(timeNum == 0) {
		                        		typecondition = " VideoYoutubeType = 'English' and addTime >= '0' order by addTime desc ";
		                        	}else if(timeNum == 1) {
		                        		typecondition = " VideoYoutubeType = 'English' and LikedNum >= '0' order by LikedNum desc ";
		                        	}else if(timeNum == 2) {
		                        		// Year is compared as a string against a zero-padded
		                        		// literal, so the condition is a text ordering, not a
		                        		// numeric one.
		                        		typecondition = " VideoYoutubeType = 'English' and Year < '00000000000000000000000000002020' order by Year desc";
		                        	}else if(timeNum == 3) {
		                        		typecondition = " VideoYoutubeType = 'English' and Year < '00000000000000000000000000002010' order by Year desc";
		                        	}else if(timeNum == 4) {
		                        		typecondition = " VideoYoutubeType = 'English' and Year < '00000000000000000000000000002005' order by Year desc";
		                        	}else if(timeNum == 5) {
		                        		typecondition = " VideoYoutubeType = 'English' and Year < '00000000000000000000000000002000' order by Year desc";
		                        	}else if(timeNum == 6) {
		                        		typecondition = " VideoYoutubeType = 'English' and Year < '00000000000000000000000000001990' order by Year desc";
		                        	}
		                        }else{
		                        	// For non-English choices, timeNum 0 sorts by addTime and
		                        	// every other timeNum sorts by LikedNum, so the year options
		                        	// behave like "most liked" here.
		                        	String sortcondition = null;
		                        	if(timeNum == 0) {
		                        		sortcondition = " and addTime >= '0' order by addTime desc ";
		                        	}else {
		                        		sortcondition = " and LikedNum >= '0' order by LikedNum desc ";
		                        	}
		                        	// Position 0 gives the same filter on both branches, so the
		                        	// sort clause alone differs.
		                        	if( languageNum == 0 )	{
			                        	if(timeNum == 0) {
			                        		typecondition = " VideoID = '0000000008000000' ";
			                        	}else {
			                        		typecondition = " VideoID = '0000000008000000' ";
			                        	}
		                        	}else if( languageNum == 2 ) {
		                        		// Matches titles that begin with a bracketed language tag,
		                        		// the same tag the row header later splits off the title.
		                        		typecondition = " VideoYoutubeTitle like '[French%' " ;
			                        }else if( languageNum == 3 ) {
			                        	typecondition = " VideoYoutubeTitle like '[German%' " ;
			                        }else if( languageNum == 4 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Spanish%' " ;
			                        }else if( languageNum == 5 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Portuguese%' " ;
			                        }else if( languageNum == 6 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Italian%' " ;
			                        }else if( languageNum == 7 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Russian%' " ;
			                        }else if( languageNum == 8 ) {
			                        	typecondition = " VideoYoutubeType = 'Korea' " ;
			                        }else if( languageNum == 9 ) {
			                        	typecondition = " VideoYoutubeType = 'Asia' " ;
			                        }else if( languageNum == 10 ) {
			                        	typecondition = " VideoYoutubeType = 'Chinese' " ;
			                        }else if( languageNum == 11 ) {
			                        	typecondition = " VideoYoutubeType = 'India' " ;
			                        }else if( languageNum == 12 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Arabic%' " ;
			                        }else if( languageNum == 13 ) {
			                        	typecondition = " VideoYoutubeTitle like '[Thai%' " ;
			                        }
		                        	// Example: languageNum 2 with timeNum 3 gives the French title
		                        	// filter followed by " and LikedNum >= '0' order by LikedNum
		                        	// desc ".
		                        	typecondition += sortcondition;
		                        }
		                    // Every query built here is capped at 20 rows and replaces the
		                    // previous Config.searchquery.
		                    Config.searchquery = " select * from VideoItems where " + typecondition + "  limit 20";
		                	}
		                	// The list jumps back to the top before the data is cleared, so the
		                	// rows rebound by notifyDataSetChanged start from position 0.
		                	getListView().smoothScrollToPosition(0);getListView().setSelection(0);
		                	datamodel.clear();
		                    adap.notifyDataSetChanged();
			            }
		            }
		        );

			// Records one page view and dispatches it immediately, instead of waiting for a later
			// batch.
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start("UA-00000000-0", this);
			tracker.trackPageView("/Social/UserOnlineList");
			tracker.dispatch();
		} catch (Exception e) {
			System.out
					.println("...........................................................XXx   System Crash");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	/**
	 * Holds no items of its own: every row is drawn from the enclosing activity's datamodel by
	 * position, which is why getItem and getItemId return placeholders.
	 */
	public class EfficientAdapter extends ArrayAdapter<String> {
		
		private LayoutInflater mInflater;
		private Context context;
		private List list;

		public EfficientAdapter(Context context) {
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public Filter getFilter() {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// Always reports 1000 rows whatever datamodel holds; rows past its end show only the
			// loader's image, because the handler checks datamodel.size() before reading.
			return 1000;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public View getView(final int pos, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Row layouts are inflated only when the list has no recycled view to offer; the child
			// lookups are cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.v8_content_recommended, null);
				// Creates a ViewHolder and stores references to the
				// child views we want to bind data to.
				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView
						.findViewById(R.id.iconLine);
				holder.scene = (TextView) convertView
						.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.btLike = (Button) convertView.findViewById(R.id.button1);
				holder.btComment = (Button) convertView.findViewById(R.id.button2);
				holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);
				holder.dessert = (ImageView)  convertView.findViewById(R.id.dessert);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the
				// child views.
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row may still show the marker and a finished image from its last
			// position, so the marker is hidden and the progress bar shown until the new loader
			// reports.
			holder.dessert.setVisibility(View.GONE);
			holder.tag.setVisibility(View.VISIBLE);			
			// Records which position this view now shows; each handler compares it with its own
			// pos to drop results meant for an older binding.
			holder.pos = pos;
			
			// A new loader is started on every bind, and the field keeps only the most recent one.
			// The Handler is created here on the UI thread, so handleMessage runs there and may
			// touch the row views; a loader whose row was since bound to another position is ignored.
			thread = new MusicVideoLoader(LoaderIDS,
					positionlist, datamodel, pos, context, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (holder.pos != pos) return;
					final Bitmap icon = (Bitmap) msg.obj;
					holder.iconLine.setImageBitmap(icon);
					holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);				
					holder.tag.setVisibility(View.GONE);		

					// Text and click listeners are set only when datamodel already has an entry
					// for this position; otherwise the row keeps just the image.
					if(datamodel.size() > pos) {						
						String vheader = "[?]";
						String vbody = "";
						try{
							// Entries whose commentnum is "6000000" are treated as playlists here
							// and in the click handlers below, and they show the extra marker
							// image.
							if(datamodel.get(pos).commentnum.equalsIgnoreCase("6000000"))
							{	
								holder.dessert.setVisibility(View.VISIBLE);
							}
							{String vtitle = datamodel.get(pos).likednum;vbody = vtitle;
							String vlanguage = datamodel.get(pos).userid;								
							if(vlanguage.equalsIgnoreCase("Asia")) {									
								vheader = "[Japanese]";									
							}
							else if(vlanguage.equals("India")) {									
								vheader = "[Hindi/Tamil]";	
							}
							else if(vlanguage.equals("Korea")) {									
								vheader = "[Korean]";									
							}
							else if(vlanguage.equals("Chinese")) {									
								vheader = "[Chinese]";									
							}
							else if(vlanguage.equals("English")) {									
								vheader = "[English]";									
							}else if(vtitle.startsWith("[")){
								// Otherwise a leading bracket tag is split off the title:
								// "[French] Film" gives header "[French]" and body " Film"; a
								// header shorter than six characters, such as "[It]", is
								// upper-cased to "[IT]".
								int vnum = vtitle.indexOf(']');
								vheader = vtitle.substring(0, vnum+1);
								if(vheader.length()<6 )
								{
									vheader = vheader.toUpperCase();
								}
								vbody = vtitle.substring(vnum+1);
							}}
						}catch(Exception e) {
							
						}
						try {
							// The header is drawn in green and the body in white through
							// Html.fromHtml.
							String title = "<font size=\"+1\" color=\"#00FF00\">" + vheader + "</font> " + "<font size=\"+1\" color=\"#FFFFFF\">" + vbody + "</font>";
							holder.scene.setText(Html.fromHtml(title));
							if(DataViewType==0) {
								String timeinfo = "";
								String userinfo = "";
								try{
									Date now = new Date();
									// Current time in whole seconds narrowed to int, matching the
									// img field, which this code treats as a timestamp in seconds.
									Long timenowsecondlong = now.getTime()/1000L;
									int timenowsecond = timenowsecondlong.intValue();	
									int deltatime = timenowsecond - datamodel.get(pos).img;
									userinfo = datamodel.get(pos).imginfo;
									// Future timestamps count as zero seconds, and an age above
									// 44236800 seconds is replaced by 7776000, which the days
									// branch prints as "90 Days ago".
									if(deltatime < 0) {
										deltatime = 0;
									}else if(deltatime > 44236800 ){
										deltatime = 7776000;
									};
									// Only the largest non-zero unit is shown: an age of 9000
									// seconds has 0 days, so hours is 2 and the text is "2 Hrs
									// ago"; 90061 seconds gives "1 Days ago".
									int days = deltatime/(24*60*60);
									int hours = deltatime/(60*60);
									int mhours = hours%24;
									int mins = deltatime/60;
									int mmins = mins%60;
									int msecs = deltatime%60;
									if(days != 0) {
										timeinfo = ""+days + " Days " + " ago";
									}else if(hours != 0) {
										timeinfo = ""+mhours + " Hrs " + " ago";
									}else if(mins != 0) {
										timeinfo = ""+mmins + " Mins " + " ago";
									}else {
										timeinfo = ""+msecs + " Secs ago";
									}
								}catch(Exception e) {
									
								}
								String latest = "<font size=\"+1\" color=\"#FFFFFF\">" +
										"<b>" + "" + "</b>" + "</font>" +
										"<i>" + 
										timeinfo +
										"<font size=\"-1\" color=\"#999999\">" +
										" - by " + userinfo+
										"</font>"+
										"</i>";
										holder.time.setText(Html.fromHtml(latest));
							}else {
								// video2 is shown as the view count and video1 as the like count,
								// the same pairing the like and open handlers use.
								holder.time.setText("Views:"+ datamodel.get(pos).video2.intValue() +"      Likes:" + datamodel.get(pos).video1.intValue());
							}
							// The like button shows likes and views as "likes / views".
							holder.btLike.setText(" "
									+ datamodel.get(pos).video1.intValue() + " / " + datamodel.get(pos).video2.intValue());
							Drawable img = EfficientAdapter.this.getContext().getResources().getDrawable(R.drawable.notliked);
							// Screens wider than 400 pixels get a 40 by 25 icon, narrower ones a
							// 25 by 16 icon; bounds are required because setCompoundDrawables does
							// not size the drawable.
							if(Config.screenWidthPixel > 400) {
								img.setBounds(0, 0, 40, 25);
							}else {
								img.setBounds(0, 0, 25, 16);
							}
							holder.btLike.setCompoundDrawables(img, null, null, null);							
						}catch(Exception e) {
							
						}
						holder.btLike
						.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View v) {
								// Re-checks the size at click time, since a refresh may have
								// cleared datamodel after the row was bound.
								if(datamodel.size() > pos) {
									try{
										// The incremented count is used only for the button text
										// and the stored record; datamodel itself is not updated,
										// so rebinding shows the old count.
										int likenum = datamodel.get(pos).video1.intValue() + 1;
										String videourl = datamodel.get(pos).videoinfo1;
										{
											// The message is this user's id, a fixed verb and the
											// entry's videoinfo1 URL, separated by spaces, sent
											// from the UI thread.
											String message = Config.myid + " likeVideoItems " + videourl;
											ServerAgent.sendPostMVVoid(message);
										}
										holder.btLike.
										setText("  " + likenum + " / " + datamodel.get(pos).video2.intValue());
										Drawable img = EfficientAdapter.this.getContext().getResources().getDrawable(R.drawable.liked);
										if(Config.screenWidthPixel > 400) {
											img.setBounds(0, 0, 40, 25);
										}else {
											img.setBounds(0, 0, 25, 16);
										}
										holder.btLike.setCompoundDrawables(img, null, null, null);										
										{
										String vtitile = datamodel.get(pos).likednum;
										String imgurl = datamodel.get(pos).videoinfo2;		
										// Strips the thumbnail URL's fixed prefix and suffix,
										// leaving the middle segment that is used as the video id.
										imgurl = imgurl.replace("http://i3.ytimg.com/vi/","");
										imgurl = imgurl.replace("/hqdefault.jpg", "");
										
										int likes = 1 + datamodel.get(pos).video1.intValue();
										int views = datamodel.get(pos).video2.intValue();	
										// Trend is likes per million views, computed in long so
										// 1000000 times likes cannot overflow int: 5 likes and 99
										// views give 1000000 * 5 / 100 = 50000.
										long trend = 1000000L * likes / ( 1 + views );
										Date now = new Date();
										youtube = new YoutubeItems(imgurl, "", vtitile, 0, likes, views, 
												trend,
												now.getTime()+Config.TimeShift, 
												now.getTime()+Config.TimeShift, 
												Config.myid, Config.myid);
										

										String videoid = datamodel.get(pos).commentnum;
										int videotype = 0;
										
										// Playlist entries get a uuid with "VideoID" replaced by
										// "PlayList" and are stored with videotype 1 instead of 0.
										if(videoid.equalsIgnoreCase("6000000"))
										{
											youtube.uuid = youtube.uuid.replace("VideoID", "PlayList");  // (Video->PlayList);
											videotype = 1;
										}
										
										item = new LikedItems(Config.myid, videotype, imgurl, now.getTime()+Config.TimeShift, vtitile);									
										
										final YoutubeItems video = youtube;
										final LikedItems likedItem = item;
										// Both database writes run on a new thread so the click
										// handler returns at once; failures are swallowed and the
										// button keeps its liked state.
										new Thread(new Runnable(){							
												public void run(){
												try{
													AmazonDB.likeYoutubeItems(video);
													AmazonDB.addLikedItems(likedItem);
												}catch(Exception e){
												
												};
											}
										}).start();
										}
										}catch(Exception e) {
											
										}
								}							
							}
						});		
						
						holder.iconLine
						.setOnClickListener(new View.OnClickListener() {
							private int vid;
							private String videourl;
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View v) {
								if(datamodel.size() > pos) {
									try{
										String vtitile = datamodel.get(pos).likednum;
										String imgurl = datamodel.get(pos).videoinfo2;
									    imgurl = imgurl.replace("http://i3.ytimg.com/vi/","");
									    imgurl = imgurl.replace("/hqdefault.jpg", "");									    
									    {											    
									    	// A plain entry opens a watch URL built from the
									    	// extracted id through any app that handles
									    	// ACTION_VIEW.
									    	String videourl = "http://www.youtube.com/watch?v="+imgurl;
											int videonum = datamodel.get(pos).position;
											String videoid = datamodel.get(pos).commentnum;
											String title = datamodel.get(pos).likednum;
									    // A playlist entry instead opens MoviePlayList, passing
									    // the id, the entry's position and its title as extras.
									    if(videoid.equalsIgnoreCase("6000000"))
									    {
											Intent intent = new Intent(context, MoviePlayList.class);
											intent.putExtra("PlayListID", imgurl);
											intent.putExtra("VideoNumber", videonum);
											intent.putExtra("ListName", title);
											context.startActivity(intent);
									    }
									    else {
											context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videourl)));
									    }
									    }
										{
											int likes = datamodel.get(pos).video1.intValue();
											// Views are raised by one before the trend is
											// computed, and the formula adds one more: 4 likes and
											// a stored 9 views give 1000000 * 4 / 11 = 363636.
											int views = 1 + datamodel.get(pos).video2.intValue();		
											long trend = 1000000L * likes / ( 1 + views );
											Date now = new Date();
											youtube = new YoutubeItems(imgurl, "", vtitile, 0, likes, views, 
													trend,
													now.getTime()+Config.TimeShift, 
													now.getTime()+Config.TimeShift, 
																	Config.myid, Config.myid);										
											String videoid = datamodel.get(pos).commentnum;

											if(videoid.equalsIgnoreCase("6000000"))
											{
												youtube.uuid = youtube.uuid.replace("VideoID", "PlayList");  // (Video->PlayList);
											}
										final YoutubeItems video = youtube;
										new Thread(new Runnable(){							
											public void run(){
											try{
												AmazonDB.playYoutubeItems(video);
											}catch(Exception e){
											
											};
											}
										}).start();
									    }
										}catch(Exception e){
												
										};
									}						
							}
						});				
						
						// Builds a share text from the title and URL and lets the user pick a
						// target app through the system chooser.
						holder.btComment.setOnClickListener(new android.view.View.OnClickListener() {							
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(final View v) {	
								if(datamodel.size() > pos) {
									try{
										String videourl = datamodel.get(pos).videoinfo1;
										String vtitile = datamodel.get(pos).likednum;									
										
										// Rewrites the embed-style path in videoinfo1 into the
										// watch-page form before sharing.
										String videourlformat = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");
										
										String shareText = "Watch Movie: "+vtitile+"\n "+ videourlformat +"    from MovieTube: http://share.example/app "; 
										
										Intent intent = new Intent(Intent.ACTION_SEND);
										intent.setType("text/plain");
										intent.putExtra(Intent.EXTRA_TEXT, shareText);
										startActivity(Intent.createChooser(intent, "Share with"));
										}catch(Exception e){
										}
			                		}
			                	}
			                });
					}
				}
			} );
			
			// The loader starts only after its Handler exists, so the result it posts always has a
			// receiver.
			thread.start();
			return convertView;
		}

		/**
		 * Caches the child views of one row layout, plus the position that row last showed, so
		 * recycled rows skip findViewById and can reject stale loader results.
		 */
		class ViewHolder {
			ImageView iconLine;
			TextView scene;
			TextView time;
			ImageView dessert;
			Button btLike;
			Button btComment;
			ProgressBar tag;
			int pos;
		}
	}
	private MusicVideoLoader thread;
	private int currentPosition;

	private int adscnt = 0;
	/**
	 * Seeded from the calling thread's CPU time in milliseconds.
	 */
	private Random rd = new Random(SystemClock.currentThreadTimeMillis());
}
