/*
 * Builds a bottom-anchored, full-width dialog holding a date picker and hands the chosen date, as
 * text, to a confirm callback. create inflates the layout, finds the picker and buttons, then
 * wires cancel to dismiss and confirm to read the picker, format the date and dismiss. The date is
 * read only when confirm is pressed, so the picker's state at that moment decides the result.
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
import android.widget.DatePicker;

import com.calmero.xinfenbao.R;

public class TimeDialog extends Dialog {

    public TimeDialog(Context context) {
        super(context);
    }


    public TimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private ConfirmClick confirmClick;

        private Button time_dialog_cancel_bt, time_dialog_confirm_bt;

        private DatePicker datePicker;

        /**
         * Must be set before confirm is pressed, since the confirm handler calls it without a
         * check.
         */
        public void setOnConfirmClickListener(ConfirmClick confirmClick) {
            this.confirmClick = confirmClick;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public TimeDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.time_dialog_layout, null);

            setUpViews(layout);
            final TimeDialog dialog = new TimeDialog(context, R.style.load_dialog);
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            //dialog的大小
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);

            // Cancel only dismisses, so the callback is not called.
            time_dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            time_dialog_confirm_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = datePicker.getYear();
                    int day = datePicker.getDayOfMonth();
                    // DatePicker months are zero-based, so the first month reads 0 and becomes 1
                    // here.
                    int month = datePicker.getMonth() + 1;

                    // Joins the numbers with localized string resources in year, month, day order;
                    // the suffix after the day is the today resource.
                    String result = year + context.getResources().getString(R.string.year) + month + context.getResources().getString(R.string.month) + day + context.getResources().getString(R.string.today);

                    confirmClick.onClickRequle(result);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        private void setUpViews(View layout) {
            datePicker = (DatePicker) layout.findViewById(R.id.datepicker_dp);

            time_dialog_cancel_bt = (Button) layout.findViewById(R.id.time_dialog_cancel_bt);
            time_dialog_confirm_bt = (Button) layout.findViewById(R.id.time_dialog_confirm_bt);

        }

        public interface ConfirmClick {
            public void onClickRequle(String string);
        }
    }

}
