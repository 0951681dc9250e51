// Stand-in for GPUImage, which renders through OpenGL ES: it applies the soft-light blend on the
// CPU. Each pixel of the result is the soft light of the base with the filter's bitmap stretched
// to the base's size; the base's alpha stays.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	GPUImageSoftLightBlendFilter filter;

	/**
	 * The context is ignored here; the library's constructor throws when OpenGL ES 2.0 is
	 * unsupported.
	 */
	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageSoftLightBlendFilter filter) {
		this.filter = filter;
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap base) {
		int w = base.getWidth(), h = base.getHeight();
		int[] a = new int[w * h], b = new int[w * h];
		base.getPixels(a, 0, w, 0, 0, w, h);
		Bitmap.createScaledBitmap(filter.bitmap, w, h, true).getPixels(b, 0, w, 0, 0, w, h);
		for (int i = 0; i < a.length; i++)
			a[i] = (a[i] & 0xFF000000) | softLight(a[i] >> 16, b[i] >> 16) << 16
					| softLight(a[i] >> 8, b[i] >> 8) << 8 | softLight(a[i], b[i]);
		return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
	}

	// One 8-bit channel: (1 - 2b)a^2 + 2ba, with a the base and b the blend scaled to 0..1.
	static int softLight(int base, int blend) {
		float a = (base & 0xFF) / 255f, b = (blend & 0xFF) / 255f;
		return Math.round(((1 - 2 * b) * a * a + 2 * b * a) * 255);
	}
}
