/*
 * Checks the hashtag photo grid fed over https. The first page fills 18 cells, scrolling to the
 * end loads the one remaining photo of the 19 announced, and a tap opens that photo's detail with
 * its tags. grid waits until the adapter holds 18 items and all tasks have finished.
 */
package com.solvivel.app.runners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvivel.app.runners.entities.InstagramObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The hashtag's photos from the Instagram stand-in, over https. */
@RunWith(RunnersTestRunner.class)
public class InstagramTest {

	private static GridView grid(InstagramActivity activity) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.photos);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first page arrives, so it is checked before the
				// count.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 18;
			}
		});
		Wait.forTasks();
		return grid;
	}

	private static InstagramActivity photos(String hashtag) throws Exception {
		// A count of 19, with 18 photos on the first page, leaves one photo for a second page.
		return Screens.open(InstagramActivity.class, new Intent().putExtra("HASHTAG", hashtag).putExtra("TAG_COUNT", 19));
	}

	@Test
	public void gridShowsTheFirstPageThenTheNextOnceItsEndIsOnScreen() throws Exception {
		InstagramActivity activity = photos("maratonsd");
		GridView grid = grid(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

		// A first visible position of 12 plus 6 visible cells reaches the total of 18, the end of
		// the grid. The repeat call is followed by a count of 19, not 20, so it added nothing.
		activity.onScroll(grid, 12, 6, 18);
		activity.onScroll(grid, 12, 6, 18);
		// Lets the download finish while the UI-thread work stays pending, so the next check sees
		// the old count.
		Wait.forBackground();
		// The next page reaches the grid's list on the UI thread only.
		assertEquals(18, grid.getAdapter().getCount());
		Wait.forTasks();

		// 19 equals the TAG_COUNT passed in, so every announced photo is now shown.
		assertEquals(19, grid.getAdapter().getCount());
		// At the end with all 19 of 19 shown, a further scroll adds nothing.
		activity.onScroll(grid, 13, 6, 19);
		Wait.forTasks();
		assertEquals(19, grid.getAdapter().getCount());
		Screens.assertUpCloses(activity);
	}

	@Test
	public void tapOpensThatPhotoWithItsTags() throws Exception {
		GridView grid = grid(photos("maratonsd"));

		shadowOf(grid).performItemClick(4);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		InstagramObject photo = (InstagramObject) intent.getSerializableExtra("INSTA_OBJECT");
		// The extra matches the grid's own item at the tapped position.
		assertEquals(grid.getAdapter().getItem(4), photo);
		InstagramDetailActivity detail = Screens.open(InstagramDetailActivity.class, intent);

		// Each tag is shown with "#" in front and a space after it.
		assertEquals("#maratonsd #runners ", Screens.text(detail, R.id.tags));
		Wait.forImage((ImageView) detail.findViewById(R.id.photo));
		Screens.assertUpCloses(detail);
	}
}
