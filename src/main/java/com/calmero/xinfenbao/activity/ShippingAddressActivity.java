/*
 * Lists the member's shipping addresses and opens the address editor in two ways: empty from the
 * header's add button, or filled in from a tapped row. The list is requested with code 35 in
 * onResume rather than onCreate. Coming back from the editor therefore reloads it and shows any
 * added or changed address. doInBackground posts getAddressList for getMid(), onSuccess checks the
 * error field, and parserData binds the adapter and the row clicks.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.ShippingAddressAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收货地址
 *
 */
public class ShippingAddressActivity extends BaseActivity {
    private ListView shipping_address_lv;
    /**
     * This is the success value of the reply's error field. Any other value leaves whatever list
     * is already shown.
     */
    private final int SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_address_layout);
        initHeadView();
        initView();

    }

    private void initHeadView() {
        initHeadViewOnlyLeft(R.string.shop_address);
        // The base header's right button becomes an icon-only add button: its text is cleared and
        // an image background is set.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("");
        btn_right.setBackgroundResource(R.mipmap.add_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加新的收货地址
                startToActivity(ShippingAddressActivity.this, EditeAddress.class);
            }
        });
    }

    private void initView() {
        shipping_address_lv = (ListView) findViewById(R.id.shipping_address_lv);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // This must match the code passed to request in onResume.
        if (requestCode == 35) {
            return SyncHttpClient.getInstance(this).post("https://interface.shop.example/api/restapi/index", XfbProto.getAddressList(getMid()));
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == 35) {
            NSLog.d("zzq", result.toString());
            JSONObject resultObjct = JSONObject.parseObject(result.toString());
            int error = resultObjct.getInteger("error");
            if (error == SUCCESS) {
                parserData(resultObjct);
            }
        }
    }

    private void parserData(JSONObject resultObjct) {
        //解析数据
        JSONArray data = resultObjct.getJSONArray("data");
        // The list is final because the click listener reads it. The adapter and the listener
        // share the same list, so row n in the view maps to element n.
        final List<Object> list = data.subList(0, data.size());
        ShippingAddressAdapter adapter = new ShippingAddressAdapter(this, list);
        shipping_address_lv.setAdapter(adapter);
        shipping_address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到编辑地址界面
                Intent intent = new Intent(ShippingAddressActivity.this, EditeAddress.class);
                // Unlike the add button, this launch passes the tapped element's toString() text
                // under the "obj" extra.
                intent.putExtra("obj", list.get(position).toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新界面
        request(35);

        MobclickAgent.onPageStart("ShippingAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShippingAddressActivity");
        MobclickAgent.onPause(this);
    }
}
