/*
 * Shows a web page in a WebView under a second-level title bar, taking the page URL and a numeric
 * type from the launching intent's extras. The type picks the title text, and JavaScript and zoom
 * are switched on for the WebView. A WebViewClient keeps http and https links inside the view and
 * hands tel: links to the system. The title bar's left button closes the screen.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.manager.TitleSecondManager;

public class GuangGaoActivity extends TitleSecondActivity {
	
	private TitleSecondManager titleSecondManager;
	
	private TextView title;
	private WebView webView;//加载当前页面的详细信息
	
	@Override
	protected void findViews() {
		super.findViews();
		
		title = (TextView)findViewById(R.id.titleSecond_center);
		webView = (WebView)findViewById(R.id.guanggao_xiangqing);
		
		// The launching intent must carry extras; a missing "type" reads as 0, so that case shows
		// the course title.
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("type");
		String path = bundle.getString("path");
		webView.loadUrl(path);
		
		// Any type other than 0 or 1 leaves the title text as the layout set it.
		if(type==0){
			title.setText("课程");
		} else if(type==1){
			title.setText("商品详情");
		}
		
		//设置页面跳转，重新webview，从当前界面消失不成webview
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("GuangGaoActivity", url);
				// tel: links are passed to the system through ACTION_VIEW instead of being loaded
				// in this view.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				}else if (url.startsWith("http:") || url.startsWith("https:") ) {
					view.loadUrl(url);
				}
				// Returning true for every URL means the WebView never navigates on its own, and
				// links with any other scheme are simply dropped.
				return true;
			}
		});
	}
	
	@Override
	protected void formatViews() {
		super.formatViews();
		setWebJsSetting();
	}
	
	// Enable Javascript
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebJsSetting() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true); // 支持缩放
	}
	
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}
	
	private Activity getActivity(){
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.activity_guanggao;
	}
	
	@Override
	protected Class<? extends Activity> getAbsClass() {
		return GuangGaoActivity.class;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}
   
}
