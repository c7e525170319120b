package com.welnozo.smarthome;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranorix.nativeplugins.NativeNetworkRequest;
import com.dranorix.plugin.PluginHolder;
import com.dranorix.plugin.ViewPlugin;
import com.dranorix.plugin.ViewPluginCallback;

import org.json.JSONException;
import org.json.JSONObject;

// The launcher activity: hosts the app's page in a WebView with the nav bar above it and the tool bar below.
// The page drives the bars, the progress dialog, the camera and the plugins through the Bridge object (named
// "wrapper" in the page); taps and results come back to the page as calls of its functions named after the methods
// here. View plugins (the camera image view) lie over the page; the request plugin sends back its own JavaScript.

public class wrapper extends Activity implements CameraLayout.PictureTakenListener, PluginHolder
{
	public static int branchFlag = 0;
	static final int CAMERA_REQUEST = 1;

	public DisplayMetrics displayMetrics;
	public Handler handler;

	WebView mWebView;
	FrameLayout mPage;
	NavBar mNavBar;
	ToolBar mToolBar;
	Progress mProgress;
	CameraLayout mCamera;
	NativeNetworkRequest mNetworkRequest;
	ImageViewPlugin mImageViewPlugin = new ImageViewPlugin();
	SparseArray<ViewPlugin> mViewPlugins = new SparseArray<>();
	Runnable mPendingPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		displayMetrics = getResources().getDisplayMetrics();
		handler = new Handler();

		mNavBar = new NavBar(this);
		mToolBar = new ToolBar(this);
		mPage = (FrameLayout) getLayoutInflater().inflate(R.layout.background, null);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new Bridge(), "wrapper");
		mPage.addView(mWebView);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(mNavBar);
		root.addView(mPage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		root.addView(mToolBar);
		setContentView(root);

		mNetworkRequest = new NativeNetworkRequest();
		mNetworkRequest.Init(this, this);

		mWebView.loadUrl("file:///android_asset/index.html");
	}

	// the camera is released while the app is off the screen and opened again when it comes back
	@Override
	protected void onPause()
	{
		if (mCamera != null)
			mCamera.StopPreview();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mCamera != null)
			mCamera.RestartPreview();
	}

	// the preview that waited for the camera permission starts once it is granted
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == CAMERA_REQUEST && mPendingPreview != null && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			mPendingPreview.run();
		mPendingPreview = null;
	}

	@Override
	protected void onDestroy()
	{
		for (int i = 0; i < mViewPlugins.size(); i++)
			mViewPlugins.valueAt(i).close();
		super.onDestroy();
	}

	@Override
	public void QueueJavascript(final String js)
	{
		runOnUiThread(() -> mWebView.evaluateJavascript(js, null));
	}

	// runs the page function that a bar button names
	public void DoNative(String func)
	{
		QueueJavascript(func + "()");
	}

	public void onNavBarButton(boolean left)
	{
		QueueJavascript("onNavBarButton(" + left + ")");
	}

	public void onNavBarSelection(int index)
	{
		QueueJavascript("onNavBarSelection(" + index + ")");
	}

	public void onToolbarButton(int index)
	{
		QueueJavascript("onToolbarButton(" + index + ")");
	}

	public void onProgressCancelled(String cancelFunc)
	{
		if (cancelFunc != null && cancelFunc.length() > 0)
		{
			mProgress.dismiss();
			mProgress = null;
			DoNative(cancelFunc);
		}
	}

	@Override
	public void onPictureTaken(String filename)
	{
		QueueJavascript("onPictureTaken(" + JSONObject.quote(filename) + ")");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return mToolBar.BuildMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return mToolBar.BuildMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		onToolbarButton(item.getItemId() - ToolBar.FIRST_ID);
		return true;
	}

	// a view plugin's results go to the page's onViewPluginCallback(id, success, code, message)
	class PluginCallback implements ViewPluginCallback
	{
		final int mId;

		PluginCallback(int id)
		{
			mId = id;
		}

		@Override
		public int getId()
		{
			return mId;
		}

		@Override
		public void QueueJSCallback(boolean success, int code, String message)
		{
			QueueJavascript("onViewPluginCallback(" + mId + ", " + success + ", " + code + ", " + JSONObject.quote(message) + ")");
		}
	}

	// The page's calls arrive on a background thread; each runs on the UI thread.
	class Bridge
	{
		@JavascriptInterface
		public void navBarUpdate(int mode, int selection, String background, String left, String title, String right,
				String leftFunc, String rightFunc, String image, String textColour)
		{
			runOnUiThread(() -> mNavBar.Update(mode, selection, background, left, title, right, leftFunc, rightFunc, image, textColour));
		}

		@JavascriptInterface
		public void navBarShow(boolean show)
		{
			runOnUiThread(() -> mNavBar.Show(show));
		}

		@JavascriptInterface
		public void toolBarSetTint(String tint)
		{
			runOnUiThread(() -> mToolBar.SetTint(tint));
		}

		@JavascriptInterface
		public void toolBarBeginUpdate()
		{
			runOnUiThread(() -> mToolBar.beginUpdate());
		}

		@JavascriptInterface
		public void toolBarAddItem(String text, String fileName, int badge)
		{
			runOnUiThread(() -> mToolBar.addItem(text, fileName, badge));
		}

		@JavascriptInterface
		public void toolBarEndUpdate(String asset, int style)
		{
			runOnUiThread(() -> { mToolBar.endUpdate(asset, style); invalidateOptionsMenu(); });
		}

		@JavascriptInterface
		public void toolBarSetMenu(boolean menu)
		{
			runOnUiThread(() -> { mToolBar.setMenu(menu); invalidateOptionsMenu(); });
		}

		@JavascriptInterface
		public void toolBarSetSelected(int index)
		{
			runOnUiThread(() -> mToolBar.setSelected(index));
		}

		@JavascriptInterface
		public void toolBarShow(boolean show)
		{
			runOnUiThread(() -> { mToolBar.Show(show); invalidateOptionsMenu(); });
		}

		@JavascriptInterface
		public void progressShow(String title, int timeout, String cancelFunc)
		{
			runOnUiThread(() -> {
				if (mProgress != null)
					mProgress.dismiss();
				mProgress = new Progress(wrapper.this, title, timeout, cancelFunc);
			});
		}

		@JavascriptInterface
		public void progressUpdate(String title, int progress, int timeout)
		{
			runOnUiThread(() -> {
				if (mProgress != null)
					mProgress.update(title, progress, timeout);
			});
		}

		@JavascriptInterface
		public void progressDismiss()
		{
			runOnUiThread(() -> {
				if (mProgress != null)
					mProgress.dismiss();
				mProgress = null;
			});
		}

		// shows the camera preview over the page, once the camera permission is granted; a tap on its button takes
		// the picture
		@JavascriptInterface
		public void cameraStartPreview(String filename, int targetSizeX, int targetSizeY, String overlayName)
		{
			runOnUiThread(() -> {
				if (checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
				{
					mPendingPreview = () -> cameraStartPreview(filename, targetSizeX, targetSizeY, overlayName);
					requestPermissions(new String[] { Manifest.permission.CAMERA }, CAMERA_REQUEST);
					return;
				}
				if (mCamera == null)
				{
					mCamera = new CameraLayout(wrapper.this);
					mPage.addView(mCamera);
				}
				mCamera.StartPreview(filename, targetSizeX, targetSizeY, overlayName, wrapper.this);
			});
		}

		@JavascriptInterface
		public void cameraStopPreview()
		{
			runOnUiThread(() -> {
				mPendingPreview = null;
				if (mCamera != null)
				{
					mCamera.StopPreview();
					mPage.removeView(mCamera);
					mCamera = null;
				}
			});
		}

		// an HTTPS request on the plugin's own thread; the plugin sends the page its result
		@JavascriptInterface
		public void networkDoRequest(String url, String headers, String body, String method, boolean ignoreSSL)
		{
			mNetworkRequest.doRequest(url, headers, body, method, ignoreSSL);
		}

		// creates the image view plugin with this id (or sets up again the one it has) over the page at x, y
		@JavascriptInterface
		public void viewPluginCreate(int id, int x, int y, int width, int height, String params)
		{
			runOnUiThread(() -> {
				PluginCallback cb = new PluginCallback(id);
				JSONObject json;
				try
				{
					json = new JSONObject(params);
				}
				catch (JSONException e)
				{
					cb.QueueJSCallback(false, 2, e.getMessage());
					return;
				}
				ViewPlugin old = mViewPlugins.get(id);
				ViewPlugin plugin = mImageViewPlugin.create(wrapper.this, id, cb, old, json);
				if (old != null && old != plugin)
				{
					old.close();
					mPage.removeView(old.getView());
				}
				float d = displayMetrics.density;
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * d), (int) (height * d));
				lp.leftMargin = (int) (x * d);
				lp.topMargin = (int) (y * d);
				if (plugin.getView().getParent() == null)
					mPage.addView(plugin.getView(), lp);
				else
					plugin.getView().setLayoutParams(lp);
				mViewPlugins.put(id, plugin);
			});
		}

		@JavascriptInterface
		public void viewPluginClose(int id)
		{
			runOnUiThread(() -> {
				ViewPlugin plugin = mViewPlugins.get(id);
				if (plugin != null)
				{
					plugin.close();
					mPage.removeView(plugin.getView());
					mViewPlugins.remove(id);
				}
			});
		}
	}
}
