/*
 * Lays out an editor where a base picture and an optional overlay picture are stacked in one frame
 * and the overlay's opacity is set with a slider. imagesetPreview fills the two views from
 * Utils.bits and Utils.secondbits, and the seek bar listener maps slider progress to the overlay's
 * alpha. The OK button snapshots the whole frame into Utils.bits and opens the save screen, which
 * blends from that snapshot. Picking a gallery image stores its path and Uri in Utils and hands
 * over to the crop screen, closing this one.
 */
package com.dradatix.photo.blander;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class SuportiplmainActivity extends Activity implements View.OnClickListener {

	ImageView iv,iv2;
	int width,height;
	Bitmap icon;
	ImageView sliderButton,back,ok;
	/**
	 * Pixel size of the default display, filled in onCreate; being public static, other classes
	 * can read it after this screen has been created.
	 */
	public static int screenWidth, screenHeight;
	private FrameLayout flEditor;
	SeekBar slider_view_seek_bar;
	LinearLayout Include_sliderview,SliderView;
	ImageButton slider_view_Agree,slider_view_reject;
	ImageView pickButton;
	LayoutInflater inflater;
	String applicationname;
	int hMinus;
	
	InterstitialAd mInterstitialAd;
	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	private final int RESULT_LOAD_IMAGE=1;
	final int CHANGE_TEXT=0;
	final int CHANGE_BACKGROUND=1;
	Animation Anim ;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.france_editor);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		TextView txt = (TextView) findViewById(R.id.editor_txt);
		txt.setTypeface(custom_font);
		
		
		mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
		
		pickButton = (ImageView) this.findViewById(R.id.button1);
		sliderButton = (ImageView) this.findViewById(R.id.slider);
		applicationname=getResources().getString(R.string.app_name);
		ok = (ImageView) findViewById(R.id.okbtn_flag);
		iv2 = (ImageView) findViewById(R.id.imageView2);
		flEditor = (FrameLayout) findViewById(R.id.fl_Editor);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		
		PowerManager powerman = (PowerManager)getSystemService(Context.POWER_SERVICE);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The drawing cache renders the frame as shown, so the base, the overlay at its
				// current alpha and anything else inside it become one bitmap.
				flEditor.setDrawingCacheEnabled(true);							
				flEditor.buildDrawingCache();         
				// A copy of the captured frame overwrites Utils.bits, so the save screen shows and
				// blends the composed picture, not the original base, and keeps it when the view
				// rebuilds or recycles its cache.
				Utils.bits=Bitmap.createBitmap(flEditor.getDrawingCache());
				Intent i = new Intent(SuportiplmainActivity.this, Save_Image_Activity.class);
				startActivity(i);
			}
		});
		
		back = (ImageView) findViewById(R.id.btnBack);
		back.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.imageView1);
		
		
		 
		// Same display metrics as above, kept in instance fields.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		
		// Runs before the seek bar is set up, so the overlay is at full opacity until setProgress
		// below sets its starting alpha.
		imagesetPreview();
		
		Include_sliderview=(LinearLayout) findViewById(R.id.sliderview);
		SliderView = (LinearLayout) findViewById(R.id.ll_slider_view);
		
		slider_view_seek_bar = (SeekBar) findViewById(R.id.slider_view_seek_bar);
		slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);
		
		// With max 195 the listener's alpha runs from 0+60=60 to 195+60=255; the listener is
		// already attached, so setProgress(70) fires it and the overlay starts at alpha 130.
		slider_view_seek_bar.setMax(195);
		slider_view_seek_bar.setProgress(70);
		
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked image comes back through onActivityResult with RESULT_LOAD_IMAGE.
				Intent i = new Intent(		
					Intent.ACTION_PICK,                                        	
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		
		sliderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Include_sliderview.setVisibility(View.VISIBLE);
			
			}
		});
	}

	SeekBar.OnSeekBarChangeListener Seekbar_changeListner = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// keep the overlay from becoming fully transparent
			int i = progress+60;
			// ImageView.setAlpha(int) takes 0 to 255, which the offset range fills exactly.
			iv2.setAlpha(i);
			Log.d("main", "progress:"+i);
		}
	};
	
	
	/**
	 * FIT_XY stretches both pictures to their views' bounds regardless of aspect ratio; the
	 * overlay is set only when Utils.secondbits is non-null.
	 */
	public void imagesetPreview()
	{
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); 
		int height = display.getHeight();
		
		iv.setImageBitmap(Utils.bits);
		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		if( Utils.secondbits!=null )
		{ iv2.setImageBitmap(Utils.secondbits);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// -------------------------------saving image in storage------------------
	private void save() {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/"
				+ applicationname);
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		while (file.exists()) {
			fname = "Image-" + generator.nextInt(10000) + ".jpg";
			file = new File(myDir, fname);
		}
		try {

			if (icon != null) {
				icon.recycle();
				icon = null;
			}

			flEditor.setDrawingCacheEnabled(true);
			flEditor.refreshDrawableState();
			flEditor.buildDrawingCache();
			icon = Bitmap.createBitmap(flEditor.getWidth(),
					flEditor.getHeight(), Bitmap.Config.RGB_565);
			icon = Bitmap.createBitmap(flEditor.getDrawingCache());

			FileOutputStream out = new FileOutputStream(file);
			icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
			Toast.makeText(getApplicationContext(), "Your Image:" + fname
					+ " is stored in "+applicationname+" Folder in sd card", Toast.LENGTH_LONG)
					.show();
			out.flush();
			out.close();

			// Turning the cache off discards it, so the next capture rebuilds it from the current
			// frame; this step is skipped if an exception is thrown earlier.
			flEditor.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not saved",
					Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with data is handled; cancelling leaves the editor unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// The MediaStore DATA column gives a filesystem path, kept in Utils.pth alongside the
			// Uri in Utils.selected for the crop screen.
			Utils.pth = cursor.getString(columnIndex);
			cursor.close();
			Utils.selected = selectedImage;
			
			Intent intent = new Intent(SuportiplmainActivity.this,
					Crop_Image1.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivity(intent);
			// Finishing removes this editor from the back stack, so backing out of the crop screen
			// does not return here.
			finish();
		}
	}
	
	
}
