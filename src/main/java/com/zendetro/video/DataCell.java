/*
 * Holds the data for one list entry. The loaders fill it, and loadedsig starts false until
 * HDContentCore or MusicContentCore has written the entry's thumbnail to its cache file.
 */
package com.zendetro.video;

public class DataCell {

	 public int img;
	 public int position;
	 public String imginfo;
	 public String userid;
	 public String videoinfo1,videoinfo2;
	 public String likednum,commentnum;
	 public Long video1,video2;
	 public boolean loadedsig;
	 
	 public DataCell(int pos,int im,String iminfo,
			  Long v1,Long v2,String vuserid,
			  String vinfo1,String vinfo2,
			  String likenum,String commentsnum){
		position=pos;
		img=im;
		imginfo=iminfo;
		video1=v1;
		video2=v2;
		userid=vuserid;
		videoinfo1=vinfo1;
		videoinfo2=vinfo2;
		likednum=likenum;
		commentnum=commentsnum;
		loadedsig=false;
	}
}
