/*
 * Runs the app's home screen: the user takes a photo or picks one from the gallery, and the image
 * is decoded at a reduced size, turned upright by its EXIF tag and handed to EditPhoto through
 * Constant.startBmp. Camera and gallery results come back through onActivityResult under request
 * codes 202 and 101, which must match the codes passed to startActivityForResult. Two AsyncTasks
 * fetch JSON lists of other apps and post a message to data_handler, which picks one entry at
 * random and fills the left or right promo slot. The right list is fetched only after the left
 * one's message is handled, so the slots load in that order. On Android M and later the activity
 * also asks for storage read permission when it is created.
 */
package com.pelvolin.loveframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvolin.loveframes.exit.ExitListActivity;
import com.pelvolin.loveframes.exit.PolicyWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {

	// app variable
	public static String rate_url="https://play.google.com/store/apps/details?id=";
	/**
	 * Static reference to the most recently created instance, set in onCreate and replaced each
	 * time the activity is created again.
	 */
	public static Activity home_activity;

	ActionBar actionBar;
	
	TextView txt_actionTitle;
	
	 /**
	  * Request code passed with the storage permission request; onRequestPermissionsResult matches
	  * on it to read the outcome.
	  */
	 private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

	// font type
	public static Typeface roboto_font_type, font_type;

	// layout
	RelativeLayout rel_ratus;

	// image view
	ImageView img_home_static_left,img_home_static_right;

	Button btn_ad_yes, btn_ad_no, btn_second;
	Dialog ad_conform_dialog,dialog;

	// Text view
	TextView txt_ad_header, txt_ad_message,txt_ads_header,txt_ads_footer,txt_app_header;
	String ad_header, ad_message;

	/**
	 * Own package name, set in each task's onPreExecute on the main thread before doInBackground
	 * runs; list entries with this package are dropped, so the app never shows itself in a promo
	 * slot.
	 */
	String app_pakage_name;
	// data
	GetHomeStaticLeftTask get_home_static_left_task;
	/**
	 * Filled on the worker thread by GetHomeStaticLeftTask and read on the main thread by
	 * data_handler after message 1; cleared at the start of each fetch.
	 */
	ArrayList<HomeHeaderAppClass> array_home_static_left = new ArrayList<HomeHeaderAppClass>();
	HomeHeaderAppClass home_static_left_data;
	/**
	 * Name, package and icon URL of the entry chosen for the left slot; set in data_handler case 1
	 * and read by the left slot's click listener.
	 */
	String static_left_app_name,static_left_app_pakage,static_left_app_icon_url;
	
	GetHomeStaticRightTask get_home_static_right_task;
	/**
	 * Filled by GetHomeStaticRightTask and read by data_handler after message 2, with the same
	 * threading as the left list.
	 */
	ArrayList<HomeTopRightAppClass> array_home_static_right = new ArrayList<HomeTopRightAppClass>();
	HomeTopRightAppClass home_static_right_data;
	String static_right_app_name,static_right_app_pakage,static_right_app_icon_url;
	
	// layout
	RelativeLayout rel_home_static_left,rel_home_static_right,rel_home_static_main;
	TextView txt_home_static_left,txt_home_static_right;

	// dislay icon
	protected ImageLoader image_loader = ImageLoader.getInstance();
	/**
	 * Built once in onCreate and passed to every displayImage call for the promo icons.
	 */
	DisplayImageOptions image_loader_options;
	
	/**
	 * Latest decoded and rotated photo; this same bitmap object is handed to EditPhoto through
	 * Constant.startBmp.
	 */
	Bitmap bmp;
	String TAG = "HomeActivity ::";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		home_activity = this;

		// checkSelfPermission and requestPermissions, used by the permission helpers below, are
		// Activity methods only from API 23, so the call is guarded by the SDK check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			READ_EXTERNAL_STORAGE_REQUEST_PERMISSION();
		}

		// font type
		roboto_font_type = Typeface.createFromAsset(getAssets(),
				LittlePrincessHelper.roboto_font_path);

		font_type = Typeface.createFromAsset(getAssets(),
				LittlePrincessHelper.font_path);

		// image_loader init
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// Loading, empty-URI and failure states all show the same placeholder drawable; RGB_565
		// stores two bytes per pixel instead of four for ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Views must be bound and hidden before the fetch starts, because data_handler writes to
		// them when message 1 arrives.
		setUpBottomView();

		// Offline, neither task starts, since the right task is only started from the left one's
		// handler, so all promo layouts stay hidden.
		if (LittlePrincessClass.isOnline(HomeActivity.this)) {
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}

	}


	public void OnStart(View v) {
		// Only opens the chooser dialog; the capture or pick itself starts from that dialog's
		// buttons.
		showCameraGalleryDialog();
	}

	public void OnFolder(View v) {
		Intent i = new Intent(getApplicationContext(),
				FolderGridActivity.class);
		startActivity(i);
	}	
	public void OnRate(View v) {
		// Builds the store listing URL from rate_url plus this app's package name; if no app can
		// open it, the exception is only logged and the user sees nothing.
		String rateUrl = rate_url+getPackageName();
		Uri uri = Uri.parse(rateUrl);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
		try{
			startActivity(goToMarket);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	//	create camera galery code dialog
	private void showCameraGalleryDialog() {

		// A new dialog replaces the field on each call, and both button listeners dismiss it
		// through that field before starting the camera or the gallery.
		dialog = new Dialog(HomeActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camera_gallery_dialog);

		dialog.findViewById(R.id.cameraBtn)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				cameraClick();
			}
		});

		dialog.findViewById(R.id.galleryBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dispatchGalleryIntent();

					}
				});
		dialog.show();
	}

	/**
	 * Kept as a field because case 202 of onActivityResult reads the photo back from this path
	 * rather than from the result intent.
	 */
	String cameraPath;
	Uri imgUri;

	//	create for camera click
	public void cameraClick() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File("/sdcard/Pictures/");
		// The result of mkdirs is ignored, so an existing folder and a newly created one are
		// treated the same.
		f.mkdirs();
		// The file name carries day, month, year, hour, minute and second, so two captures within
		// the same second map to the same path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy-HHmmss");
		cameraPath = "/sdcard/Pictures/" + "img" + dateFormat.format(new Date()) + ".jpg";
		imgUri = Uri.fromFile(new File(cameraPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		// Request code 202 is matched by the camera case in onActivityResult.
		startActivityForResult(intent, 202);
	}

	//	This intent  for  gallery select
	private void dispatchGalleryIntent() {
		Intent gallaryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 101 is matched by the gallery case in onActivityResult.
		startActivityForResult(gallaryIntent,
				101); /* one for gallery */
	}

	//This is for get the from gallery select,camera to click image on editing on image
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// A cancelled capture or pick returns a code other than RESULT_OK and is ignored
			// without any message.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 101: /* for gallery get from */
					Uri selectedImage = data.getData();

					try {
						// Constant.ImagePath is set before decoding because Rotate_Right(Bitmap)
						// reads the EXIF tag from that shared path, not from the bitmap. When the
						// URI has no DATA path, getRealPathFromURI returns null, new File(null)
						// throws, and the catch below shows the toast.
						Constant.ImagePath=	getRealPathFromURI(selectedImage);
						bmp = decodeFile(new File(Constant.ImagePath));
						bmp = Rotate_Right(bmp);
						if (bmp == null) {
							Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_LONG).show();
						} /*for safe side check bitmp null or not */
						else {
							Intent intent = new Intent(HomeActivity.this, EditPhoto.class);
							// EditPhoto takes its input from Constant.startBmp, so the bitmap is
							// stored before the activity is started.
							Constant.startBmp = bmp;
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_LONG).show();
					}
					break;
				case 202: /* for camera click */
					try {

						// Adds a media store row pointing at cameraPath so gallery apps list the
						// new photo; the row refers to the file by path.
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, cameraPath);
						values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						// Set before decoding for the same reason as in the gallery case:
						// Rotate_Right(Bitmap) reads EXIF from Constant.ImagePath.
						Constant.ImagePath=	cameraPath;
						bmp = decodeFile(new File(cameraPath));
						bmp = Rotate_Right(bmp);
						if (bmp == null) {
							Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_LONG).show();

						} /*for safe side check bitmp null or not*/
						else {
							Intent intent = new Intent(HomeActivity.this, EditPhoto.class);
							Constant.startBmp = bmp;
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Image could not be loaded..", Toast.LENGTH_LONG).show();
						e.toString();
					}

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//This is for to change the orientation of image
	public Bitmap Rotate_Right(Bitmap sourceBit) {
		Matrix matrix = null;
		try {
			ExifInterface exif = new ExifInterface(Constant.ImagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotationAngle = ExifToDegrees(orientation);
			matrix = new Matrix();
			// orientation holds the EXIF code, not degrees; for ORIENTATION_NORMAL the angle is 0,
			// and preRotate(0) leaves the matrix unchanged.
			if (orientation != 0f) {
				matrix.preRotate(rotationAngle);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bmp = Bitmap.createBitmap(sourceBit, 0, 0, sourceBit.getWidth(), sourceBit.getHeight(), matrix, true);
		return bmp;
	}
	//    To get the orientation of current clicked image 
	private static int ExifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
	//This is for bitmap decode
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight and allocates no pixels. Each pass
			// opens its own stream because the first one is consumed, and closes it.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			int width_tmp = 340;
			int height_tmp = 340;
			// double the sample size while both halved sides stay at least 340px
			while (o.outWidth / scale / 2 >= width_tmp && o.outHeight / scale / 2 >= height_tmp)
				scale *= 2;
			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
		} catch (IOException e) {
		}
		return b;
	}
	// This is for  to get the path of image  
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
			if(cursor.moveToFirst()){
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
			}
			cursor.close();
		} catch (Exception e) {
			e.toString();
			res=null;
		}
		return res;
	}
	//This is for get orientaion of bitmap picture
	public Bitmap Rotate_Right(Bitmap sourceBit,String filepath) {
		Matrix matrix = null;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotationAngle = ExifToDegrees(orientation);
			matrix = new Matrix();
			if (orientation != 0f) {
				matrix.preRotate(rotationAngle);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bmp = Bitmap.createBitmap(sourceBit, 0, 0, sourceBit.getWidth(), sourceBit.getHeight(), matrix, true);
		return bmp;
	}
	/**
	 * Binds the promo views, applies the font, hides the layouts until data_handler has data,
	 * starts the pulsing icon animations and sets the click handlers.
	 */
	private void setUpBottomView(){
		
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		
		// Text view initialization
		txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);
		
		// layout initializztion
		rel_home_static_left= (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		rel_home_static_right= (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);

		// Text view initialization
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

		// image view initialization
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);


		// set typeface to textview
		txt_ads_header.setTypeface(roboto_font_type);
		txt_ads_footer.setTypeface(roboto_font_type);
		txt_home_static_left.setTypeface(roboto_font_type);
		txt_home_static_right.setTypeface(roboto_font_type);
		
		// make visibility gone of layout
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Scales each icon between full and 90% size around its centre. Duration, interpolator and
		// repeat settings are applied right after startAnimation, still within onCreate, and give
		// a 600 ms pulse that reverses without end.
		Animation anim_image_left = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_left.startAnimation(anim_image_left);

		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);
		
		Animation anim_image_right = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_right.startAnimation(anim_image_right);

		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);
		
		// The left slot can only be tapped after data_handler has made it visible, and that
		// happens only after the name and package fields are set, so trim here receives strings.
		rel_home_static_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String app_name,app_pakage;
				app_name=static_left_app_name.trim();
				app_pakage=static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
				
			}
		});
		rel_home_static_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String app_name,app_pakage;
				app_name=static_right_app_name.trim();
				app_pakage=static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		// The footer text opens PolicyWebActivity.
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(HomeActivity.this, PolicyWebActivity.class);
				startActivity(browserIntent);
			}
		});
	}
	
	/**
	 * Fetches the left-slot app list on a worker thread and reports through data_handler rather
	 * than onPostExecute, which is empty. After parsing it posts message 1. Message 99 is posted
	 * when the response fails to parse as JSON or has no "data" array.
	 */
	public  class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			
			app_pakage_name=getApplicationContext().getPackageName().trim();
		}
		@Override
		public String doInBackground(String... args) {
			try {

				// Cleared on the worker thread before the request, so entries from an earlier
				// fetch never mix with the new ones.
				array_home_static_left.clear(); // clear available data
				RestClient web_service_client = new RestClient(LittlePrincessHelper.home_static_left_url);
				web_service_client.execute(0);
				String str_response = web_service_client.getResponse();
				JSONObject json_object = null;
				try {
					json_object = new JSONObject(str_response);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (json_object == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				// get data array from json
				JSONArray json_array_data = json_object.optJSONArray("data");

				if (json_array_data == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				for (int i = 0; i < json_array_data.length(); i++) {

					JSONObject json_object_response = json_array_data.optJSONObject(i);
					home_static_left_data = new HomeHeaderAppClass();
					
					// optString returns an empty string for a missing key, so an entry without
					// app_icon is stored with an empty URL and its slot is later kept hidden.
					String app_name = json_object_response.optString("app_name");
					String pakage_name  = json_object_response.optString("package_name");
					String icon_url = json_object_response.optString("app_icon");
					// Skips any entry naming this app's own package.
					if(!app_pakage_name.equals(pakage_name)){

						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;

						array_home_static_left.add(home_static_left_data);
					}
				}

				// Message 1 tells data_handler that the left list is ready; handleMessage then
				// runs on the main thread, where the views can be changed.
				data_handler.sendMessage(data_handler.obtainMessage(1));
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			

		}
	}
	/**
	 * Mirror of GetHomeStaticLeftTask for the right slot: it uses home_static_right_url, fills
	 * array_home_static_right and posts message 2. It is started only from data_handler case 1.
	 */
	public  class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			
			app_pakage_name=getApplicationContext().getPackageName().trim();
		}
		@Override
		public String doInBackground(String... args) {
			try {

				array_home_static_right.clear(); // clear available data
				RestClient web_service_client = new RestClient(LittlePrincessHelper.home_static_right_url);
				web_service_client.execute(0);
				String str_response = web_service_client.getResponse();
				JSONObject json_object = null;
				try {
					json_object = new JSONObject(str_response);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (json_object == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				// get data array from json
				JSONArray json_array_data = json_object.optJSONArray("data");

				if (json_array_data == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				for (int i = 0; i < json_array_data.length(); i++) {

					JSONObject json_object_response = json_array_data.optJSONObject(i);
					home_static_right_data = new HomeTopRightAppClass();
					
					String app_name = json_object_response.optString("app_name");
					String pakage_name  = json_object_response.optString("package_name");
					String icon_url = json_object_response.optString("app_icon");
					if(!app_pakage_name.equals(pakage_name)){

						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;

						array_home_static_right.add(home_static_right_data);
					}
				}

				data_handler.sendMessage(data_handler.obtainMessage(2));
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			

		}
	}
	/**
	 * Shows a confirm dialog naming the app. On Yes it builds the store details URL for app_pakage
	 * and passes it to LittlePrincessClass.GoToApp. Each call creates a new dialog and rebinds the
	 * button and text fields, so they always refer to the newest dialog.
	 */
	public  void GotoAppStoreDialog(String app_name,String app_pakage){

		ad_conform_dialog = new Dialog(HomeActivity.this,R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

		ad_header=app_name;
		ad_message= "Are you sure you want to open "+app_name+ " in Play Store?";

		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					String  appUrl = "http://play.google.com/store/apps/details?id="+app_pakage;
					LittlePrincessClass.GoToApp(HomeActivity.this, appUrl);

					ad_conform_dialog.dismiss();
				}catch(android.content.ActivityNotFoundException anfe){
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_ad_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();

			}
		});
		ad_conform_dialog.show();

	}
	@Override
	public void onBackPressed() {

		// The default back handling already finishes this activity; ExitScreen then starts
		// ExitListActivity, and its own finish call repeats that request.
		super.onBackPressed();
		ExitScreen();
	}
	private void ExitScreen() {

		Intent i = new Intent(HomeActivity.this, ExitListActivity.class);
		startActivity(i);
		finish();
	}
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, which is the main thread. Both tasks post here so that view updates happen on that
	 * thread. Case 1 also starts the right-slot fetch, which chains the two requests.
	 */
	private Handler data_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1:
				if(array_home_static_left.size()>0){
					rel_home_static_main.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_home_static_left.size()-1;
					Random random = new Random();
					// With min 0, nextInt(max - min + 1) gives an index from 0 to size-1; for 3
					// entries, nextInt(3) yields 0, 1 or 2.
					int random_no = random.nextInt(max - min + 1) + min;
					Log.e("Left Random No ::",String.valueOf(random_no));
					
					static_left_app_name=array_home_static_left.get(random_no).app_name.trim();
					static_left_app_pakage=array_home_static_left.get(random_no).app_pakage_name.trim();
					static_left_app_icon_url=array_home_static_left.get(random_no).app_icon_url.trim();
					
					txt_home_static_left.setText(static_left_app_name);
					// An entry with an empty icon URL keeps its slot hidden even though its name
					// text was set, while rel_home_static_main has already been made visible.
					if(static_left_app_icon_url.length()>0){
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
					}else{
						rel_home_static_left.setVisibility(View.GONE);
					}
				}else{
					rel_home_static_left.setVisibility(View.GONE);
				}
				// The right fetch starts here whether or not the left list had entries, as long as
				// the device is online.
				if(LittlePrincessClass.isOnline(HomeActivity.this)){
					get_home_static_right_task=new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}
				break;
			case 2:
				if(array_home_static_right.size()>0){
					rel_home_static_main.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_home_static_right.size()-1;
					Random random = new Random();
					int random_no = random.nextInt(max - min + 1) + min;
					Log.e("Right Random No ::",String.valueOf(random_no));
					
					static_right_app_name=array_home_static_right.get(random_no).app_name.trim();
					static_right_app_pakage=array_home_static_right.get(random_no).app_pakage_name.trim();
					static_right_app_icon_url=array_home_static_right.get(random_no).app_icon_url.trim();
					
					txt_home_static_right.setText(static_right_app_name);
					if(static_right_app_icon_url.length()>0){
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
					}else{
						rel_home_static_right.setVisibility(View.GONE);
					}
				}else{
					rel_home_static_right.setVisibility(View.GONE);
				}
				break;
			}

		}
	};
	
	/**
	 * Collects the missing permissions, here only READ_EXTERNAL_STORAGE, and requests them. When
	 * addPermission returns false, meaning the permission is missing and no rationale is due,
	 * "Storage" goes into permissionsNeeded and the request is sent only after the user taps OK.
	 * When a rationale is due, the request is sent directly. Cancel sends no request. If the
	 * permission is already granted, the list is empty and nothing happens.
	 */
	private void READ_EXTERNAL_STORAGE_REQUEST_PERMISSION() {

		List<String> permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();

		if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissionsNeeded.add("Storage");

		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				// Need Rationale
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				// For a single entry the message reads "You need to grant access to Storage"; any
				// further entries would be appended with commas.
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				showMessageOKCancel(message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
										REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
							}
						});
				return;
			}
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			return;
		}

	}

	/**
	 * Adds the permission to the list when it is not granted. It returns false only when the
	 * permission was added and shouldShowRequestPermissionRationale is false.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(HomeActivity.this)
		.setMessage(message)
		.setPositiveButton("OK", okListener)
		.setNegativeButton("Cancel", null)
		.create()
		.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

			Map<String, Integer> perms = new HashMap<String, Integer>();

			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			
			if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Permission Denied
				Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
			}  
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
}
