/*
 * Lets a user share a YouTube video into the catalogue by reacting to a share intent whose text is
 * a YouTube link. onCreate checks the text, takes the video id from it, builds the thumbnail and
 * metadata URLs and opens an edit dialog. DownloadImage then fetches the thumbnail and the JSON
 * metadata in the background, and it stores the rating and duration in fields that the confirm
 * handler reads later. On confirm the handler checks the duration and the language, builds a
 * YoutubeItems record, writes it through AmazonDB on a new thread and closes the activity.
 */
package com.zendetro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.util.json.JSONObject;
import com.norbelio.movietubeadsfree.R;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;
import com.zendetro.util.YoutubeItems;
import com.zendetro.video.DataCell;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class shareYoutube extends Activity {

	TextView dialogtxt;
	EditText edittxt;
	String newsub;
	String message;
	EditText movietitle;
	EditText usertag;
	ImageButton movieicon;

	String outstring="";

	int videotype=0;
	private ArrayList<DataCell> dclist = new ArrayList<DataCell>();

	Dialog recdialog;

	String imageurl="";

	String josnurl="";
	int ratevalue=0;
	int durationvalue=0;

	private Spinner mySpinner;
	private ImageView imagecum;
	private String PreviousImageLib;

	private RadioGroup mRadioGroup;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private EditText reasontext;
	private EditText scenetext;

	String videourl;
	String videotitle;

	private YoutubeItems youtube;

	/**
	 * Reads the whole response body into one string, 1024 chars at a time. The finally block
	 * closes the reader even when reading fails, and any exception goes back to the caller.
	 */
	private static String readUrl(String urlString) throws Exception {
		BufferedReader reader = null;
		try {
			URL url = new URL(urlString);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer buffer = new StringBuffer();
			int read;
			char[] chars = new char[1024];
			while ((read = reader.read(chars)) != -1)
				buffer.append(chars, 0, read); 

			return buffer.toString();
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		//we remove the top bar of the activity by this method
		super.onCreate(savedInstanceState);
		// The activity never sets a content view of its own, so the dialog built below is its only
		// UI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();

		String subject="";
		String text="";
		// If the extras or the text are missing, the null access lands in the catch below, which
		// gives the same toast and finish as a non-YouTube link. The return after finish stops the
		// rest of onCreate.
		try {			
			subject = extras.getString("android.intent.extra.SUBJECT");
			text = extras.getString("android.intent.extra.TEXT");
			if (text.startsWith("http://www.youtube.com/") | text.startsWith("https://www.youtube.com/")) {
				//do nothing
			} else {
				Toast.makeText(shareYoutube.this, "Sorry, we only accept movies shared from YouTube App.", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		} catch(Exception e1 ) {
			Toast.makeText(shareYoutube.this, "Sorry, we only accept movies shared from YouTube App.", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		try {
			AmazonDB.init();

			// Strips the share wrapper from the subject, so `Watch "Film" on YouTube` becomes
			// `Film`.
			videotitle = subject.replace("Watch \"", "").replace("\" on YouTube", "");

			// Takes the text between the first '=' and the next '&', so
			// "watch?v=abc123&feature=share" gives "abc123". A link with no '=' throws here and
			// ends up in the toast below.
			StringTokenizer st = new StringTokenizer(text,"=");
			st.nextToken();
			String IDSection=st.nextToken();
			StringTokenizer st2=new StringTokenizer(IDSection,"&");
			String videoid=st2.nextToken();

			videourl=videoid;
			// DownloadImage reads both fields, so they must be set before it is executed further
			// down.
			imageurl="http://i3.ytimg.com/vi/"+videoid+"/mqdefault.jpg";
			josnurl="http://gdata.youtube.com/feeds/api/videos/"+videourl+"?v=2&alt=jsonc";

		}catch(Exception e1){
			Toast.makeText(shareYoutube.this, "Sorry. ONLY Youtube Video will be accepted.", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}

		recdialog = new Dialog(this);
		recdialog.setContentView(R.layout.sharedialog);
		recdialog.setTitle("Share YouTube Movies");

		usertag = (EditText)recdialog.findViewById(R.id.usertag);		
		movietitle = (EditText)recdialog.findViewById(R.id.movietitle);
		movieicon = (ImageButton)recdialog.findViewById(R.id.imagecumbtn);

		movietitle.setText(videotitle);
		usertag.setText(Config.userName);

		Button confirm = (Button)recdialog.findViewById(R.id.button1);		
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					String type="";

					int likes=1;
					int views=1;

					Date now = new Date();
					// mySpinner is only assigned after the dialog is shown, but clicks run later
					// on the UI thread, so the field is already set by then.
					String language=mySpinner.getSelectedItem().toString();

					// durationvalue stays 0 until the background download parses it, so a confirm
					// made too early, or after a failed fetch, is rejected here.
					if(durationvalue<2700){
						Toast.makeText(shareYoutube.this, "Sorry, but we only accept full length movies!", Toast.LENGTH_LONG).show();
					} else {
						if (language.startsWith("---Choose---")){
							Toast.makeText(shareYoutube.this, "Please choose a Language for the Movie!", Toast.LENGTH_LONG).show();
						} else {
							// Removes the region prefix, so "Europe - French" with title "Film"
							// gives "[French]Film".
							language = language.replace("Europe - ", "");
							language = language.replace("Asia - ", "");
							String newvideotitle = "["+language+"]"+movietitle.getText().toString();
							String upusername=usertag.getText().toString();

							youtube = new YoutubeItems(videourl,type,newvideotitle,durationvalue,likes,views,ratevalue,now.getTime()+Config.TimeShift,now.getTime()+Config.TimeShift,upusername,upusername);
							// Gives the record's uuid a different prefix, which separates shared
							// movies from other video records.
							youtube.uuid = youtube.uuid.replace("VideoID", "ShareMovie");


							// The database write runs off the UI thread and its failures are
							// swallowed. The thanks message and finish do not wait for it, so they
							// appear whatever the outcome.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// adds the YoutubeItems object to AWS DynamoDB
										AmazonDB.addYoutubeItemsOnlyOnce(youtube);
									} catch (Exception e) { 
									}
								} 
							}).start();


							Toast.makeText(shareYoutube.this, "Thank you for sharing with us!", Toast.LENGTH_LONG).show();
							shareYoutube.this.finish();
						}
					}
				} catch(Exception e) {
					// Any unexpected error closes the activity without a message.
					shareYoutube.this.finish();
				}
			}		
		});		
		recdialog.show();

		// Starts the thumbnail and metadata fetch that fills movieicon, ratevalue and
		// durationvalue.
		new DownloadImage().execute(this);

		mySpinner = (Spinner)recdialog.findViewById(R.id.spinnercountry);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.country_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);

	}


	/**
	 * Runs both downloads in doInBackground and sets the thumbnail in onPostExecute on the UI
	 * thread.
	 */
	private class DownloadImage extends AsyncTask<Context, String, Boolean>{

		private Bitmap videoimg = null;
		private Context context;

		@Override
		protected Boolean doInBackground(Context... params) {

			context = params[0];
			Boolean result = true;

			try
			{
				URL myFileUrl =new URL(imageurl);
				HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				conn.getContentLength();
				InputStream is = conn.getInputStream();

				videoimg = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();

				try {

					// The metadata fetch has its own catch, so a failure there still leaves result
					// true and the thumbnail is still shown.
					JSONObject jsondata = new JSONObject(readUrl(josnurl)).getJSONObject("data");

					jsondata.getString("title");
					String duration;
					duration=jsondata.getString("duration");
					String rating;
					rating=jsondata.getString("rating");

					try{
						// Scales the rating by 100 and truncates it, so "4.56" gives 456. A parse
						// failure leaves the old field values in place.
						Float rate = Float.parseFloat(rating)*100;
						ratevalue = rate.intValue();
						durationvalue = Integer.parseInt(duration);

					} catch(Exception e1) {
						// unparsable values are ignored
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch(Exception ex)
			{
				// false only when the thumbnail request fails, which leaves the image button
				// empty.
				result=false;

			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if(result){

				movieicon.setImageBitmap(videoimg);

			}
			else System.out.println("...................................Follow Error");
		}

	}

}
