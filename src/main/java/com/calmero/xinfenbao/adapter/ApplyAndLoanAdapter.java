/*
 * Binds instalment application records to list rows. The row layout is inflated once, and its
 * child views are cached in a Holder stored as the view's tag. On each call, the record at the
 * position is parsed as JSON, and the merchant name, state label, first goods item's name and
 * thumbnail, credit amount and period counts are written into the cached views. The inflater, data
 * list and context come from BaseAdapter, and thumbnails go through the shared ImageLoader
 * instance.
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

public class ApplyAndLoanAdapter extends BaseAdapter{
    /**
     * Numeric codes read from the record's state field; getView turns each one into a string
     * resource for the state label.
     */
    private final int NOTCONFIRMED = 0;// 待确认
    private final int HASCONFIRMED = 1;// 已确认
    private final int APPROVAL = 2;// 审批中
    private final int APPROVALNOT = 3;// 审批不通过
    private final int FIGHTMONEY = 4;// 打款中

    public ApplyAndLoanAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the Holder saved in the tag is reused, which
        // avoids repeating findViewById while scrolling.
        if (convertView == null) {
            holder = new Holder();
            convertView =mInflater.inflate(R.layout.apply_and_loan_item, null);
            holder.applyandloan_item_store_name_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_store_name_tv);
            holder.applyandloan_item_commodity_name_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_commodity_name_tv);
            holder.applyandloan_item_state_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_state_tv);
            holder.applyandloan_item_total_price_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_total_price_tv);
            holder.applyandloan_item_alreadyperiods_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_alreadyperiods_tv);
            holder.applyandloan_item_periodscount_tv = (TextView) convertView.findViewById(R.id.applyandloan_item_periodscount_tv);
            holder.applyandloan_goods_pic_iv = (ImageView) convertView.findViewById(R.id.applyandloan_goods_pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The entry is turned into text and parsed again, so any element whose toString yields a
        // JSON object works. The state key must be present, because getInteger's Integer result is
        // unboxed into an int.
        JSONObject obj = JSONObject.parseObject(dataSet.get(position).toString());
        String m_name = obj.getString("m_name");
        int state= obj.getInteger("state");
        String creditpay= obj.getString("creditpay");
        String alreadyperiods =obj.getString("alreadyperiods");
        String periods= obj.getString("periods");

        JSONArray array = obj.getJSONArray("goods");
        // subList over the full range has the same first element as the array itself, so goods
        // must contain at least one entry, and only that first item's name and thumbnail reach the
        // row.
        JSONObject goods = JSONObject.parseObject(array.subList(0, array.size()).get(0).toString());
        String ordername=goods.getString("ordername");
        String gdurl=goods.getString("thumbnail");

        holder.applyandloan_item_store_name_tv.setText(m_name);

        // Codes 0 to 4 each pick a label; for example, state 3 shows R.string.approvalnot. Any
        // other code leaves stateStr null.
        String stateStr = null;
        if(state == NOTCONFIRMED){
            stateStr = mContext.getResources().getString(R.string.not_confirm);
        }else if(state == HASCONFIRMED){
            stateStr = mContext.getResources().getString(R.string.has_confirm);
        }else if(state == APPROVAL){
            stateStr = mContext.getResources().getString(R.string.approval);
        }else if(state == APPROVALNOT){
            stateStr = mContext.getResources().getString(R.string.approvalnot);
        }else if(state == FIGHTMONEY){
            stateStr = mContext.getResources().getString(R.string.fightmoney);
        }
        holder.applyandloan_item_state_tv.setText(stateStr);
        holder.applyandloan_item_commodity_name_tv.setText(ordername);
        holder.applyandloan_item_total_price_tv.setText(creditpay);
        holder.applyandloan_item_alreadyperiods_tv.setText(alreadyperiods);
        holder.applyandloan_item_periodscount_tv.setText(periods);

        // Hands the thumbnail URL and the target ImageView to the ImageLoader singleton, which
        // fills the image.
        ImageLoader.getInstance().displayImage(gdurl, holder.applyandloan_goods_pic_iv);
        return convertView;
    }
    public interface AdapterCallBack{
        void click(String id);
    }
    /**
     * Caches the row's child views so that a recycled row is rebound without new lookups.
     */
    static class Holder{
        TextView applyandloan_item_store_name_tv;
        TextView applyandloan_item_commodity_name_tv;
        TextView applyandloan_item_state_tv;
        TextView applyandloan_item_total_price_tv;
        TextView applyandloan_item_alreadyperiods_tv;
        TextView applyandloan_item_periodscount_tv;
        ImageView applyandloan_goods_pic_iv;
    }
}
