/*
 * Tracks two static progress dialogs: one made with ProgressDialog.show, and one themed with
 * R.style.MyTheme. Each getter first dismisses and nulls the dialog of its kind, so at most one of
 * each kind is held. Each dismiss method clears its field, whatever the outcome.
 */
package com.telvobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {
    public static ProgressDialog progressStatus_have_percent;

    /**
     * Errors from dismiss are swallowed, and finally always nulls the field so the next request
     * starts fresh.
     */
    public static void dimissedDialog_have_perent() {
        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing()) {
                progressStatus_have_percent.dismiss();
            }
        } catch (Exception e) {

        } finally {
            progressStatus_have_percent = null;
        }
    }

    public static ProgressDialog getNewProcess_Have_percent(Activity context,
                                                            String content, boolean ispercent) {
        try {
            if (progressStatus_have_percent != null
                    && progressStatus_have_percent.isShowing()) {
                progressStatus_have_percent.dismiss();
            }

        } catch (Exception e) {
        } finally {
            progressStatus_have_percent = null;
        }

        try {
            // The fourth argument of ProgressDialog.show is the indeterminate flag, so ispercent
            // sets both that and, below, cancelability. Any exception is swallowed, so the method
            // may return null.
            progressStatus_have_percent = ProgressDialog.show(context, content,
                    "", ispercent);
            // show() normally displays the dialog already, so this branch and its setCancelable
            // run only when it is not showing and the activity is not finishing.
            if (!progressStatus_have_percent.isShowing() && !context.isFinishing()) {
                progressStatus_have_percent.show();
                progressStatus_have_percent.setCancelable(ispercent);
            }
        } catch (Exception e) {

        }

        return progressStatus_have_percent;
    }


    public static ProgressDialog progressStatus;

    public static ProgressDialog getNewIntast(Context context, String content,
                                              boolean isCanel) {
        try {

            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }

        } catch (Exception e) {
        } finally {
            progressStatus = null;
        }

        // The finally above always leaves the field null, so a new dialog is created on every
        // call.
        if (progressStatus == null)
            progressStatus = new ProgressDialog(context, R.style.MyTheme);

        progressStatus.setMessage(content);
        progressStatus.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        if (!progressStatus.isShowing()) {
            progressStatus.show();
        }
        progressStatus.setCancelable(isCanel);

        return progressStatus;
    }

    public static void dimissedDialog() {
        try {
            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }
        } catch (Exception e) {

        } finally {
            progressStatus = null;
        }
    }

}
