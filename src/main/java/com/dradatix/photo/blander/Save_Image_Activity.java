/*
 * Shows the picture the editor left in Utils.bits and lets the user blend a bokeh overlay onto it
 * or save it as a JPEG. onCreate loads a banner ad and an interstitial, sets up the views and
 * shows Utils.bits in img. onclickbokh picks an overlay drawable by the tapped view's id, renders
 * it over Utils.bits with a soft-light blend through the shared GPUImage, and puts the result in
 * img. save writes whatever img is displaying at that moment, so it stores the last chosen blend
 * or the plain picture after "none".
 */
package com.dradatix.photo.blander;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

public class Save_Image_Activity extends Activity{

	
	/**
	 * One GPUImage renderer is reused for every overlay; setFilter swaps in the new blend filter
	 * just before each render.
	 */
	GPUImage mGPUImage;
	ImageButton save,back;
	/**
	 * Both are overwritten on every overlay tap: bland with the filter just built, gpubits with
	 * the bitmap it produced.
	 */
	Bitmap gpubits;
	GPUImageSoftLightBlendFilter bland;
	ImageView img,bokehThumb1,bokehThumb2,bokehThumb3,bokehThumb4,bokehThumb5,bokehThumb6,bokehThumb7,bokehThumb8,bokehThumb9,bokehThumb10;
	ImageView bokehThumb11,bokehThumb12,bokehThumb13,bokehThumb14,bokehThumb15,bokehThumb16,bokehThumb17,bokehThumb18,bokehThumb19,bokehThumb20;
	
	InterstitialAd mInterstitialAd;
	
	
	/**
	 * Request for the interstitial, built at the end of onCreate; the banner below uses its own
	 * local request of the same name.
	 */
	AdRequest adRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_image);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		// The banner loads independently of the interstitial and stays on this screen.
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		
		mGPUImage = new GPUImage(this);
		
		// The interstitial is created here, loaded further down, and its listener shows it as soon
		// as loading finishes, so it appears over this screen shortly after the screen opens.
		mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        
		bokehThumb1 = (ImageView) findViewById(R.id.bokh1);
		bokehThumb2 = (ImageView) findViewById(R.id.bokh2);
		bokehThumb3 = (ImageView) findViewById(R.id.bokh3);
		bokehThumb4 = (ImageView) findViewById(R.id.bokh4);
		bokehThumb5 = (ImageView) findViewById(R.id.bokh5);
		bokehThumb6 = (ImageView) findViewById(R.id.bokh6);
		bokehThumb7 = (ImageView) findViewById(R.id.bokh7);
		bokehThumb8 = (ImageView) findViewById(R.id.bokh8);
		bokehThumb9 = (ImageView) findViewById(R.id.bokh9);
		bokehThumb10 = (ImageView) findViewById(R.id.bokh10);
		
		bokehThumb11 = (ImageView) findViewById(R.id.bokh11);
		bokehThumb12 = (ImageView) findViewById(R.id.bokh12);
		bokehThumb13 = (ImageView) findViewById(R.id.bokh13);
		bokehThumb14 = (ImageView) findViewById(R.id.bokh14);
		bokehThumb15 = (ImageView) findViewById(R.id.bokh15);
		bokehThumb16 = (ImageView) findViewById(R.id.bokh16);
		bokehThumb17 = (ImageView) findViewById(R.id.bokh17);
		bokehThumb18 = (ImageView) findViewById(R.id.bokh18);
		bokehThumb19 = (ImageView) findViewById(R.id.bokh19);
		bokehThumb20 = (ImageView) findViewById(R.id.bokh20);
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		TextView txt = (TextView) findViewById(R.id.txt_top_display);
		txt.setTypeface(custom_font);
		
		
		adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd is called; loading finishes later through this
        // callback.
        mInterstitialAd.setAdListener(new AdListener(){
        	@Override
        	public void onAdLoaded() {
        		// show the interstitial as soon as it is ready
        		if(mInterstitialAd.isLoaded()){
        			mInterstitialAd.show();
        		}
        	
        	}
        	@Override
        	public void onAdClosed() {
        		super.onAdClosed();
        	}
        	
        });
		
		
		back = (ImageButton) findViewById(R.id.backk_save);
		save = (ImageButton) findViewById(R.id.save_save);
		
		img = (ImageView) findViewById(R.id.save_image);
		// Utils.bits is the unblended source for every overlay, so it must be set before this
		// screen starts.
		img.setImageBitmap(Utils.bits);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back button goes through the same path as the system back key.
				onBackPressed();
				
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				
			
			}
		});
	

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void save() {
	
		// The picture comes from img's drawing cache, not from Utils.bits, so the file holds the
		// view's current pixels at the view's size.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + "Photo Blander");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		// n is in 0..9999, so names run from Image-0.jpg to Image-9999.jpg. A number that is
		// taken is drawn again, so an earlier file is never replaced.
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		while (file.exists()) {
			fname = "Image-" + generator.nextInt(10000) + ".jpg";
			file = new File(myDir, fname);
		}
		// try-with-resources closes the stream whether compress succeeds or throws; quality 100 is
		// the highest JPEG quality setting.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The cache has to be enabled and built before getDrawingCache returns the view's
			// current rendering.
			img.setDrawingCacheEnabled(true);
			img.buildDrawingCache();
			Bitmap save = img.getDrawingCache();

			save.compress(Bitmap.CompressFormat.JPEG, 100, out);
			Toast.makeText(getApplicationContext(), "Saved",
					Toast.LENGTH_LONG).show();
			out.flush();

		} catch (Exception e) {
			// Any failure, such as being unable to create the directory or open the file, is
			// logged and the user is told the image was not saved.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not saved",
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Receives the tapped view and chooses the overlay by its id; for example, a view with id
	 * bokh3 decodes drawable bokh3 and blends it over Utils.bits.
	 */
	public void onclickbokh(View view){
		switch (view.getId()) {
		// "none" restores the unblended picture without touching the renderer.
		case R.id.none:
			img.setImageBitmap(Utils.bits);
			break;
		
		case R.id.bokh1:
			// Each case from bokh1 to bokh21 differs only in the drawable it decodes.
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh1));
			mGPUImage.setFilter(bland);
			// The filter is always applied to Utils.bits, never to the last result, so picking
			// bokh2 after bokh1 replaces the first overlay instead of stacking on it.
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			// getBitmapWithFilterApplied returns a new bitmap, leaving Utils.bits unchanged for
			// the next choice.
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh2:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh2));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh3:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh3));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh4:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh4));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh5:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh5));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh6:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh6));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh7:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh7));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh8:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh8));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh9:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh9));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh10:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh10));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		
		case R.id.bokh11:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh11));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh12:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh12));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh13:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh13));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh14:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh14));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh15:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh15));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh16:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh16));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh17:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh17));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh18:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh18));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh19:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh19));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		case R.id.bokh20:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh20));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		
		case R.id.bokh21:
			bland = new GPUImageSoftLightBlendFilter();
			bland.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bokh21));
			mGPUImage.setFilter(bland);
			gpubits = mGPUImage.getBitmapWithFilterApplied(Utils.bits);
			img.setImageBitmap(gpubits);
			break;
		
		// Any other id leaves the displayed image as it is.
		default:
			break;
		}
	}

}
