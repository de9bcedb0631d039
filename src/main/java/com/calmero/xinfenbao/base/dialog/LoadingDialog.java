// Builds the small "in progress" dialog: a spinner over a message, in style load_dialog.
package com.calmero.xinfenbao.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calmero.xinfenbao.R;

public class LoadingDialog {

    /**
     * Inflates with no parent, so the root layout params of loading_dialog are not applied against
     * a container. The dialog is returned unshown, and the caller calls show() and dismiss().
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View layout = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        ((TextView) layout.findViewById(R.id.loading_dialog_msg_tv)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.load_dialog);
        dialog.setContentView(layout);
        return dialog;
    }
}
