/*
 * Lists saved shipping addresses with the receiver's name, phone and address, plus a default badge
 * that is shown or hidden from the isdefault flag. Entries are used directly as JSONObject values
 * from dataSet, and the child views are cached through a Holder tag.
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

public class ShippingAddressAdapter extends BaseAdapter {
    public ShippingAddressAdapter(Context context){
        super(context);
    }
    public ShippingAddressAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shipping_address_item, null);
            holder = new Holder();
            holder.receiver_name_tv = (TextView) convertView.findViewById(R.id.receiver_name_tv);
            holder.receiver_phone_tv = (TextView) convertView.findViewById(R.id.receiver_phone_tv);
            holder.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
            holder.receiver_address_tv = (TextView) convertView.findViewById(R.id.receiver_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // dataSet must hold JSONObject values, since the entry is assigned without parsing.
        JSONObject obj = dataSet.get(position);
        String name = obj.getString("name");
        String phone = obj.getString("phone");
        String address = obj.getString("address");
        // isdefault must be present, because its value is unboxed to int.
        int isdefault = obj.getInteger("isdefault");

        holder.receiver_name_tv.setText(name);
        holder.receiver_phone_tv.setText(phone);
        holder.receiver_address_tv.setText(address);
        // INVISIBLE keeps the badge's space so the other fields stay in place. Any value other
        // than 0 or 1 leaves the badge as the recycled row had it.
        if(isdefault == 0){
            holder.default_tv.setVisibility(View.INVISIBLE);
        }else if(isdefault == 1){
            holder.default_tv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class Holder {
        public TextView receiver_name_tv;
        public TextView receiver_phone_tv;
        public TextView default_tv;
        public TextView receiver_address_tv;
    }
}
