/*
 * Binds ItemBean rows to the row02 layout and gives each row a button. Tapping the button shows a
 * spinner dialog and, 50 ms later, asks the owning activity to add or remove that item for list
 * listNO. setListNO, setAddDelHanler and setActivityBelongTo must all be called before rows are
 * drawn, because getView and the click handler use activityBelongTo and myHandler without null
 * checks.
 */
package jp.co.quamenix.win5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

class ListAdapterSub extends ArrayAdapter<ItemBean> {
	private LayoutInflater mInflater;
	private TextView mTitle;
	/**
	 * A value of 1 gives the button the down-arrow background and any other value the up arrow;
	 * the same number is passed to addDelByHandler.
	 */
	public int listNO;
	private Handler myHandler;
	Win5HitMakerActivity activityBelongTo;

	/**
	 * Created only while null and never dismissed or cleared here, so later clicks reuse the
	 * existing dialog unless other code resets this field.
	 */
	public ProgressDialog mDialog = null;

	/**
	 * Resource id 0 is passed because getView inflates its own row layout.
	 */
	public ListAdapterSub(Context pContext, List<ItemBean> pObjects) {
		super(pContext, 0, pObjects);

		mInflater = (LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		
		// Recycled rows are reused as they are; only a null convertView is inflated.
		if (pConvertView == null) {
			pConvertView = mInflater.inflate(R.layout.row02, null);
		}
		final ItemBean item = getItem(pPosition);
		if (item != null) {
			
			mTitle = (TextView) pConvertView.findViewById(R.id.umaMei01);
			mTitle.setText(item.getUmaMei());

			mTitle = (TextView) pConvertView.findViewById(R.id.umaBan01);
			mTitle.setText(item.getUmaBan());

			mTitle = (TextView) pConvertView.findViewById(R.id.umaRate01);
			mTitle.setText(item.getRate());

			Button bTmp = (Button)pConvertView.findViewById(R.id.bUpDown);
			// Keeps the button from showing the row's pressed state.
			bTmp.setDuplicateParentStateEnabled(false);

			Resources res = activityBelongTo.getResources();

			Drawable tmpDrawable;
			if (listNO == 1){
			tmpDrawable = res.getDrawable(R.drawable.b_down);
			}else {
			tmpDrawable = res.getDrawable(R.drawable.b_up);
			}
			bTmp.setBackgroundDrawable(tmpDrawable);

			bTmp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					if (mDialog == null) { 
							mDialog = new ProgressDialog(activityBelongTo);
							mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		                    mDialog.setMessage("処理中");  
		                    mDialog.setCancelable(true);
		                    mDialog.show();  
					}  
					// The work goes through the handler after 50 ms, so this click returns first
					// and the dialog can be drawn before addDelByHandler runs.
					myHandler.postDelayed(new Runnable() {
						public void run() {
							activityBelongTo.addDelByHandler(listNO,item);
						}
					}, 50);
					
				}
			});
		}
		return pConvertView;
	}

	public void setListNO(int pNum){
		listNO = pNum;
	}

	public void setAddDelHanler(Handler pHandler){
		myHandler = pHandler;
	}

	public void setActivityBelongTo(Win5HitMakerActivity pActivity) {
		activityBelongTo = pActivity;
	}
	

}
