/*
 * Shows the page from Urls.getXieYi in a WebView, with its title taken from R.string.zhuce_xieyi.
 * The title's left button finishes the activity. formatViews loads the page and then enables
 * JavaScript and zoom and installs both clients. It relies on findViews having already assigned
 * webView.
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

public class XieYiActivity extends TitleSecondActivity {
	private TextView title;
	private WebView webView;
	private TitleSecondManager titleSecondManager;

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText(getStringByResId(R.string.zhuce_xieyi));
		webView = (WebView) findViewById(R.id.xieyi);

	}

	@Override
	protected void formatViews() {
		super.formatViews();

		webView.loadUrl(Urls.getXieYi);
		setWebJsSetting();
		setWebViewClient();
		setWebChromeClient();
	}

	// 链接在当前webview中打开

	private void setWebViewClient() {
		// Loading the URL in the same view and returning true marks the navigation as handled
		// here, so links inside the page stay in this activity.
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
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Builds a fresh manager on every call and keeps the latest one in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	/**
	 * Returns the activity itself for calls such as finish and the manager constructor.
	 */
	private Activity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_xieyi;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return XieYiActivity.class;
	}
}
