/*
 * Lets the user apply an effect and a two-state frame to a photo, then saves the on-screen layout
 * as a two-frame animated GIF. The effect gallery filters Constant.startBmp on a worker thread and
 * passes the result through Constant.changeBitmap to a main-thread Handler for display. The frame
 * gallery sets decoded bitmaps as backgrounds of two stacked frame views. Saving chains two
 * AsyncTasks: the first captures the layout with the first frame view shown, and the second swaps
 * to the other frame view, captures again, encodes both captures and writes the file. The save and
 * No paths both end in OpenAd, which shows an interstitial if one is loaded and then calls
 * BackScreen, where IsNo decides between just finishing and opening FinalPage.
 */
package com.pelvolin.loveframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

@SuppressLint("NewApi")
public class EditPhoto extends Activity {

	/**
	 * Root layout that is drawn into each GIF frame, so everything inside it, including both frame
	 * views, ends up in the saved image.
	 */
	RelativeLayout main;
	Gallery effectGallery, frameGallery;
	ImageView bteffect, btdone, btframe;
	ImageView imageView;

	/**
	 * Stacked frame views: img_frame is shown while editing and in the first captured frame, and
	 * img_frame_second is shown only for the second capture.
	 */
	ImageView img_frame, img_frame_second;
	public static Drawable background;
	/**
	 * Decoded again each time a frame from 1 to 10 is picked.
	 */
	Bitmap frame_bitmap, frame_bitmap_Second;

	/**
	 * Output folder for GIFs, chosen in onCreate from the external storage state.
	 */
	File destination_gif;

	private ProgressDialog progressDialog;
	boolean isPresent;

	/**
	 * Static first and second GIF frames; each task recycles the previous capture before storing a
	 * new one.
	 */
	static Bitmap bit, bit_second;
	/**
	 * Scratch capture drawn on the UI thread in each task's onPreExecute and copied in its
	 * doInBackground.
	 */
	Bitmap finalbit;

	Typeface font_type;
	Dialog localDialog;
	/**
	 * Read by BackScreen: true only finishes, false opens FinalPage first. It is set by the No
	 * button and by a failed save.
	 */
	boolean IsNo = false;

	String fieName, fieName0, fieName_gif;

	/**
	 * Frames for generateGIF, in playback order.
	 */
	ArrayList<Bitmap> bitmaps;

	/**
	 * 添加 google admob 的广告
	 */
	com.google.android.gms.ads.AdRequest banner_adRequest;
	AdView admob_banner_view;
	com.google.android.gms.ads.InterstitialAd admob_interstitial;
	com.google.android.gms.ads.AdRequest interstial_adRequest;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_edit_photo);

			// Loads the interstitial at startup so it may be ready by the time OpenAd runs at
			// exit.
			LoadAd();

			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			myDialog = new CustomDialogClass(EditPhoto.this);
			myDialog.setCancelable(false);

			/**
			 * 点击保存输出的结果
			 */
			if (isPresent) {
				// For example, the external root plus /<account_name>/<folder_name>_gif; mkdirs
				// also creates missing parent folders.
				destination_gif = new File(
						Environment.getExternalStorageDirectory() + "/"
								+ getString(R.string.account_name) + "/"
								+ getString(R.string.folder_name) + "_gif");
				if (!destination_gif.exists()) {
					destination_gif.mkdirs();
				}

			} else {
				// Without mounted external storage, getDir gives an app-private directory and
				// creates it if it is absent.
				destination_gif = this.getDir(
						getString(R.string.account_name) + "_"
								+ getString(R.string.folder_name) + "_" + "gif",
						Context.MODE_PRIVATE);
			}

			main = (RelativeLayout) findViewById(R.id.main);

			/**
			 * 设置显示图片的 imageview
			 */
			imageView = (ImageView) findViewById(R.id.imageview_showimage);
			// Every effect starts from startBmp, so choosing a new effect replaces the old one
			// rather than stacking on it.
			imageView.setImageBitmap(Constant.startBmp);


			imageView.setOnTouchListener(new MultiTouchListener());

			/**设置框*/
			img_frame = (ImageView) findViewById(R.id.img_frame);
			img_frame_second = (ImageView) findViewById(R.id.img_frame_second);
			// Stays hidden until SaveGifTask captures the second frame.
			img_frame_second.setVisibility(View.INVISIBLE);
			btdone = (ImageView) findViewById(R.id.btdone);

			bteffect = (ImageView) findViewById(R.id.bteffect);

			btframe = (ImageView) findViewById(R.id.btframe);

			btdone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SaveDialog();
				}
			});

			// The two galleries share one space: opening one hides the other, and a second tap
			// hides it. These listeners read effectGallery and frameGallery at click time, after
			// onCreate has assigned them further down.
			bteffect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (effectGallery.getVisibility() == View.GONE) {
							effectGallery.setVisibility(View.VISIBLE);
							frameGallery.setVisibility(View.GONE);
						} else {
							effectGallery.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btframe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (frameGallery.getVisibility() == View.GONE) {
						frameGallery.setVisibility(View.VISIBLE);
						effectGallery.setVisibility(View.GONE);
					} else {
						frameGallery.setVisibility(View.GONE);
					}
				}
			});

			/**滤镜效果 gallery*/
			effectGallery = (Gallery) findViewById(R.id.effectGallery);
			effectGallery.setAdapter(new StickerAdapter(getApplicationContext(),
					Constant.effectSrc));

			effectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					try {

						// Blocks further input until the handler dismisses it once the filter
						// finishes.
						progressDialog = ProgressDialog.show(EditPhoto.this,
								"", "", true);

						// Filtering runs off the UI thread. The result is stored in
						// Constant.changeBitmap and sent through the Handler, because only the UI
						// thread may update imageView.
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {

									// Positions follow the order of Constant.effectSrc; an
									// unmatched position leaves changeBitmap unchanged.
									if (position == 0) {
										Constant.changeBitmap = Constant.startBmp;
									}
									if (position == 1) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.GRAY_STYLE);
									}
									if (position == 2) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.RELIEF_STYLE);
									}
									if (position == 3) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.OIL_STYLE, 5);
									}
									if (position == 4) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.NEON_STYLE, 200, 100, 50);
									}
									if (position == 5) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.PIXELATE_STYLE, 10);
									}
									if (position == 6) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.TV_STYLE);
									}
									if (position == 7) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.INVERT_STYLE);
									}
									if (position == 8) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.BLOCK_STYLE);
									}
									if (position == 9) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.OLD_STYLE);
									}
									if (position == 10) {
										Constant.changeBitmap = BitmapFilter
												.changeStyle(Constant.startBmp, BitmapFilter.GOTHAM_STYLE);
									}

									// handleMessage does not check what, so any message redraws
									// the image.
									Message msg = Message.obtain();
									msg.what = 1;
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			frameGallery = (Gallery) findViewById(R.id.frameGallery);
			frameGallery.setAdapter(new StickerAdapter(getApplicationContext(),
					Constant.thumbSrc));
			frameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					
					try {
						// This Handler is created on the UI thread, so the delayed runnable also
						// runs there and may change views.
						Handler handler = new Handler();
						// apply the chosen frame after a short delay
						handler.postDelayed(new Runnable() {
							@Override public void run() {
								switch (position) {

								case 0:
									// Position 0 restores the static background Drawable in
									// both frame views.
									img_frame.setBackgroundDrawable(background);
									img_frame_second.setBackgroundDrawable(background);
									break;
								case 1:
									// Cases 1 to 10 follow one pattern: frame_N_normal goes behind
									// img_frame and frame_N_hover goes behind img_frame_second,
									// which become the first and second GIF frames.
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_1_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_1_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;

								case 2:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_2_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_2_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 3:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_3_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_3_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 4:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_4_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_4_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 5:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_5_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_5_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 6:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_6_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_6_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 7:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_7_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_7_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 8:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_8_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_8_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 9:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_9_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_9_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								case 10:
									frame_bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.frame_10_normal);
									frame_bitmap_Second = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.frame_10_hover);

									img_frame.setBackground(new BitmapDrawable(
											frame_bitmap));
									img_frame_second
											.setBackground(new BitmapDrawable(
													frame_bitmap_Second));

									break;
								default:
									break;
								}

							}
						}, 200L);



					} catch (Exception e) {
						e.toString();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存的时候 提示是否保存图片
	 */
	public void SaveDialog() {

		try {
			// Yes saves and then goes to FinalPage, No sets IsNo and leaves without saving, and
			// Cancel only closes the dialog.
			localDialog = new Dialog(EditPhoto.this);
			localDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			localDialog.setContentView(R.layout.custom_dialog);

			Button btyes = (Button) localDialog.findViewById(R.id.btyes);
			Button btNo = (Button) localDialog.findViewById(R.id.btno);
			Button btcancel = (Button) localDialog.findViewById(R.id.btcancel);
			TextView txtmsg = (TextView) localDialog.findViewById(R.id.txtmsg);

			txtmsg.setText("Would you like to save this image?");

			btyes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					localDialog.dismiss();


					saveViewtoImage();

				}
			});

			btNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					localDialog.dismiss();

					// Set before OpenAd so that BackScreen finishes without opening FinalPage.
					IsNo = true;

					OpenAd();
				}
			});

			btcancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					localDialog.dismiss();
				}
			});

			Window window = localDialog.getWindow();
			window.setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			// Skips showing the dialog once the activity is finishing, when its window may already
			// be gone.
			if (!isFinishing()) {
				localDialog.show();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	CustomDialogClass myDialog;


	/**
	 * Loads the interstitial once. The loaded and failed callbacks do nothing, so OpenAd checks
	 * isLoaded itself and falls back to BackScreen.
	 */
	private void LoadAd(){

		admob_interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		admob_interstitial.setAdUnitId(LittlePrincessHelper.admob_interstial_ad_unit);
		admob_interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdFailedToLoad(int errorcode) {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// Navigation continues only after the user closes the ad.
				BackScreen();
			}
		});
		AdRequest adRequest = new AdRequest.Builder()
				.build();


		admob_interstitial.loadAd(adRequest);



	}
	/**
	 * Every exit path reaches BackScreen exactly once: directly when no ad is ready, or later
	 * through onAdClosed.
	 */
	private void OpenAd(){

		if (admob_interstitial != null){
			if (admob_interstitial.isLoaded()){
				admob_interstitial.show();
			}else {
				BackScreen();
			}
		}else {
			BackScreen();
		}
	}

	/**
	 * With IsNo false (after a successful save) it opens FinalPage and closes this screen; with
	 * IsNo true it only closes.
	 */
	protected void BackScreen() {
		if (IsNo) {
			finish();

		} else {
			Intent i = new Intent(getApplicationContext(), FinalPage.class);
			startActivity(i);
			finish();
		}
	}

	public void saveViewtoImage() {
		new CaptureFirstFrameTask().execute();
	}

	/**
	 * Draws a view into a new ARGB_8888 bitmap of its size, for example 720x960 from a 720x960
	 * view. An unmeasured view (height 0 or less) is measured and laid out at 0,0 first. A view
	 * that is already laid out keeps its current bounds.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = null;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}
		return b;
	}

	/**
	 * 保存成动画效果
	 */
	public byte[] generateGIF() {
		// Encodes each bitmap in bitmaps as one GIF frame, in list order, into memory. start must
		// come before addFrame, and finish must complete the stream before the bytes are read.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		encoder.start(bos);
		for (Bitmap bitmap : bitmaps) {
			encoder.addFrame(bitmap);
		}
		encoder.finish();
		return bos.toByteArray();
	}

	/**
	 * Writes the bundled asset to the target GIF path. The real GIF is written over the same path
	 * afterwards. If the folder cannot be written, the GIF write fails too and the save reports it.
	 */
	protected void copyTempGif(String fieName_gif) {
		try {

			File loadFile = new File(destination_gif + "/" + fieName_gif + ".gif");
			InputStream in;
			in = getAssets().open("tempgif.GIF");

			OutputStream out;
			out = new FileOutputStream(loadFile);

			byte[] buf = new byte[1024];
			int len;

			// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
			// bytes is written as it is read.
			while ((len = in.read(buf)) > 0) {

				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			System.out.println("File copied.");
		}

		catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

	}

	@Override
	public void onBackPressed() {
		// Back asks whether to save instead of leaving directly.
		SaveDialog();
	}

	class CaptureFirstFrameTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This progress dialog stays open across both tasks and is dismissed in
			// SaveGifTask.onPostExecute.
			progressDialog = ProgressDialog.show(EditPhoto.this, "", "", true);
			/**
			 * 执行将 view 加载到本地的。
			 */
			// The view is drawn here, on the UI thread.
			finalbit = loadBitmapFromView(main);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// Frees the first frame of a previous save before this one replaces it.
				if (bit != null) {
					bit.recycle();
					bit = null;
				}
				// Copies the capture at its own width and height into the static first frame.
				bit = Bitmap.createScaledBitmap(finalbit, finalbit.getWidth(),
						finalbit.getHeight(), true);

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			// Swaps which frame view is visible. This runs on the UI thread, so the capture in
			// SaveGifTask.onPreExecute draws the second frame.
			img_frame.setVisibility(View.INVISIBLE);
			img_frame_second.setVisibility(View.VISIBLE);
			// The second task starts here so that the second capture happens only after the first
			// frame has been stored.
			new SaveGifTask().execute();

		}
	}

	/** Captures the second frame and writes both frames out as a GIF. */
	@SuppressLint("NewApi")
    class SaveGifTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Second capture, now with img_frame hidden and img_frame_second shown.
			finalbit = loadBitmapFromView(main);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				if (bit_second != null) {
					bit_second.recycle();
					bit_second = null;
				}
				bit_second = Bitmap.createScaledBitmap(finalbit,
						finalbit.getWidth(), finalbit.getHeight(), true);

				fieName = UUID.randomUUID().toString();
				fieName0 = UUID.randomUUID().toString();
				// Names the GIF by the current time in milliseconds; for example, 1234567 gives
				// 1234567.gif.
				fieName_gif = String.valueOf(Calendar.getInstance()
						.getTimeInMillis());
				copyTempGif(fieName_gif);
				bitmaps = new ArrayList<Bitmap>();
				// Frame order is the first capture and then the second.
				bitmaps.add(bit);
				bitmaps.add(bit_second);

				try {
					// savedPath is set before writing, so it holds the target path even if the
					// write fails. Only the returned value tells success from failure.
					Constant.savedPath = destination_gif + "/" + fieName_gif
							+ ".gif";

					FileOutputStream outStream = new FileOutputStream(
							Constant.savedPath);

					outStream.write(generateGIF());
					outStream.close();
					return Constant.savedPath;

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());

			}

			return null;
		}

		@Override
		protected void onPostExecute(String gifPath) {
			progressDialog.dismiss();
			// After a save, BackScreen goes on to FinalPage once the ad closes or is skipped. A
			// failed save closes this screen with a message instead.
			IsNo = gifPath == null;
			if (IsNo) {
				Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
			}

			OpenAd();
		}

	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there. It shows
	 * Constant.changeBitmap and closes the dialog opened by the effect click.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				imageView.setImageBitmap(Constant.changeBitmap);
				progressDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

}
