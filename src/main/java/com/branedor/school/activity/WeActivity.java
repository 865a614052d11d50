/*
 * Shows one web page, loaded from Urls.getWoMen, in a WebView under the shared second-level title
 * bar. The title's left button finishes the activity. formatViews starts the load and then
 * configures JavaScript, zoom and both clients. It depends on findViews having assigned webView
 * first.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.Urls;
import com.branedor.school.manager.TitleSecondManager;

public class WeActivity extends TitleSecondActivity {
	private TextView title;
	private WebView webView;
	private TitleSecondManager titleSecondManager;

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText(getStringByResId(R.string.set_we));
		webView = (WebView) findViewById(R.id.women);

	}

	@Override
	protected void formatViews() {
		super.formatViews();

		webView.loadUrl(Urls.getWoMen);
		setWebJsSetting();
		setWebViewClient();
		setWebChromeClient();
	}

	// 链接在当前webview中打开

	private void setWebViewClient() {
		// Loading the URL in the same view and returning true marks the navigation as handled
		// here, so the link is not passed to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			};
		});
	}

	private void setWebChromeClient() {
		// An empty subclass, so every WebChromeClient callback keeps its default behaviour.
		webView.setWebChromeClient(new WebChromeClient() {

		});
	}

	// 允许运行javascript 并设置网页可以支持缩放
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebJsSetting() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Builds a fresh manager on every call and keeps the latest one in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	/**
	 * Returns the activity itself for use where a plain Activity reference is needed.
	 */
	private Activity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_women;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return WeActivity.class;
	}
}
