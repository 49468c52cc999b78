package com.solvivel.app.runners.tasks;

import android.graphics.Bitmap;

/**
 * Holds the callback of the banner download that MainActivity implements.
 */
public class BuscarBannerAsyncTask {

	public interface OnLoadBannerListener {
		void addViewToFlipper(Bitmap bm);

		void startFlipping();
	}
}
