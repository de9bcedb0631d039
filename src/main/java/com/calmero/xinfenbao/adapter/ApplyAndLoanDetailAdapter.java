/*
 * Fills one row per instalment of an order, showing its period number, principal, service charge
 * and a coloured repayment status. As in the other adapters, the row view is inflated once and
 * cached through a Holder tag, and each record is reparsed from its toString text as a JSON
 * object.
 */
package com.calmero.xinfenbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.adapter.BaseAdapter;

import java.util.List;

/**
 * 分期详情
 */
public class ApplyAndLoanDetailAdapter extends BaseAdapter {
    /**
     * These constants are used as switch case labels, so they must stay compile-time constants.
     */
    private final int NOREPAYMENT = 0;
    private final int REPAID = 1;
    private final int OVERDUE = 2;

    public ApplyAndLoanDetailAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.apply_and_loan_item_layout, null);
            holder.order_detail_installments_tv = (TextView) convertView.findViewById(R.id.order_detail_installments_tv);
            holder.order_detail_principal_tv = (TextView) convertView.findViewById(R.id.order_detail_principal_tv);
            holder.order_detail_service_charge_tv = (TextView) convertView.findViewById(R.id.order_detail_service_charge_tv);
            holder.order_detail_status_tv = (TextView) convertView.findViewById(R.id.order_detail_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each entry must print as a JSON object, and status must be present, since its value is
        // unboxed to int.
        JSONObject orBillsObj = JSONObject.parseObject(dataSet.get(position).toString());
        String periods = orBillsObj.getString("periods");//期次
        String originalprice = orBillsObj.getString("originalprice");//本金
        String servicecharge = orBillsObj.getString("servicecharge");//手续费
        int status = orBillsObj.getInteger("status");//状态(0 未还 ，1 已偿 ，2 逾期)
        String statusStr = null;
        // Colour is set in every case because rows are recycled: an overdue row gets
        // R.color.overdue_color, and without the reset to black a reused row would keep that
        // colour. Any code other than 0, 1 or 2 leaves the text and colour from whatever the view
        // showed before.
        switch (status) {
            case NOREPAYMENT:
                statusStr = mContext.getResources().getString(R.string.norepayment);
                holder.order_detail_status_tv.setText(statusStr);
                holder.order_detail_status_tv.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case REPAID:
                statusStr = mContext.getResources().getString(R.string.repaid);
                holder.order_detail_status_tv.setText(statusStr);
                holder.order_detail_status_tv.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case OVERDUE:
                statusStr = mContext.getResources().getString(R.string.overdue);
                holder.order_detail_status_tv.setText(statusStr);
                holder.order_detail_status_tv.setTextColor(mContext.getResources().getColor(R.color.overdue_color));
                break;
        }
        // Period, principal and fee are displayed exactly as the strings received, with no
        // formatting.
        holder.order_detail_installments_tv.setText(periods);
        holder.order_detail_principal_tv.setText(originalprice);
        holder.order_detail_service_charge_tv.setText(servicecharge);
        return convertView;
    }

    static class Holder {
        TextView order_detail_installments_tv;//期次
        TextView order_detail_principal_tv;//本金
        TextView order_detail_service_charge_tv;//手续费
        TextView order_detail_status_tv;//状态
    }
}
