/*
 * Displays the HTML passed in the "noidung" extra in a WebView, with "tenAnPham" as the page
 * title.
 */
package fensatec.android.show;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import brataren.android.mobilereview.R;

/**
 * Hiển thị nội dung (HTML) của một bài viết.
 */
public class NewViewTextForSwipeActivity extends Activity {
	private WebView web;
	private TextView txtPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview_new);

		web = (WebView) findViewById(R.id.web1);
		txtPageName = (TextView) findViewById(R.id.txtPageName);

		String noidung = "";
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Without extras, noidung stays "" and an empty page is loaded.
			noidung = b.getString("noidung");
			txtPageName.setText(b.getString("tenAnPham"));
		}
		// There is no base URL, so relative references in the HTML have nothing to resolve
		// against. The text is treated as UTF-8 HTML.
		web.loadDataWithBaseURL(null, noidung, "text/html", "utf-8", null);
	}
}
