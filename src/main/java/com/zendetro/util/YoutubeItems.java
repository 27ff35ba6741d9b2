/*
 * Holds one video's catalogue fields in public mutable fields, with no checks or methods of its
 * own. The constructor copies each argument across and derives the item name from the YouTube id.
 * VideoID is not a constructor argument, so it keeps its default unless a caller assigns it
 * afterwards.
 */
package com.zendetro.util;

/**
 * One VideoItems record. uuid is its SimpleDB item name; callers swap "VideoID" for "PlayList" or
 * "ShareMovie" to reach those items.
 */
public class YoutubeItems {

	public String uuid;
	/**
	 * Every record starts at 8000000; the newly-added tests filter on this value in its 16-digit
	 * zero-padded form.
	 */
	public int VideoID = 8000000;
	public String VideoYoutubeID;
	public String VideoYoutubeType;
	public String VideoYoutubeTitle;
	public int Duration;
	public int LikedNum;
	public int PlayedNum;
	public long Trends;
	public long lastLikedTime;
	public long lastPlayedTime;
	public String lastLikedUser;
	public String lastPlayedUser;

	public YoutubeItems(String VideoYoutubeID, String VideoYoutubeType, String VideoYoutubeTitle, int Duration,
			int LikedNum, int PlayedNum, long Trends, long lastLikedTime, long lastPlayedTime,
			String lastLikedUser, String lastPlayedUser) {
		// No separator is added: the id "abc" gives the name "VideoIDabc".
		this.uuid = "VideoID" + VideoYoutubeID;
		this.VideoYoutubeID = VideoYoutubeID;
		this.VideoYoutubeType = VideoYoutubeType;
		this.VideoYoutubeTitle = VideoYoutubeTitle;
		this.Duration = Duration;
		this.LikedNum = LikedNum;
		this.PlayedNum = PlayedNum;
		this.Trends = Trends;
		this.lastLikedTime = lastLikedTime;
		this.lastPlayedTime = lastPlayedTime;
		this.lastLikedUser = lastLikedUser;
		this.lastPlayedUser = lastPlayedUser;
	}
}
