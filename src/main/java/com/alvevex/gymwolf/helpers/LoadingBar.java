/*
 * Wraps an Android ProgressDialog so a modal wait message shows while work runs and closes once a
 * result arrives. The context and message are fixed at creation, and each show builds a fresh
 * dialog.
 */
package com.alvevex.gymwolf.helpers;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingBar {

    private ProgressDialog mLoadingDialog;
    private Context mContext;
    private String mMessage;

    private LoadingBar(Context context, String message) {
        set(context, message);
    }

    public static LoadingBar create(Context context) {
        return create(context, "Please wait");
    }

    public static LoadingBar create(Context context, String message) {
        return new LoadingBar(context, message);
    }

    private void set(Context context, String message) {
        mContext = context;
        mMessage = message;
    }

    private boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * A dialog that is already showing is dismissed first, so this bar never has two of its
     * dialogs on screen.
     */
    public void show() {
        if (isShowing()) {
            dismiss();
        }

        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setMessage(mMessage);
        mLoadingDialog.show();
    }

    public void dismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Shows the dialog now and returns a callback that passes the result to f and then dismisses
     * the dialog.
     */
    public <T> Fn.Consumer<Fn.Try<T>> displayUntil(Fn.Consumer<Fn.Try<T>> f) {
        return Fn.withNowAndPostAction(this::show, f, this::dismiss);
    }
}
