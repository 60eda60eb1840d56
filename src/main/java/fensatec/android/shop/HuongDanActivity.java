/*
 * Shows the static help layout. Its only behavior is the back button, which finishes the activity
 * and returns to the previous screen.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import brataren.android.mobilereview.R;

/**
 * Màn hình hướng dẫn sử dụng.
 */
public class HuongDanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);

		findViewById(R.id.btnHelpBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
