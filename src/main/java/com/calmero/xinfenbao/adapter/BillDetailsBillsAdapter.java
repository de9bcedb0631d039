/*
 * Renders each bill of a billing period as a row with the due date, the amount still owed and the
 * goods names joined into one line. The amount owed is computed from the bill's status and its
 * integer price parts. Rows are read from the adapter's own copy of the list reference rather than
 * from the base class data.
 */
package com.calmero.xinfenbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.adapter.BaseAdapter;
import com.calmero.xinfenbao.utils.DateUtils;

import java.util.List;

public class BillDetailsBillsAdapter extends BaseAdapter {
    /**
     * Text shown as the amount due once a bill has been repaid.
     */
    private final String ZERO = "0";
    /**
     * Set only when a non-null list is passed; getView reads rows from this field.
     */
    private List data;
    public BillDetailsBillsAdapter(Context context,List data) {
        super(context,data);
        if(data != null){
            this.data = data;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bill_details_bills_item,null);
            holder = new ViewHolder();
            holder.detail_bills_lastdate_tv = (TextView) convertView.findViewById(R.id.detail_bills_lastdate_tv);
            holder.detail_bills_repayment_tv = (TextView) convertView.findViewById(R.id.detail_bills_repayment_tv);
            holder.bill_detail_item_gdnames_tv = (TextView) convertView.findViewById(R.id.bill_detail_item_gdnames_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // status, servicecharge, overdueprice and originalprice are all unboxed to int, so every
        // one of them must be present in the record.
        JSONObject billsObj = JSONObject.parseObject(data.get(position).toString());
        int status = billsObj.getInteger("status");
        int servicecharge = billsObj.getInteger("servicecharge");
        int overdueprice = billsObj.getInteger("overdueprice");
        int originalprice = billsObj.getInteger("originalprice");
        long lastdate = billsObj.getLong("lastdate");
        JSONArray array = billsObj.getJSONArray("gdnames");
        // Each name is followed by a space; for example, names A and B give "A B ".
        List<Object> list = array.subList(0, array.size());
        String gdnames = "";
        for (int i = 0; i < list.size(); i++) {
            gdnames+= list.get(i).toString()+" ";
        }


        String repayment = null;
        // Status 0 owes principal plus fee (1000 + 50 gives "1050"), 1 owes "0", and 2 also adds
        // the overdue charge (1000 + 30 + 50 gives "1080"). Other codes leave repayment null.
        switch(status){
            case 0:
            repayment = (originalprice+servicecharge)+"";
            break;
            case 1:
            repayment = ZERO;
            break;
            case 2:
            repayment = (originalprice+overdueprice+servicecharge)+"";
            break;
        }
        // Passes lastdate with the context to DateUtils.getMonthDay to produce the date text.
        holder.detail_bills_lastdate_tv.setText(DateUtils.getMonthDay(getContext(),lastdate));
        holder.detail_bills_repayment_tv.setText(repayment);
        holder.bill_detail_item_gdnames_tv.setText(gdnames);
        return convertView;
    }

    static class ViewHolder{
        TextView detail_bills_lastdate_tv;
        TextView detail_bills_repayment_tv;
        TextView bill_detail_item_gdnames_tv;
    }

}
