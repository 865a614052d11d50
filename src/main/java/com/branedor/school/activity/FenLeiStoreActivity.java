/*
 * Overrides the TitleSecondActivity hooks: findViews binds the WebView and starts the load, while
 * the other hooks supply the title text, a new TitleSecondManager, the layout id and this class
 * reference. The left title action runs the base handling first and then finishes the screen.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.manager.TitleSecondManager;

/**
 * 商品详情：在WebView中打开Intent的"path"
 */
public class FenLeiStoreActivity extends TitleSecondActivity {

	private WebView webView;

	@Override
	protected void findViews() {
		super.findViews();
		webView = (WebView) findViewById(R.id.store_wb);
		// 页面内的链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient());
		// The load starts only after the WebViewClient is set, so the first page and any link
		// opened from it go through the same client.
		webView.loadUrl(getIntent().getStringExtra("path"));
	}

	@Override
	protected String setTitle() {
		return "商品详情";
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		return new TitleSecondManager(this);
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		finish();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.activity_fenlei_store;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return FenLeiStoreActivity.class;
	}
}
