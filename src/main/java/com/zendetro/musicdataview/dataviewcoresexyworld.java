/*
 * Shows a fixed-length list of videos in a fragment. Each row's view starts a SexyVideoWorldLoader
 * that shares the datamodel and positionlist lists and posts the row's icon bitmap to a Handler.
 * When that Handler runs, the row reads its own datamodel entry to draw the title and either the
 * age or the view and like counts, then wires the like, open and share buttons. The like and open
 * buttons report to ServerAgent or AmazonDB, and the share button opens a chooser.
 * onActivityCreated must run first, because it creates and sets the adapter and builds the
 * recommendation dialog.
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
import com.zendetro.video.SexyVideoWorldLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class dataviewcoresexyworld extends ListFragment
{
	static String stv1id = "000";
	static String stv2id = "000";
	static String stimgid = "000";
	
	/**
	 * Shared with every loader and read by index pos in each row's Handler, so every access first
	 * checks that the list is long enough for that row.
	 */
	ArrayList<DataCell> datamodel = new ArrayList<DataCell>();
	/**
	 * Passed to each loader together with datamodel; it is not read anywhere else in this class.
	 */
	ArrayList<Integer> positionlist = new ArrayList<Integer>();
	
	/**
	 * Sent as the recommended target in the dialog's confirm message; it starts empty.
	 */
	private String RecommendURL ="";
	private Bitmap tempbmp=null;
	/**
	 * LoaderIDS is handed to every loader, and SHIFT is added to the row position before it is
	 * passed on.
	 */
	protected String LoaderIDS="VideoWorld";
	protected int SHIFT =0;
	private GoogleAnalyticsTracker tracker; 
	private int currentPosition; 
	/**
	 * Selects the second text line: 0 shows a relative age built from the entry's img field, and
	 * any other value shows view and like counts.
	 */
	private int DataViewType=1;
	
	private Dialog recdialog=null;
	private EditText reasontext;
	private EditText scenetext;
	private ImageButton imagecum;
	
	private RadioButton radio0;
    private RadioButton radio1;
    private RadioGroup mRadioGroup;
    
	private Random r = new Random(SystemClock.elapsedRealtime());
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here rather than in a field initializer because it needs the
		// activity as its context.
		adap = new EfficientAdapter(getActivity());
		setListAdapter(adap);
		 
		
	    // The dialog is built once and reused, and its widgets are kept in fields so the confirm
	    // listener can read them on every click.
	    recdialog = new Dialog(getActivity());
		recdialog.setContentView(R.layout.pindialog);
	    reasontext= (EditText)recdialog.findViewById(R.id.editText2);
		imagecum = (ImageButton) recdialog.findViewById(R.id.imagecum);
		

	    mRadioGroup = (RadioGroup)recdialog.findViewById(R.id.radioGroup1);
	    radio0 = (RadioButton)recdialog.findViewById(R.id.radio0);
	    radio1 = (RadioButton)recdialog.findViewById(R.id.radio1);

		
    	Button confirm	=(Button)recdialog.findViewById(R.id.button1);		
    	confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Spaces become '&' and one '&' is appended, so the reason has no spaces in the
				// space-separated message. "abcd" becomes "abcd&" (length 5) and passes the check
				// below, while "abc" becomes "abc&" (length 4) and is rejected.
				String reasonmsg=reasontext.getText().toString().replace(' ', '&')+"&";
				int type=0;
				// Type is 0 only when radio0 is checked, and 1 otherwise, including when neither
				// button is checked.
				if(radio0.isChecked())
				{
					type=0;
				}
				else
				{
					type=1;
				}

				if(reasonmsg.length()<5)
				{
					Toast.makeText(getActivity(), "Please add your comment (>3 characters)!", Toast.LENGTH_SHORT).show();
					return;
				}

				// Fields are joined by single spaces in this fixed order: id, command, URL,
				// reason, user name, icon, type.
				String msg=Config.myid+" RecommendVideo "+RecommendURL+" "+reasonmsg+" "+Config.userName+" "+Config.userIcon+" "+type;
				ServerAgent.sendPostUserAccountMusicVoid(msg);
				Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT).show();
				recdialog.cancel();				
			}    		
    	});
		
	}
	

	
	/*************************************
	 *     Data View of Recommended          *
	 ************************************/	
	
	private EfficientAdapter adap;
	private YoutubeItems youtube;
	public class EfficientAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;
		private Context context;
		private List<String> list;
		Bitmap tempbmp;
		public EfficientAdapter(Context context) {
			super(context,99);
			mInflater = LayoutInflater.from(context);
			this.context=context;
		}
		/**
		 * The row count is always 1000, whatever datamodel holds. A row with no entry yet still
		 * gets its icon and hides its progress bar, but gets no text or listeners.
		 */
		public int getCount() {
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflated rows keep their widgets in a ViewHolder tag, so recycled rows skip the
			// findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.v4_content_recommended, null);
				holder = new ViewHolder();
				holder.iconLine = (ImageView) convertView.findViewById(R.id.iconLine);
				holder.scene = (TextView) convertView.findViewById(R.id.scenedescription);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.btLike = (Button) convertView.findViewById(R.id.button1);
				holder.btComment = (Button) convertView.findViewById(R.id.button2);
				holder.tag = (ProgressBar)convertView.findViewById(R.id.tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

			// The spinner stays visible until the Handler delivers the icon, and pos is stored so
			// an older Handler can tell that the row was rebound.
			holder.tag.setVisibility(View.VISIBLE);
			holder.pos = pos;
			

			// A new loader starts on every getView call, recycled rows included. The row number
			// passed is pos+SHIFT, while datamodel is indexed by pos. The Handler is created here
			// on the main thread, so handleMessage can touch the row's views; a loader whose row
			// was since bound to another position is ignored.
			new SexyVideoWorldLoader(LoaderIDS,positionlist,datamodel,pos+SHIFT,context,new Handler(){			

				@Override
					public void handleMessage(Message msg) {
					if (holder.pos != pos) return;
					Bitmap icon = (Bitmap) msg.obj;
					holder.iconLine.setImageBitmap(icon);
			        holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);	
					
					holder.tag.setVisibility(View.GONE);	
					
					
					if(datamodel.size()>pos)
					{				
						
						String vheader="";
						String vbody="";
						try
						{
							// The title comes from the likednum field. At pos 2, "[HD] Film" gives
							// vnum 3, header "[3.HD]" and body " Film". A title without a leading
							// bracket gets header "[3]", and any exception, such as a null title,
							// yields the body "Error".
							String title=datamodel.get(pos).likednum;							
							if(title.startsWith("["))
							{
								int vnum=title.indexOf(']');
								vheader=title.substring(0, vnum+1);
								vbody=title.substring(vnum+1);		
								vheader=vheader.replace("[", "["+(pos+1)+".");
							}
							else
							{
								vheader="["+(pos+1)+"]";
								vbody=title;
							}
						}
						catch(Exception e)
						{
							vheader="["+(pos+1)+"]";
							vbody="Error";	
						}

						// Header and body are styled through Html.fromHtml: the header in green
						// and the body in white.
						String vtitle="<font size=\"+1\" color=\"#00FF00\">"+vheader+"</font> "+"<font size=\"+1\" color=\"#FFFFFF\">"+vbody+"</font>";
						holder.scene.setText(Html.fromHtml(vtitle));	
						
						if(DataViewType==0)
						{
							String timeinfo="";
							try
							{
								// img is read as seconds. For 90061: days 1, hours 25, so mhours
								// is 1 and the text is "1 Days 1 Hrs ago". For 3725: hours 1, mins
								// 62, so mmins is 2 and the text is "1 Hrs 2 Mins ago".
								int deltatime=datamodel.get(pos).img;
								int days=deltatime/60/60/24;
								int hours=deltatime/60/60;
								int mhours=hours%24;
								int mins=deltatime/60;
								int mmins=mins%60;
								int msecs=deltatime%60;
								if(days!=0)
								{
									timeinfo=days+" Days "+mhours+" Hrs ago";
								}
								else if(hours!=0)
								{
									timeinfo=mhours+" Hrs "+mmins+" Mins ago";
								}
								else if(mins!=0)
								{
									timeinfo=mmins+" Mins "+msecs+" Secs ago";
								}
								else
								{
									timeinfo=msecs+" Secs ago";
								}
							}
							catch(Exception e){}

							String latest="<font size=\"+1\" color=\"#FFFFFF\"><b></b></font><i><font size=\"-1\" color=\"#999999\">"+timeinfo+"</font>"+"</i>";
							holder.time.setText(Html.fromHtml(latest));							
						}
						else
						{
							// video2 is shown as the view count and video1 as the like count.
							holder.time.setText("Views:"+datamodel.get(pos).video2.intValue()+"      Likes:"+datamodel.get(pos).video1.intValue());
						}
						
						//Like Part
						holder.btLike.setText(" "+datamodel.get(pos).video1.intValue()+" likes");	
						// setCompoundDrawables draws nothing useful without bounds, so bounds are
						// set first: 40x25 when the screen is wider than 400 pixels, otherwise
						// 25x16.
						Drawable img = getContext().getResources().getDrawable(R.drawable.notliked);
						if(Config.screenWidthPixel>400)
						{
							img.setBounds( 0, 0, 40, 25 );
						}
						else
						{
							img.setBounds( 0, 0, 25, 16 );
						}
						
						holder.btLike.setCompoundDrawables( img,null, null, null );				

						holder.btLike.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if(datamodel.size()>pos)
								{				
									// The button shows the stored count plus one. The datamodel
									// entry keeps its old value, so a later bind of this row shows
									// the stored count again.
									int likenum=datamodel.get(pos).video1.intValue()+1;
									String videourl=datamodel.get(pos).videoinfo1;		
									String message=Config.myid+" likeVideoItems "+videourl;
									ServerAgent.sendPostMVVoid(message);

									holder.btLike.setText(" "+likenum+" likes");		
									Drawable img = getContext().getResources().getDrawable( R.drawable.liked);
									if(Config.screenWidthPixel>400)
									{
										img.setBounds( 0, 0, 40, 25 );
									}
									else
									{
										img.setBounds( 0, 0, 25, 16 );
									}
									holder.btLike.setCompoundDrawables( img, null, null, null );									
									
									String vtitile=datamodel.get(pos).likednum;
									String imgurl=datamodel.get(pos).videoinfo2;
									// Strips the fixed thumbnail host prefix and the
									// "/hqdefault.jpg" suffix, leaving the video id that sits
									// between them.
									imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
									imgurl=imgurl.replace("/hqdefault.jpg", "");

									int likes=datamodel.get(pos).video1.intValue()+1;
									int views=datamodel.get(pos).video2.intValue();
									// trend is likes times one million divided by views+1,
									// computed in long. For example, 5 likes and 99 views give
									// 5000000/100 = 50000, and the +1 keeps a zero view count from
									// dividing by zero.
									long trend=1000L*1000*likes/(views+1);

									Date now=new Date();
									// In this like path both timestamps are shifted by
									// Config.TimeShift; the play path below uses the raw time.
									youtube=new YoutubeItems(imgurl, "", vtitile,0,likes,views,trend,now.getTime()+Config.TimeShift, now.getTime()+Config.TimeShift,Config.myid, Config.myid );
									final YoutubeItems video = youtube;
									// The database call runs on its own thread so the click does
									// not block the UI, and any exception it throws is dropped.
									new Thread(new Runnable() 
									{ 
										public void run() {
											try 
											{ 
												AmazonDB.likeYoutubeItems(video);
											
											}catch(Exception e){} 
										}
									}).start(); 

								}
							}
						});						

						// Open Video
						holder.iconLine.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {	

								if(datamodel.size()>pos)
								{						
									String vtitile=datamodel.get(pos).likednum;
								       
									String imgurl=datamodel.get(pos).videoinfo2;
									imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
									imgurl=imgurl.replace("/hqdefault.jpg", "");
								
								     
                                    
									
									String videourl="http://www.youtube.com/watch?v="+imgurl;
									
									int videonum =datamodel.get(pos).position;
									String videoid=datamodel.get(pos).commentnum;  
									// A commentnum of "6000000" sends the item to MoviePlayList
									// with the stripped id and the entry's position number; any
									// other value opens the watch URL through ACTION_VIEW.
									if(videoid.equalsIgnoreCase("6000000"))
									{

										Intent intent= new Intent(context,MoviePlayList.class);
										intent.putExtra("PlayListID",imgurl);
										intent.putExtra("VideoNumber", videonum);
										context.startActivity(intent);
									}
									else
									{
										context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videourl)));
									}
									

									
									// This play adds one to views and leaves likes unchanged, then
									// uses the same trend formula as the like path.
									int likes=datamodel.get(pos).video1.intValue();
									int views=datamodel.get(pos).video2.intValue()+1;
									long trend=1000L*1000*likes/(views+1);

									Date now=new Date();
									youtube=new YoutubeItems(imgurl, "", vtitile,0,likes,views,trend,now.getTime(), now.getTime(),Config.myid, Config.myid );
									final YoutubeItems video = youtube;
									new Thread(new Runnable() { 
										public void run() {
											try 
											{ 
												AmazonDB.playYoutubeItems(video);

											}catch(Exception e){} 
										}
									}).start(); 
								}								
							}
						});						


						// Share video
						holder.btComment.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if(datamodel.size()>pos)
								{						
									String videourl=datamodel.get(pos).videoinfo1;		
									String vtitile=datamodel.get(pos).likednum;									
									// Rewrites the embed-style "/v/" form of the URL into the
									// "watch?v=" form before sharing.
									String videourlformat=videourl.replace("http://www.youtube.com/v/", "http://www.youtube.com/watch?v=");									
									String shareText = "Watch Movie: "+vtitile+"\n "+videourlformat+"    from MovieTube: http://share.example/app ";
									
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_TEXT, shareText);
									// createChooser shows the share picker each time, even if the
									// user has set a default app.
									startActivity(Intent.createChooser(intent, "Share with"));									
									
								}								
							}
						});							


					}

				}
			}).start();


			return convertView;
		}

		@Override
		public Filter getFilter() { 
			return null;
		}

		/**
		 * Caches a row's widgets, and pos records which list position the row was last bound to.
		 */
		class ViewHolder {			
			ImageView iconLine;			
			TextView scene;
			TextView time;
			ProgressBar tag;
			Button btLike;
			Button btComment;
			int pos;
		}				

	}

}
