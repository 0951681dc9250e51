/*
 * These are plain static fields, so a value stays until another screen overwrites it or the
 * process ends.
 */
package com.dradatix.photo.blander;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hands pictures between the screens: the base picture, the optional overlay, and the path and
 * content Uri of the last gallery pick.
 */
public class Utils {

	public static Bitmap bits, secondbits;
	public static String pth;
	public static Uri selected;
}
