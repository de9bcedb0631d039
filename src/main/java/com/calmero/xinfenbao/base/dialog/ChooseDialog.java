/*
 * Builds a bottom-anchored, full-width dialog that lets the user pick one string from a wheel and
 * hands the pick to a confirm callback. Builder.create stores the array, inflates the layout,
 * finds the wheel and buttons, registers itself as the wheel's change listener, then loads the
 * array into the wheel and seeds result from the current item. Scrolling updates result through
 * onChanged; confirm passes result to the callback and dismisses, while cancel only dismisses.
 */
package com.calmero.xinfenbao.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.widget.OnWheelChangedListener;
import com.calmero.xinfenbao.widget.WheelView;
import com.calmero.xinfenbao.widget.adapter.ArrayWheelAdapter;

public class ChooseDialog extends Dialog {

    public ChooseDialog(Context context) {
        super(context);
    }


    public ChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements OnWheelChangedListener {
        private Context context;

        private ConfirmClick confirmClick;

        private Button choose_dialog_cancel_bt, choose_dialog_confirm_bt;

        private WheelView data_wv;

        /**
         * Current selection; seeded in setUpData so confirming without scrolling still returns the
         * wheel's current item rather than null.
         */
        private String result;

        private String[] datas;

        /**
         * Must be set before the confirm button is pressed, since the click handler calls it
         * without a check.
         */
        public void setOnConfirmClickListener(ConfirmClick confirmClick) {
            this.confirmClick = confirmClick;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * datas must hold at least one entry, because setUpData indexes it with the wheel's
         * current item straight away.
         */
        public ChooseDialog create(String[] datas) {
            this.datas = datas;
            View layout = LayoutInflater.from(context).inflate(R.layout.choose_dialog_layout, null);

            setUpViews(layout);

            setUpListener();

            setUpData();

            final ChooseDialog dialog = new ChooseDialog(context, R.style.load_dialog);
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            //dialog的大小
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);

            choose_dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            choose_dialog_confirm_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmClick.onClickRequle(result);
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        private void setUpViews(View layout) {
            data_wv = (WheelView) layout.findViewById(R.id.data_wv);

            choose_dialog_cancel_bt = (Button) layout.findViewById(R.id.choose_dialog_cancel_bt);
            choose_dialog_confirm_bt = (Button) layout.findViewById(R.id.choose_dialog_confirm_bt);


        }


        private void setUpListener() {

            data_wv.addChangingListener(this);

        }

        private void setUpData() {

            data_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, datas));
            // 设置可见条目数量
            data_wv.setVisibleItems(7);
            int position = data_wv.getCurrentItem();
            result = datas[position];
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Wheel positions map one-to-one onto array indices: with datas {"A", "B", "C"},
            // scrolling from 0 to 2 sets result to "C".
            result = datas[newValue];
        }

        public interface ConfirmClick {
            public void onClickRequle(String string);
        }
    }


}
