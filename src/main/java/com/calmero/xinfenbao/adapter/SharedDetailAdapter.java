/*
 * Shows benefit entries as rows of a month text and a money text, each taken straight from the
 * entry after it is parsed as JSON. Views are cached in a Holder tag, so a recycled row only gets
 * its two texts replaced.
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

public class SharedDetailAdapter extends BaseAdapter {
    /**
     * Builds the adapter without a list by delegating to the base class constructor that takes
     * only a context.
     */
    public SharedDetailAdapter(Context context){
        super(context);
    }
    public SharedDetailAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView =mInflater.inflate(R.layout.share_details_item, null);
            holder.shared_detail_month_tv = (TextView) convertView.findViewById(R.id.shared_detail_month_tv);
            holder.shared_detail_money_tv = (TextView) convertView.findViewById(R.id.shared_detail_money_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // month and money are shown as plain strings; an absent key yields null text.
        JSONObject benefitObj = JSONObject.parseObject(dataSet.get(position).toString());
        holder.shared_detail_month_tv.setText(benefitObj.getString("month"));
        holder.shared_detail_money_tv.setText(benefitObj.getString("money"));

        return convertView;
    }

    static class Holder{
        TextView shared_detail_month_tv;
        TextView shared_detail_money_tv;
    }
}
