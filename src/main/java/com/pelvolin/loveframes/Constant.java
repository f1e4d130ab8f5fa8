/*
 * Holds app-wide static state: bitmaps and paths shared between screens, view sizes, and the
 * drawable IDs that fill the frame and effect galleries.
 */
package com.pelvolin.loveframes;

import android.graphics.Bitmap;

public class Constant {
    
    
	public static Bitmap mainBmp,startBmp,finalBmp,selectedBmp,cropBmp, effect1, effect2, effect3, effect4, effect5, effect6, effect7, effect8, effect9, effect10;
	
	public static int holderWidth,holderHeight,displayWidth,displayHeight;
	public static String ImagePath, savedPath, selectedPath;
	
	/**
	 * A frame gallery position indexes this array, and EditPhoto treats 0 as no frame and 1 to 10
	 * as frame_N.
	 */
	public static final int[] thumbSrc = { 
			R.drawable.no_frame,
			R.drawable.frame_1_thumb,
			R.drawable.frame_2_thumb,
			R.drawable.frame_3_thumb,
			R.drawable.frame_4_thumb,
			R.drawable.frame_5_thumb,
			R.drawable.frame_6_thumb,
			R.drawable.frame_7_thumb,
			R.drawable.frame_8_thumb,
			R.drawable.frame_9_thumb,
			R.drawable.frame_10_thumb };


	/**
	 * The order must match the position cases in EditPhoto's effect listener, with 0 as the
	 * unfiltered image.
	 */
	public static final int[] effectSrc = { 
			R.drawable.normal,
			R.drawable.grayscale,
			R.drawable.relief,
			R.drawable.oil_painting,
			R.drawable.neon,
			R.drawable.pixelate,
			R.drawable.old_tv,
			R.drawable.invert,
			R.drawable.block,
			R.drawable.aged,
			R.drawable.gotham };
	
	/**
	 * Filter output, set on a worker thread and shown by EditPhoto's handler.
	 */
	public static Bitmap changeBitmap;
}
