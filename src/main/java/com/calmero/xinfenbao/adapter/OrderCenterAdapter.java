/*
 * Shows the order list, one row per order, with merchant name, confirmation status, the first
 * goods item's name and image, order cost and repaid versus total periods. Entries are taken from
 * dataSet as JSONObject values directly, without a parse step, and the child views are cached in a
 * Holder tag on first inflation.
 */
package com.calmero.xinfenbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.adapter.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderCenterAdapter extends BaseAdapter {
    /**
     * Case labels for orderstatus: 0 selects R.string.unpaid and 1 selects R.string.paid.
     */
    private final int NOREPAYMENT = 0;// 未确认
    private final int REPAID = 1;// 已确认

    public OrderCenterAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView =mInflater.inflate(R.layout.order_center_item, null);
            holder.order_center_mname_tv = (TextView) convertView.findViewById(R.id.order_center_mname_tv);
            holder.order_center_orderstatus_tv = (TextView) convertView.findViewById(R.id.order_center_orderstatus_tv);
            holder.order_gdname_tv = (TextView) convertView.findViewById(R.id.order_gdname_tv);
            holder.order_center_ordercost_tv = (TextView) convertView.findViewById(R.id.order_center_ordercost_tv);
            holder.order_center_alreadyperiods_tv = (TextView) convertView.findViewById(R.id.order_center_alreadyperiods_tv);
            holder.order_center_periodscount_tv = (TextView) convertView.findViewById(R.id.order_center_periodscount_tv);
            holder.order_gdurl_iv = (ImageView) convertView.findViewById(R.id.order_gdurl_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // No parsing is done here, so dataSet must hold JSONObject values for this assignment to
        // compile and run.
        JSONObject orders = dataSet.get(position);
        String mname= orders.getString("mname");//m商户名称
        // orderstatus must be present, because its value is unboxed to int for the switch.
        int orderstatus= orders.getInteger("orderstatus");//订单状态(0是未确认   1是已经确认)
        String alreadyperiods= orders.getString("alreadyperiods");//已还期数
        String periods =orders.getString("periods");//总共期数
        String ordercost= orders.getString("ordercost");//订单金额

        String orderstatusStr = null;
        // Any status besides 0 and 1 leaves orderstatusStr null.
        switch (orderstatus){
            case NOREPAYMENT:
                orderstatusStr = getContext().getResources().getString(R.string.unpaid);
                break;
            case REPAID:
                orderstatusStr = getContext().getResources().getString(R.string.paid);
                break;
        }
        JSONArray array = orders.getJSONArray("orGoods");
        // orGoods must contain at least one element, and that element must already be a JSONObject
        // for the cast to succeed. Only the first item is shown.
        JSONObject orGoods = (JSONObject) array.subList(0, array.size()).get(0);
        String gdurl = orGoods.getString("gdurl");
        String gdname = orGoods.getString("gdname");


        holder.order_center_mname_tv.setText(mname);
        holder.order_center_orderstatus_tv.setText(orderstatusStr);
        holder.order_gdname_tv.setText(gdname);
        holder.order_center_ordercost_tv.setText(ordercost);
        holder.order_center_alreadyperiods_tv.setText(alreadyperiods);
        holder.order_center_periodscount_tv.setText(periods);

        // The goods image URL and its ImageView go to the shared ImageLoader.
        ImageLoader.getInstance().displayImage(gdurl, holder.order_gdurl_iv);

        return convertView;
    }

    /**
     * The comments on these fields name the JSON keys each view displays.
     */
    static class Holder{
        public TextView order_center_mname_tv;//m商户
        public TextView order_center_orderstatus_tv;//订单状态(0是未确认   1是已经确认)
        public TextView order_gdname_tv;//订单名称
        public TextView order_center_ordercost_tv;//订单金额
        public TextView order_center_alreadyperiods_tv;//已还期数
        public TextView order_center_periodscount_tv;//总共期数
        public ImageView order_gdurl_iv;
    }


}
