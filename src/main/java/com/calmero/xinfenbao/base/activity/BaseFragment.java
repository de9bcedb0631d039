// Base of the app's fragments: view creation hook, background requests and helpers.
package com.calmero.xinfenbao.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.utils.UserController;

/**
 * Subclasses supply their view through onCreateFragmentView and use the same background requests
 * as BaseActivity. Answers that arrive after this fragment is no longer added are dropped there.
 */
public abstract class BaseFragment extends Fragment implements Requester {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only delegates, so subclasses implement the abstract method rather than onCreateView.
		return onCreateFragmentView(inflater, container, savedInstanceState);
	}

	public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void request(int requestCode) {
		// Shares BaseActivity's static helper; callbacks run on the main thread only while isAdded
		// is true.
		BaseActivity.request(this, requestCode);
	}

	public Object doInBackground(int requestCode) throws HttpException {
		return null;
	}

	public void onSuccess(int requestCode, Object result) {
	}

	public void onFailure(int requestCode, int state, Object result) {
		NSLog.e("BaseFragment", "request " + requestCode + " failed, state " + state + ": " + result);
	}

	public void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void startToActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public String getUid() {
		// Reads the member id through the hosting activity.
		return UserController.getInstance(getActivity()).getUid();
	}
}
