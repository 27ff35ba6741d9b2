package com.zendetro.util;

/**
 * One PlayLists record, made by user uuID. id, its item name, is one per user and creation time.
 */
public class PlayList {

	public String id;
	public String uuID;
	public String userName;
	public long dateCreated;
	public String ListName;
	public String iconID;
	public int LikedNum;
	public int ViewNum;
	public int VideoNum;

	public PlayList(String uuID, String userName, long dateCreated, String ListName, String iconID,
			int LikedNum, int ViewNum, int VideoNum) {
		this.id = uuID + dateCreated;
		this.uuID = uuID;
		this.userName = userName;
		this.dateCreated = dateCreated;
		this.ListName = ListName;
		this.iconID = iconID;
		this.LikedNum = LikedNum;
		this.ViewNum = ViewNum;
		this.VideoNum = VideoNum;
	}
}
