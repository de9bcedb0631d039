/*
 * Inflates the show-contacts page with one button that opens ShowContactsActivity through
 * BaseFragment's startToActivity, and reports page visits to Umeng analytics.
 */
package com.calmero.xinfenbao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.ShowContactsActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class ShowContantsFragment extends BaseFragment {
	private Button show_contacts_bt;
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.show_contacts_content_layout, null);
		show_contacts_bt = (Button) view.findViewById(R.id.show_contacts_bt);
		// The listener is a new inner-class instance tied to this fragment, so it calls
		// startToActivity on the fragment that created it.
		show_contacts_bt.setOnClickListener(new BtOnclick());
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name for Umeng visit tracking.
		MobclickAgent.onPageStart("ShowContantsFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowContantsFragment");
	}
	
	public class BtOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			startToActivity(getActivity(), ShowContactsActivity.class);
		}
	}

}
