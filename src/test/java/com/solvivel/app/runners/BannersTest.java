/*
 * Checks the main screen's banner slideshow across launches. The first launch shows two bundled
 * images, then adds two downloaded banners and records them in the "BANNERS" preferences. A later
 * launch rebuilds the slideshow from that record, and a failed download stores nothing, so the
 * next launch downloads again. launch waits for pending tasks; launchAndLoad also waits for four
 * children.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.androidquery.util.AQUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubs.Servers;

@RunWith(RunnersTestRunner.class)
public class BannersTest {

	@Before
	public void useThisTestsCache() {
		AQUtility.setCacheDir(null);
	}

	private ViewFlipper launch() throws Exception {
		// setupActivity takes the activity through create, start and resume before the flipper is
		// read.
		ViewFlipper flipper = (ViewFlipper) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.banners_slideshow);
		Wait.forTasks();
		return flipper;
	}

	private ViewFlipper launchAndLoad() throws Exception {
		final ViewFlipper flipper = launch();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// AQuery holds the views of its requests weakly; a collection must not lose a banner.
				System.gc();
				// Four children means the two bundled images plus the two downloaded banners.
				return flipper.getChildCount() == 4;
			}
		});
		return flipper;
	}

	private static SharedPreferences settings(ViewFlipper flipper) {
		return flipper.getContext().getSharedPreferences("BANNERS", 0);
	}

	private static void assertShowsImage(ViewFlipper flipper, int child) {
		assertNotNull(((BitmapDrawable) ((ImageView) flipper.getChildAt(child)).getDrawable()).getBitmap());
	}

	@Test
	public void firstLaunchShowsBundledImagesThenStoresTheDownloadedBanners() throws Exception {
		ViewFlipper flipper = launchAndLoad();

		// The resource ids show that the first two children came from bundled drawables, not from
		// the network.
		assertEquals(R.drawable.banner1, shadowOf(((ImageView) flipper.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.la_guagua, shadowOf(((ImageView) flipper.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertShowsImage(flipper, 2);
		assertShowsImage(flipper, 3);
		// The default true makes this fail if the flag was never written.
		assertFalse(settings(flipper).getBoolean("refresh_banners", true));
		assertTrue(settings(flipper).getString("update_banners", "").contains("banner-santiago.png"));
	}

	@Test
	public void laterLaunchRebuildsTheBannersFromTheStoredListAndCachedImages() throws Exception {
		launchAndLoad();

		ViewFlipper flipper = launch();

		// With a stored list, only the two stored banners are shown and no bundled ones.
		assertEquals(2, flipper.getChildCount());
		assertShowsImage(flipper, 0);
		assertShowsImage(flipper, 1);
	}

	@Test
	public void failedDownloadStoresNothingAndTheNextLaunchDownloadsAgain() throws Exception {
		Servers.down = true;
		ViewFlipper flipper;
		try {
			flipper = launch();
		} finally {
			// Reset in finally, so a launch that throws cannot leave the flag set for later tests.
			Servers.down = false;
		}
		// With the download failing, only the two bundled images remain.
		assertEquals(2, flipper.getChildCount());
		assertFalse(settings(flipper).contains("update_banners"));

		// The second launch reads the same app preferences, so the flag now written shows that the
		// download was retried.
		assertFalse(settings(launchAndLoad()).getBoolean("refresh_banners", true));
	}
}
