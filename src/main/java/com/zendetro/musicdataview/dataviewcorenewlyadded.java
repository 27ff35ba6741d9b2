/*
 * A list fragment whose rows are filled asynchronously: each time the adapter binds a row, it
 * starts a MusicVideoLoader with the shared datamodel and positionlist and a Handler. When the
 * loader posts a Bitmap, the handler fills the row's thumbnail, title, age or counts, and wires
 * its like, open and share buttons. Likes and plays are posted through ServerAgent and recorded
 * through AmazonDB on background threads, and sharing goes through a system chooser.
 * onActivityCreated installs the adapter and builds the recommend dialog, whose confirm button
 * posts a recommendation message.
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
import android.view.View.OnClickListener;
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

public class dataviewcorenewlyadded extends ListFragment{
	static String stv1id="000";
	static String stv2id="000";
	static String stimgid="000";
	/**
	 * Shared with every loader. Row handlers read it at index pos and check its size before each
	 * use, because it may not yet hold the entry for a row when the handler or a click runs.
	 */
	ArrayList<DataCell> datamodel =new ArrayList<DataCell>();
    /**
     * Passed to each MusicVideoLoader along with datamodel; this class never reads it itself.
     */
    ArrayList<Integer> positionlist =new ArrayList<Integer>();
	private MusicVideoLoader thread;
	private EfficientAdapter adap;	
	private Random r = new Random(SystemClock.elapsedRealtime());
	private int currentPosition;
	private GoogleAnalyticsTracker tracker;

	 private YoutubeItems youtube;
	
	  private Dialog recdialog=null;
	  private String RecommendURL="";
	  private EditText reasontext;
	  private EditText scenetext;
	    private ImageButton imagecum;
	    private RadioGroup mRadioGroup;
	    private RadioButton radio0;
	    private RadioButton radio1;
  /**
   * Key handed to every loader. Together with SHIFT and DataViewType it can be set by subclasses
   * to change what is loaded and how rows render.
   */
  protected String LoaderIDS="YTHotGetPlaying1";
   /**
    * Added to the row position before it is given to the loader. The handler still reads datamodel
    * at the unshifted pos.
    */
   protected int SHIFT=0;
   /**
    * Zero shows a relative age and the uploader in the time line; any other value shows the view
    * and like counts there instead.
    */
   protected int DataViewType=0;
	@Override
public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       adap=new EfficientAdapter(getActivity());
         setListAdapter(adap);   
        recdialog = new Dialog(getActivity());
        recdialog.setContentView(R.layout.pindialog);  
        reasontext=(EditText)recdialog.findViewById(R.id.editText2);
        imagecum=(ImageButton)recdialog.findViewById(R.id.imagecum);
       mRadioGroup = (RadioGroup)recdialog.findViewById(R.id.radioGroup1);
        radio0=(RadioButton)recdialog.findViewById(R.id.radio0);
        radio1=(RadioButton)recdialog.findViewById(R.id.radio1);
        Button confirm=(Button)recdialog.findViewById(R.id.button1);
        confirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Spaces become '&' so the reason stays a single field in the space-separated
				// message, and a trailing '&' is appended. For example, "nice one" becomes
				// "nice&one&".
				String reasonmsg=reasontext.getText().toString().replace(' ', '&')+"&";
				int type=0;
				if(radio0.isChecked())type=0;
				else {
					type=1;
				}
				// The appended '&' counts toward the length, so at least four typed characters are
				// needed. "abc" becomes "abc&" with length 4 and is rejected, while "good" becomes
				// "good&" with length 5 and is sent.
				if(reasonmsg.length()<5){
	                Toast.makeText(getActivity(), "Please add your comment (>3 characters)!", Toast.LENGTH_SHORT).show();
				}else{
				// The fields are space-separated, in this order: id, command, RecommendURL,
				// reason, name, icon, and the radio choice (0 when radio0 is checked, otherwise
				// 1).
				String msg=Config.myid+" RecommendVideo "+RecommendURL+" "+reasonmsg+" "+Config.userName+" "+Config.userIcon+" "+type;
                ServerAgent.sendPostUserAccountMusicVoid(msg);

				
				Toast.makeText(getActivity(), "Done!", Toast.LENGTH_SHORT).show();
				recdialog.cancel();
				}
			}});


	}

	  /**
	   * Uses getCount to report a fixed row count and supplies no items or filter of its own. All
	   * row content comes from datamodel through the loader handler set up in getView.
	   */
	  public class EfficientAdapter extends ArrayAdapter {
		    private LayoutInflater mInflater;
		    private List<String> list;
		    private Context context;



		    public EfficientAdapter(Context context) {
		    	super(context, 99);
		    	mInflater = LayoutInflater.from(context);
		    	this.context=context;
		    }

		    @Override
		    public View getView(final int pos, View convertView, ViewGroup parent) {
		    	// convertView is null the first time
		    	final ViewHolder holder;

		    	// A new row is inflated and its child views are cached in a ViewHolder, so
		    	// recycled rows skip findViewById.
		    	if (convertView == null) {
		    		int resource = R.layout.v8_content_recommended;

			    	convertView = mInflater.inflate(resource, null);
			        		        holder = new ViewHolder();
			        		        holder.iconLine = (ImageView)convertView.findViewById(R.id.iconLine);
			        		        holder.scene = (TextView)convertView.findViewById(R.id.scenedescription);
			        		        holder.time = (TextView)convertView.findViewById(R.id.time);
			        		        holder.btLike = (Button) convertView.findViewById(R.id.button1);
			        		        holder.btComment = (Button) convertView.findViewById(R.id.button2);
			        		        holder.tag     = (ProgressBar)convertView.findViewById(R.id.tag);
			        		        holder.dessert= (ImageView)convertView.findViewById(R.id.dessert);
			    		convertView.setTag(holder);

			    } else {
		            holder = (ViewHolder) convertView.getTag();

		    	   }

			  // A recycled row is reset to show only the spinner until its loader reports back.
			  holder.dessert.setVisibility(View.GONE);
		    	holder.tag.setVisibility(View.VISIBLE);
		    	holder.pos=pos;

		    	// A new loader starts on every bind, recycled rows included. The Handler is
		    	// created on the UI thread here, so handleMessage may touch the views; a loader
		    	// whose row was since bound to another position is ignored.
		    	thread = new MusicVideoLoader(LoaderIDS,positionlist,datamodel,pos+SHIFT, context,new Handler(){
		            @Override
		            public void handleMessage(Message msg) {
		            	// Stale-result guard: if the holder has since been rebound to another
		            	// position, this loader's bitmap must not overwrite that row.
		            	if(holder.pos!=pos) return;
		            	Bitmap icon = (Bitmap)msg.obj;

		            	holder.iconLine.setImageBitmap(icon);
		            	holder.iconLine.setScaleType(ImageView.ScaleType.FIT_XY);
		            	holder.tag.setVisibility(View.GONE);
		            	// Text and buttons are set only once datamodel reaches this position.
		            	// Otherwise only the thumbnail is shown and the spinner is hidden.
		            	if(datamodel.size()>pos){
		            		// The marker image appears only when the cell's position value lies
		            		// strictly between 0 and 3600.
		            		if((datamodel.get(pos).position>0)&&(datamodel.get(pos).position<3600)){
		            			holder.dessert.setVisibility(View.VISIBLE);
		            		}
	            		// These defaults stay if reading the cell throws. For example, a null
	            		// likednum leaves the header as "[?]" and the body empty.
	            		String vheader="[?]";
	            		String vbody="";
	            		try{

		            		String vtitle=datamodel.get(pos).likednum;
		            		// A bracketed prefix becomes the header. "[hd] Clip" gives the header
		            		// "[HD]" and the body " Clip". "[live] Clip" gives a six-character
		            		// header that keeps its case.
		            		if(vtitle.startsWith("[")){
		            			int vnum=vtitle.indexOf(']');
		            			vheader=vtitle.substring(0, vnum+1);
		            			if(vheader.length()<6)vheader=vheader.toUpperCase();
		            			vbody=vtitle.substring(vnum+1);
		            		}
		            		else{
		            			// Without a bracket prefix, the header is built from userid, with
		            			// "Asia" replaced by "Japanese", and the whole title becomes the
		            			// body.
		            			String vlanguage=datamodel.get(pos).userid;
		            			vlanguage=vlanguage.replace("Asia", "Japanese");
		            			vheader="["+vlanguage+"]";
		            			vbody=vtitle;
		            		}

	            		}catch(Exception e){}
	            			// The header is rendered in green and the body in white, both through
	            			// Html.fromHtml.
	            			String title2="<font size=\"+1\" color=\"#00FF00\">"+vheader+"</font> "+
				            		"<font size=\"+1\" color=\"#FFFFFF\">"+vbody+"</font>";

			            	holder.scene.setText(Html.fromHtml(title2));

				            	if(DataViewType==0){

		            String posinfo="";

		            String userinfo="";
		            try{
	            		Date now = new Date();
	            		// The current time is converted to whole seconds so it can be compared
	            		// with the cell's img value, which is treated as seconds.
	            		long timenowsecondlong=now.getTime()/1000;
	            		int timenowsecond=	(int)timenowsecondlong;

		            	// Only the largest nonzero unit is shown. A delta of 93784 gives "1 Days
		            	// ago", 5400 gives "1 Hrs  ago", 125 gives "2 Mins  ago", and 40 gives "40
		            	// Secs ago".
		            	int deltatime=timenowsecond-datamodel.get(pos).img;
		            	userinfo=datamodel.get(pos).imginfo;
               Integer day=deltatime/(60*60*24);
		            	Integer hour=deltatime/(60*60);
		            	Integer hour2=hour%24;

		            	Integer minute=deltatime/60;
		            	Integer minute2=minute%60;

		            	Integer second=deltatime%60;

		            	if(day!=0) posinfo=day.toString()+ " Days "+" ago";
		            	else if(hour!=0) posinfo=hour2.toString()+ " Hrs "+  " ago";
		            	else if(minute!=0) posinfo=minute2.toString()+ " Mins "+ " ago";
		            	else  posinfo=second.toString()+" Secs"+" ago";

	            	}catch(Exception e){}

		            // If the age calculation throws, posinfo and userinfo stay empty and only " -
		            // by " is shown.
		            holder.time.setText(Html.fromHtml("<font size=\"+1\" color=\"#FFFFFF\"><b></b></font>"+
		            		"<i>"+posinfo+"<font size=\"-1\" color=\"#999999\">"+ " - by "+ userinfo+"</font></i>"));
				            	}else{
				            		holder.time.setText("Views:"+datamodel.get(pos).video2.intValue()+"      Likes:"+datamodel.get(pos).video1.intValue());
				            	}
		            // The like button shows video1 and video2 as "likes / views", with the icon
		            // size chosen by screen width.
		            holder.btLike.setText(" "+ datamodel.get(pos).video1.intValue()+" / "+datamodel.get(pos).video2.intValue());

		            Drawable img = getContext().getResources().getDrawable(R.drawable.notliked);
		            if(Config.screenWidthPixel>400) img.setBounds( 0, 0, 40, 25 );
		            else img.setBounds( 0, 0, 25, 16 );
		            holder.btLike.setCompoundDrawables( img, null, null, null );
		        	// A like sends the request and shows the count plus one with the liked icon.
		        	// It does not change datamodel, so rebinding the row shows the stored count
		        	// again.
		        	holder.btLike.setOnClickListener(new OnClickListener() {

				            		@Override
				            		public void onClick(View v) {
				            			if(datamodel.size()>pos){
				            			int likenum=datamodel.get(pos).video1.intValue()+1;

				            			String videourl=datamodel.get(pos).videoinfo1;

				            			String message=Config.myid+" likeVideoItems "+videourl;

				            			ServerAgent.sendPostMVVoid(message);
				            			holder.btLike.setText("  "+ likenum+" / "+datamodel.get(pos).video2.intValue());

				            			Drawable img = getContext().getResources().getDrawable(R.drawable.liked);
				            			if(Config.screenWidthPixel>400) img.setBounds( 0, 0, 40, 25 );
				            			else img.setBounds( 0, 0, 25, 16 );
				            			holder.btLike.setCompoundDrawables( img, null, null, null );

				            			String vtitile=datamodel.get(pos).likednum;
				            			String imgurl=datamodel.get(pos).videoinfo2;
				            			// Stripping the fixed thumbnail prefix and suffix leaves
				            			// only the path segment between them. That segment serves
				            			// as the item id here and as the video id in the open
				            			// handler.
				            			imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
				            			imgurl=imgurl.replace("/hqdefault.jpg", "");
				            			int likes=datamodel.get(pos).video1.intValue()+1;
				            			int views=datamodel.get(pos).video2.intValue();
				            			// The trend is likes per million over views plus one. For
				            			// example, 10 likes and 99 views give 1000000*10/100 =
				            			// 100000.
				            			long trend=1000000L*(likes)/(views+1);
					            		Date now = new Date();
					            			// Both timestamps are the current time plus
					            			// Config.TimeShift. The uuid is then renamed from
					            			// VideoID to ShareMovie before the item is stored.
					            			youtube=new YoutubeItems(imgurl,"",vtitile, 0, likes, views, trend, now.getTime()+Config.TimeShift,now.getTime()+Config.TimeShift, Config.myid,Config.myid);
					            			youtube.uuid=youtube.uuid.replace("VideoID", "ShareMovie");


					    			  final YoutubeItems video = youtube;
					    			  // The database write runs off the UI thread, and any
					    			  // exception is swallowed, so a failed write leaves the UI
					    			  // unchanged.
					    			  new Thread(new Runnable() {
					    		            @Override
					    		            public void run() {
					    		             try{
					    			AmazonDB.likeYoutubeItems(video);
					    		             }catch(Exception e){}
					    		            }
					    		          }).start();

				            		}}
				        		});



		            // Tapping the thumbnail opens the video and then records a play, with the view
		            // count plus one, on a background thread.
		            holder.iconLine.setOnClickListener(new OnClickListener(){
				            		private int vid;
				            		private String videourl;

				            		@Override
				            		public void onClick(View v) {
				            			if(datamodel.size()>pos){
				            			String vtitile=datamodel.get(pos).likednum;
				            			String imgurl=datamodel.get(pos).videoinfo2;
				            			imgurl=imgurl.replace("http://i3.ytimg.com/vi/", "");
				            			imgurl=imgurl.replace("/hqdefault.jpg", "");
				            			String videourl="http://www.youtube.com/watch?v="+imgurl;
                                              int videonum=datamodel.get(pos).position;
                                              String videoid=datamodel.get(pos).commentnum;


				                        // playlist entries open in the in-app player, others in the default viewer
				                        if(videoid.equalsIgnoreCase("6000000")){
				                        	Intent intent = new Intent(context,MoviePlayList.class);
				                            intent.putExtra("PlayListID", imgurl);
				                            intent.putExtra("VideoNumber", videonum);
				        		            context.startActivity(intent);
				                        }else{
				                    		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videourl)));}


				            			int likes=datamodel.get(pos).video1.intValue();
				            			int views=datamodel.get(pos).video2.intValue()+1;
				            			// Here views is already incremented, so the trend divides
				            			// by views+2 of the stored count. For example, 10 likes
				            			// and 99 stored views give 1000000*10/101 = 99009.
				            			long trend=1000000L*(likes)/(views+1);
					            		Date now = new Date();
					            			youtube=new YoutubeItems(imgurl,"",vtitile, 0, likes, views, trend, now.getTime()+Config.TimeShift,now.getTime()+Config.TimeShift, Config.myid,Config.myid);
					            			youtube.uuid=youtube.uuid.replace("VideoID", "ShareMovie");

					    			  final YoutubeItems video = youtube;
					    			  new Thread(new Runnable() {
					    		            @Override
					    		            public void run() {
					    		             try{
					    			         AmazonDB.playYoutubeItems(video);
					    		             }catch(Exception e){}
					    		            }
					    		          }).start();




				            		}}
				        		});

		            // Sharing builds plain text from the title and the link, with the link's fixed
		            // prefix rewritten to a share address, then shows a chooser.
		            holder.btComment.setOnClickListener(new OnClickListener(){

				            		@Override
				            		public void onClick(View v) {
				            			if(datamodel.size()>pos){
				            			String videourl=datamodel.get(pos).videoinfo1;

				                          String vtitile=datamodel.get(pos).likednum;
				                          String videourlformat=videourl.replace("http://www.youtube.com/v/", "http://videoshare.example/share/?id=");
				                          String shareText="Watch Movie: "+vtitile+"\n "+videourlformat;
				                          Intent intent = new Intent(Intent.ACTION_SEND);
				                          intent.setType("text/plain");
				                          intent.putExtra(Intent.EXTRA_TEXT, shareText);
				                          startActivity(Intent.createChooser(intent, "Share with"));
				            		}}
				        		});

                              }
		            }
		    	});
		    	// The loader is started after its handler is attached. The field keeps only the
		    	// most recently started loader.
		    	thread.start();

		        return convertView;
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
		        // A fixed count of 1000 rows is reported, whatever datamodel holds. Positions past
		        // its size show only a thumbnail.
		        return 1000;
		    }

		    @Override
		    public String getItem(int position){
		        return null;
		    }

		    /**
		     * Cached row views plus pos, the position the row was last bound to. The handler
		     * compares pos with its own position to drop stale results.
		     */
		    class ViewHolder {
		    	TextView   scene;
		    	TextView   time;
		    	Button btLike;
		    	Button btComment;
		    	ImageView iconLine;
		    	ProgressBar tag;
		    	ImageView dessert;
		    	int pos;
		    }

	  }
	

}
