package com.zendetro.util;

/**
 * One LikedItems record: a video liked by user uuID. id, its item name, is one per user and video.
 */
public class LikedItems {

	public String id;
	public String uuID;
	public int VideoID;
	public String VideoURL;
	public long dateCreated;
	public String ListID;

	public LikedItems(String uuID, int VideoID, String VideoURL, long dateCreated, String ListID) {
		this.id = uuID + VideoURL;
		this.uuID = uuID;
		this.VideoID = VideoID;
		this.VideoURL = VideoURL;
		this.dateCreated = dateCreated;
		this.ListID = ListID;
	}
}
