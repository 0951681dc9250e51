/*
 * Shows the decoded picture and lets one drag set marked, which the touch listener and the done
 * button share. startX/startY change only on ACTION_DOWN. Every touch event rebuilds marked from
 * them and the clamped current point, then resizes crop_rect to it. Done scales marked to bitmap
 * pixels and replaces this screen with the editor.
 */
package com.dradatix.photo.blander;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the picture picked in the gallery (Utils.pth). A drag over it marks the part to keep, and
 * done cuts that part out into Utils.bits and opens the editor with it as the base picture.
 */
public class Crop_Image1 extends Activity {

	ImageView cropImage;
	View cropRect;
	Bitmap picked;
	float startX, startY;
	// The marked rectangle in the image view's coordinates, each point clamped to the view.
	Rect marked = new Rect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		picked = BitmapFactory.decodeFile(Utils.pth);
		cropImage = (ImageView) findViewById(R.id.crop_image);
		cropImage.setImageBitmap(picked);
		cropRect = findViewById(R.id.crop_rect);

		cropImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag past an edge stops at that edge: y = h + 50 in a view h high becomes h.
				float x = Math.max(0, Math.min(event.getX(), v.getWidth()));
				float y = Math.max(0, Math.min(event.getY(), v.getHeight()));
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startX = x;
					startY = y;
				}
				// Min and max order the corners, so a drag up or to the left still has a
				// non-negative size; on ACTION_DOWN both corners coincide and the rectangle is
				// empty.
				marked.set((int) Math.min(startX, x), (int) Math.min(startY, y),
						(int) Math.max(startX, x), (int) Math.max(startY, y));
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(marked.width(), marked.height());
				lp.leftMargin = marked.left;
				lp.topMargin = marked.top;
				cropRect.setLayoutParams(lp);
				return true;
			}
		});

		findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture is stretched over the view (fitXY), so view coordinates scale
				// straight to the bitmap's pixels.
				int w = picked.getWidth(), h = picked.getHeight();
				int vw = cropImage.getWidth(), vh = cropImage.getHeight();
				// Integer division truncates: for a bitmap 200 wide in a view 400 wide, marked
				// 100..200 becomes 50..100.
				Rect r = new Rect(marked.left * w / vw, marked.top * h / vh,
						marked.right * w / vw, marked.bottom * h / vh);
				// An empty mark, as when done is pressed without a drag, keeps the whole picture.
				if (r.isEmpty())
					r.set(0, 0, w, h);
				Utils.bits = Bitmap.createBitmap(picked, r.left, r.top, r.width(), r.height());
				startActivity(new Intent(Crop_Image1.this, SuportiplmainActivity.class));
				finish();
			}
		});
	}
}
