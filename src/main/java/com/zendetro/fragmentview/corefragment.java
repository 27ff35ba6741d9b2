/*
 * Shows a scrolling list of video rows with a like button, a share button and a tappable
 * thumbnail, plus a dialog that posts a comment about a video. Each time a row is bound, the
 * adapter starts a SexyVideoWorldLoader with the shared datamodel list and the index SHIFT + pos,
 * and the Handler it passes fills the row once the thumbnail arrives on the UI thread. Row text
 * and click handlers read datamodel by position, so every lookup first checks that the list is
 * long enough. A like or a play is posted to ServerAgent or stored through AmazonDB on a fresh
 * background thread, so the tap returns at once.
 */
package com.zendetro.fragmentview;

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
import com.zendetro.util.LikedItems;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;
import com.zendetro.video.SexyVideoWorldLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * LoaderIDS and SHIFT are protected, so a subclass can set which loader id and which index offset
 * its rows request.
 */
public class corefragment extends ListFragment {

	private YoutubeItems youtube;
	private LikedItems item;
	private GoogleAnalyticsTracker tracker;

	/**
	 * Handed to every loader and read by every row handler, so the list is shared between them;
	 * entries are looked up by list position, not by SHIFT + pos.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	private EfficientAdapter adap;
	private int currentPosition;

	private EditText reasontext;
	private EditText scenetext;
	private ImageButton imagecum;
	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;

	private String RecommendURL = "";

	private Bitmap tempbmp = null;
	protected String LoaderIDS = "VideoWorld";
	protected int SHIFT = 0;

	private Random r = new Random(SystemClock.elapsedRealtime());
	/**
	 * Chooses the second text line of a row: 0 shows the elapsed time from the entry's img field,
	 * any other value shows views and likes.
	 */
	private int DataViewType = 1;

	/**
	 * Built once in onActivityCreated; the confirm button closes it only after a successful send.
	 */
	private Dialog recdialog = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter has to be set before the list can draw rows.
		adap = new EfficientAdapter(getActivity());
		this.setListAdapter(adap);

		this.recdialog = new Dialog(getActivity());
		this.recdialog.setContentView(R.layout.pindialog);
		reasontext = (EditText) recdialog.findViewById(R.id.editText2);
		imagecum = (ImageButton) recdialog.findViewById(R.id.imagecum);

		mRadioGroup = (RadioGroup) recdialog.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) recdialog.findViewById(R.id.radio0);
		radio1 = (RadioButton) recdialog.findViewById(R.id.radio1);
		Button confirm = (Button) recdialog.findViewById(R.id.button1);
		confirm.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// Spaces become '&' and one '&' is appended, so the comment stays a single field
				// in the space-separated message. For example "great film" gives "great&film&".
				String reasonmsg = reasontext.getText().toString()
						.replace(' ', '&')
						+ "&";

				// The flag is 0 when radio0 is checked and 1 otherwise; it is the last field of
				// the message.
				int anonymous = 1;
				if (radio0.isChecked())
					anonymous = 0;
				// The appended '&' counts toward the length, so "abc" gives "abc&" (4, rejected)
				// and "abcd" gives "abcd&" (5, accepted), which matches the toast's more-than-3
				// rule. On rejection the dialog stays open.
				if (reasonmsg.length() < 5) {
					Toast.makeText(
							getActivity(),
							"Please add your comment (>3 characters)!",
							Toast.LENGTH_SHORT).show();
				} else {
					// Fields in order: user id, the command word, the URL, the encoded comment,
					// user name, user icon and the anonymous flag, separated by single spaces.
					String msg = Config.myid + " RecommendVideo "
							+ RecommendURL + " " + reasonmsg + " "
							+ Config.userName + " " + Config.userIcon + " "
							+ anonymous;

					ServerAgent.sendPostUserAccountMusicVoid(msg);
					Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT)
							.show();
					recdialog.cancel();
				}
			}
		});
	}

	/**
	 * Row count, items and ids are fixed values; the row content comes from datamodel and the
	 * loader, not from the adapter's own storage.
	 */
	public class EfficientAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;
		private List<String> list;
		private Context context;

		public EfficientAdapter(Context context) {
			super(context, 99);
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			// The list always offers 1000 rows, whatever the size of datamodel, so a row can be
			// bound before its entry exists.
			return 1000;
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		Bitmap tempbmp;

		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			final ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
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
				holder.dessert = (ImageView) convertView.findViewById(R.id.dessert);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row may still show the last row's state, so the spinner is shown again
			// and the playlist marker hidden on every bind.
			holder.tag.setVisibility(View.VISIBLE);
			holder.dessert.setVisibility(View.GONE);
			// Records which position this row now shows, so a late result for an older position
			// can be dropped.
			holder.pos = pos;

			// The loader gets index SHIFT + pos, while the labels and datamodel lookups below use
			// pos alone.
			// The row is filled in once the loader delivers the thumbnail, unless it was since
			// bound to another position
			new SexyVideoWorldLoader(LoaderIDS, null, datamodel, SHIFT + pos, context, new Handler() {
						public void handleMessage(Message msg) {
							// The row was rebound to another position before this result came, so
							// it is ignored.
							if (holder.pos != pos) return;
							// If the cast or the image update throws, the spinner stays visible,
							// because it is hidden only after the bitmap is set.
							try {
								Bitmap bmp = (Bitmap) msg.obj;
								holder.iconLine.setImageBitmap(bmp);
								holder.iconLine
										.setScaleType(ImageView.ScaleType.FIT_XY);
								holder.tag.setVisibility(View.GONE);
							} catch (Exception e) {
							}

							// Without an entry at pos only the thumbnail is updated; text and
							// click handlers stay as they were.
							if (datamodel.size() > pos) {
								String vheader = "";
								String vbody = "";

								try {
									// "6000000" marks a playlist entry
									if (datamodel.get(pos).commentnum.equalsIgnoreCase("6000000")) {
										holder.dessert.setVisibility(View.VISIBLE);
									}
									// The title is read from likednum. "[HD] Movie" at pos 0 gives
									// the header "[1.HD]" and the body " Movie"; "Movie" gives
									// "[1]" and "Movie". With '[' but no ']', vnum is -1, so the
									// header is empty and the body is the whole title.
									String title = datamodel.get(pos).likednum;
									if (title.startsWith("[")) {
										int vnum = title.indexOf(']');
										vheader = title.substring(0, vnum + 1);
										vbody = title.substring(vnum + 1);
										vheader = vheader.replace("[", "["
												+ (pos + 1) + ".");
									} else {
										vheader = "[" + (pos + 1) + "]";
										vbody = title;
									}
								} catch (Exception e) {
									// Any exception while reading the entry, such as a null title,
									// shows the row number with "Error".
									vheader = "[" + (pos + 1) + "]";
									vbody = "Error";
								}

								try {
									// Header in green and body in white, both rendered through
									// Html.fromHtml.
									String vtitle = "<font size=\"+1\" color=\"#00FF00\">"
											+ vheader
											+ "</font>"
											+ " "
											+ "<font size=\"+1\" color=\"#FFFFFF\">"
											+ vbody + "</font>";

									holder.scene.setText(Html
											.fromHtml(vtitle));
									if (DataViewType == 0) {
										String timeinfo = "";
										try {
											// The img field is read as elapsed seconds. 90061
											// gives "1 Days 1 Hrs ago", 3725 gives "1 Hrs 2 Mins
											// ago", 45 gives "45 Secs ago"; only the largest
											// nonzero unit and the next one are shown.
											int deltatime = datamodel.get(pos).img;
											int days = deltatime / 86400;
											int hours = deltatime / 3600;
											int mhours = hours % 24;
											int mins = deltatime / 60;
											int mmins = mins % 60;
											int msecs = deltatime % 60;
											if (days != 0)
												timeinfo = days + " Days " + mhours + " Hrs ago";
											else if (hours != 0)
												timeinfo = mhours + " Hrs " + mmins + " Mins ago";
											else if (mins != 0)
												timeinfo = mmins + " Mins " + msecs + " Secs ago";
											else {
												timeinfo = msecs + " Secs ago";
											}
										} catch (Exception e) {
										}

										String latest = "<font size=\"+1\" color=\"#FFFFFF\"><b></b></font><i>"
												+ "<font size=\"-1\" color=\"#999999\">"
												+ timeinfo + "</font>"
												+ "</i>";
										holder.time.setText(Html
												.fromHtml(latest));
									} else {
										// video2 is shown as the view count and video1 as the like
										// count.
										holder.time
												.setText("Views:" + datamodel.get(pos).video2.intValue() + "      Likes:" +
														datamodel.get(pos).video1.intValue());
									}

									holder.btLike
											.setText(" "
													+
													datamodel.get(pos).video1.intValue() + " likes");

									// Every bind resets the icon to the not-liked image, so a like
									// is not kept across rebinds. setCompoundDrawables uses the
									// drawable's bounds, so they are set first: 40x25 on screens
									// wider than 400 pixels, 25x16 otherwise.
									Drawable img = getContext().getResources()
											.getDrawable(R.drawable.notliked);

									if (Config.screenWidthPixel > 400) {
										img.setBounds(0, 0, 40, 25);
									} else {
										img.setBounds(0, 0, 25, 16);
									}

									holder.btLike
											.setCompoundDrawables(img, null,
													null, null);
								} catch (Exception e) {
								}

								// The shown count is the stored likes plus one; datamodel is not
								// changed, so tapping again shows the same number and a rebind
								// shows the stored count.
								holder.btLike.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int size = datamodel.size();
										try {
											if (size > pos) {
												int likenum = datamodel.get(pos).video1.intValue() + 1;
												String videourl = datamodel.get(pos).videoinfo1;

												String message = Config.myid
														+ " likeVideoItems " + videourl;

												// Posts the user id, the command word and the
												// entry's videoinfo1, separated by spaces.
												ServerAgent.sendPostMVVoid(message);

												holder.btLike.setText(" " + likenum + " likes");

												Drawable img = getContext().getResources()
														.getDrawable(R.drawable.liked);

												if (Config.screenWidthPixel > 400) {
													img.setBounds(0, 0, 40, 25);
												} else {
													img.setBounds(0, 0, 25, 16);
												}

												holder.btLike
														.setCompoundDrawables(img, null,
																null, null);

												String vtitile = datamodel.get(pos).likednum;
												String imgurl = datamodel.get(pos).videoinfo2;
												imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
												imgurl = imgurl.replace("/hqdefault.jpg", "");
												int likes = datamodel.get(pos).video1
														.intValue() + 1;
												int views = datamodel.get(pos).video2
														.intValue();
												// The +1 avoids dividing by zero, and the long
												// constant keeps the product from overflowing int.
												// Likes 5 and views 99 give 5000000 / 100 = 50000.
												long trend = 1000000L * likes / (views + 1);
												Date now = new Date();
												// Both timestamps are the current time plus
												// Config.TimeShift.
												youtube = new YoutubeItems(imgurl,
														"", vtitile, 0, likes, views,
														trend,
														now.getTime() + Config.TimeShift,
														now.getTime() + Config.TimeShift,
														Config.myid, Config.myid);
												int videotype = 0;
												String videoid = datamodel.get(pos).commentnum;
												// Playlist entries get "PlayList" in place of
												// "VideoID" in the uuid and are stored with type 1
												// instead of 0.
												if (videoid.equalsIgnoreCase("6000000")) {
													youtube.uuid = youtube.uuid.replace("VideoID",
															"PlayList");
													videotype = 1;
												}

												item = new LikedItems(Config.myid, videotype,
														imgurl, now.getTime() + Config.TimeShift,
														vtitile);

												// youtube and item are fields that the next tap
												// replaces, so final locals hold this tap's objects
												// for the thread.
												final YoutubeItems video = youtube;
												final LikedItems likedItem = item;
												// Store errors are swallowed inside the thread, so a
												// failed store leaves the already shown count
												// unchanged.
												Runnable storeLikeYoutubeItems = new Runnable() {
													@Override
													public void run() {
														try {
															AmazonDB.likeYoutubeItems(video);
															AmazonDB.addLikedItems(likedItem);
														} catch (Exception e) {
														}
													}
												};

												try {
													Thread mythread = new Thread(
															storeLikeYoutubeItems);
													mythread.start();
												} catch (Exception e) {
												}
											}
										} catch (Exception e) {
										}
									}
								});

								// A playlist entry opens MoviePlayList with the playlist id, the
								// entry's position and its title; any other entry opens the
								// YouTube watch URL with ACTION_VIEW.
								holder.iconLine.setOnClickListener(new View.OnClickListener() {
									private String videourl;

									private int vid;

									@Override
									public void onClick(View v) {
										int size = datamodel.size();
										try {
											if (size > pos) {
												String vtitile = datamodel.get(pos).likednum;
												String imgurl = datamodel.get(pos).videoinfo2;
												imgurl = imgurl.replace("http://i3.ytimg.com/vi/", "");
												imgurl = imgurl.replace("/hqdefault.jpg", "");
												String videourl = "http://www.youtube.com/watch?v=" + imgurl;

												int videonum = datamodel.get(pos).position;
												String videoid = datamodel.get(pos).commentnum;
												String title = datamodel.get(pos).likednum;
												if (videoid.equalsIgnoreCase("6000000")) {
													Intent intent = new Intent(context, MoviePlayList.class);
													intent.putExtra("PlayListID", imgurl);
													intent.putExtra("VideoNumber", videonum);
													intent.putExtra("ListName", title);
													context.startActivity(intent);
												} else {
													Intent intent = new Intent(
															Intent.ACTION_VIEW, Uri
																	.parse(videourl));
													context.startActivity(intent);
												}

												// The tap counts as one more view, so views are
												// increased before computing the trend; likes 5 and
												// stored views 98 give views 99 and trend 50000.
												// These timestamps use the plain current time.
												int likes = datamodel.get(pos).video1.intValue();
												int views = datamodel.get(pos).video2.intValue() + 1;
												long trend = 1000000L * likes / (views + 1);
												Date now = new Date();
												youtube = new YoutubeItems(imgurl, "",
														vtitile, 0, likes, views, trend,
														now.getTime(), now.getTime(),
														Config.myid, Config.myid);

												if (videoid.equalsIgnoreCase("6000000"))
													youtube.uuid = youtube.uuid.replace("VideoID",
															"PlayList");

												// Storing into items database
												final YoutubeItems video = youtube;
												Runnable storePlayYoutubeItems = new Runnable() {
													@Override
													public void run() {
														try {
															AmazonDB.playYoutubeItems(video);
														} catch (Exception e) {
														}
													}
												};

												try {
													Thread mythread = new Thread(
															storePlayYoutubeItems);
													mythread.start();
												} catch (Exception e) {
												}
											}
										} catch (Exception e) {
										}
									}
								});

								// Shares the title and the link as plain text through the system
								// chooser. A videoinfo1 in "/v/" form is rewritten to the
								// "watch?v=" form; other forms are shared unchanged.
								holder.btComment
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (datamodel.size() > pos) {
													try {
														String videourl = datamodel.get(pos).videoinfo1;
														String vtitile = datamodel.get(pos).likednum;

														String videourlformat = videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");

														String shareText = "Watch Movie: " + vtitile + "\n " + videourlformat
																+ "    from MovieTube: http://share.example/movie ";

														Intent launchIntent2 = null;
														launchIntent2 = new Intent(
																android.content.Intent.ACTION_SEND);
														launchIntent2.setType("text/plain");
														launchIntent2.putExtra(
																android.content.Intent.EXTRA_TEXT,
																shareText);

														// This uses the fragment's startActivity, while the
														// other handlers start activities through the
														// adapter's context.
														startActivity(Intent
																.createChooser(launchIntent2,
																		"Share with"));
													} catch (Exception e) {
													}
												}
											}
										});
							}
						}
					}).start();

			return convertView;
		}

		/**
		 * Cached child views of one row; pos is the position the row was last bound to and is
		 * compared with the position each loader result belongs to.
		 */
		class ViewHolder {
			TextView scene;
			TextView time;
			ImageView iconLine;
			Button btLike;
			Button btComment;
			ProgressBar tag;
			ImageView dessert;
			int pos;
		}

		@Override
		public Filter getFilter() {
			// With no filter, the adapter offers no text filtering.
			return null;
		}
	}
}
