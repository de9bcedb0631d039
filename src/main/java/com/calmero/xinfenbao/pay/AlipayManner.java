// Pays an order through the Alipay SDK off the UI thread and reports the result status on it.
package com.calmero.xinfenbao.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

public class AlipayManner {

	/**
	 * Both callbacks run on the main thread and receive the SDK's raw result string.
	 */
	public interface AlipayInterface {
		void alipaySuccess(String msg);

		void alipayFail(String msg);
	}

	private final Activity mActivity;
	private final AlipayInterface mInterface;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The activity must implement AlipayInterface, or this cast throws ClassCastException.
	 */
	public AlipayManner(Activity activity) {
		this(activity, (AlipayInterface) activity);
	}

	public AlipayManner(Activity activity, AlipayInterface alipayInterface) {
		mActivity = activity;
		mInterface = alipayInterface;
	}

	public void Alipay(String orderId, String subject, String body, String price) {
		// Builds key="value" pairs joined by &, inserting the arguments as given.
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		// PayTask.pay blocks, so it runs on a new thread and the result is posted back through the
		// main-looper handler.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(mActivity).pay(orderInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only resultStatus 9000 counts as success; every other status goes to
						// alipayFail.
						if (result.contains("resultStatus={9000}")) {
							mInterface.alipaySuccess(result);
						} else {
							mInterface.alipayFail(result);
						}
					}
				});
			}
		}.start();
	}
}
