/*
 * Shows a single WebView that loads the URL passed in the "url" extra, with JavaScript enabled
 * before loading. The activity closes when the page tries to open a fixed verification address,
 * when the close button is tapped, or when back is pressed with no history left. onDestroy always
 * broadcasts the "finish.thanhtoan" action, so a listener learns the page is gone however it was
 * closed.
 */
package fensatec.android.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import brataren.android.mobilereview.R;

public class LauchWebPayPalActivity extends Activity {
	private WebView _webView;
	private ImageView btnClose;
	private ImageView btnRefresh;
	private ProgressBar bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		btnClose = (ImageView)findViewById(R.id.btnClose);
		btnRefresh = (ImageView)findViewById(R.id.imageRefresh);
		_webView = (WebView)findViewById(R.id.webView1);
		bar = (ProgressBar)findViewById(R.id.web_view_progress_bar);
			
		btnClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
					_webView = null;
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// The shared layout's refresh icon and progress bar are hidden, and nothing here ever
		// shows them again.
		btnRefresh.setVisibility(View.GONE);
		bar.setVisibility(View.GONE);
		
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean kq = false;
				// Returning true tells the WebView the URL is handled here, so the verification
				// page itself never loads. Any other URL returns false and loads normally.
				if(url.startsWith("http://payments.example/verifypaymentpp.aspx")){
					finish();
					kq = true;
				}
				return kq;
			}
		});
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			String url = b.getString("url");
			if(url != null){
				_webView.loadUrl(url);
				_webView.requestFocus(View.FOCUS_DOWN);
			}
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This is sent on every destroy, including the early finish when extras are missing.
		Intent intent = new Intent("finish.thanhtoan");
		sendBroadcast(intent);
		if(_webView != null){
			_webView = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kq  = true;
		// Back first steps through the WebView history. It finishes only when there is no page to
		// go back to.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(_webView != null && _webView.canGoBack()){
				_webView.goBack();
			} else if(_webView != null){
				try{
					_webView = null;
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				kq = super.onKeyDown(keyCode, event);
			}
		} else {
			kq = super.onKeyDown(keyCode, event);
		}
		return kq;
	}
}
