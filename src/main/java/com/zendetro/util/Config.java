package com.zendetro.util;

import android.os.Environment;

import com.zendetro.browser.ServerAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * The app's shared state: the user, the server's answers to the start check, the list queries
 * and the screen size.
 */
public class Config {

	/** The app's server; every ServerAgent message is posted here. */
	public static String serverURL = System.getProperty("movietube.server", "http://server.movietube.example/MovieTube/Agent");
	/** The SimpleDB endpoint AmazonDB's client talks to. */
	public static String simpleDBEndpoint = System.getProperty("movietube.simpledb", "https://sdb.amazonaws.com");

	public static String myid = "";
	public static String userName = "Anonymous";
	public static String userIcon = "0";
	public static String userStatus = "";
	public static String userAge = "";
	public static String userSex = "";
	public static String userCountry = "";

	public static String password = "";
	public static String configUpdateAction = "0";
	public static String configUpdateInfo = "";
	public static String configUpdateURL = "";
	public static String rateStatus = "";
	/** Seconds since the account began. */
	public static int loginTime = 0;
	/** Milliseconds to add to the device clock to get the server's. */
	public static long TimeShift = 0;

	public static int screenWidthPixel = 320;
	public static int screenHeightPixel = 480;

	public static String[] panelquery = new String[6];
	public static String searchquery = "";
	public static String playlistquery = "";

	public static boolean isSDPresent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	public static String sdImageMainDirectory = Environment.getExternalStorageDirectory().toString();
	public static int NumID, VideoUSNum, VideoUSNumBottom, VideoEuropNum, VideoEuropNumBotton, VideoAsiaNum,
			VideoAsiaNumBotton, VideoHDNum, VideoHDNumBotton;

	public static void setID(String id) {
		myid = id;
	}

	/** Whether the server answers at all. */
	public static boolean checkNetwork() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(serverURL).openConnection();
			return conn.getResponseCode() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks "<myid> getPassword"; the reply is: password, update action, update info, update URL,
	 * rate status, account age in seconds, server time in ms, then the user's name, icon, status,
	 * age, sex and country. Text values carry '&' for spaces.
	 */
	public static void getPassword() {
		try {
			StringTokenizer st = new StringTokenizer(ServerAgent.sendPost(myid + " getPassword"));
			password = st.nextToken();
			configUpdateAction = st.nextToken();
			configUpdateInfo = st.nextToken().replace("&", " ");
			configUpdateURL = st.nextToken();
			rateStatus = st.nextToken();
			loginTime = Integer.parseInt(st.nextToken());
			TimeShift = Long.parseLong(st.nextToken()) - System.currentTimeMillis();
			userName = st.nextToken().replace("&", " ");
			userIcon = st.nextToken();
			userStatus = st.nextToken();
			userAge = st.nextToken();
			userSex = st.nextToken();
			userCountry = st.nextToken().replace("&", " ");
		} catch (Exception e) {
		}
	}
}
