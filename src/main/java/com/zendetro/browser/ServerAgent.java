package com.zendetro.browser;

import com.zendetro.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one message, "<userId> <command> <args...>", to the app's server. The returning forms give
 * the reply body ("" when the server cannot be reached) and run on the caller's worker thread; the
 * Void forms are called on the UI thread, so they post on a thread of their own.
 */
public class ServerAgent {

	public static String sendPost(String msg) {
		return post(msg);
	}

	public static String sendPostClean(String msg) {
		return post(msg);
	}

	public static String sendPostGetVideoList(String msg) {
		return post(msg);
	}

	public static String sendPostMV(String msg) {
		return post(msg);
	}

	public static String sendPostUserAccountMusic(String msg) {
		return post(msg);
	}

	public static void sendPostMVVoid(String msg) {
		postInBackground(msg);
	}

	public static void sendPostUserAccountMusicVoid(String msg) {
		postInBackground(msg);
	}

	public static void sendPostUserAccountVoid(String msg) {
		postInBackground(msg);
	}

	private static void postInBackground(final String msg) {
		new Thread(new Runnable() {
			public void run() {
				post(msg);
			}
		}).start();
	}

	private static String post(String msg) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Config.serverURL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(msg.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				reply.write(buf, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
