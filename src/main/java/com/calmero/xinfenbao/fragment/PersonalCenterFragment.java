/*
 * Shows the personal center: a round avatar loaded by ImageLoader, a user name or masked phone
 * number, and rows that open messages, settings, sharing, help, about and, for a logged-in user,
 * the profile screen. Profile data is cached by refreshData and drawn by setData only while
 * initView runs, so refreshData has to be called before the view is created. Settings and profile
 * are opened for a result under separate request codes. Page visits are reported to Umeng.
 */
package com.calmero.xinfenbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.AboutActivity;
import com.calmero.xinfenbao.activity.CommWebViewActivity;
import com.calmero.xinfenbao.activity.MessageCenterActivity;
import com.calmero.xinfenbao.activity.PersonalInformation;
import com.calmero.xinfenbao.activity.PersonalSettingActivity;
import com.calmero.xinfenbao.activity.SharedDetailsActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.calmero.xinfenbao.base.view.CircleImageView;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.UserController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout person_message_center_rl,help_centenr,personal_setting_rl,share_details_rl,personal_about_rl;
	private CircleImageView personal_center_head_icon_civ;
	private TextView personal_username_tv;
    private final int LOGINREQUESTCODE = 100;
    private final int LOGINREAULTSTCODE = 101;
    private final String SUCCESSCODE = "0";
    private final int SETTINGCODE = 100;
    private final int INFORMATIONCODE = 200;
    private String phone,thumbnail,name;
    /**
     * Length of a phone number that setData masks; numbers of other lengths are shown unchanged.
     */
    private final int phoneLength = 11;

	public PersonalCenterFragment() {
	}
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalc_enter_layout, null);
		initView(view);
		initListener();
		return view;
	}
	
	/**
	 * phone and thumbnail must both be non-blank for anything to be stored; name may be blank and
	 * is stored as given, which lets setData fall back to the phone.
	 */
	public void refreshData(String phone, String thumbnail, String name) {
		if (JStringKit.notBlank(phone) && JStringKit.notBlank(thumbnail)){
			this.phone = phone;
			this.thumbnail = thumbnail;
			this.name = name;
		} 
	}
	
	private void initListener() {
		person_message_center_rl.setOnClickListener(this);
		help_centenr.setOnClickListener(this);
		personal_center_head_icon_civ.setOnClickListener(this);
		personal_setting_rl.setOnClickListener(this);
		share_details_rl.setOnClickListener(this);
		personal_about_rl.setOnClickListener(this);
	}
	
	private void initView(View view) {
		person_message_center_rl = (RelativeLayout) view.findViewById(R.id.person_message_center_rl);
		personal_setting_rl  = (RelativeLayout) view.findViewById(R.id.personal_setting_rl);
		share_details_rl = (RelativeLayout) view.findViewById(R.id.share_details_rl);
		help_centenr = (RelativeLayout) view.findViewById(R.id.help_center);
		personal_about_rl = (RelativeLayout) view.findViewById(R.id.personal_about_rl);
		personal_username_tv = (TextView) view.findViewById(R.id.personal_username_tv);
		personal_center_head_icon_civ = (CircleImageView) view.findViewById(R.id.personal_center_head_icon_civ);
		setData();
	}
	
	private void setData() {
		// ImageLoader loads the thumbnail URI into the avatar view asynchronously, so the view may
		// be empty at first.
		ImageLoader.getInstance().displayImage(thumbnail, personal_center_head_icon_civ);
		// A non-blank name wins; otherwise the phone number is shown.
		if (JStringKit.notBlank(name)){
			personal_username_tv.setText(name);
		}else{
			// Only an 11-character number is masked: the first three and last four characters stay
			// and the middle four become asterisks, e.g. 01234567890 becomes 012****7890. The
			// masked string replaces the phone field itself, so later uses such as the profile
			// intent get the masked value.
			if (phone.length() == phoneLength){
		 	   phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
			}
			personal_username_tv.setText(phone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_center_head_icon_civ:
			// The profile screen opens only for a logged-in user; otherwise the tap does nothing.
			if (UserController.getInstance(getActivity()).isLogin()){
				Intent intent = new Intent(getActivity(),PersonalInformation.class);
				intent.putExtra("phone", phone);
				intent.putExtra("headIcon", thumbnail);
				// INFORMATIONCODE (200) and SETTINGCODE (100) tell the two returns apart, but
				// onActivityResult here only delegates to the superclass, so neither return
				// changes this screen.
				startActivityForResult(intent, INFORMATIONCODE);
			}
			break;
		case R.id.person_message_center_rl:
			startToActivity(getActivity(), MessageCenterActivity.class);
			break;
		case R.id.personal_setting_rl:
			Intent it = new Intent(getActivity(),PersonalSettingActivity.class);
			startActivityForResult(it, SETTINGCODE);
			break;
		case R.id.share_details_rl:
			startToActivity(getActivity(), SharedDetailsActivity.class);
			break;
		case R.id.help_center:
			Intent helpIntent = new Intent(getActivity(),CommWebViewActivity.class);
			// The help page address goes through SyncHttpClient.mapUrl before it is handed to the
			// web view activity as the "url" extra.
			helpIntent.putExtra("url", SyncHttpClient.mapUrl("http://203.0.113.10:8080/shop/help.html"));
			startActivity(helpIntent);
			break;
		case R.id.personal_about_rl:
			startToActivity(getActivity(), AboutActivity.class);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as onPageEnd, so Umeng pairs the start and end of each visit.
		MobclickAgent.onPageStart("PersonalCenterFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenterFragment");
	}
}
