/*
 * Tests the stories path: the list loads at least three stories, and tapping one opens TruyenCuoi,
 * whose pager fills in that story's fetched content and an image.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
	@Test
	public void listShowsStoriesAndItemOpensStoryWithContentAndImage() {
		Menu menu = App.menu();
		menu.findViewById(R.id.bt_truyencuoi).performClick();
		ListTruyenCuoi stories = (ListTruyenCuoi) App.next(menu);
		ListView list = stories.findViewById(R.id.list_truyencuoi);
		App.waitFor(() -> list.getCount() >= 3);
		assertTrue(App.rows(list).contains("Quà sinh nhật"));

		// Position 1 is the second story in the list.
		list.performItemClick(null, 1, 1);
		TruyenCuoi story = (TruyenCuoi) App.next(stories);
		App.waitFor(() -> App.texts(story.mViewPager).contains("Chồng lặng lẽ đi mua hoa"));
		assertTrue(App.texts(story.mViewPager).contains("Quà sinh nhật"));
		// The wait ends only once some page's image has an intrinsic width of 120.
		App.waitFor(() -> {
			for (int i = 0; i < story.mViewPager.getChildCount(); i++) {
				ImageView img = story.mViewPager.getChildAt(i).findViewById(R.id.story_img);
				if (img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 120)
					return true;
			}
			return false;
		});
	}
}
