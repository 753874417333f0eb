package com.soldavel.footprintscollector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the image that a place's photo Uri points at.
 */
public class BitmapGetter {

	private BitmapGetter() {}

	/**
	 * Returns the bitmap behind a content:, file: or android.resource: Uri, or null when it can't
	 * be read.
	 */
	public static Bitmap getBitmap(Uri uri, Context context) {
		try {
			InputStream entrada = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(entrada);
			} finally {
				entrada.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
