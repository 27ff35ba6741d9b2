/*
 * A list fragment that shows a fixed count of video rows. Each time a row is bound, a new
 * MusicVideoLoader is started, and the loader reports back through a Handler with a thumbnail
 * bitmap. The handler then reads datamodel, which every loader and handler shares, at that row's
 * position to fill in the title, the age or counts, and the like, open and share actions. Like and
 * open clicks post to ServerAgent or AmazonDB on a separate thread. onActivityCreated builds the
 * adapter and a recommend dialog that posts a space-separated message. Subclasses change LoaderIDS
 * and SHIFT after that setup.
 */
package com.zendetro.musicdataview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.zendetro.video.MusicVideoLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DataViewCore extends ListFragment {

	/**
	 * Handlers index this list by row position and check its size first, because a row can be
	 * bound and its loader can report before any entry exists at that position.
	 */
	ArrayList<DataCell>	datamodel	= new ArrayList<DataCell>();

	private EfficientAdapter adap;
	private SQLiteDatabase mDatabase;

	private Random r = new Random(SystemClock.elapsedRealtime());

	private Dialog recdialog;

	private GoogleAnalyticsTracker tracker;

	private EditText reasontext;
	private ImageButton imagecum;
	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;

	/**
	 * Passed to each MusicVideoLoader when its row is bound. Because rows are bound after
	 * onActivityCreated returns, a value a subclass assigns there is the one the loaders receive.
	 */
	protected String LoaderIDS;

	/**
	 * Added to the row position only for the loader's index, while the handlers read datamodel at
	 * the plain position. With SHIFT at 0, as every subclass here sets it, the two indexes are the
	 * same.
	 */
	protected int SHIFT;
	/**
	 * Selects the row's second line: 0 shows the time elapsed since the entry's img value, and any
	 * other value shows view and like counts.
	 */
	protected int DataViewType = 1;
	/**
	 * Inserted into the recommend message that the dialog sends; it starts empty.
	 */
	private String RecommendURL = "";

	private MusicVideoLoader thread;
	/**
	 * Holds the last YoutubeItems built by a like or open click. Each click copies it into a final
	 * local before starting its thread, so a later click that reassigns the field cannot change
	 * what an earlier thread sends.
	 */
	private YoutubeItems youtube;

	private int currentPosition;

	static String stv1id = "000";
	static String stv2id = "000";
	static String stimgid = "000";

	/**
	 * Sets the defaults that subclasses may override in onActivityCreated: no offset and the
	 * playing loader. The dialog needs an activity, so it is only built later.
	 */
	public DataViewCore() {
		SHIFT = 0;
		LoaderIDS = "YTHotGetPlaying1";

		recdialog = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The adapter and the dialog both need the activity, which is only available from this
		// callback on.
		adap = new EfficientAdapter(getActivity());
		setListAdapter(adap);

		// The dialog is built once and reused, and its views are looked up once and kept in fields
		// for the confirm listener.
		recdialog = new Dialog(getActivity());
		recdialog.setContentView(R.layout.pindialog);

		reasontext = (EditText) recdialog.findViewById(R.id.editText2);
		imagecum = (ImageButton) recdialog.findViewById(R.id.imagecum);

		mRadioGroup = (RadioGroup) recdialog.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) recdialog.findViewById(R.id.radio0);
		radio1 = (RadioButton) recdialog.findViewById(R.id.radio1);

		Button confirm = (Button) recdialog.findViewById(R.id.button1);

		confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Spaces become '&' and one '&' is appended, so the comment cannot break
						// the space-separated message. For example, 'good' becomes 'good&' with
						// length 5 and passes, while a three-letter comment gives length 4 and is
						// rejected.
						String reasonmsg = reasontext.getText().toString().replace(' ', '&')
								+ "&";

						int type = 0;

						// If radio0 is checked the type is 0; otherwise, including when neither
						// button is checked, it is 1.
						if (radio0.isChecked())
							type = 0;
						else
							type = 1;

						if (reasonmsg.length() < 5) {
							Toast.makeText(getActivity(),
									"Please add your comment (>3 characters)!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Fields are joined by single spaces in this order: id,
							// RecommendVideo, URL, comment, user name, user icon, type.
							final String msg = Config.myid + " RecommendVideo " + RecommendURL + " "
									+ reasonmsg + " " + Config.userName + " " + Config.userIcon
									+ " " + type;

							ServerAgent.sendPostUserAccountMusicVoid(msg);

							Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT).show();

							// The dialog closes only after a send; a comment that is too short
							// leaves it open for editing.
							recdialog.cancel();

						}
					}
				});

	}

	/**
	 * Ignores its own backing list and reports a fixed row count. All row content comes from
	 * datamodel through the per-row loaders, not from getItem.
	 */
	public class EfficientAdapter extends ArrayAdapter<String> {

		private LayoutInflater mInflater;

		private List<String> list;

		private Context context;

		public EfficientAdapter(Context context) {

			// The layout argument is not used, because getView inflates its own row layout.
			super(context, 99);

			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			final ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no
			// need
			// to reinflate it. We only inflate a new View when the
			// convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.v4_content_recommended,
						null);

				// Creates a ViewHolder and store references to the
				// children views
				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView.findViewById(R.id.iconLine);

				holder.scene = (TextView) convertView.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				holder.btLike = (Button) convertView.findViewById(R.id.button1);

				holder.btComment = (Button) convertView.findViewById(R.id.button2);

				holder.tag = (ProgressBar) convertView.findViewById(R.id.tag);

				convertView.setTag(holder);

			} else {
				// Get the ViewHolder back to get fast Access to the
				// TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// The spinner is shown on every bind and hidden only when the loader's message
			// arrives, so a recycled row shows loading until its new data is ready.
			holder.tag.setVisibility(View.VISIBLE);
			holder.pos = pos;


			// Every bind starts a new loader, and the thread field keeps only the latest one. The
			// Handler is created here on the UI thread, so handleMessage may touch views; a loader
			// whose row was since bound to another position is ignored.
			thread = new MusicVideoLoader(LoaderIDS, null, datamodel, SHIFT + pos,
					context, new Handler() {

						@Override
						public void handleMessage(Message msg) {
							if (holder.pos != pos) return;

							// The loader's message carries the thumbnail in obj, and the image is
							// stretched to fill the view.
							Bitmap icon = (Bitmap) msg.obj;
							holder.iconLine.setImageBitmap(icon);
							holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);

							holder.tag.setVisibility(View.GONE);

							// Everything below needs a datamodel entry. If the loader reports
							// before one exists, only the image and the spinner change, and the
							// row gets no text or listeners.
							if (datamodel.size() > pos) {
								// The title is the 1-based row number in green followed by the
								// entry's likednum text in white, so position 0 shows [1].
								String title = "<font size=\"+1\" color=\"#00FF00\">["
										+ (pos + 1) + "]</font> "
										+ "<font size=\"+1\" color=\"#FFFFFF\">"
										+ datamodel.get(pos).likednum + "</font>";

								holder.scene.setText(Html.fromHtml(title));

								if (DataViewType == 0) {

									String timeinfo = "";
									// If anything in this block throws, timeinfo stays empty and
									// only the formatting around it is shown.
									try {
										Date now = new Date();
										// The current time is taken in whole seconds and img is
										// subtracted from it, so img is treated as a timestamp in
										// seconds.
										long timenowsecondlong = now.getTime() / 1000;
										int timenowsecond = (int) timenowsecondlong;
										int deltatime = timenowsecond
												- datamodel.get(pos).img;

										// Worked example: a deltatime of 90061 gives days 1, hours
										// 25, mhours 1, mins 1501, mmins 1 and msecs 1, so the
										// first branch prints 1 Days 1 Hrs ago. Each branch shows
										// the largest non-zero unit and the next smaller one.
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
										else
											timeinfo = msecs + " Secs ago";

									} catch (Exception e) {
									}

									String latest = "<font size=\"+1\" color=\"#FFFFFF\"><b>"
											+ "" + "</b></font><i><font size=\"-1\""
											+ " color=\"#999999\">" + timeinfo + "" + "</font>"
											+ "</i>";

									holder.time.setText(Html.fromHtml(latest));
								} else {
									// Views come from video2 and likes from video1, the same
									// fields that the open and like clicks read and bump.
									holder.time.setText("Views:"
											+ datamodel.get(pos).video2.intValue()
											+ "      Likes:"
											+ datamodel.get(pos).video1.intValue());
								}

								// Each bind resets the button to the unliked icon and the stored
								// count. Only the click handler swaps in the liked icon, and it
								// does not change datamodel, so a rebind shows the old state
								// again.
								holder.btLike.setText(" "
										+ datamodel.get(pos).video1.intValue() + " likes");

								Drawable img = getContext().getResources().getDrawable(
										R.drawable.notliked);

								// setCompoundDrawables needs bounds to be set. Above 400 pixels of
								// screen width the icon is 40 by 25, otherwise 25 by 16.
								if (Config.screenWidthPixel > 400)
									img.setBounds(0, 0, 40, 25);
								else
									img.setBounds(0, 0, 25, 16);
								holder.btLike.setCompoundDrawables(img, null, null, null);

								// Listeners are replaced each time a message is handled, so a
								// recycled button acts on the position it was last bound to.
								holder.btLike
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												// The size is checked again at click time, because
												// datamodel may have changed since the row was
												// bound.
												if (datamodel.size() > pos) {
													int likenum = datamodel.get(pos).video1.intValue() + 1;
													String videourl = datamodel.get(pos).videoinfo1;

													String message = Config.myid
															+ " likeVideoItems " + videourl;
													ServerAgent.sendPostMVVoid(message);

													holder.btLike.setText(" " + likenum
															+ " likes");

													Drawable img = getContext().getResources()
															.getDrawable(R.drawable.liked);
													if (Config.screenWidthPixel > 400)
														img.setBounds(0, 0, 40, 25);
													else
														img.setBounds(0, 0, 25, 16);

													holder.btLike.setCompoundDrawables(
															img, null, null, null);

													String vtitile = datamodel.get(pos).likednum;
													String imgurl = datamodel.get(pos).videoinfo2;
													// Removing the thumbnail host prefix and the
													// /hqdefault.jpg suffix leaves the identifier that
													// becomes the first YoutubeItems argument; the open
													// click appends the same identifier to a watch URL.
													imgurl = imgurl.replace(
															"http://i3.ytimg.com/vi/", "");
													imgurl = imgurl.replace("/hqdefault.jpg",
															"");

													int likes = datamodel.get(pos).video1
															.intValue() + 1;
													int views = datamodel.get(pos).video2
															.intValue();
													// Trend is likes per view scaled by one million, and
													// views plus one keeps the divisor non-zero. For
													// example, 5 likes and 99 views give 1000000*5/100 =
													// 50000.
													long trend = 1000000L * likes / (views + 1);

													Date now = new Date();
													// Both timestamps are the device clock in
													// milliseconds with Config.TimeShift added.
													youtube = new YoutubeItems(imgurl, "",
															vtitile, 0, likes, views, trend,
															now.getTime() + Config.TimeShift,
															now.getTime() + Config.TimeShift,
															Config.myid, Config.myid);

													final YoutubeItems video = youtube;
													// The record is sent off the UI thread and any
													// exception is swallowed, so the button already
													// shows the like even if the send fails.
													new Thread(new Runnable() {

														@Override
														public void run() {
															try {
																AmazonDB.likeYoutubeItems(video);
															} catch (Exception e) {
															}
														}
													}).start();

												}

											}
										});

								holder.iconLine
										.setOnClickListener(new View.OnClickListener() {
											private String videourl;
											private int vid;

											@Override
											public void onClick(View v) {

												if (datamodel.size() > pos) {
													String vtitile = datamodel.get(pos).likednum;
													String imgurl = datamodel.get(pos).videoinfo2;
													imgurl = imgurl.replace(
															"http://i3.ytimg.com/vi/", "");
													imgurl = imgurl.replace("/hqdefault.jpg",
															"");

													String videourl = "http://www.youtube.com/watch?v="
															+ imgurl;

													{
														// If commentnum equals 6000000, MoviePlayList opens
														// with the stripped identifier and the entry's
														// position. Any other value opens the watch URL with
														// ACTION_VIEW.
														int videonum = datamodel.get(pos).position;

														String videoid = datamodel.get(pos).commentnum;

														if (videoid.equalsIgnoreCase("6000000")) {
															Intent intent = new Intent(context,
																	MoviePlayList.class);
															intent.putExtra("PlayListID",
																	imgurl);
															intent.putExtra("VideoNumber",
																	videonum);
															context.startActivity(intent);
														} else {
															context.startActivity(new Intent(
																	Intent.ACTION_VIEW, Uri.parse(videourl)));
														}

													}

													// An open counts as one more view: views is video2
													// plus one and likes is unchanged. For example, 5
													// likes and a video2 of 98 give 1000000*5/100 =
													// 50000.
													int likes = datamodel.get(pos).video1
															.intValue();
													int views = datamodel.get(pos).video2
															.intValue() + 1;
													long trend = 1000000L * likes / (views + 1);

													Date now = new Date();
													youtube = new YoutubeItems(imgurl, "",
															vtitile, 0, likes, views, trend,
															now.getTime() + Config.TimeShift,
															now.getTime() + Config.TimeShift,
															Config.myid, Config.myid);

													final YoutubeItems video = youtube;
													// The activity is started first, then the record
													// goes through playYoutubeItems on its own thread,
													// and failures are ignored.
													new Thread(new Runnable() {

														@Override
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

								holder.btComment
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (datamodel.size() > pos) {
													String videourl = datamodel.get(pos).videoinfo1;
													String vtitile = datamodel.get(pos).likednum;
													// Rewrites the /v/ form of videoinfo1 into the
													// watch?v= form for the share text.
													String videourlformat = videourl.replace(
															"http://www.youtube.com/v/",
															"http://www.youtube.com/watch?v=");
													final String shareText = "Watch Movie: "
															+ vtitile + "\n " + videourlformat
															+ "    from MovieTube: http://share.example/app ";

													Intent intent = new Intent(
															android.content.Intent.ACTION_SEND);
													intent.setType("text/plain");

													intent.putExtra(
															android.content.Intent.EXTRA_TEXT,
															shareText);

													// This goes through the fragment's startActivity and
													// a chooser, while the open click starts activities
													// through the adapter's context.
													startActivity(Intent.createChooser(intent,
															"Share with"));

												}
											}
										});
							}

						}
					});

			thread.start();

			return convertView;
		}

		/**
		 * Created once per inflated row view and stored as its tag, then reused on every later
		 * bind of that view.
		 */
		class ViewHolder {
			ImageView	iconLine;

			TextView	scene;
			TextView	time;

			Button btLike;
			Button btComment;

			ProgressBar tag;

			int pos;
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
			// The count is fixed at 1000 no matter how many entries datamodel holds, so getView
			// runs a loader even for positions that have no entry.
			return 1000;
		}

		@Override
		public String getItem(int position) {
			// Rows carry no item object; row data is always read from datamodel by position.
			return null;
		}

	}

}
