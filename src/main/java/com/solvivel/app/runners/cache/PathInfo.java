package com.solvivel.app.runners.cache;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage.
 */
public class PathInfo {

	public static String getStoragePath() {
		return new File(Environment.getExternalStorageDirectory(), "Runners").getPath() + File.separator;
	}
}
