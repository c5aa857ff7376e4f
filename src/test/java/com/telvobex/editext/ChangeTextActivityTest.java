/*
 * Opens ChangeTextActivity with "Hello" as the "text" extra. Applying returns RESULT_OK with the
 * edited text, and back returns RESULT_CANCELED. Views are found by position inside layout_root,
 * with the EditText at child 2 and the apply view at child 1, so reordering that layout breaks
 * these tests.
 */
package com.telvobex.editext;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeTextActivityTest {

    private ActivityController<ChangeTextActivity> open() {
        // The extra key "text" is the same one the result intent is read back with.
        return Robolectric.buildActivity(ChangeTextActivity.class, new Intent().putExtra("text", "Hello")).setup();
    }

    @Test
    public void editorShowsTheTextAndApplyReturnsTheEditedText() {
        ChangeTextActivity activity = open().get();
        ViewGroup root = activity.findViewById(R.id.layout_root);
        EditText edit = (EditText) root.getChildAt(2);
        assertEquals("Hello", edit.getText().toString());

        edit.setText("Hello there");
        root.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getCharSequenceExtra is used, and the value is turned into a String before comparing.
        assertEquals("Hello there", shadowOf(activity).getResultIntent().getCharSequenceExtra("text").toString());
    }

    @Test
    public void backReturnsCanceled() {
        ChangeTextActivity activity = open().get();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
