/*
 * Inflates the show-identity page with one button that opens ShowIdentityActivity, and reports
 * page visits to Umeng analytics.
 */
package com.calmero.xinfenbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.ShowIdentityActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class ShowIdentityFragment extends BaseFragment{
	private Button show_indentity_bt;
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_identity_content_layout, null);
		show_indentity_bt = (Button) view.findViewById(R.id.show_indentity_bt);
		// BtClick is an inner class of this fragment, so its click handler uses this fragment's
		// getActivity() as the launch context.
		show_indentity_bt.setOnClickListener(new BtClick());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause share one name, which lets Umeng measure each
		// visit.
		MobclickAgent.onPageStart("ShowIdentityFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowIdentityFragment");
	}
	
	public class BtClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			startToActivity(getActivity(), ShowIdentityActivity.class);
		}
	}
}
