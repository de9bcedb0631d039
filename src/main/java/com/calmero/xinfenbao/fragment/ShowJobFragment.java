/*
 * Inflates the show-job page with one button that opens ShowUnitActivity, and reports page visits
 * to Umeng analytics.
 */
package com.calmero.xinfenbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.ShowUnitActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class ShowJobFragment extends BaseFragment{
	private Button show_job_bt;
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_job_content_layout, null);
		show_job_bt = (Button) view.findViewById(R.id.show_job_bt);
		// The inner listener launches ShowUnitActivity through startToActivity with this
		// fragment's activity as the context.
		show_job_bt.setOnClickListener(new BtOnclick());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd in onPause, so Umeng pairs each visit.
		MobclickAgent.onPageStart("ShowJobFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowJobFragment");
	}
	
	public class BtOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			startToActivity(getActivity(), ShowUnitActivity.class);
		}
	}
}
