// What BaseActivity.request runs: doInBackground off the UI thread, then onSuccess or onFailure on it.
package com.calmero.xinfenbao.base.activity;

import com.calmero.xinfenbao.commonlib.net.http.HttpException;

/**
 * Contract of BaseActivity.request. doInBackground runs on a worker thread; a null result or an
 * HttpException leads to onFailure, otherwise onSuccess receives the result on the main thread.
 */
interface Requester {
	Object doInBackground(int requestCode) throws HttpException;

	void onSuccess(int requestCode, Object result);

	void onFailure(int requestCode, int state, Object result);
}
