/*
 * Shows a full-screen text editor over a dimmed black layer. It reads the string extra "text" into
 * a centered EditText. When the apply image is tapped, it returns the edited text under the same
 * key with RESULT_OK and finishes. Every size is a fraction of the display size read in onCreate.
 */
package com.telvobex.editext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvobex.R;

public class ChangeTextActivity extends Activity {
	float heightScreen;
	float witdhScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_menu);
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel size of the default display; all sizes below scale from these two values.
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();

		FrameLayout layout_root = (FrameLayout) findViewById(R.id.layout_root);
		FrameLayout bground = new FrameLayout(this);
		bground.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		layout_root.addView(bground);
		bground.setBackgroundColor(Color.BLACK);
		bground.setAlpha(0.8f);

		final ImageView ok = new ImageView(this);
		// The apply button is 20% by 10% of the screen width, for example 216 by 108 pixels on a
		// screen 1080 wide.
		FrameLayout.LayoutParams ok_params = new FrameLayout.LayoutParams(
				(int) (witdhScreen * 0.2), (int) (witdhScreen * 0.1));
		ok_params.gravity = Gravity.RIGHT | Gravity.TOP;
		ok_params.topMargin = (int) (heightScreen * 0.05);
		// Both margins use 5% of the screen height, including the right one.
		ok_params.rightMargin = (int) (heightScreen * 0.05);
		ok.setLayoutParams(ok_params);
		layout_root.addView(ok);
		ok.setBackgroundResource(R.drawable.icon_apply);

		final EditText edit_text = new EditText(this);
		FrameLayout.LayoutParams edit_text_params = new FrameLayout.LayoutParams(
				(int) (witdhScreen * 0.8), (int) (heightScreen * 0.2));
		edit_text_params.gravity = Gravity.CENTER;
		edit_text.setLayoutParams(edit_text_params);
		edit_text.setGravity(Gravity.TOP | Gravity.LEFT);
		layout_root.addView(edit_text);

		String text_edit = getIntent().getStringExtra("text");
		edit_text.setTextColor(Color.WHITE);
		edit_text.setText(text_edit);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The extra holds the EditText's current content under the same "text" key the
				// caller passed in.
				intent.putExtra("text", edit_text.getText());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
