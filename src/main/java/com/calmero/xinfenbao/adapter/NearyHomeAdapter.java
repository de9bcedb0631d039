/*
 * Lists nearby shops, each row showing the shop's title, address, tags and icon. Unlike the other
 * adapters, it overrides getCount, getItem and getItemId so that all three read its own list
 * field, and getView parses each entry as JSON before filling the cached Holder views.
 */
package com.calmero.xinfenbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.adapter.BaseAdapter;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearyHomeAdapter extends BaseAdapter {
    /**
     * Stays null when the constructor receives null; getCount treats that case as an empty list.
     */
    private List data = null;

    public NearyHomeAdapter(Context context, List data) {
        super(context, data);
        if (data != null) {
            this.data = data;
        }
    }

    private View view = null;
    private TextView titleView = null;
    private TextView neary_shop_address = null;
    private TextView neary_catgra = null;




    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of reading from
        // null.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so an id follows the position rather than a
        // particular shop.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw entry, before any JSON parsing.
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_neary_item,null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.neary_shop_title);
            viewHolder.neary_shop_address = (TextView) convertView.findViewById(R.id.neary_shop_address);
            viewHolder.neary_catgra = (TextView) convertView.findViewById(R.id.neary_catgra);
            viewHolder.shopImg = (ImageView) convertView.findViewById(R.id.neary_shop_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Keys missing from the record come back as null strings and are passed as they are to the
        // views.
        JSONObject nearyObj = JSONObject.parseObject(data.get(position).toString());
        String address = nearyObj.getString("address");
        String title = nearyObj.getString("title");
        String shopImage = nearyObj.getString("icon");
        String tags = nearyObj.getString("tags");
        viewHolder.titleView.setText(title);
        viewHolder.neary_shop_address.setText(address);
        viewHolder.neary_catgra.setText(tags);
        // Passes the icon URL to NSLog.d before the image is requested.
        NSLog.d("yxx",shopImage);
        // Hands the icon URL and the row's ImageView to the shared ImageLoader.
        ImageLoader.getInstance().displayImage(shopImage, viewHolder.shopImg);
        return convertView;
    }
    static class ViewHolder{
        TextView titleView;
        TextView neary_shop_address;
        TextView neary_catgra;
        ImageView shopImg;
    }
}
