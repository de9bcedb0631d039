/*
 * Lists past monthly bills, one row per bill, showing the bill's year-month text and a repayment
 * status label. Status is compared as a string against fixed codes, and views are cached through a
 * Holder tag as in the other adapters.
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

public class HistoricalBbillAdapter extends BaseAdapter {
    /**
     * Kept as strings because the status field is read with getString and compared with equals.
     */
    private final String NOREPAYMENT = "0";
    private final String REPAID = "1";
    private final String Overdue = "2";
    /**
     * Holds the list passed in when it is non-null; getView reads its rows from here.
     */
    private List data = null;

    public HistoricalBbillAdapter(Context context, List data) {
        super(context, data);
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.history_bill_item,null);
            holder = new ViewHolder();
            holder.history_bill_time_tv = (TextView) convertView.findViewById(R.id.history_bill_time_tv);
            holder.history_bill_status_tv = (TextView) convertView.findViewById(R.id.history_bill_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject repayObj = JSONObject.parseObject(data.get(position).toString());
        String status = repayObj.getString("status");
        // bill_y_m is shown unchanged as the row's period label.
        String bill_y_m = repayObj.getString("bill_y_m");

        String statusStr = null;
        // With the constant on the left, a missing status simply matches nothing instead of
        // throwing, and an unmatched value leaves statusStr null.
        if (NOREPAYMENT.equals(status)) {
            statusStr = getContext().getResources().getString(R.string.norepayment);
        } else if (REPAID.equals(status)) {
            statusStr = getContext().getResources().getString(R.string.repaid);
        } else if (Overdue.equals(status)) {
            statusStr = getContext().getResources().getString(R.string.overdue);
        }
        holder.history_bill_time_tv.setText(bill_y_m);
        holder.history_bill_status_tv.setText(statusStr);
        return convertView;
    }

    static class ViewHolder{
       TextView history_bill_time_tv;
       TextView history_bill_status_tv;
    }
}
