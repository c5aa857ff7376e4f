/*
 * Checks DialogLoading's two static progress dialogs, plain and with percent. Each new request
 * hides the dialog still shown and shows the new one. Dismissing hides the current dialog and
 * clears its static reference to null.
 */
package com.telvobex;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogLoadingTest {

    @Test
    public void eachDialogShowsReplacesThePreviousAndDismisses() {
        // The dialogs need a running activity for their window.
        Activity activity = Robolectric.setupActivity(Activity.class);

        ProgressDialog first = DialogLoading.getNewIntast(activity, "Loading...", false);
        assertTrue(first.isShowing());
        ProgressDialog second = DialogLoading.getNewIntast(activity, "Still loading...", true);
        // The second call is expected to dismiss the first dialog rather than stack on top of it.
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        DialogLoading.dimissedDialog();
        assertFalse(second.isShowing());
        // The static reference must be null after dismissal so the next request starts from no
        // dialog.
        assertNull(DialogLoading.progressStatus);

        ProgressDialog percent = DialogLoading.getNewProcess_Have_percent(activity, "Saving", false);
        assertTrue(percent.isShowing());
        ProgressDialog next = DialogLoading.getNewProcess_Have_percent(activity, "Saving again", false);
        // The percent dialog follows the same replace rule through its own static field.
        assertFalse(percent.isShowing());
        DialogLoading.dimissedDialog_have_perent();
        assertFalse(next.isShowing());
        assertNull(DialogLoading.progressStatus_have_percent);
    }
}
