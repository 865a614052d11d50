/*
 * Shows a web page whose address comes from the "position" intent extra, with the "title" extra in
 * the title bar. findViews reads both extras, formatViews turns on JavaScript and zoom, and
 * populateData installs a WebViewClient and then loads the address. Tapped links go through that
 * client: tel: links start a view intent, http and https links load in the same WebView, and other
 * schemes are dropped.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;

@SuppressWarnings("deprecation")
public class StoreXiangQingActivity extends TitleSecondActivity {

	private WebView XQweb;
	private TitleSecondManager titleSecondManager;
	private String position;
	private TextView title;
	private ProgressBar loading;
	private Button refreshBtn;
	private LinearLayout xiangqing_ll;
	private boolean isFristLoad = true;// 用于点击刷新，和第一次进入

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		Intent intent = getIntent();
		String name = intent.getStringExtra("title");
		title.setText(name);
		// Kept as the address that populateData loads; it is re-read only when findViews runs.
		position = intent.getStringExtra("position");
		XQweb = (WebView) findViewById(R.id.store_web);
		loading = (ProgressBar) findViewById(R.id.courceList_loading);
		refreshBtn = (Button) findViewById(R.id.courceList_refresh);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		setWebJsSetting();
	}

	@Override
	protected void setListener() {
		super.setListener();
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Clicks closer together than Constant.jumpLongTime milliseconds are ignored;
				// setting isFristLoad first lets the reload take the first-load display path.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	// 区分显示WebView或者loading或者refreshBtn
	private void showWeb(WebView mWebView, ProgressBar mProgressBar) {
		if (mWebView != null) {
			isFristLoad = false;
		}
		if (!isFristLoad) {
			// 不是第一次进入
			XQweb.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (mWebView != null) {
				// 显示网页
				loading.setVisibility(View.INVISIBLE);
				mWebView.setVisibility(View.VISIBLE);
			} else if (mWebView == null && mProgressBar != null) {
				// 显示加载
				if (XQweb.getVisibility() == View.VISIBLE) {
					XQweb.setVisibility(View.INVISIBLE);
				}
				if (mProgressBar.getVisibility() != View.VISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			} else {
				// 显示刷新按钮
				if (XQweb.getVisibility() == View.VISIBLE) {
					XQweb.setVisibility(View.INVISIBLE);
				}
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.INVISIBLE);
				}
				if (refreshBtn.getVisibility() != View.VISIBLE) {
					refreshBtn.setVisibility(View.VISIBLE);
					isFristLoad = true;
				}
			}
		}
	}

	@Override
	protected void populateData() {
		super.populateData();
		// WebView加载web资源
		XQweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				showWeb(XQweb, null);
				Log.i("StroeXiangQingActivity", url);
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
					}
				}
				// Returning true tells the WebView the app handled the URL itself, so schemes
				// other than tel, http and https are neither opened nor loaded.
				return true;
			}

		});
		XQweb.loadUrl(position);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebJsSetting() {
		// webview启用javascript支持
		WebSettings webSettings = XQweb.getSettings();
		// Built-in zoom controls take effect only together with setSupportZoom(true), which is why
		// both are set.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_storexiangqing;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return StoreXiangQingActivity.class;
	}

}
