/*
 * Sets up the main screen: six swipeable tabs, each backed by a fragment class and a query string
 * built from a saved language and sort choice for that tab, plus four shortcut buttons, an options
 * menu and an ad banner. onCreate reads twelve ints from a settings file in the app's external
 * files directory, falling back to the field defaults, and shows the same values in the settings
 * dialog's spinners. It then turns each language and sort pair into a query in Config.panelquery
 * via parseqeury and registers the tabs through TabsAdapter, which keeps a TabHost and a ViewPager
 * in step. A DownloadSceduler thread checks network and server state in the background and posts
 * one result code to a main-thread handler, which shows an error, update or rating dialog. Saving
 * the settings rewrites the file and restarts the activity so onCreate rebuilds every query, while
 * activityHandler separately drives a progress dialog from download messages and launches the
 * package installer when a download completes.
 */
package com.zendetro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.norbelio.movietubeadsfree.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.zendetro.browser.ServerAgent;
import com.zendetro.fragmentview.PanelA;
import com.zendetro.fragmentview.PanelB;
import com.zendetro.fragmentview.PanelC;
import com.zendetro.fragmentview.PanelD;
import com.zendetro.fragmentview.PanelE;
import com.zendetro.fragmentview.PanelF;
import com.zendetro.social.UserOnlineList;
import com.zendetro.social.UserProfilePage;
import com.zendetro.util.AmazonDB;
import com.zendetro.util.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class startActivity extends FragmentActivity {
				/**
				 * Spinners inside recdialog; custlangN and custsortN belong to tab N, and their
				 * selected positions, not the pNlang and pNsort fields, are what the settings
				 * button writes to the file.
				 */
				private Spinner custlang1,custlang2,custlang3,custlang4,custlang5,custlang6,custsort1,custsort2,custsort3,custsort4,custsort5,custsort6;
				private GoogleAnalyticsTracker tracker;
				int currentNum =0;
				
				/**
				 * Language and sort spinner positions for the six tabs, in tab order; a default
				 * stays in effect for any value the settings file does not supply. Traced through
				 * parseqeury, the language defaults 0, 1, 11, 8, 10 and 9 give the English,
				 * Europe, India, Korea, Chinese and Asia clauses, and sort 0 orders by LikedNum.
				 */
				int p1lang =0;
				int p1sort =0;
				
				int p2lang =1;
				int p2sort =0;
				
				int p3lang =11;
				int p3sort =0;
				
				int p4lang =8;
				int p4sort =0;
				
				int p5lang =10;
				int p5sort =0;
				
				int p6lang =9;
				int p6sort =0;
				
				/**
				 * Language settings dialog, built once in onCreate and opened from the first-run
				 * prompt and from the settings menu item; its spinners keep their current
				 * selections between openings.
				 */
				Dialog recdialog;
				TextView dialogtxt;
				EditText edittxt;
				
				private int adsel = 0;
				private Random rd = new Random(SystemClock.currentThreadTimeMillis());	
				
				FrameLayout adsframe;
				
				TabHost mTabHost;
				TabsAdapter mTabsAdapter;
				ViewPager  mViewPager;
				
				AppBrainBanner appbrain;
				
				/**
				 * Tab icons; drawtemp is scratch output from parseqeury and is copied into drawA
				 * through drawF straight after each call.
				 */
				private Drawable drawA,drawB,drawC,drawD,drawE,drawF,drawtemp;
				
				/**
				 * Result codes that DownloadSceduler puts in msg.what for the handler built in
				 * onCreate; that handler shows a dialog only for NETWORK_ERROR, UPDATE_OPTIONAL
				 * and RATE_US_OPTIONAL, so any other code leaves the screen as it is.
				 */
				final int NETWORK_ERROR = 0;
				final int PASSWORD_OK = 1;
				final int PASSWORD_WRONG = 2;
				final int PASSWORD_REQUIRED = 3;
				final int UPDATE_REQUIRED = 4;
				final int UPDATE_OPTIONAL = 6;
				final int MAINLAND_CHINA = 5;
				final int READY_TO_GO = 7;
				final int RATE_US_OPTIONAL = 8;
				
				/**
				 * Message codes understood by activityHandler, kept in the 1000 range, apart from
				 * the scheduler result codes above.
				 */
				final public int MESSAGE_DOWNLOAD_STARTED = 1000;
				final public int MESSAGE_DOWNLOAD_COMPLETE = 1001;
				final public int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
				final public int MESSAGE_DOWNLOAD_CANCELED = 1003;
				final public int MESSAGE_CONNECTING_STARTED = 1004;
				final public int MESSAGE_ENCOUNTERED_ERROR = 1005;
				
				private Thread downloaderThread;
				/**
				 * At most one progress dialog is held here at a time; dismissCurrentProgressDialog
				 * closes it and resets this to null, which is how later progress updates get
				 * ignored.
				 */
				private ProgressDialog progressDialog;
				
				/**
				 * Set in onCreate; activityHandler reads its string resources through this
				 * reference.
				 */
				private startActivity thisActivity;
				
				private DownloadSceduler thread;
				
				private CountDownTimer mytimer;
				
				
			    @Override
			    protected void onCreate(Bundle savedInstanceState) {
			        super.onCreate(savedInstanceState);
			        // Must run before setContentView, because Android rejects window feature
			        // requests once content has been added.
			        requestWindowFeature(Window.FEATURE_NO_TITLE); 
			        
			        // The device's ANDROID_ID is handed to Config before the background thread is
			        // created or started.
			        String myid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			        Config.setID(myid);

			        thisActivity = startActivity.this;
			        
			        // This Handler is created in onCreate on the main thread, so handleMessage
			        // runs there and may show dialogs even though DownloadSceduler sends from its
			        // own thread. The thread is started only near the end of onCreate, once the
			        // layout and tabs exist.
			        thread = new DownloadSceduler(0, this, new Handler()	{
							@Override
							public void handleMessage(Message msg) {
					            
								switch (msg.what) {
					            
					            // Non-cancelable and with a single Exit button, so after a network
					            // failure the only way out of the dialog is finishing the
					            // activity.
					            case NETWORK_ERROR :
					            	AlertDialog.Builder altbuilder = new AlertDialog.Builder(startActivity.this);
					            	altbuilder.setMessage("Network Error, Please Check your Internet Connection...")
					            	       .setCancelable(false)
					            	       .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					            	           public void onClick(DialogInterface dialog, int id) {
					            	        	   finish();
					            	           }
					            	       });
					            	AlertDialog alert = altbuilder.create();
					            	alert.show();
					            	break;
					            	
					            case UPDATE_OPTIONAL :
					            	AlertDialog.Builder builder2 = new AlertDialog.Builder(startActivity.this);
					            	builder2.setMessage(Config.configUpdateInfo)
					            	       .setCancelable(false)
					            	       .setTitle("Update Available")
					            	       .setPositiveButton("Update", new DialogInterface.OnClickListener() {
					            	           public void onClick(DialogInterface dialog, int id) {
					            	        	   // An update URL of 10 characters or fewer is treated
					            	        	   // as absent: the button then just closes the dialog
					            	        	   // without opening anything.
					            	        	   if (Config.configUpdateURL.length()>10) {
					            	        		   Uri uri = Uri.parse(Config.configUpdateURL);
					            	           		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					                       			   startActivity(intent);
												   }
					            	               dialog.cancel();
					            	           }
					            	       })
					            	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					            	           public void onClick(DialogInterface dialog, int id) {
					            	        	   // With configUpdateAction equal to "2", Cancel
					            	        	   // finishes the activity, so declining leaves no way
					            	        	   // to the tabs; any other value that made the
					            	        	   // scheduler send UPDATE_OPTIONAL just dismisses the
					            	        	   // dialog.
					            	        	   if (Config.configUpdateAction.equals("2")) {
						            	        		finish();
											   }else{
					            	        		dialog.cancel();
											   }
					            	           }
					            	       });
					            	AlertDialog updatealert2 = builder2.create();
					            	updatealert2.show();
					            	break;
					            	
					            case RATE_US_OPTIONAL : 
					            	AlertDialog.Builder builder3 = new AlertDialog.Builder(startActivity.this);
					            	builder3.setMessage("Please rate us 5 star if you like this app    (^_^)'  \nThanks for helping us grow. ")
					            	       .setCancelable(false)
					            	       .setTitle("Could you help?")
					            	       .setIcon(R.drawable.icon)
					            	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					            	           public void onClick(DialogInterface dialog, int id) {
					            	        		// Sends the server this device's rating status as
					            	        		// "2", the same value DownloadSceduler compares
					            	        		// before offering this dialog, and then opens the
					            	        		// store page in a viewer.
					            	        		String HttpMsg = ""+Config.myid+" setRateStatus " + "2";
				                	            	ServerAgent.sendPostUserAccountMusicVoid(HttpMsg);
				                	            	
				                	            	String updateurl4 = "http://play.google.com/store/apps/details?id=com.norbelio.movietubeadsfree";
				                	        		Uri uri4 = Uri.parse(updateurl4);
				                	        		Intent intent = new Intent(Intent.ACTION_VIEW, uri4);
				                	        		startActivity(intent);
				                	        		
					            	           }
					            	       })
					            	       .setNegativeButton("Later", new DialogInterface.OnClickListener() {
					            	           public void onClick(DialogInterface dialog, int id) {
					            	        	   dialog.cancel();
					            	           }
					            	       });
					            	AlertDialog updatealert3 = builder3.create();
					            	updatealert3.show();
					            	break;
					            	
				                
							}
					        }
							});
			        
			        
			        // Built before the settings file is read because the first-run prompt in the
			        // catch block shows it when the user taps Choose.
			        recdialog = new Dialog(this);
					recdialog.setContentView(R.layout.customize);
			        recdialog.setTitle("Language Setting");	
			        Resources res = getResources();
			        
			        // The two library initializations share this try with the file read, so an
			        // exception from either of them also skips loading the settings and brings up
			        // the first-run prompt.
			        try {
			        	AmazonDB.init();
			        	AppBrain.init(this);
						// The file holds twelve ints as DataOutputStream writes them, language
						// then sort for tab 1 through tab 6; the writer in the btset listener uses
						// the same order. A missing file lands in the catch; a short file throws
						// partway, leaving values already read in place and the rest at their
						// defaults.
						File file1 = new File(getExternalFilesDir(null),"movietubesetting11.txt");
						DataInputStream dis1 = new DataInputStream(new FileInputStream(file1));
						p1lang = dis1.readInt();
						p1sort = dis1.readInt();
						p2lang = dis1.readInt();
						p2sort = dis1.readInt();
						p3lang = dis1.readInt();
						p3sort = dis1.readInt();
						p4lang = dis1.readInt();
						p4sort = dis1.readInt();
						p5lang = dis1.readInt();
						p5sort = dis1.readInt();
						p6lang = dis1.readInt();
						p6sort = dis1.readInt();
						dis1.close();

					} catch (Exception e) {
						// No saved settings yet: offer to choose the panel languages
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
		            	builder.setMessage("MovieTube manages movies in 13 languages including: \n  -----------------------------  \nEnglish, French, German, Spanish, Portuguese, Italian, Russian, Korean, Chinese, Japanese, Hindi, Arabic and Thai. \n  -----------------------------  \nChoose any 6 languages now \nOr do it later in Menu->Setting")
		            	       .setCancelable(false)
		            	       .setTitle("Language Setting")
		            	       .setPositiveButton("Choose", new DialogInterface.OnClickListener() {
		            	           public void onClick(DialogInterface dialog, int id) {
		            	               dialog.cancel();
		            	               recdialog.show();
		            	           }
		            	       })
		            	       .setNegativeButton("Later", new DialogInterface.OnClickListener() {
		            	           public void onClick(DialogInterface dialog, int id) {
		            	               dialog.cancel();   
		            	           }
		            	       });
		            	AlertDialog alert = builder.create();
		            	alert.show();
					}
			        
								            	
					        Button btset = (Button) recdialog.findViewById(R.id.buttonset);
					        
					        // One adapter serves all six language spinners and another all six
					        // sort spinners; the stored values are positions in these resource
					        // arrays, and the setSelection calls below preselect the loaded or
					        // default positions.
					        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					                this, R.array.customlanguage_array, android.R.layout.simple_spinner_item);
					        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					        
					        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
					                this, R.array.customsort_array, android.R.layout.simple_spinner_item);
					        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					        
					        custlang1 = (Spinner) recdialog.findViewById(R.id.spinlang1);
					        custlang1.setAdapter(adapter);
					        custlang1.setSelection(p1lang);
					        custlang2 = (Spinner) recdialog.findViewById(R.id.spinlang2);
					        custlang2.setAdapter(adapter);
					        custlang2.setSelection(p2lang);
					        custlang3 = (Spinner) recdialog.findViewById(R.id.spinlang3);
					        custlang3.setAdapter(adapter);
					        custlang3.setSelection(p3lang);
					        custlang4 = (Spinner) recdialog.findViewById(R.id.spinlang4);
					        custlang4.setAdapter(adapter);
					        custlang4.setSelection(p4lang);
					        custlang5 = (Spinner) recdialog.findViewById(R.id.spinlang5);
					        custlang5.setAdapter(adapter);
					        custlang5.setSelection(p5lang);
					        custlang6 = (Spinner) recdialog.findViewById(R.id.spinlang6);
					        custlang6.setAdapter(adapter);
					        custlang6.setSelection(p6lang);
					        
					        custsort1 = (Spinner) recdialog.findViewById(R.id.spinsort1);
					        custsort1.setAdapter(adapter2);
					        custsort1.setSelection(p1sort);
					        custsort2 = (Spinner) recdialog.findViewById(R.id.spinsort2);
					        custsort2.setAdapter(adapter2);
					        custsort2.setSelection(p2sort);
					        custsort3 = (Spinner) recdialog.findViewById(R.id.spinsort3);
					        custsort3.setAdapter(adapter2);
					        custsort3.setSelection(p3sort);
					        custsort4 = (Spinner) recdialog.findViewById(R.id.spinsort4);
					        custsort4.setAdapter(adapter2);
					        custsort4.setSelection(p4sort);
					        custsort5 = (Spinner) recdialog.findViewById(R.id.spinsort5);
					        custsort5.setAdapter(adapter2);
					        custsort5.setSelection(p5sort);
					        custsort6 = (Spinner) recdialog.findViewById(R.id.spinsort6);
					        custsort6.setAdapter(adapter2);
					        custsort6.setSelection(p6sort);
					        						        
					        // Reads the spinners rather than the pNlang and pNsort fields, so
					        // whatever is selected in the dialog at that moment is what gets
					        // saved.
					        btset.setOnClickListener(new View.OnClickListener() {							
								public void onClick(View vw) {
									recdialog.cancel();

									try {
										File file2 = new File(getExternalFilesDir(null),"movietubesetting11.txt");
										// FileOutputStream replaces the file's contents, so each
										// save rewrites all twelve values rather than appending.
										DataOutputStream dos = new DataOutputStream(new FileOutputStream(file2));
										dos.writeInt(custlang1.getSelectedItemPosition());
										dos.writeInt(custsort1.getSelectedItemPosition());
										dos.writeInt(custlang2.getSelectedItemPosition());
										dos.writeInt(custsort2.getSelectedItemPosition());
										dos.writeInt(custlang3.getSelectedItemPosition());
										dos.writeInt(custsort3.getSelectedItemPosition());
										dos.writeInt(custlang4.getSelectedItemPosition());
										dos.writeInt(custsort4.getSelectedItemPosition());
										dos.writeInt(custlang5.getSelectedItemPosition());
										dos.writeInt(custsort5.getSelectedItemPosition());
										dos.writeInt(custlang6.getSelectedItemPosition());
										dos.writeInt(custsort6.getSelectedItemPosition());
										dos.flush();
										dos.close();
										Toast.makeText(startActivity.this, " Change Setting Successful! \n You are AWESOME!", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										// The activity is restarted below even when the write
										// fails; the new instance then reloads whatever the file
										// still holds or falls back to the defaults.
										Toast.makeText(startActivity.this, " Change Setting Failed!", Toast.LENGTH_SHORT).show();
									}
									// Restart so the new panel settings take effect
									finish();
									// The new instance runs onCreate again, which is the only
									// place the file is read and the panel queries and tab icons
									// are built.
									Intent intent = new Intent(startActivity.this, startActivity.class);
									startActivity(intent);
								}
							});
					        // Queries are built from the loaded values before any tab exists. Each
					        // parseqeury call leaves its icon in drawtemp, so it has to be copied
					        // before the next call overwrites it; with the defaults, this first
					        // call yields the English clause ordered by LikedNum and the english
					        // icon.
					        Config.panelquery[0] = parseqeury(0,p1lang,p1sort,res);
					        drawA = drawtemp;
					        
					        Config.panelquery[1] = parseqeury(1,p2lang,p2sort,res);
					        drawB = drawtemp;
					        
					        Config.panelquery[2] = parseqeury(2,p3lang,p3sort,res);
					        drawC = drawtemp;
					        
					        Config.panelquery[3] = parseqeury(3,p4lang,p4sort,res);
					        drawD = drawtemp;
					        
					        Config.panelquery[4] = parseqeury(4,p5lang,p5sort,res);
					        drawE = drawtemp;
					        
					        Config.panelquery[5] = parseqeury(5,p6lang,p6sort,res);
					        drawF = drawtemp;
					        
			        // Views below are looked up in this layout; the spinners above came from
			        // recdialog's own layout, which is why they could be found before this call.
			        setContentView(R.layout.fragmentmega);
			        
			        // The variable names do not match what the buttons do: imageButton1 opens the
			        // user's profile page, imageButton2 the online user list, imageButton3 the
			        // newly added screen, and imageButton4 the options menu.
			        ImageButton btnRecommend = (ImageButton) findViewById(R.id.imageButton1);
					ImageButton btnOnlineUser = (ImageButton) findViewById(R.id.imageButton2);
					ImageButton btnMyAccount = (ImageButton) findViewById(R.id.imageButton3);
					ImageButton btnShare = (ImageButton) findViewById(R.id.imageButton4);
					
					btnShare.setBackgroundResource(R.drawable.shareimage);
					btnShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					btnShare.setOnClickListener(new Button.OnClickListener(){
						public void onClick(View arg0) {
							openOptionsMenu();
						}    	
					});
					btnRecommend.setBackgroundResource(R.drawable.myaccount);
					btnRecommend.setOnClickListener(new Button.OnClickListener(){
						public void onClick(View arg0) {
							Intent intent = new Intent(startActivity.this, UserProfilePage.class);
							intent.putExtra("UserID", Config.myid );
							startActivity(intent);   
						}    	
					});
					btnOnlineUser.setBackgroundResource(R.drawable.onlineuser);
					btnOnlineUser.setOnClickListener(new Button.OnClickListener(){
						public void onClick(View arg0) {
							Intent intent = new Intent(startActivity.this, UserOnlineList.class);
							startActivity(intent);   
						}    	
					});
					btnMyAccount.setBackgroundResource(R.drawable.newlyadded);
					btnMyAccount.setOnClickListener(new Button.OnClickListener(){
						public void onClick(View arg0) {
							Intent intent = new Intent(startActivity.this, newlyAdded.class);
							startActivity(intent); 
						}    	
					});
			        
					
	                // setup() is needed before adding tabs to a TabHost that is found by id
	                // instead of being hosted by a TabActivity.
	                mTabHost = (TabHost)findViewById(android.R.id.tabhost);
	                mTabHost.setup();
	                
	                mViewPager = (ViewPager)findViewById(R.id.pager);
	                
	                // The adapter registers itself with both views in its constructor. Tabs are
	                // added in pager order, so tab index N and pager position N show the same
	                // panel; the tag strings are what onSaveInstanceState stores and what
	                // restoration matches.
	                mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);  
	                
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelA").setIndicator("",drawA), PanelA.class, null);                
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelB").setIndicator("",drawB), PanelB.class, null);                
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelC").setIndicator("",drawC), PanelC.class, null);                
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelD").setIndicator("",drawD), PanelD.class, null);                
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelE").setIndicator("",drawE), PanelE.class, null);
	                mTabsAdapter.addTab(mTabHost.newTabSpec("PanelF").setIndicator("",drawF), PanelF.class, null);
	                
			        
					// Started only now, after the views and tabs exist, because its result leads
					// to dialogs on this activity.
					thread.start();
					
				    tracker = GoogleAnalyticsTracker.getInstance();
				    tracker.start("UA-00000000-0", this);
				    tracker.trackPageView("/FontPage");
				    // Sends the page view queued by trackPageView straight away instead of leaving
				    // it for a later dispatch.
				    tracker.dispatch();
				    
				    appbrain = (AppBrainBanner) findViewById(R.id.appbrain);
				    
				    int tempW,tempH;
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					tempW = metrics.widthPixels;
					tempH = metrics.heightPixels;
					
					// Store the dimensions as in portrait orientation
					if (tempW > tempH) {
						Config.screenWidthPixel = tempH;
						Config.screenHeightPixel = tempW;
					}else{
						Config.screenWidthPixel = tempW;
						Config.screenHeightPixel = tempH;
					}

					
					if (savedInstanceState != null) {
				            // Must follow the addTab calls, since the saved tag is matched against
				            // tabs that already exist.
				            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));        
				    }
			    }
			    
			    
			    @Override
			    protected void onResume() {
			    	super.onResume();
			    }
			    @Override	    
			    protected void onDestroy() {
			        super.onDestroy();

			    }
				
				@Override
				protected void onPause() {
					super.onPause();
				}
				
				@Override
				protected void onStop() {
					super.onStop();
				}
			    
			    @Override
			    public void onBackPressed() {
			    	// Shows an interstitial ad and then finishes directly, without calling super.
			    	AppBrain.getAds().showInterstitial(this);
			    	
			    	finish();
			    	
			    }
			    
			    @Override
			    public boolean onCreateOptionsMenu(Menu menu){
			        MenuInflater inflater=getMenuInflater();
			        // Returning true lets the inflated menu be displayed.
			        inflater.inflate(R.layout.menu, menu);
			        return true;
			    }
			    
			    @Override
			    public boolean onOptionsItemSelected(MenuItem item){
			        switch(item.getItemId())
			        {
			        	case R.id.menusetting:
			            	// Reopens the same settings dialog; its spinners show the selections
			            	// left from the last opening, whether or not they were saved.
			            	recdialog.show();
		            		break;
			        	case R.id.menuadfree:
			        		String updateurl3 = "https://play.google.com/store/apps/details?id=com.norbelio.movietubeadsfree";
			        		Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(updateurl3));
			        		startActivity(intent4);
		        		break;
			        	case R.id.menuwatchpc:
			        		Intent intent2 = new Intent(this, WatchPC.class);
		            		startActivity(intent2);
		            		break;
			        	case R.id.menurecommend:
			        		String sharebody = "MovieTube: Free Full HD Movies.\n http://play.google.com/store/apps/details?id=com.norbelio.movietube";
			    			// ACTION_SEND with a chooser lets the user pick any app that accepts
			    			// plain text for the share message.
			    			Intent intent3 = new Intent(Intent.ACTION_SEND);     
			    			intent3.setType("text/plain");
			    			intent3.putExtra(Intent.EXTRA_TEXT, sharebody);  
			    			startActivity(Intent.createChooser(intent3, "Share with")); 
			    			break;
			        	case R.id.menufaq:
			        		String siteurl = "https://faq.example/";
			        		Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri.parse(siteurl));
			        		startActivity(intent5);
			        		break;
			            default:
			            // Unhandled items go to the default handling, which decides the return
			            // value; every handled case returns true below.
			            return super.onOptionsItemSelected(item);
			        }
			        return true;
			    }
				
				@Override
				protected void onSaveInstanceState(Bundle outState) {
					super.onSaveInstanceState(outState);
					// The current tab's tag is what onCreate passes back to setCurrentTabByTag
					// after the tabs are rebuilt.
					outState.putString("tab", mTabHost.getCurrentTabTag());        
				}

				
				/**
				 * Pairs a TabHost with a ViewPager: the TabHost supplies only the indicators, with
				 * empty content views, while each tab's fragment lives in the pager. Selecting a
				 * tab moves the pager, and swiping the pager selects the tab. mTabs is the single
				 * list that defines both the page count and which fragment class each position
				 * creates.
				 */
				public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {        
					private final Context mContext;        
				    private final TabHost mTabHost;        
				    private final ViewPager mViewPager;        
				    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();                
					/**
					 * One tab's record: its tag, fragment class and arguments, which may be null,
					 * as in every call from onCreate.
					 */
					static final class TabInfo {                
				    	private final String tag;                
				    	private final Class<?> clss;                
				    	private final Bundle args;                
				    	TabInfo(String _tag, Class<?> _class, Bundle _args) {                        
				    		tag = _tag;                        
				    		clss = _class;                        
				    		args = _args;                
				    	}        
				    }                
					/**
					 * Gives each tab an empty view with no minimum size, because the visible
					 * content is in the ViewPager, not in the TabHost's own frame.
					 */
					static class DummyTabFactory implements TabHost.TabContentFactory {                        
						private final Context mContext;                                
						public DummyTabFactory(Context context) {                                
							mContext = context;                        
						}                        
						@Override                        
						public View createTabContent(String tag) {                                
							View v = new View(mContext);                                
							v.setMinimumWidth(0);                                
							v.setMinimumHeight(0);                                
							return v;                        
						}                
					}                
					public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {                        
						// Uses the activity's support FragmentManager, so pages are fragments
						// attached to that activity. After construction, the adapter is both the
						// pager's adapter and the listener for tab changes and page changes.
						super(activity.getSupportFragmentManager());                        
						mContext = activity;                        
						mTabHost = tabHost;                        
						mViewPager = pager;                        
						mTabHost.setOnTabChangedListener(this);                        
						mViewPager.setAdapter(this);                        
						mViewPager.setOnPageChangeListener(this);                
					}                
					
					public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {                        
						// Each spec gets a dummy content factory, because a TabHost tab needs
						// content even though the pager shows the real page.
						tabSpec.setContent(new DummyTabFactory(mContext));                        
						String tag = tabSpec.getTag();                                
						TabInfo info = new TabInfo(tag, clss, args);                        
						// The TabInfo is appended before the spec reaches the TabHost, keeping
						// list index and tab index equal; notifyDataSetChanged then tells the
						// pager about the new count.
						mTabs.add(info);                        
						mTabHost.addTab(tabSpec);                        
						notifyDataSetChanged();                
					}                
					
					public void clearTab(){
						// Removes nothing from mTabs; it only asks the pager to refresh from the
						// current list.
						notifyDataSetChanged();		
					}		                
					
					@Override                
					public int getCount() {                        
						return mTabs.size();                
					}                
					
					@Override                
					public Fragment getItem(int position) {                        
						// FragmentPagerAdapter calls this only when it has no fragment yet for the
						// position; the fragment is created from the stored class name with the
						// stored arguments.
						TabInfo info = mTabs.get(position);                        
						return Fragment.instantiate(mContext, info.clss.getName(), info.args);                
					}                
					
					@Override                
					public void onTabChanged(String tabId) {                        
						// Ignores tabId and uses the current tab index, relying on tabs and pages
						// sharing indices.
						int position = mTabHost.getCurrentTab();                        
						mViewPager.setCurrentItem(position);                
					}                
					
					@Override                
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {                
					}                
					
					@Override                
					public void onPageSelected(int position) {                        
						// Keep the tab widget from taking focus while the tab is switched
						TabWidget widget = mTabHost.getTabWidget();                        
								int oldFocusability = widget.getDescendantFocusability();                        
								widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);                        
								mTabHost.setCurrentTab(position);                        
								widget.setDescendantFocusability(oldFocusability);                
					}                
					
					@Override                
					public void onPageScrollStateChanged(int state) {                
					}        
				}
				
				
				public void dismissCurrentProgressDialog() {
					// Does nothing when there is no dialog; clearing the field makes later
					// MESSAGE_UPDATE_PROGRESS_BAR messages no-ops until a new dialog is created.
					if (progressDialog != null) {
						progressDialog.hide();
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				
				public void displayMessage(String message) {
					
				}
				
				/**
				 * Created along with the activity on the main thread, so its cases may touch
				 * views. The connecting and download-started cases replace any current dialog with
				 * a new one, and both of those dialogs post MESSAGE_DOWNLOAD_CANCELED back to this
				 * handler when they are cancelled.
				 */
				public Handler activityHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
							case MESSAGE_CONNECTING_STARTED:
								// A message whose obj is missing or not a String is ignored, and
								// no dialog is shown for it.
								if (msg.obj != null && msg.obj instanceof String) {
			
									String url = (String) msg.obj;
			
									// A URL longer than 16 characters is cut to its first 15 plus
									// "...": a 30-character URL shows as 18 characters, while one
									// of exactly 16 is kept whole.
									if (url.length() > 16) {
										String tUrl = url.substring(0, 15);
										tUrl += "...";
										url = tUrl;
									}
			
									String pdTitle = startActivity.this.thisActivity.getString(R.string.progress_dialog_title_connecting);
									String pdMsg = startActivity.this.thisActivity.getString(R.string.progress_dialog_message_prefix_connecting);
									pdMsg += " " + url;
			
									dismissCurrentProgressDialog();
									progressDialog = new ProgressDialog(startActivity.this);
									progressDialog.setTitle(pdTitle);
									progressDialog.setMessage(pdMsg);
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									progressDialog.setIndeterminate(true);
									// The cancel message targets this same handler, so backing out
									// of the dialog runs the MESSAGE_DOWNLOAD_CANCELED case.
									Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
									progressDialog.setCancelMessage(newMsg);
									progressDialog.show(); 
									
								}
								break;
			
							case MESSAGE_DOWNLOAD_STARTED:
								if (msg.obj != null && msg.obj instanceof String) {
									
									// arg1 carries the total and becomes the bar's maximum; later
									// MESSAGE_UPDATE_PROGRESS_BAR messages put the current amount
									// in arg1 on the same scale.
									int maxValue = msg.arg1;
									String obj = (String) msg.obj;
									
									String pdTitle = startActivity.this.thisActivity.getString(R.string.progress_dialog_title_downloading);
									String pdMsg = "downloading update...";
									
									dismissCurrentProgressDialog();
									progressDialog = new ProgressDialog(startActivity.this);
									progressDialog.setTitle(pdTitle);
									progressDialog.setMessage(pdMsg);
									progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									progressDialog.setProgress(0);
									progressDialog.setMax(maxValue);
									Message newMsg = Message.obtain(this,MESSAGE_DOWNLOAD_CANCELED);
									progressDialog.setCancelMessage(newMsg);
									progressDialog.setCancelable(true);
									progressDialog.show();
									
								}
								break;
			
							case MESSAGE_UPDATE_PROGRESS_BAR:

								// Progress that arrives after the dialog has been dismissed is
								// dropped.
								if (progressDialog != null) {
									int currentProgress = msg.arg1;
									progressDialog.setProgress(currentProgress);
								}

								break;
			
							case MESSAGE_DOWNLOAD_COMPLETE:
			
								dismissCurrentProgressDialog();
			
								displayMessage(getString(R.string.user_message_download_complete));

								// Hands a package at a fixed path under external storage to the
								// system installer, then finishes this activity so the install
								// screen is left in front.
								Intent installIntent = new Intent(Intent.ACTION_VIEW);
								installIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/HandMilk/Update.apk")), "application/vnd.android.package-archive");
								startActivity(installIntent);
								finish();
								
								break;
			
							case MESSAGE_DOWNLOAD_CANCELED:

								// The download thread is interrupted only if one has been
								// assigned; the dialog is closed and the message passed on either
								// way.
								if (downloaderThread != null) {
									downloaderThread.interrupt();
								}

								dismissCurrentProgressDialog();
								displayMessage(getString(R.string.user_message_download_canceled));

								break;
			
							case MESSAGE_ENCOUNTERED_ERROR:

								// Like the dialog cases, an error without a String obj is ignored,
								// so the current progress dialog then stays open.
								if (msg.obj != null && msg.obj instanceof String) {
									String errorMessage = (String) msg.obj;
			
									dismissCurrentProgressDialog();
									displayMessage(errorMessage);
								}

								break;
						}
					}
				};

				
				// Checks network, password and update state, then reports the outcome to the handler
				class DownloadSceduler extends Thread {
				private Context myctx;
				private Handler mHandler;
				Message msg;
				   
				public DownloadSceduler(int id, Context context, Handler handler) {
					this.myctx = context;
					this.mHandler = handler;
				}
				@Override
					  public void run() {
						// Obtained from mHandler, so the message already targets that handler;
						// exactly one message is sent on each run.
						msg = mHandler.obtainMessage();
						// Checks run in priority order: network failure, then the password marker,
						// then a pending update action, then the rating condition, and otherwise
						// READY_TO_GO. Only the first match is reported, so an update offer hides
						// the rating prompt on that run.
						if (!Config.checkNetwork()) {
							msg.what = NETWORK_ERROR;
						}
						else {
							// The comparisons after this call read Config.password and other
							// Config fields, so it is called before any of them.
							Config.getPassword();
							
							if (Config.password.equals("*CHINA*")) {
								msg.what = MAINLAND_CHINA;
							}else if(!Config.configUpdateAction.equals("0")){
								msg.what = UPDATE_OPTIONAL;
							}else if(!Config.rateStatus.equals("2") &&  Config.loginTime > 86400){
								msg.what = RATE_US_OPTIONAL;
							}else{
								msg.what = READY_TO_GO;
							}
						}
						mHandler.sendMessage(msg);
					}
				}
			    
			    // Builds the panel's query; the panel's icon is left in drawtemp
			    private String parseqeury(int pnum, int language, int sort, Resources res){
			    	String sortsqlStr = "";
			    	String langsqlStr = "";
			    	String sqlSTR = "";
			    	
			    	// Any position not listed, negative ones included, falls back to the English
			    	// clause and icon, so every int read from the file still yields a query and an
			    	// icon.
			    	switch (language) {
			    	case 0:
			    		langsqlStr = " VideoYoutubeType = 'English' ";
			    		drawtemp = res.getDrawable(R.drawable.english);
			    		break;
			    	case 1:
			    		// Position 1 matches all Europe rows, while positions 2 to 7 narrow Europe
			    		// to titles that begin with a bracketed language name.
			    		langsqlStr = " VideoYoutubeType = 'Europe'  ";
			    		drawtemp = res.getDrawable(R.drawable.europe);
			    		break;
			    	case 2:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[French%' ";
			    		drawtemp = res.getDrawable(R.drawable.french);
			    		break;
			    	case 3:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[German%' ";
			    		drawtemp = res.getDrawable(R.drawable.german);
			    		break;
			    	case 4:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[Spanish%' ";
			    		drawtemp = res.getDrawable(R.drawable.spanish);
			    		break;
			    	case 5:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[Portuguese%' ";
			    		drawtemp = res.getDrawable(R.drawable.portuguese);
			    		break;
			    	case 6:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[Italian%' ";
			    		drawtemp = res.getDrawable(R.drawable.italian);
			    		break;
			    	case 7:
			    		langsqlStr = " VideoYoutubeType = 'Europe'  and VideoYoutubeTitle like '[Russian%' ";
			    		drawtemp = res.getDrawable(R.drawable.russian);
			    		break;
			    	case 8:
			    		langsqlStr = " VideoYoutubeType = 'Korea' ";
			    		drawtemp = res.getDrawable(R.drawable.korea);
			    		break;
			    	case 9:
			    		langsqlStr = " VideoYoutubeType = 'Asia' ";
			    		// Position 9 selects the 'Asia' type but shows the japan icon.
			    		drawtemp = res.getDrawable(R.drawable.japan);
			    		break;
			    	case 10:
			    		langsqlStr = " VideoYoutubeType = 'Chinese' ";
			    		drawtemp = res.getDrawable(R.drawable.chinese);
			    		break;
			    	case 11:
			    		langsqlStr = " VideoYoutubeType = 'India' ";
			    		drawtemp = res.getDrawable(R.drawable.india);
			    		break;
			    	case 12:
			    		langsqlStr = " VideoYoutubeType = 'Arabic' ";
			    		drawtemp = res.getDrawable(R.drawable.arabic);
			    		break;
			    	case 13:
			    		langsqlStr = " VideoYoutubeType = 'Thai' ";
			    		drawtemp = res.getDrawable(R.drawable.thai);
			    		break;
			    	default:
			    		langsqlStr = " VideoYoutubeType = 'English' ";
			    		drawtemp = res.getDrawable(R.drawable.english);
			    		break;
			    	}
			    	
			    	// Each sort clause begins with " and " so it can follow the language clause
			    	// directly; values outside 0 to 2 fall back to LikedNum order.
			    	switch (sort) {
			    	case 0:
			    		sortsqlStr = " and LikedNum >= '0' order by LikedNum desc ";
			    		break;
			    	case 1:
			    		sortsqlStr = " and addTime >= '0' order by addTime desc ";
			    		break;
			    	case 2:
			    		sortsqlStr = " and lastLikedTime >= '0' order by lastLikedTime desc ";
			    		break;
			    	default:
			    		sortsqlStr = " and LikedNum >= '0' order by LikedNum desc ";
			    		break;
			    	}
			    	
			    	// For language 2 and sort 1, the result selects from VideoItems where
			    	// VideoYoutubeType = 'Europe' and VideoYoutubeTitle like '[French%' and
			    	// addTime >= '0', ordered by addTime desc with limit 20, with extra spaces
			    	// carried over from the pieces.
			    	sqlSTR = " select * from VideoItems where " + langsqlStr + sortsqlStr + " limit 20 "; 			        	
			    	return sqlSTR;
			    }
}
