// Base of the app's activities: head bar, background requests, toasts and user helpers.
package com.calmero.xinfenbao.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.utils.UserController;

/**
 * Wraps every layout in layout_head, whose left button finishes the activity. request runs
 * doInBackground on a new thread and posts onSuccess or onFailure to the main looper. Subclasses
 * override those three methods and switch on their own request codes.
 */
public class BaseActivity extends FragmentActivity implements Requester {
	protected Context mContext;
	protected RelativeLayout layout_head;
	protected Button btn_left, btn_right;
	/**
	 * Set in setContentView and null before it, which is why setTitle checks it.
	 */
	private TextView tv_head_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The head layout is the root, and the activity's own layout goes into its layout_content
		// frame.
		View root = getLayoutInflater().inflate(R.layout.layout_head, null);
		FrameLayout content = (FrameLayout) root.findViewById(R.id.layout_content);
		// attachToRoot true adds the inflated layout straight into the frame.
		getLayoutInflater().inflate(layoutResID, content, true);
		layout_head = (RelativeLayout) root.findViewById(R.id.layout_head);
		btn_left = (Button) root.findViewById(R.id.btn_left);
		btn_right = (Button) root.findViewById(R.id.btn_right);
		tv_head_title = (TextView) root.findViewById(R.id.tv_head_title);
		// By default the left button finishes the activity; a subclass can set another listener
		// after setContentView.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.setContentView(root);
	}

	public void initHeadViewOnlyLeft(int titleId) {
		initHeadViewOnlyLeft(getString(titleId));
	}

	public void initHeadViewOnlyLeft(String title) {
		// Needs setContentView first, since the head views are found there.
		setHeadVisibility(View.VISIBLE);
		tv_head_title.setText(title);
		btn_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (tv_head_title != null) tv_head_title.setText(titleId);
	}

	public void setHeadVisibility(int visibility) {
		// Throws if setContentView has not run yet, because layout_head is still null;
		// MainActivity calls it afterwards.
		layout_head.setVisibility(visibility);
	}

	public void request(int requestCode) {
		request(this, requestCode);
	}

	/** A fragment's answer is dropped once it is no longer added to its activity. */
	static void request(final Requester target, final int requestCode) {
		// Each call starts its own thread. Nothing limits or cancels them, so requests that
		// overlap may answer in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				HttpException error = null;
				try {
					// Only HttpException is caught here; any other exception ends the thread with
					// no callback.
					result = target.doInBackground(requestCode);
				} catch (HttpException e) {
					error = e;
				}
				// A null result without an exception becomes a NO_RESULT failure, so onSuccess
				// never receives null.
				if (error == null && result == null) {
					error = new HttpException(HttpException.NO_RESULT, "no result");
				}
				final Object res = result;
				final HttpException err = error;
				// The answer is posted to the main looper, so callbacks may touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Only fragments are checked; an activity still receives its callback
						// after it has finished.
						if (target instanceof Fragment && !((Fragment) target).isAdded()) {
							return;
						}
						if (err == null) {
							target.onSuccess(requestCode, res);
						} else {
							// The exception itself is passed as the result, with its state as the
							// second argument.
							target.onFailure(requestCode, err.getState(), err);
						}
					}
				});
			}
		}).start();
	}

	public Object doInBackground(int requestCode) throws HttpException {
		return null;
	}

	public void onSuccess(int requestCode, Object result) {
	}

	public void onFailure(int requestCode, int state, Object result) {
		NSLog.e("BaseActivity", "request " + requestCode + " failed, state " + state + ": " + result);
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startToActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package info can't be found.
			return "";
		}
	}

	public String getAppver() {
		return getVersionName();
	}

	public String getPhid() {
		// The device's ANDROID_ID from secure settings.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMid() {
		return UserController.getInstance(this).getUid();
	}

	public boolean isLogin() {
		return UserController.getInstance(this).isLogin();
	}

	public void configJpush() {
		// Registers the member id from getMid as this device's push alias.
		JPushInterface.setAlias(getApplicationContext(), 1, getMid());
	}
}
