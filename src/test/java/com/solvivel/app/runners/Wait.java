package com.solvivel.app.runners;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Idles the main looper until a condition holds: the app's downloads run on their own threads and
 * deliver on the main looper.
 */
public class Wait {

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the image view shows an image. */
	public static void forImage(final ImageView view) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
	}

	/**
	 * Waits until the AsyncTasks started so far, which run one after another, are done, then
	 * delivers what they posted.
	 */
	public static void forTasks() throws Exception {
		forBackground();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the AsyncTasks started so far are done in the background, delivering nothing. */
	public static void forBackground() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}
}
