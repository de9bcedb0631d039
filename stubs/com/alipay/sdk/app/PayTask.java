// Stand-in for the Alipay payment SDK, which no registry serves here: answers cancelled unless a test called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean sPaid;

	public PayTask(Activity activity) {
	}

	// For tests only.
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return sPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户取消};result={}";
	}
}
