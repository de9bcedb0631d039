// Bottom dialog with three linked wheels (province -> city -> district) read from assets/region.json.
package com.calmero.xinfenbao.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.widget.OnWheelChangedListener;
import com.calmero.xinfenbao.widget.WheelView;
import com.calmero.xinfenbao.widget.adapter.ArrayWheelAdapter;

import java.io.IOException;
import java.util.Scanner;

/**
 * The dialog itself is plain; Builder does all the work.
 */
public class ChooseAddressDialog extends Dialog {

    public ChooseAddressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Listens to the province and city wheels. A new province rebuilds the city wheel and then the
     * districts; a new city rebuilds only the districts. The district wheel has no listener, since
     * nothing depends on it. Confirm joins the current names of all three wheels with spaces.
     */
    public static class Builder implements OnWheelChangedListener {
        private Context context;

        private ConfirmClick confirmClick;

        /**
         * Created in create(), so create must run before onChanged or the confirm button use them.
         */
        private WheelView province_wv, city_wv, district_wv;

        /**
         * Parsed from region.json as an array of provinces. Each province is an object with "name"
         * and "city"; each city has "name" and "area", and "area" is an array of plain strings.
         */
        private JSONArray provinces;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnConfirmClickListener(ConfirmClick confirmClick) {
            this.confirmClick = confirmClick;
        }

        public ChooseAddressDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.choose_address_dialog_layout, null);
            province_wv = (WheelView) layout.findViewById(R.id.province_wv);
            city_wv = (WheelView) layout.findViewById(R.id.city_wv);
            district_wv = (WheelView) layout.findViewById(R.id.district_wv);
            province_wv.setVisibleItems(5);
            city_wv.setVisibleItems(5);
            district_wv.setVisibleItems(5);

            // The asset is read again on the calling thread every time create is called.
            provinces = readRegion();
            province_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, names(provinces)));
            // Fills the city and district wheels for the current province, so no wheel is empty
            // when the dialog opens.
            updateCities();
            province_wv.addChangingListener(this);
            city_wv.addChangingListener(this);

            final ChooseAddressDialog dialog = new ChooseAddressDialog(context, R.style.load_dialog);
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width and anchored to the bottom of the screen.
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);

            layout.findViewById(R.id.address_dialog_cancel_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.address_dialog_confirm_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, province "A", city "B" and area "C" give "A B C". The city and
                    // area lists are read again from the current province and city, so they match
                    // what the wheels show.
                    String result = provinces.getJSONObject(province_wv.getCurrentItem()).getString("name") + " "
                            + cities().getJSONObject(city_wv.getCurrentItem()).getString("name") + " "
                            + areas()[district_wv.getCurrentItem()];
                    // setOnConfirmClickListener must be called before confirm is pressed, since
                    // confirmClick is used without a null check.
                    confirmClick.onClickRequle(result);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == province_wv) {
                updateCities();
            } else if (wheel == city_wv) {
                updateDistricts();
            }
        }

        private JSONArray cities() {
            return provinces.getJSONObject(province_wv.getCurrentItem()).getJSONArray("city");
        }

        private String[] areas() {
            // Areas are plain strings rather than objects, so they are converted directly without
            // names().
            return cities().getJSONObject(city_wv.getCurrentItem()).getJSONArray("area").toArray(new String[0]);
        }

        private void updateCities() {
            city_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, names(cities())));
            updateDistricts();
        }

        private void updateDistricts() {
            district_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, areas()));
        }

        private static String[] names(JSONArray array) {
            // An empty array gives an empty wheel.
            String[] names = new String[array.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = array.getJSONObject(i).getString("name");
            }
            return names;
        }

        private JSONArray readRegion() {
            try {
                Scanner scanner = new Scanner(context.getAssets().open("region.json"), "UTF-8");
                // With "\\A" as delimiter the whole stream is one token; an empty file makes
                // next() throw NoSuchElementException.
                String text = scanner.useDelimiter("\\A").next();
                scanner.close();
                return JSON.parseArray(text);
            } catch (IOException e) {
                // A missing asset fails at once with a RuntimeException instead of showing empty
                // wheels.
                throw new RuntimeException("region.json missing from assets", e);
            }
        }

        public interface ConfirmClick {
            /**
             * Receives the joined "province city area" string when confirm is pressed.
             */
            public void onClickRequle(String string);
        }
    }
}
