/*
 * Bundles three bitmaps in public fields, set in argument order by the package-private
 * constructor.
 */
package com.zendetro.video;

import android.graphics.Bitmap;

public class BitmapCell {
	public Bitmap bitmapvideo0;
	public Bitmap bitmapvideo1;
	public Bitmap bitmapimage;
	
	BitmapCell(Bitmap b0, Bitmap b1, Bitmap b2){
		bitmapvideo0 = b0;
		bitmapvideo1 = b1;
		bitmapimage = b2;
	}
}
