/*
 * Shows the videos of one playlist as a list, reading PlayListID, VideoNumber and ListName from
 * the launching intent. onCreate stores a query for that playlist in the shared
 * Config.playlistquery, labels the header button and installs an adapter whose row count is
 * VideoNumber. For each row, getView starts a MusicVideoLoader with the shared datamodel list and
 * the row position. The loader's handler then sets the thumbnail and fills title, time or count
 * line, and the like, play and share handlers from the datamodel entry at that position. Like and
 * play clicks report new counts to the server on background threads.
 */
package com.zendetro.activity;

import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.browser.ServerAgent;
import com.zendetro.image.ImageLoader;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;
import com.zendetro.video.MusicVideoLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MoviePlayList extends ListActivity {
	private EfficientAdapter adap;
	private Button addplaylist;
	private ImageButton refresh;
	private EditText playlistname;
	private TextView checktext;
	private ListView playlist;
	private int currentPosition;

	// tools
	private AppBrainBanner appbrain;
	private CountDownTimer mytimer;

	// Data
	private EditText reasontext1;
	private EditText reasontext2;
	private EditText reasontext3;
	private EditText scenetext;
	String findvideogenere;
	String findvideoname;

	private Spinner mySpinnerYear;
	private Spinner mySpinnerLanguage;
	private LinearLayout adsframe;
	private ImageLoader imgloader;
	int findvideoyear = 0;
	String finduser = "";
	int vlikes = 1;
	int vviews = 1;

	/**
	 * 0 makes rows show how long ago the item was added and by whom; any other value shows Views
	 * and Likes counts instead, and it starts at 1.
	 */
	int DataViewType = 1;

	/**
	 * Passed to every row loader and read by position inside the row handlers, which check its
	 * size before each get because the row count comes from VideoNumber, not from this list.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	ArrayList<DataCell> dclist = new ArrayList<DataCell>();
	private MusicVideoLoader thread;
	String LoaderIDS = "LoaderPlayList";

	// ads control
	private int adsel = 0;
	private int adcnt = 0;

	// rand control
	private int adscnt = 0;
	private Random rd = new Random(SystemClock.currentThreadTimeMillis());

	private YoutubeItems youtube;
	private YoutubeItems youtube2;
	private YoutubeItems youtube3;

	private Dialog recdialog = null;
	private Dialog likedialog = null;

	private String RecommendVideoID = "";
	private String videotype = "";
	private String vtitle = "";
	private String youtubeid = "";

	private GoogleAnalyticsTracker tracker;
	EditText videonum;
	Spinner videotypespinner;
	Button savebtn;

	/**
	 * The next three fields are filled from the intent extras in onCreate and drive the query, the
	 * header label and the row count.
	 */
	String PlayListID = "";
	int VideoNumber = 0;
	String ListName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bdfromlast = this.getIntent().getExtras();
		PlayListID = bdfromlast.getString("PlayListID");
		VideoNumber = bdfromlast.getInt("VideoNumber");
		ListName = bdfromlast.getString("ListName");
		// getInt returns 0 for a missing extra, so an absent or tiny count (0 or 1) becomes 100
		// rows.
		if (VideoNumber < 2)
			VideoNumber = 100;

		// Any exception during setup is caught and only printed, so the activity stays open. The
		// query takes at most 20 VideoItems rows of this playlist type in addTime order; an id
		// such as O'Neil becomes O''Neil inside the quotes.
		try {
			// single quotes in the id are doubled so they stay inside the literal
			Config.playlistquery = " select * from VideoItems where "
					+ "VideoYoutubeType = '" + String.valueOf(PlayListID).replace("'", "''") + "'"
					+ " and addTime >= '0'" + " order by addTime" + " limit 20";

			setContentView(R.layout.v7_list_new);

			Button listname = (Button) findViewById(R.id.btplaylist);
			listname.setText(ListName);

			appbrain = (AppBrainBanner) findViewById(R.id.appbrain);

			// The adapter is set before analytics starts, so the list can show even if the tracker
			// calls throw.
			adap = new EfficientAdapter(this);
			setListAdapter(adap);
			tracker = GoogleAnalyticsTracker.getInstance();
			// Start the tracker in manual dispatch mode...
			tracker.start("UA-XXXXXXXX-X", this);
			tracker.trackPageView("/Social/UserOnlineList");
			// Sends the queued page view now, since the tracker was started without automatic
			// dispatch.
			tracker.dispatch();

		} catch (Exception ex) {
			System.out
					.println("...........................................................XXx   System Crash");
		}
	}

	/**
	 * Rows are counted by getCount and built in getView, so the resource id passed to super is
	 * never inflated, and getItem and getItemId are placeholders: each row's data is found only
	 * through its position.
	 */
	public class EfficientAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private List<String> list;

		public EfficientAdapter(Context context) {
			super(context, 99);
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through its ViewHolder. The marker image and progress bar are reset
		 * on every call because a reused view may still show the state of the row it held before.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.v4_content_recommended,
						null);
				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView
						.findViewById(R.id.iconLine);

				holder.scene = (TextView) convertView
						.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				holder.btLike = (Button) convertView.findViewById(R.id.button1);
				holder.btComment = (Button) convertView.findViewById(R.id.button2);
				holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);
				holder.dessert = (ImageView) convertView
						.findViewById(R.id.dessert);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dessert.setVisibility(View.GONE);
			holder.tag.setVisibility(View.VISIBLE);
			// Records which position the view now shows, so a loader started for an older position
			// can tell its result is stale.
			holder.pos = pos;
			// Each getView call starts a new loader for this position and overwrites the thread
			// field; the row text and click handlers are only filled in once the loader posts its
			// bitmap in msg.obj, unless the row was since bound to another position.
			thread = new MusicVideoLoader(LoaderIDS, null, datamodel, pos,
					context, new Handler() {
						public void handleMessage(Message msg) {
							// Drops a result whose view has since been rebound to another
							// position, which keeps a late thumbnail from landing on the wrong
							// row.
							if (holder.pos != pos) return;
							Bitmap icon = (Bitmap) msg.obj;
							holder.iconLine.setImageBitmap(icon);
							holder.iconLine
									.setScaleType(ScaleType.FIT_XY);
							holder.tag.setVisibility(View.GONE);

							// If the message comes before datamodel holds this position, only the
							// thumbnail is set and the text and click handlers stay as they were.
							if (datamodel.size() > pos) {
								if (datamodel.get(pos).commentnum
										.equalsIgnoreCase("6000000"))
									holder.dessert.setVisibility(View.VISIBLE);

								String vheader, vbody, videourl;
								try {
									videourl = datamodel.get(pos).likednum;
									// Numbers the title by position. At pos 2, "[HD] Movie" splits
									// at index 3 into "[HD]" and " Movie", and the header becomes
									// "[3.HD]"; a plain "Movie" becomes "[3]" plus "Movie". A null
									// title throws and shows "[3]" with "Error".
									if (videourl.startsWith("[")) {
										int vnum = videourl.indexOf(']');
										vheader = videourl.substring(0, vnum + 1);
										vbody = videourl.substring(vnum + 1);
										vheader = vheader.replace("[", "["
												+ (pos + 1) + ".");

									} else {
										vheader = "[" + (pos + 1) + "]";
										vbody = videourl;
									}
								} catch (Exception ex) {
									vheader = "[" + (pos + 1) + "]";
									vbody = "Error";
								}
								String vtitle = "<font size=\"+1\" color=\"#00FF00\">"
										+ vheader + "</font> "
										+ "<font size=\"+1\" color=\"#FFFFFF\">"
										+ vbody + "</font>";

								holder.scene.setText(Html.fromHtml(vtitle));

								if (DataViewType == 0) {
									// Treats img as a time in epoch seconds. A future time clamps
									// to 0, and anything older than 512 days shows as 90 days. For
									// example, a gap of 7500 seconds gives days 0, hours 2 and the
									// text "2 Hrs  ago", while 90000 seconds gives "1 Days  ago".
									Long longtime = 0L;
									int timenowsecond = 0;
									int deltatime = 0;
									String timeinfo = "", userinfo = "";
									try {
										Date now = new Date();
										// Converted to seconds so it can be compared with img.
										longtime = now.getTime() / 1000;
										timenowsecond = longtime.intValue();
										deltatime = timenowsecond
												- datamodel.get(pos).img;
										userinfo = datamodel.get(pos).imginfo;
										if (deltatime < 0)
											deltatime = 0;
										else if (deltatime > 512 * 24 * 3600)
											deltatime = 90 * 24 * 3600;

										int days = deltatime / (60 * 60 * 24);
										int hours = deltatime / (60 * 60);
										int mhours = hours % 24;
										int mins = deltatime / 60;
										int mmins = mins % 60;
										int msecs = deltatime % 60;

										if (days != 0)
											timeinfo = days + " Days " + " ago";
										else if (hours != 0)
											timeinfo = mhours + " Hrs " + " ago";
										else if (mins != 0)
											timeinfo = mmins + " Mins " + " ago";
										else
											timeinfo = msecs + " Secs ago";
									} catch (Exception ex) {

									}

									// The time text is italic, followed by the uploader in smaller
									// grey type.
									String likeInfo = "<font size=\"+1\" color=\"#FFFFFF\">"
											+ "<b>"
											+ "</b></font>"
											+ "<i>"
											+ timeinfo
											+ "<font size=\"-1\" color=\"#999999\">"
											+ " - by "
											+ userinfo + "</font></i>";
									holder.time.setText(Html
											.fromHtml(likeInfo));

								} else {
									// video2 is shown as the view count and video1 as the like
									// count.
									holder.time.setText("Views:"
											+ datamodel.get(pos).video2
													.intValue() + "      Likes:"
											+ datamodel.get(pos).video1.intValue());
								}
								
								// The button starts with the not-liked icon. Bounds are set by
								// hand because setCompoundDrawables uses the drawable's bounds:
								// 40x25 on screens wider than 400 pixels, 25x16 otherwise.
								holder.btLike.setText(" "+datamodel.get(pos).video1.intValue()+" likes");								
								Drawable img = context.getResources().getDrawable(R.drawable.notliked);
								if(Config.screenWidthPixel>400)
									img.setBounds(0, 0, 40, 25);
								else
									img.setBounds(0, 0, 25, 16);
								holder.btLike.setCompoundDrawables(img, null, null, null);
								
								holder.btLike
										.setOnClickListener(new OnClickListener() {

											// Sends a plain post line of the user id,
											// likeVideoItems and the video url. The button then
											// shows likes + 1 with the liked icon, and the new
											// counts are written to the database.
											public void onClick(View v) {
												if (datamodel.size() > pos) {
													int likenum = datamodel
															.get(pos).video1
															.intValue() + 1;
													String videourl = datamodel
															.get(pos).videoinfo1;
													// create post
													String postmsg = Config.myid
															+ " likeVideoItems "
															+ videourl;
													ServerAgent.sendPostMVVoid(postmsg);

													holder.btLike
															.setText(" "
																	+ likenum
																	+ " likes");
													Drawable img = context.getResources().getDrawable(R.drawable.liked);
													if(Config.screenWidthPixel>400)
														img.setBounds(0, 0, 40, 25);
													else
														img.setBounds(0, 0, 25, 16);
													holder.btLike.setCompoundDrawables(img, null, null, null);

													// post to Amazon
													String vtitile = datamodel
															.get(pos).likednum;
													videourl = datamodel
															.get(pos).videoinfo2;
													videourl = videourl
															.replace(
																	"http://i3.ytimg.com/vi/",
																	"");
													videourl = videourl
															.replace(
																	"/hqdefault.jpg",
																	"");

													int likes = datamodel
															.get(pos).video1
															.intValue();
													int views = datamodel
															.get(pos).video2
															.intValue();

													likes += 1;

													// The long factor keeps the product from overflowing
													// int. With 5 likes and 99 views this is 5000000 /
													// 100 = 50000, and the +1 keeps zero views from
													// dividing by zero.
													long trend = 1000000L
															* likes
															/ (views + 1);
													Date now = new Date();
													// Both time arguments are the current time plus
													// Config.TimeShift, and the user id fills both user
													// arguments.
													youtube = new YoutubeItems(
															videourl,
															"",
															vtitile,
															0,
															likes,
															views,
															trend,
															now.getTime()
																	+ Config.TimeShift,
															now.getTime()
																	+ Config.TimeShift,
															Config.myid,
															Config.myid);
													
													String  videoid = datamodel.get(pos).commentnum;
													// For rows whose commentnum is 6000000, the same
													// rows that show the marker image, the record's uuid
													// has VideoID replaced by PlayList.
													if(videoid.equalsIgnoreCase("6000000")) {
														youtube.uuid = youtube.uuid.replace("VideoID","PlayList");
													}

													// put to server directly
													final YoutubeItems video = youtube;
													// The database call runs off the UI thread, and any
													// exception it throws is discarded, so a failed like
													// is not reported to the user.
													Thread mythread = new Thread(
															new Runnable() {
																public void run() {
																	try {
																		AmazonDB.likeYoutubeItems(video);
																	} catch (Exception ex) {
																	}
																}
															});
													mythread.start();
												}
											}
										});

								holder.iconLine
										.setOnClickListener(new OnClickListener() {
											String videourl;
											int vid;

											// Opens videoinfo1 with any app that handles
											// ACTION_VIEW, then reports a play with views + 1 and
											// the likes unchanged. For example, 5 likes and 99
											// views becomes 100 views and a trend of 5000000 / 101
											// = 49504.
											public void onClick(View v) {
												if (datamodel.size() > pos) {
													videourl = datamodel
															.get(pos).videoinfo1;
													// video url
													context.startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(videourl)));

													// post to Amazon
													String vtitile = datamodel
															.get(pos).likednum;
													videourl = datamodel
															.get(pos).videoinfo2;
													videourl = videourl
															.replace(
																	"http://i3.ytimg.com/vi/",
																	"");
													videourl = videourl
															.replace(
																	"/hqdefault.jpg",
																	"");

													int likes = datamodel
															.get(pos).video1
															.intValue();
													int views = datamodel
															.get(pos).video2
															.intValue();

													views += 1;

													long trend = 1000000L
															* likes
															/ (views + 1);
													Date now = new Date();
													youtube = new YoutubeItems(
															videourl,
															"",
															vtitile,
															0,
															likes,
															views,
															trend,
															now.getTime()
																	+ Config.TimeShift,
															now.getTime()
																	+ Config.TimeShift,
															Config.myid,
															Config.myid);

													// put to server directly
													final YoutubeItems video = youtube;
													Thread mythread = new Thread(
															new Runnable() {
																public void run() {
																	try {
																		AmazonDB.playYoutubeItems(video);
																	} catch (Exception ex) {
																	}
																}
															});
													mythread.start();
												}
											}
										});
								
								holder.btComment.setText("Share");
								holder.btComment
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										if (datamodel.size() > pos) {
											String videourl = datamodel
													.get(pos).videoinfo1;
											
											String vtitile = datamodel.get(pos).likednum;

											String videourlformat = videourl
													.replace("http://www.youtube.com/v/",
															"http://www.youtube.com/watch?v=");

											String shareText = "Watch Movie: "
													+ vtitile
													+ "\n "
													+ videourlformat
													+ "    from MovieTube: http://share.example/app ";

											Intent sendIntent = new Intent();
											sendIntent.setAction(Intent.ACTION_SEND);
											sendIntent
													.setType("text/plain");
											sendIntent.putExtra(
													Intent.EXTRA_TEXT,
													shareText);
											startActivity(Intent
													.createChooser(
															sendIntent,
															"Share with"));
										}
									}
								});								

							}
						}
					});
			// A new loader is started on every getView call, including for recycled views, and the
			// thread field keeps only the latest one.
			thread.start();

			return convertView;
		}

		public Filter getFilter() {
			return null;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a view is first inflated.
		 * pos is rewritten on each bind.
		 */
		class ViewHolder {
			ImageView iconLine;
			TextView scene;
			TextView time;
			Button btLike;
			Button btComment;
			ProgressBar tag;
			ImageView dessert;
			int pos;
		}

		/**
		 * The row count is fixed by VideoNumber, not by how many entries datamodel holds.
		 */
		public int getCount() {
			return VideoNumber;
		}
	}

	/**
	 * The lifecycle overrides below only call through to the superclass.
	 */
	protected void onResume() {
		super.onResume();
	}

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

}
