/*
 * Builds a dialog with cancel, navigate and call areas whose click handlers come from a chained
 * Builder. Each setter stores one listener and returns the builder, so listeners must be set
 * before create, which inflates the layout, adds it at full width and wrapped height, and wires
 * each area only when both the view exists and its listener was given. Areas without a listener
 * get no click handler.
 */
package com.calmero.xinfenbao.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calmero.xinfenbao.R;

public class NearyNavDialog extends Dialog {

    public NearyNavDialog(Context context) {
        super(context);
    }


    public NearyNavDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private DialogInterface.OnCancelListener onCancelListener;

        private View contentView;

        private View.OnClickListener onNaviLister;

        private View.OnClickListener onTelListener;

        /**
         * Chaining setter; the stored listener is later called with the built dialog as its
         * argument.
         */
        public Builder setCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setNaviListener(
                View.OnClickListener onNaviListener) {
            this.onNaviLister = onNaviListener;
            return this;
        }

        public Builder setTelListener(
                View.OnClickListener onTelListener) {
            this.onTelListener = onTelListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }


        public NearyNavDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_neary_dialog, null);
            final NearyNavDialog dialog = new NearyNavDialog(context, R.style.load_dialog);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout cancel = (RelativeLayout) layout.findViewById(R.id.neary_cancel);
            RelativeLayout neary_navi = (RelativeLayout) layout.findViewById(R.id.neary_navi);
            RelativeLayout neary_tel = (RelativeLayout) layout.findViewById(R.id.neary_tel);
            // Clicking the cancel area does not dismiss by itself; it forwards the dialog to
            // onCancelListener, which decides what to do with it.
            if (cancel != null) {
                if (onCancelListener != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCancelListener.onCancel(dialog);
                        }
                    });
                }

            }
            if (neary_navi != null) {
                if (onNaviLister != null) {
                    // Navigation and phone listeners are attached directly, so they receive the
                    // clicked area view rather than the dialog.
                    neary_navi.setOnClickListener(onNaviLister);
                }

            }
            if (neary_tel != null) {
                if (onTelListener != null) {
                    neary_tel.setOnClickListener(onTelListener);
                }

            }
            return dialog;
        }
    }
}
