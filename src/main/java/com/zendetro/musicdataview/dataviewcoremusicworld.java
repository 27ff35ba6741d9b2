/*
 * Shows a music-video list of 1000 rows in a support ListFragment, along with a dialog for sending
 * a recommendation. Each time a row is bound, getView starts a MusicVideoEnglishLoader that shares
 * the datamodel and positionlist lists. The loader answers through a Handler on the UI thread,
 * which sets the thumbnail. If datamodel already holds an entry for that row, the handler also
 * fills in the captions and wires the like, play and share actions. Likes go to ServerAgent and to
 * AmazonDB, while plays go only to AmazonDB, and each AmazonDB call runs on its own background
 * thread.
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
import com.zendetro.video.MusicVideoEnglishLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class dataviewcoremusicworld extends ListFragment {

	
	/**
	 * Created in onActivityCreated and installed as the list adapter, so it stays null until then.
	 */
	private EfficientAdapter adap = null;
	static String stv1id = "000";
	static String stv2id = "000";
	static String stimgid = "000";

	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;
	private EditText reasontext;
	YoutubeItems youtube;
	private ImageButton imagecum;
	private int currentPosition;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adap = new EfficientAdapter(getActivity());
		setListAdapter(adap);

		// Create popup dialog
		recdialog = new Dialog(getActivity());
		// The dialog's findViewById calls below only find children after setContentView, so the
		// layout has to be set first.
		recdialog.setContentView(R.layout.pindialog);
		reasontext = (EditText) recdialog.findViewById(R.id.editText2);
		imagecum = (ImageButton) recdialog.findViewById(R.id.imagecum);
		// Set RadioButton
		mRadioGroup = (RadioGroup) recdialog.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) recdialog.findViewById(R.id.radio0);
		radio1 = (RadioButton) recdialog.findViewById(R.id.radio1);

		Button confirm = (Button) recdialog.findViewById(R.id.button1);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reasonmsg = "";

				reasonmsg = reasontext.getText().toString();
				// Spaces become '&' and a trailing '&' is added, so the comment has no spaces and
				// stays one token in the space-separated message built below.
				reasonmsg = reasonmsg.replace(' ', '&');
				reasonmsg += "&";
				// The type defaults to 1 and becomes 0 only when radio0 is checked.
				int type = 1;

				if (radio0.isChecked()) {
					type = 0;
				}
				// The appended '&' adds one character, so typed text must have at least 4
				// characters. For example, "abc" becomes "abc&" with length 4 and is rejected,
				// while "abcd" becomes "abcd&" with length 5 and is sent.
				if (reasonmsg.length() < 5) {
					Toast.makeText(getActivity(),
							"Please add your comment (>3 characters)!",
							Toast.LENGTH_SHORT).show();
				} else {
					// Fields are joined by single spaces in this fixed order: id, the
					// RecommendVideo command, RecommendURL, the encoded comment, user name, user
					// icon and the type digit.
					String msg = Config.myid + " RecommendVideo " + RecommendURL + " "
							+ reasonmsg + " " + Config.userName + " "
							+ Config.userIcon + " " + type;
					ServerAgent.sendPostUserAccountMusicVoid(msg);
					Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT)
							.show();
					// The dialog object is reused, so the typed text is still in reasontext if the
					// dialog is shown again.
					recdialog.cancel();
				}
			}
		});
	}

	/**
	 * Handed to every loader together with positionlist. The row handler reads each row's data
	 * from datamodel at the row's list position.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	ArrayList<Integer> positionlist = new ArrayList<Integer>();
	private String RecommendURL = "";

	/**
	 * Adapter whose count, item and id are fixed values rather than ArrayAdapter's own storage.
	 * All row content comes from datamodel through the loader callback in getView.
	 */
	public class EfficientAdapter extends ArrayAdapter {
		Bitmap tempbmp;
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context context) {
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			// The list always reports 1000 rows, whatever datamodel holds. A row with no datamodel
			// entry still gets its thumbnail but no captions or listeners from the handler.
			return 1000;
		}

		public String getItem(int position) {
			// getItem and getItemId return fixed values, so the ListView item APIs carry no row
			// data; every action is wired on the row's own views instead.
			return null;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// A row is inflated only when there is no recycled view. Its child views are cached in
			// a ViewHolder kept as the view's tag, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.v4_content_recommended, null);

				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView
						.findViewById(R.id.iconLine);
				holder.scene = (TextView) convertView
						.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.btLike = (Button) convertView.findViewById(R.id.button1);
				holder.btComment = (Button) convertView
						.findViewById(R.id.button2);
				holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);
				// Bind the data efficiently with the holder
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The spinner is shown again on each bind, because the row may have hidden it while it
			// showed an earlier position.
			holder.tag.setVisibility(View.VISIBLE);
			// Storing pos before the loader starts is what lets the handler tell that this row has
			// since been bound to another position.
			holder.pos = pos;

			// A new loader starts on every bind. The no-argument Handler attaches to the thread
			// calling getView, which is the UI thread, so handleMessage can touch views; a loader
			// whose row was since bound to another position is ignored. The
			// loader is given pos + SHIFT, but the rows are read at pos.
			MusicVideoEnglishLoader loader = new MusicVideoEnglishLoader(LoaderIDS, positionlist,
					datamodel, pos + SHIFT, context, new Handler() {
						public void handleMessage(Message msg) {
							if (holder.pos != pos) return;
							Bitmap icon = (Bitmap) msg.obj;
							holder.iconLine.setImageBitmap(icon);
							holder.iconLine
									.setScaleType(ImageView.ScaleType.FIT_XY);
							holder.tag.setVisibility(View.GONE);

							// The bitmap is applied even when datamodel has no entry at pos; only
							// the captions and listeners need one.
							if (datamodel.size() > pos) {

								// Set description
								String Scriptinfo = "" + "<font size=\"+1\" color=\"#00FF00\">["
										+ (pos + 1) + "]</font> "
										+ "<font size=\"+1\" color=\"#FFFFFF\">" 
										+ datamodel.get(pos).likednum
										+"</font>";
								holder.scene.setText(Html
										.fromHtml(Scriptinfo));

								// Set Time

								if (DataViewType == 0) {
									String timeinfo = "";
									try {
										int deltatime = datamodel.get(pos).img;
										// The img field is taken as seconds. For example, 90061
										// gives days 1, hours 25 and mhours 1, so "1 Days 1 Hrs
										// ago". A value of 3725 gives days 0, hours 1 and mmins 2,
										// so "1 Hrs 2 Mins ago".
										int days = deltatime / 86400;
										int hours = deltatime / 3600;
										int mhours = hours % 24;
										int mins = deltatime / 60;
										int mmins = mins % 60;
										int msecs = deltatime % 60;

										// The largest nonzero unit decides the format, and it is
										// paired with the remainder in the next smaller unit.
										if (days != 0) {

											timeinfo = "" + days
													+ " Days " + mhours
													+ " Hrs ago";
										} else {
											if (hours != 0) {
												timeinfo = "" + mhours
														+ " Hrs " + mmins
														+ " Mins ago";
											} else {
												if (mins != 0) {
													timeinfo = "" + mmins
															+ " Mins " + msecs
															+ " Secs ago";
												} else {
													timeinfo = "" + msecs
															+ " Secs ago";
												}
											}
										}
									} catch (Exception ex) {

									}

									// The bold span is empty, so only the gray italic time text is
									// visible.
									String latest = "" + "<font size=\"+1\" color=\"#FFFFFF\">"
											+ "<b>"
											+ "</b>"
											+ "</font>"
											+ "<i>"
											+ "<font size=\"-1\" color=\"#999999\">"
											+ timeinfo 
											+"</font>"										
											+ "</i>";
								
									holder.time.setText(Html
											.fromHtml(latest));
								} else {
									// video2 is read as the view count and video1 as the like
									// count, matching how the click handlers below change them.
									holder.time.setText("Views:"
											+ datamodel.get(pos).video2
													.intValue() + "      Likes:"
											+ datamodel.get(pos).video1
													.intValue());
								}
								// Num votes
								String likemsg = " "
										+ datamodel.get(pos).video1.intValue()
										+ " likes";
								holder.btLike.setText(likemsg);
								// set drawable image
								Drawable img = getContext().getResources()
										.getDrawable(R.drawable.notliked);

								// Screens wider than 400 pixels get a 40x25 icon and others get
								// 25x16.
								if (Config.screenWidthPixel > 400) {
									img.setBounds(0, 0, 40, 25);
								} else {
									img.setBounds(0, 0, 25, 16);
								}

								// setCompoundDrawables draws at the drawable's current bounds,
								// which is why setBounds must be called first.
								holder.btLike.setCompoundDrawables(img,
										null, null, null);
								holder.btLike
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (datamodel.size() > pos) {
													// The shown and reported count is one more than the
													// stored value. datamodel itself is not changed, so
													// a later bind shows the stored count and the
													// notliked icon again.
													int likenum = datamodel
															.get(pos).video1
															.intValue() + 1;
													String videourl = "";
													videourl = datamodel
															.get(pos).videoinfo1;

													String message = "";
													// The message is the user id, the likeVideoItems
													// command and the row's videoinfo1, separated by
													// spaces.
													message = Config.myid
															+ " likeVideoItems "
															+ videourl;
													ServerAgent
															.sendPostMVVoid(message);

													holder.btLike
															.setText(" "
																	+ likenum
																	+ " likes");
													// set drawable image
													Drawable img = getContext()
															.getResources()
															.getDrawable(
																	R.drawable.liked);

													if (Config.screenWidthPixel > 400) {
														img.setBounds(0, 0, 40,
																25);
													} else {
														img.setBounds(0, 0, 25,
																16);
													}

													holder.btLike
															.setCompoundDrawables(
																	img, null,
																	null, null);

													String vtitile = "";
													vtitile = datamodel
															.get(pos).likednum;

													String imgurl = "";
													// Removing the fixed prefix and the "/hqdefault.jpg"
													// suffix turns a thumbnail URL of the form
													// prefix/ID/hqdefault.jpg into just ID.
													imgurl = datamodel.get(pos).videoinfo2;
													// http://i3.ytimg.com/vi/a_M21UicWvA/hqdefault.jpg
													imgurl = imgurl
															.replace(
																	"http://i3.ytimg.com/vi/",
																	"");
													imgurl = imgurl.replace(
															"/hqdefault.jpg", "");

													int views = 0;
													int likes = 0;

													likes = datamodel
															.get(pos).video1
															.intValue() + 1;
													views = datamodel
															.get(pos).video2
															.intValue();

													// The long literal keeps the product in long
													// arithmetic, and adding 1 keeps the divisor nonzero
													// when views is 0. For example, 5 likes and 99 views
													// give 5000000 / 100 = 50000.
													long trend = 1000000L * likes
															/ (views + 1);

													Date now = new Date();

													// On the like path, both timestamps are the current
													// time plus Config.TimeShift.
													youtube = new YoutubeItems(
															imgurl,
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
															Config.myid, Config.myid);

													// Send this to DB
													final YoutubeItems video = youtube;
													new Thread(
															new Runnable() {
																// The database call runs off the UI thread. It sends
																// the item built for this tap, and any
																// failure is dropped silently.
																public void run() {
																	try {
																		AmazonDB.likeYoutubeItems(video);
																	} catch (Exception ex) {

																	}
																}
															}).start();

												}
											}
										});

								// Tapping the thumbnail opens the video and then records one extra
								// view.
								holder.iconLine
										.setOnClickListener(new View.OnClickListener() {
											private String videourl;
											private int vid;

											public void onClick(View arg0) {
												if (datamodel.size() > pos) {

													/* Start playing video */
													String vtitile = "";
													vtitile = datamodel
															.get(pos).likednum;

													String imgurl = "";
													imgurl = datamodel.get(pos).videoinfo2;
													// http://i3.ytimg.com/vi/a_M21UicWvA/hqdefault.jpg
													imgurl = imgurl
															.replace(
																	"http://i3.ytimg.com/vi/",
																	"");
													imgurl = imgurl.replace(
															"/hqdefault.jpg", "");

													String videourl = ""
															+ "http://www.youtube.com/watch?v="
															+ imgurl;
													// Start Youtube Player

													int videonum = 1;
													videonum = datamodel
															.get(pos).position;

													String videoid = datamodel
															.get(pos).commentnum;

													// When commentnum equals "6000000", the id is opened
													// in MoviePlayList as a playlist, starting at the
													// row's position value. Any other value opens the
													// watch URL with an ACTION_VIEW intent.
													if (videoid
															.equalsIgnoreCase("6000000")) {
														Intent intent = new Intent(
																context,
																MoviePlayList.class);
														intent.putExtra(
																"PlayListID",
																imgurl);
														intent.putExtra(
																"VideoNumber",
																videonum);
														context.startActivity(intent);
													} else {
														context.startActivity(new Intent(
																"android.intent.action.VIEW",
																Uri.parse(videourl)));
													}

													int views = 0;
													int likes = 0;

													// The play path is the reverse of the like path:
													// likes stay as stored and views go up by one before
													// the trend is computed.
													likes = datamodel
															.get(pos).video1
															.intValue();
													views = datamodel
															.get(pos).video2
															.intValue() + 1;

													long trend = 1000000L * likes
															/ (views + 1);

													Date now = new Date();

													// Unlike the like path, these timestamps are the raw
													// current time with no Config.TimeShift.
													youtube = new YoutubeItems(
															imgurl,
															"",
															vtitile,
															0,
															likes,
															views,
															trend,
															now.getTime(),
															now.getTime(),
															Config.myid, Config.myid);

													// Send this to DB
													final YoutubeItems video = youtube;
													new Thread(
															new Runnable() {
																public void run() {
																	try {
																		AmazonDB.playYoutubeItems(video);
																	} catch (Exception ex) {

																	}
																}
															}).start();

												}
											}
										});

								holder.btComment
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (datamodel.size() > pos) {

													String videourl = datamodel
															.get(pos).videoinfo1;
													String vtitile = datamodel
															.get(pos).likednum;
													// http://www.youtube.com/v/KN8cQS6-iwY
													// --> http://www.youtube.com/watch?v=KN8cQS6-iwY
													String videourlformat = videourl
															.replace(
																	"http://www.youtube.com/v/",
																	"http://www.youtube.com/watch?v=");

													String shareText = "Watch Movie: "
															+ vtitile
															+ "\n "
															+ videourlformat
															+ "    from MovieTube: http://share.example/app ";
													Intent intent = new Intent(
															android.content.Intent.ACTION_SEND);
													intent.setType("text/plain");

													String shareBody = shareText;
													intent.putExtra(
															android.content.Intent.EXTRA_TEXT,
															shareBody);
													// This calls the fragment's startActivity. The
													// chooser lets the user pick which app receives the
													// plain-text share.
													startActivity(Intent
															.createChooser(
																	intent,
																	"Share with"));

												}
											}
										});
							}
						};
					});

			// getView returns before the loader answers, so the row first appears with its spinner
			// showing and with whatever captions the recycled view last had.
			loader.start();

			return convertView;
		}

		@Override
		public Filter getFilter() {
			// Returns no filter, so the list offers no text filtering through this adapter.
			return null;
		}

		// Container
		class ViewHolder {

			ImageView iconLine;
			TextView scene;
			TextView time;
			Button btLike;
			Button btComment;
			ProgressBar tag;
			/**
			 * The position this row was last bound to, compared by each loader callback before it
			 * touches the row.
			 */
			int pos;
		}

	}

	private MusicVideoEnglishLoader thread;
	private Bitmap tempbmp = null;
	private Dialog recdialog = null;
	/**
	 * Passed to every loader. SHIFT is added to the position handed to the loader, while the
	 * handler still reads datamodel at the unshifted position.
	 */
	protected String LoaderIDS = "MusicWorld";

	protected int SHIFT = 0;

	private int DataViewType = 1;

	private GoogleAnalyticsTracker tracker;

	/**
	 * Seeded from the time since boot, so each fragment instance gets a different sequence.
	 */
	private Random r = new Random(SystemClock.elapsedRealtime());

	private EditText scenetext;

}
