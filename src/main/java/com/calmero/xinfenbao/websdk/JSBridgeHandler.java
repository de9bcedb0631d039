/*
 * Answers JavaScript bridge calls from a web page. The handler name fixed at construction picks
 * the action: "islogin" replies with the user id, and "h5pay" starts an Alipay payment. The
 * payment result arrives later through the Alipay callbacks, which reply via the stored callback.
 */
package com.calmero.xinfenbao.websdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.pay.AlipayManner;
import com.calmero.xinfenbao.utils.UserController;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class JSBridgeHandler implements BridgeHandler, AlipayManner.AlipayInterface {
    private String handlerName;
    private CallBackFunction mFunction;
    private String mData;
    private Context mContext;

    public JSBridgeHandler(Context context, String name) {
        this.handlerName = name;
        mContext = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Stored in fields so the Alipay callbacks, which fire after handler returns, can reply to
        // the same JS call; another call before payment ends replaces them.
        mData = data;
        mFunction = function;
        if ("islogin" .equals(handlerName)) {
            isLogin();
        } else if ("h5pay" .equals(handlerName)) {
            h5pay();
        }
    }

    private void h5pay() {
        NSLog.d("dev", mData);
        JSONObject order = JSONObject.parseObject(mData);
        // mContext must be an Activity or the cast fails, and the payload must be JSON carrying
        // orderId, subject, body and price.
        new AlipayManner((Activity) mContext, this).Alipay(order.getString("orderId"),
                order.getString("subject"), order.getString("body"), order.getString("price"));
    }

    public void isLogin() {
        String uid = null;
        if (UserController.getInstance(mContext).isLogin()) {
            uid = UserController.getInstance(mContext).getUid();
        }
        // Replies null when the user is not logged in.
        mFunction.onCallBack(uid);
    }

    @Override
    public void alipaySuccess(String data) {
        mFunction.onCallBack(data);
        NSLog.d("dev", data);
    }

    @Override
    public void alipayFail(String data) {
        mFunction.onCallBack(data);
        NSLog.d("dev", data);
    }
}
