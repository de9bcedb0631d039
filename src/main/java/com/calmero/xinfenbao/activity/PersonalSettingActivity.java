/*
 * Settings screen with two actions: change password, which opens ChangePwdAvtivity, and log out.
 * Log out first asks for confirmation in a dialog. Confirming calls UserController.loginOut, opens
 * LoginActivity and finishes this screen; cancelling only closes the dialog.
 */
package com.calmero.xinfenbao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.utils.UserController;
import com.umeng.analytics.MobclickAgent;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private Button login_out_bt;

	private RelativeLayout change_pwd_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_setting_layout);
		initHeadViewOnlyLeft(R.string.personal_settings);
		initView();
		// Listeners are set after initView, which looks up the views they need.
		initListener();
	}

	private void initListener() {
		login_out_bt.setOnClickListener(this);
		change_pwd_rl.setOnClickListener(this);
	}

	private void initView() {
		login_out_bt = (Button) findViewById(R.id.login_out_bt);
		change_pwd_rl = (RelativeLayout) findViewById(R.id.change_pwd_rl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_out_bt:// 退出登录
			loginOut();
			break;
		case R.id.change_pwd_rl:// 更改密码
			startToActivity(this, ChangePwdAvtivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// The confirm action is set on the negative button and cancel on the positive one; the
		// cancel button has no listener, so it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.load_dialog);
		builder.setTitle(getResources().getString(R.string.prompt))// 设置对话框标题
				.setMessage(getResources().getString(R.string.sure_loginout))// 设置显示的内容
				.setNegativeButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {// 添加确定按钮
							@Override
							public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
								// Clears the stored login first, then goes to the login screen.
								UserController.getInstance(
										PersonalSettingActivity.this)
										.loginOut();
								startToActivity(PersonalSettingActivity.this,
										LoginActivity.class);
								// Finishing removes this screen, so Back from the login screen
								// does not return to settings.
								finish();
							}

						})
				.setPositiveButton(getResources().getString(R.string.cancel),
						null).create().show();// 在按键响应事件中显示此对话框
	}


	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, matched by onPageEnd in onPause.
		MobclickAgent.onPageStart("PersonalSettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalSettingActivity");
		MobclickAgent.onPause(this);
	}
}
