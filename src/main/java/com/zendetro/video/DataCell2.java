/*
 * Holds the same entry data as DataCell plus a second user id, userid2. loadedsig starts false and
 * marks whether the thumbnail has been cached.
 */
package com.zendetro.video;

public class DataCell2 {

	 public int img;
	 public int position;
	 public String imginfo;
	 public String userid,userid2;
	 public String videoinfo1,videoinfo2;
	 public String likednum,commentnum;
	 public Long video1,video2;
	 public boolean loadedsig;
	 
	 public DataCell2(int pos,int im,String iminfo,
			  Long v1,Long v2,String vuserid,
			  String vuserid2,
			  String vinfo1,String vinfo2,
			  String likenum,String commentsnum){
		position=pos;
		img=im;
		imginfo=iminfo;
		video1=v1;
		video2=v2;
		userid=vuserid;
		userid2=vuserid2;
		videoinfo1=vinfo1;
		videoinfo2=vinfo2;
		likednum=likenum;
		commentnum=commentsnum;
		loadedsig=false;
	}
}
