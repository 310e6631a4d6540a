/*
 * Turns a list of ItemBean into rows of the row01 layout, writing three of each item's getters
 * into three TextViews per row. UtilityForListView measures its rows through this same getView.
 */
package jp.co.quamenix.win5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The WIN5 screen's rows: each inflates row01 and shows one horse's number, name and rate.
 */
class ListAdapter extends ArrayAdapter<ItemBean> {
	private LayoutInflater mInflater;
	private TextView mTitle;

	public ListAdapter(Context pContext, List<ItemBean> pObjects) {
		// Resource id 0 is never inflated, because getView is overridden and inflates row01
		// itself.
		super(pContext, 0, pObjects);

		mInflater = (LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

		// A recycled row is reused and only refilled; a new row is inflated only when convertView
		// is null.
		if (pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.row01, null);
		}
		final ItemBean item = getItem(pPosition);
		// With a null item the row comes back unfilled, so a recycled row keeps its earlier texts.
		if (item != null) {

			// mTitle only holds whichever TextView is being filled and carries nothing between
			// calls.
			mTitle = (TextView) pConvertView.findViewById(R.id.umaMei01);
			mTitle.setText(item.getUmaMei());

			mTitle = (TextView) pConvertView.findViewById(R.id.umaBan01);
			mTitle.setText(item.getUmaBan());

			mTitle = (TextView) pConvertView.findViewById(R.id.umaRate01);
			mTitle.setText(item.getRate());
		}
		return pConvertView;
	}
}
