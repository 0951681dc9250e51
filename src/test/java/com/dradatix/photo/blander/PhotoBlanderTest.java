/*
 * Robolectric tests drive the app's screens with clicks and touch events, then check the pictures
 * the screens pass along through Utils. Native graphics mode gives bitmaps real pixels, so sizes
 * and colours can be asserted. setUp resets the static Utils fields before each test, since they
 * would otherwise carry over from the test before. launch opens the launcher activity, next
 * follows the intent a screen started, and pick goes from the editor through a faked gallery pick
 * to the crop screen.
 */
package com.dradatix.photo.blander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBlanderTest {

	/** The device's gallery: answers the DATA query with the path of the picture it holds. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; pick sets it before registering
		 * the provider.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row with one value, matching the single DATA column the app asks for;
			// the Uri and selection are ignored, so any media Uri gives this path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// A 40x20 blue base; the colour check in doneCapturesComposedFrameForSaveScreen relies on
		// the blue.
		Utils.bits = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		Utils.bits.eraseColor(Color.BLUE);
		Utils.secondbits = null;
		Utils.pth = null;
		Utils.selected = null;
	}

	static SuportiplmainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher is not the editor, so every test starts where the app
		// does; setup() takes the activity through create, start and resume.
		assertEquals(SuportiplmainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SuportiplmainActivity.class, launch).setup().get();
	}

	/** Checks that the screen started the given activity next, and opens it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent and gives null when none is left, which
		// cancelledPickLeavesEditor relies on.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	static Bitmap shown(Activity screen, int id) {
		// Throws if the view holds no drawable or one that is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	static Save_Image_Activity openSaveScreen() {
		SuportiplmainActivity editor = launch();
		// okbtn_flag is the editor's done button, which captures the frame and starts the save
		// screen.
		editor.findViewById(R.id.okbtn_flag).performClick();
		return next(editor, Save_Image_Activity.class);
	}

	@Test
	public void editorShowsBaseUnderOverlay() {
		SuportiplmainActivity editor = launch();
		assertSame(Utils.bits, shown(editor, R.id.imageView1));
		View overlay = editor.findViewById(R.id.imageView2);
		assertNotNull(((ImageView) overlay).getDrawable());
		assertSame(editor.findViewById(R.id.fl_Editor), overlay.getParent());
		// Index 1 in fl_Editor places the overlay after the base, so the overlay draws on top.
		assertEquals(1, ((ViewGroup) overlay.getParent()).indexOfChild(overlay));
	}

	@Test
	public void sliderShowsPanelAndSetsOverlayAlpha() {
		SuportiplmainActivity editor = launch();
		View panel = editor.findViewById(R.id.sliderview);
		assertEquals(View.GONE, panel.getVisibility());
		editor.findViewById(R.id.slider).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		((SeekBar) editor.findViewById(R.id.slider_view_seek_bar)).setProgress(100);
		assertEquals(160, ((ImageView) editor.findViewById(R.id.imageView2)).getImageAlpha());
	}

	@Test
	public void doneCapturesComposedFrameForSaveScreen() {
		SuportiplmainActivity editor = launch();
		View frame = editor.findViewById(R.id.fl_Editor);
		editor.findViewById(R.id.okbtn_flag).performClick();
		assertEquals(frame.getWidth(), Utils.bits.getWidth());
		assertEquals(frame.getHeight(), Utils.bits.getHeight());
		// the orange overlay at alpha 130 over the blue base
		int pixel = Utils.bits.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
		// Blending at alpha 130 gives red = 255·130/255 = 130 from the overlay and blue = 255·(255
		// − 130)/255 = 125 from the base; the delta of 2 allows for rounding.
		assertEquals(130, Color.red(pixel), 2);
		assertEquals(125, Color.blue(pixel), 2);
		assertSame(Utils.bits, shown(next(editor, Save_Image_Activity.class), R.id.save_image));
		// the editor drops its cache, as when it is destroyed; the save screen's picture stays
		frame.destroyDrawingCache();
		// Utils.bits must be a copy and not the drawing cache itself, or destroying the cache
		// would recycle it.
		assertFalse(Utils.bits.isRecycled());
	}

	/** Picks the picture file through the gallery and opens the crop screen that the editor starts. */
	static Crop_Image1 pick(File picture) {
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		SuportiplmainActivity editor = launch();
		editor.findViewById(R.id.button1).performClick();
		Intent gallery = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Delivers the result to the editor's onActivityResult as if the gallery had returned this
		// Uri.
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picture.getPath(), Utils.pth);
		assertEquals(picked, Utils.selected);
		assertTrue(editor.isFinishing());
		return next(editor, Crop_Image1.class);
	}

	static File picture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// Every call writes the same file, replacing the last one; PNG is lossless, so the pixels
		// decode as exact red.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void cancelledPickLeavesEditor() {
		SuportiplmainActivity editor = launch();
		editor.findViewById(R.id.button1).performClick();
		// A cancelled pick carries no data, and the editor must neither store a path nor finish.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(Utils.pth);
		assertFalse(editor.isFinishing());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void dragThenDoneCropsTheMarkedPart() throws Exception {
		Crop_Image1 crop = pick(picture(200, 100));
		View image = crop.findViewById(R.id.crop_image);
		// The picture is stretched over a view w wide, so bitmap x = (w/4)·200/w = 50 and
		// (w/2)·200/w = 100 when w is a multiple of 4, a width of 50. The y range runs from 0 to
		// the clamped h, which covers all 100 rows.
		int w = image.getWidth(), h = image.getHeight();
		// from a quarter of the width to the half, and past the bottom edge, which clamps
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4, 0, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 2, h + 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, h + 50, 0));
		crop.findViewById(R.id.crop_done).performClick();
		assertEquals(50, Utils.bits.getWidth());
		assertEquals(100, Utils.bits.getHeight());
		assertEquals(Color.RED, Utils.bits.getPixel(0, 0));
		assertTrue(crop.isFinishing());
		assertSame(Utils.bits, shown(next(crop, SuportiplmainActivity.class), R.id.imageView1));
	}

	@Test
	public void doneWithoutDragKeepsWholePicture() throws Exception {
		Crop_Image1 crop = pick(picture(200, 100));
		// No touch leaves marked empty, and the crop screen turns an empty mark into the whole
		// picture.
		crop.findViewById(R.id.crop_done).performClick();
		assertEquals(200, Utils.bits.getWidth());
		assertEquals(100, Utils.bits.getHeight());
	}

	@Test
	public void bokehBlendsSoftLightAndNoneRestores() {
		Save_Image_Activity save = openSaveScreen();
		// The base here is the editor's captured frame, since openSaveScreen pressed done.
		Bitmap base = Utils.bits;
		save.findViewById(R.id.bokh1).performClick();
		Bitmap blended = shown(save, R.id.save_image);
		assertEquals(base.getWidth(), blended.getWidth());
		int a = base.getPixel(5, 5), b = BitmapFactory.decodeResource(save.getResources(), R.drawable.bokh1).getPixel(0, 0);
		// soft light of each channel: (1 - 2b)a^2 + 2ba, on 0..1
		float x = Color.red(a) / 255f, y = Color.red(b) / 255f;
		assertEquals(Math.round(((1 - 2 * y) * x * x + 2 * y * x) * 255), Color.red(blended.getPixel(5, 5)));
		assertNotEquals(a, blended.getPixel(5, 5));
		save.findViewById(R.id.none).performClick();
		// assertSame requires none to bring back the same bitmap object, not a blended or copied
		// one.
		assertSame(base, shown(save, R.id.save_image));
	}

	@Test
	public void saveWritesPreviewAsJpeg() throws Exception {
		Save_Image_Activity save = openSaveScreen();
		save.findViewById(R.id.bokh2).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "Photo Blander");
		folder.mkdirs();
		// earlier saves hold every name but one, and none of them is replaced
		for (int n = 0; n < 9999; n++)
			new File(folder, "Image-" + n + ".jpg").createNewFile();
		// Image-0 to Image-9998 already exist, so the save must choose Image-9999; ten thousand
		// files afterwards means none was overwritten.
		save.findViewById(R.id.save_save).performClick();
		assertEquals(10000, folder.list().length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size and type, without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(folder, "Image-9999.jpg").getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		View preview = save.findViewById(R.id.save_image);
		// The saved JPEG has the preview view's size, not the base bitmap's.
		assertEquals(preview.getWidth(), options.outWidth);
		assertEquals(preview.getHeight(), options.outHeight);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backControlsGoBack() {
		SuportiplmainActivity editor = launch();
		editor.findViewById(R.id.btnBack).performClick();
		assertTrue(editor.isFinishing());
		// Opens a fresh editor, since the first one has finished.
		Save_Image_Activity save = openSaveScreen();
		save.findViewById(R.id.backk_save).performClick();
		assertTrue(save.isFinishing());
	}
}
