/*
 * Builds a bottom-anchored, full-width dialog with photo, gallery and cancel entries. The builder
 * holds the two entry listeners, and onCreat inflates the layout into a new dialog, positions its
 * window, looks up the three text views, then attaches the stored listeners and a cancel handler
 * that dismisses the dialog.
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
import android.widget.TextView;

import com.calmero.xinfenbao.R;

public class PersonalSettingDialog extends Dialog {
    public PersonalSettingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * Public fields, so callers can assign them directly as well as through the setters.
         */
        public View.OnClickListener onPhotographListener;//拍照

        public View.OnClickListener onFromGalleryListener;//从相册

        private Context context;

        private TextView dialog_photograph_tv, dialog_from_gallery_tv, dialog_cancel_tv;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Not chained; listeners must be set before onCreat, because intListener copies whatever
         * is stored at that moment and later calls do not reach an already built dialog.
         */
        public void setPhotographListener(View.OnClickListener onPhotographListener) {
            this.onPhotographListener = onPhotographListener;
        }

        public void setFromGalleryListener(View.OnClickListener onFromGalleryListener) {
            this.onFromGalleryListener = onFromGalleryListener;
        }

        public PersonalSettingDialog onCreat() {
            View layout = LayoutInflater.from(context).inflate(R.layout.personal_setting_dialog, null);
            final PersonalSettingDialog dialog = new PersonalSettingDialog(context,
                    R.style.load_dialog);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window dialogWindow = dialog.getWindow();
            //dialog的大小
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);

            // initView must run before intListener, which uses the text views it finds.
            initView(layout);

            intListener();

            dialog_cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        private void intListener() {
            dialog_photograph_tv.setOnClickListener(onPhotographListener);
            dialog_from_gallery_tv.setOnClickListener(onFromGalleryListener);

        }

        private void initView(View layout) {
            dialog_photograph_tv = (TextView) layout.findViewById(R.id.dialog_photograph_tv);
            dialog_from_gallery_tv = (TextView) layout.findViewById(R.id.dialog_from_gallery_tv);
            dialog_cancel_tv = (TextView) layout.findViewById(R.id.dialog_cancel_tv);
        }
    }
}
