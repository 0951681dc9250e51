// Stand-in for GPUImage's soft-light blend filter: it holds the picture that GPUImage blends onto
// the base.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSoftLightBlendFilter {

	Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
