/*
 * Inflates the show-consumption page with one button whose tap only shows a short toast, and
 * reports page visits to Umeng analytics.
 */
package com.calmero.xinfenbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class ShowConsumptionFragment extends BaseFragment{
	private Button show_consumption_bt;
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_consumption_content_layout, null);
		show_consumption_bt = (Button) view.findViewById(R.id.show_consumption_bt);
		show_consumption_bt.setOnClickListener(new BtOnclick());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same name, so Umeng can pair them into one visit.
		MobclickAgent.onPageStart("ShowConsumptionFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowConsumptionFragment");
	}
	
	/**
	 * An inner, non-static class, so it can reach the fragment's getActivity() as the toast's
	 * context; the fragment must still be attached when the button is tapped.
	 */
	public class BtOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Toast.makeText(getActivity(), "秀消费", Toast.LENGTH_SHORT).show();
		}
	}
}
