/*
 * Tests the tips room PhongThe. Its pager shows one list per gender, 0 and 1, whose items come
 * from Var.qListPT. The nam button moves to page 1 and swaps which gender button is visible.
 * Tapping an item records Var.room and Var.funStoryID and opens BiQuyet. Swiping in BiQuyet
 * fetches the next tip and counts a visit in Var.store.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alvalio.android.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
	static PhongThe openTips() {
		Menu menu = App.menu();
		menu.findViewById(R.id.bt_biquyet).performClick();
		PhongThe tips = (PhongThe) App.next(menu);
		App.waitFor(() -> list(tips, 0) != null);
		return tips;
	}

	/** The list that the tips pager shows for a gender, once loaded. */
	static ListView list(PhongThe tips, int gender) {
		ViewPager pager = tips.findViewById(R.id.awesomepager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = pager.getChildAt(i).findViewById(R.id.listview);
			// A page's list counts as a gender's only once it has at least three rows and its
			// first item is in Var.qListPT[gender]; until then list returns null, and the callers
			// wait for that to change.
			if (list.getCount() >= 3 && Var.qListPT[gender].contains(list.getAdapter().getItem(0)))
				return list;
		}
		return null;
	}

	@Test
	public void femaleListLoadsNamShowsMaleListAndItemOpensBiQuyet() {
		PhongThe tips = openTips();
		assertTrue(App.rows(list(tips, 0)).contains("Hiểu chu kỳ của mình"));

		tips.findViewById(R.id.bt_nam).performClick();
		App.waitFor(() -> list(tips, 1) != null);
		assertEquals(1, ((ViewPager) tips.findViewById(R.id.awesomepager)).getCurrentItem());
		assertEquals(View.VISIBLE, tips.findViewById(R.id.bt_nu).getVisibility());
		assertEquals(View.GONE, tips.findViewById(R.id.bt_nam).getVisibility());
		ListView male = list(tips, 1);
		assertTrue(App.rows(male).contains("Lắng nghe người ấy"));

		male.performItemClick(null, 1, 1);
		assertTrue(App.next(tips) instanceof BiQuyet);
		// The tap on the male list's second row records these values in Var before BiQuyet opens.
		assertEquals(1, Var.room);
		assertEquals(1, Var.funStoryID);
	}

	@Test
	public void biQuyetShowsFetchedTipAndSwipeFetchesNextAndCountsAVisit() {
		PhongThe tips = openTips();
		list(tips, 0).performItemClick(null, 0, 0);
		BiQuyet reader = (BiQuyet) App.next(tips);
		App.waitFor(() -> App.texts(reader.mViewPager).contains("Ngủ đủ giấc, ăn uống lành mạnh"));
		assertTrue(App.texts(reader.mViewPager).contains("Chăm sóc bản thân mỗi ngày"));

		// visited is read before the swipe, so a larger value afterwards shows the swipe counted a
		// view.
		int visited = Var.store.visited;
		reader.mViewPager.setCurrentItem(1);
		App.waitFor(() -> App.texts(reader.mViewPager).contains("Ghi lại ngày hành kinh"));
		assertTrue(Var.store.visited > visited);
	}
}
