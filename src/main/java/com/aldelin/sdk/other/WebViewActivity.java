/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", set by
 * the two static launchers. initViews configures the WebView, its clients and a spinner, and
 * initUrl then reads the extras and loads the page, so it relies on mWebView already being set.
 * The page client shows the spinner while a page loads and routes each link. The download listener
 * works out a file name and passes it to DownAPKService. The chrome client swaps the WebView for a
 * full-screen view and back again, and the back key steps through page history first.
 */
package com.aldelin.sdk.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.utils.AppUtils;
import com.aldelin.sdk.utils.Logger;
import com.kaopiz.kprogresshud.KProgressHUD;

public class WebViewActivity extends BasisActivity {

	WebView mWebView;
	KProgressHUD mLoadingProgressDialog;
	/**
	 * Holds the address read from the "url" extra, or null when the extra is absent.
	 */
	String wapurl;
	private Handler mHandler = new Handler();

	/**
	 * Starts the page for a result, so the caller gets requestCode back in onActivityResult.
	 */
	public static void toWebView(Activity baseActivity, String url, String title, int requestCode) {
		Intent intent = new Intent(baseActivity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		baseActivity.startActivityForResult(intent, requestCode);
	}

	public static void toWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		Logger.log("url---->" + url);
		context.startActivity(intent);
	}

	@Override
	public void initViews() {
		// The layout is set first so that findViewById below can find the web view.
		setContentView(R.layout.ixmsdk_base_webview);
		super.initViews();
		setTitleLeftButton(null);
		mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.setFitsSystemWindows(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.requestFocus();
		mWebView.setDownloadListener(downloadListener);
		mWebView.setWebViewClient(new PageWebViewClient());
		mWebView.setWebChromeClient(new CustomViewChromeClient());

		// The spinner can be cancelled by the user, and showLoading and hideLoading reuse this one
		// instance for every page load.
		mLoadingProgressDialog = KProgressHUD.create(mContext, KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
	}

	DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Logger.debug("url--------->" + url);
			Logger.debug("contentLength--------->" + contentLength);
			Logger.debug("contentDisposition--------->" + contentDisposition);
			Logger.debug("userAgent--------->" + userAgent);
			String fileName = "";
			if (TextUtils.isEmpty(contentDisposition) || !contentDisposition.matches(".*filename=\".*\".*")) {
				fileName = url.substring(url.lastIndexOf("/"));
			} else {
				// take the quoted file name out of the Content-Disposition header
				fileName = baseName(contentDisposition.substring(contentDisposition.indexOf("filename=\"") + 10, contentDisposition.indexOf("\"", contentDisposition.indexOf("filename=\"") + 10)));
				// An empty name or a bare "." or ".." is not used as a file name, so the URL
				// segment is taken instead.
				if (TextUtils.isEmpty(fileName) || fileName.equals(".") || fileName.equals("..")) {
					fileName = url.substring(url.lastIndexOf("/"));
				}
			}

			Logger.debug("fileName---->" + fileName);

			// The spinner is shown before the download service starts.
			showProgress();
			DownAPKService.startDownload(mContext, fileName, url);

		}
	};

	/**
	 * Keeps only the text after the last '/' or '\\', whichever comes later. When neither is
	 * present, idx is -1 and the whole string is returned, so "a\\b/c.apk" gives "c.apk".
	 */
	private static String baseName(String name) {
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initUrl();
	}

	private void initUrl() {
		wapurl = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// A missing or empty address shows a toast and returns, so nothing is loaded and the title
		// is not set.
		if (wapurl == null || wapurl.equals("")) {
			showToast("网页地址不存在");
			return;
		}

		if (title != null && !title.equals("")) {
			setTitle(title);
		} else {
			setTitle("");
		}

		mWebView.loadUrl(wapurl);
	}

	@SuppressLint("NewApi")
	class PageWebViewClient extends WebViewClient {
		String loginCookie;

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideLoading();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Skips the spinner while the activity is finishing, because showing a dialog then
			// could outlive the window.
			if (!isFinishing()) {
				showLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showToast("网络链接失败");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load, so the page stops and no content from that
			// connection is shown.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every address starting with "http" (http and https) loads again in this same view
			// instead of in an outside app.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			} else if (url.contains("com.huapay.app.m-finance")) {
				// This scheme is opened only when the named package is installed. Otherwise a
				// toast asks the user to install it.
				boolean installpackage = AppUtils.isAppInstalled("com.unionpay.cashier.lthj.ui", mContext);
				if (!installpackage) {
					showToast("您还未安装银联插件，请下载安装");
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} else {
				// Any other scheme goes to whichever app handles ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app handles this scheme; the page stays as it is
				}
			}

			// Returning true means this method has already dealt with every URL, so the WebView
			// loads nothing by itself.
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			try {
				// The client is detached before destroy so that late page callbacks no longer
				// reach this activity's spinner or toasts.
				mWebView.setWebViewClient(null);
				mWebView.destroy();
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * Holds at most one full-screen view. myView and myCallback are set together in
	 * onShowCustomView and cleared in onHideCustomView.
	 */
	class CustomViewChromeClient extends WebChromeClient {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onHideCustomView() {
			Logger.log("WidgetChromeClient", "alex debug in hideCustom Ex: " + Thread.currentThread().getId());
			// Reverses onShowCustomView: it tells the page the view is hidden, then puts the
			// WebView back into the parent that held the custom view.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				ViewGroup viewGroup = (ViewGroup) myView.getParent();
				viewGroup.removeView(myView);
				viewGroup.addView(mWebView);
				myView = null;
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a custom view is already showing, the new request only ends the current one and
			// the new view is not added.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
			} else {
				Logger.log("WidgetChromeClient", "alex debug in showCustomView Ex: " + Thread.currentThread().getId());
				// The WebView is taken out of its parent and the custom view goes in its place, so
				// the same container switches between the two.
				ViewGroup viewgroup = (ViewGroup) mWebView.getParent();
				Logger.log("WidgetChromeClient", "alex debug Ex: " + viewgroup.getClass().getName());
				viewgroup.removeView(mWebView);
				viewgroup.addView(view);
				myView = view;
				myCallback = callback;
			}
		}
	}

	@Override
	public void showLoading() {
		if (!isFinishing()) {
			mLoadingProgressDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (!isFinishing()) {
			mLoadingProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps to the previous page only on the first key event, ignoring repeats, and only
		// while history exists. Otherwise the base activity handles the key.
		if ((this.mWebView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
