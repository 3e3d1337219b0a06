/*
 * Hosts a QWebView that loads the URL passed in its launching Intent, with a toolbar and a
 * progress bar. onCreate registers this activity as the single static listener of WebClientWrapper
 * and WebChromeClientWrapper, so page start and finish, title and progress callbacks drive the
 * progress bar and toolbar title; onDestroy clears both listeners and tears the web view down.
 * Intent extras choose immersive mode and status-bar tinting. The back key and the toolbar back
 * button share one history walk, and URLs with the alipay or weixin prefix are handed to another
 * app, after which the activity always finishes.
 */
package com.norvarel.qu.open;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.basic.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.basic.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.basic.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebClientWrapper;
import com.norvarel.qu.open.ui.toolbar.QToolBar;
import com.norvarel.qu.open.utlis.LocationUtils;
import com.norvarel.qu.open.utlis.SystemBarTintManager;
import com.norvarel.qu.open.utlis.UrlUtils;

import java.lang.reflect.Field;

/**
 * 封装公共对WebView的基础操作
 */
public class QWebViewActivity extends AppCompatActivity implements View.OnClickListener, IPageLifeCycleListener, IWebChromeClientListener {

	// 标题栏的显示和隐藏
	private static final int SHOW = 0;
	private static final int HIDE = 1;
	private String mOriginUrl;
	private SystemBarTintManager mSystemBarTintManager;
	private QWebView mWebView;
	private QToolBar mToolBar;
	private ProgressBar mProgressBar;
	/**
	 * Toolbar visibility changes arrive as messages: what 0 shows it, what 1 hides it, and any
	 * other value is ignored. The no-argument Handler binds to the looper of the thread that
	 * creates the activity, so the change runs there whatever thread sent the message.
	 */
	private Handler handler = new Handler () {
		public void handleMessage(Message msg) {
			if (msg.what == SHOW) {
				mToolBar.setVisibility(View.VISIBLE);
			} else if (msg.what == HIDE) {
				mToolBar.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_activity_webview);

		mWebView = (QWebView)findViewById(R.id.q_web_view);
		mProgressBar = (ProgressBar)findViewById(R.id.pb_web_progress);
		// Registers the wrapper listeners before the page is loaded at the end of onCreate, so the
		// first page's start, title and progress callbacks already reach this activity.
		setListeners();

		mToolBar = (QToolBar)findViewById(R.id.q_toolbar);
		mToolBar.setBackActionClickListener(this);
		mToolBar.setBackgroundColor(getResources().getColor(R.color.q_white));

		String url = getIntent().getStringExtra(Const.WEBVIEW_URL);
		mOriginUrl = url;
		// The mode defaults to 1 when the extra is absent, and only the value 2 selects immersive
		// mode.
		if (Integer.valueOf(getIntent().getIntExtra(Const.WEBVIEW_MODE, 1)) == 2) {
			// 沉浸式模式：隐藏标题栏并全屏
			hideToolBar();
			// hideToolBar only queues a message, so the toolbar disappears on a later main-loop
			// pass, while full-screen flags are applied to the window at once.
			setFullScreenStatus(true);
		}

		// 处理是否支持更改状态颜色，需要相应状态栏颜色的额页面设置flag即可。默认false
		boolean supportCustomStatusBar = getIntent().getBooleanExtra(Const.WEBVIEW_SUPPORT_CUSTOM_STATUS_BAR, false);
		if (supportCustomStatusBar) {
			// When the extras are missing, the tint falls back to q_bg_system_bar below API 23 and
			// q_white_ff from API 23 on; dark is always false here.
			initSystemBar(this,
						  getIntent().getIntExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE, R.color.q_bg_system_bar),
						  getIntent().getIntExtra(Const.WEBVIEW_CUSTOM_STATUS_BAR_TINT_RESOURCE_M, R.color.q_white_ff),
						  false);
		}

		mWebView.loadUrl(url);
	}

	/**
	 * 状态颜色修改
	 *
	 * @param activity
	 */
	public void initSystemBar(Activity activity, int tintColor, int tintColorM, boolean dark) {
		// Any exception is swallowed, so a failure partway leaves whatever window flags and tint
		// were already applied.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(activity, true);
			}
			mSystemBarTintManager = new SystemBarTintManager(activity);
			mSystemBarTintManager.setStatusBarTintEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mSystemBarTintManager.setStatusBarTintResource(tintColorM);
				if (dark) {
					// With dark false the LIGHT_STATUS_BAR flag is added, which asks the system
					// for dark status-bar icons over a light tint; both branches also let content
					// lay out under the status bar.
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				} else {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			} else {
				mSystemBarTintManager.setStatusBarTintResource(tintColor);
			}
		} catch (Exception e) {
		}
	}

	@TargetApi(19)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		try {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// on ORs the translucent-status bit into the window flags and off masks it out; other
			// flags are kept, and the change takes effect only when setAttributes writes them
			// back.
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
			// resumeTimers and pauseTimers act on every WebView in the process, not only this one,
			// so they are paired with the activity's resume and pause.
			mWebView.resumeTimers();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.pauseTimers();
		}
	}

	/**
	 * 设置页面全屏或者取消全屏
	 *
	 * @param needClear-true ：全屏；false:退出全屏
	 */
	protected void setFullScreenStatus(boolean needClear) {
		if (getIntent() == null) {
			return;
		}
		if (needClear) {
			// true clears FORCE_NOT_FULLSCREEN and sets FULLSCREEN; false does the reverse, so
			// only one of the two opposing flags is ever left set by this method.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(
								 WindowManager.LayoutParams.FLAG_FULLSCREEN,
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(
								 WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								 WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key with true stops the default finish, leaving back() to decide
		// between moving through history and closing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Puts only the URL extra in the Intent, so the page opens in the default mode with the
	 * toolbar shown and no custom status-bar tint.
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, QWebViewActivity.class);
		intent.putExtra(Const.WEBVIEW_URL, url);
		context.startActivity(intent);
	}

	private void back() {
		// Holds the current URL, which is compared with history entries below.
		String currentTitle = mWebView.getUrl();
		if (mWebView != null && mWebView.canGoBack()) {
			WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
			if (mWebBackForwardList != null && mWebBackForwardList.getCurrentIndex() > 0) {
				int tempCount = 0;
				// 从最新的历史记录往前数与当前地址相同的记录
				for (int index = mWebBackForwardList.getSize() - 1; index >= 0; index--) {
					WebHistoryItem webHistoryItem = mWebBackForwardList.getItemAtIndex(index);
					String historyUrl = null;
					if (webHistoryItem != null) {
						historyUrl = webHistoryItem.getUrl();
					}
					if (TextUtils.equals(historyUrl, currentTitle)) {
						tempCount++;
					} else {
						break;
					}
				}

				if (tempCount > 0) {
					if (tempCount == mWebBackForwardList.getSize()) {
						finish();
					} else {
						mWebView.goBackOrForward(-tempCount);
					}
				} else {
					mWebView.goBack();
				}
			}
		} else {
			// No history to go back to, so back closes the activity.
			finish();
		}
	}

	private void setListeners() {
		//页面加载结果监听
		WebClientWrapper.setPageLiseCycleListener(this);
		//WebView操作监听
		WebChromeClientWrapper.setWebChromeClientListener(this);
	}

	//设置标题栏背景颜色及标题颜色
	public void setToolBarColor(int TitleColorResId, int BackgroundColorResId) {
		mToolBar.setBackgroundColor(BackgroundColorResId);
		mToolBar.setMainTitleColor(TitleColorResId);
	}

	public QToolBar getToolBar() {
		return mToolBar;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {//返回键点击
			back();
		}
	}

	public void hideToolBar() {
		// Callable from a background thread, because the visibility change itself runs on the
		// handler's looper thread.
		Message msg = new Message();
		msg.what = HIDE;
		handler.sendMessage(msg);
	}

	public void showToolBar() {
		Message msg = new Message();
		msg.what = SHOW;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The wrappers keep one static listener each, so clearing them stops callbacks reaching
		// this destroyed activity.
		WebClientWrapper.setPageLiseCycleListener(null);
		WebChromeClientWrapper.setWebChromeClientListener(null);
		if (UrlUtils.isUrlExists(mOriginUrl)) {
			UrlUtils.removeUrl(mOriginUrl);
		}
		// Stops loading, detaches the view from its parent and clears its children before destroy,
		// so the WebView is out of the view tree when it is destroyed.
		if (mWebView != null) {
			mWebView.stopLoading();
			final ViewGroup parent = (ViewGroup)mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
				mWebView.removeAllViews();
			}
			mWebView.destroy();
			releaseAllWebViewCallback();
		}
	}

	private static void releaseAllWebViewCallback() {
		// Nulls the static sConfigCallback field inside webkit's internal classes through
		// reflection: below API 16 it is reached through the field types of mWebViewCore and
		// mBrowserFrame, otherwise by loading BrowserFrame by name. Missing fields or classes are
		// caught, so where they are absent the call does nothing.
		if (Build.VERSION.SDK_INT < 16) {
			try {
				Field field = WebView.class.getDeclaredField("mWebViewCore");
				field = field.getType().getDeclaredField("mBrowserFrame");
				field = field.getType().getDeclaredField("sConfigCallback");
				field.setAccessible(true);
				field.set(null, null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			}
		} else {
			try {
				Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
				if (sConfigCallback != null) {
					sConfigCallback.setAccessible(true);
					sConfigCallback.set(null, null);
				}
			} catch (NoSuchFieldException e) {
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}


	@Override
	public void onTitleChanged(String title) {
		// Title and progress come from the chrome client listener; the bar is shown on page start
		// and hidden on page finish.
		mToolBar.setMainTitle(title);
	}

	@Override
	public void onProgressChanged(int i) {
		mProgressBar.setProgress(i);
	}

	@Override
	public void pageStart(WebView webView, String url, Bitmap bitmap) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void pageFinish(WebView webView, String url) {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// 协议处理
		if (isDeepLinkUrl(url)) {
			// Loading stops and both the progress bar and the web view are hidden before handing
			// off, so nothing of the page stays visible during the switch.
			webView.stopLoading();
			mProgressBar.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				finish();
				return true;
			} catch (Exception e) {
				Logger.log("ActivityNotFoundException: " + e.getLocalizedMessage());
				if (url.startsWith("alipay")) {
					Toast.makeText(getApplicationContext(), "未检测到支付宝", Toast.LENGTH_SHORT).show();
				} else if (url.startsWith("weixin")) {
					Toast.makeText(getApplicationContext(), "未检测到微信", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
		return false;
	}

	private boolean isDeepLinkUrl(String url) {
		// 支付宝/ 微信
		return url.startsWith("alipay") || url.startsWith("weixin");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission results go to LocationUtils together with this activity.
		LocationUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
