/*
 * Sums the measured heights of every adapter row, plus one divider between each pair, and sets
 * that as the list's height.
 */
package jp.co.quamenix.win5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Gives a list inside a ScrollView the height of all its rows, so that every row shows.
 */
public class UtilityForListView {

	public static void setListViewHeightBasedOnChildren(ListView pListView) {
		android.widget.ListAdapter adapter = pListView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int ii = 0; ii < adapter.getCount(); ii++) {
			View row = adapter.getView(ii, null, pListView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row takes its natural
			// height. For example, 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
			row.measure(0, 0);
			totalHeight += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = pListView.getLayoutParams();
		// Math.max keeps an empty adapter from subtracting a divider, so 0 rows give a height of
		// 0.
		params.height = totalHeight + pListView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		pListView.setLayoutParams(params);
	}
}
