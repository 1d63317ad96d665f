/*
 * Shows one newspaper page in a WebView, using the url, name and image extras sent by
 * MainActivity. With an active network, it loads the URL behind a progress dialog. The dialog is
 * dismissed when the page finishes and cancelled on an error, and cancelling finishes the
 * activity. With no network, an alert offers the wireless settings. The menu matches
 * MainActivity's. The back key steps through the web history before closing.
 */
package com.sydavik.lithuaniannewspapers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends ActionBarActivity {

	private ProgressDialog pdialog;
	private String url;
	private String name;
	private int image;
	private WebView webView;
	private boolean isConnected;

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// take data from the starting intent
		Bundle data = getIntent().getExtras();
		// Started without extras, getExtras returns null and this throws; a missing "url" throws
		// too, since toString is called on the result.
		url = data.get("url").toString();
		name = data.getString("name");
		image = data.getInt("image");

		setTitle(name);
		// Same value MainActivity sets; the recommend and comment menu items read it.
		MainActivity.recommendUrl = "https://play.google.com/store/apps/details?id="+this.getPackageName();

		// check Internet Connection exist or not
		ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connect.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so null counts as
		// offline.
		isConnected = network != null && network.isConnectedOrConnecting();

		// prepare webView to show data
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);

		// Internet Connection exist
		if (isConnected) {
			webView.loadUrl(url);
			pdialog = new ProgressDialog(WebActivity.this);
			pdialog.setTitle(R.string.wait_please);
			pdialog.setMessage("Page Loading...");
			pdialog.setIcon(image);
			pdialog.setCancelable(true);
			// not cancel on outside touch
			pdialog.setCanceledOnTouchOutside(false);
			pdialog.show();
			// close the activity when loading is cancelled
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// pdialog is assigned before this listener is set, so it is non-null here;
					// finishing closes the page when the user cancels loading.
					if (pdialog != null) {
						dialog.dismiss();
						finish();
					}
				}
			});

			// hide the dialog when loading ends
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// onPageFinished can run more than once, for example after a redirect;
					// dismissing a dialog that is already closed has no effect.
					pdialog.dismiss();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// loading error
					pdialog.cancel();
					pdialog.dismiss();
				}

			});
			// enable zoom
			webView.getSettings().setBuiltInZoomControls(true);

		} else { // Can not get data, Internet Connection failed
			// Nothing was loaded in this branch, so the WebView usually has no history and the
			// positive button opens settings and then finishes. The negative button only closes
			// the alert.
			new AlertDialog.Builder(WebActivity.this)
					.setTitle(R.string.settings)
					.setMessage("Internet connection failed")
					.setIcon(image)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final Intent intent = new Intent(
											Settings.ACTION_WIRELESS_SETTINGS);
									startActivity(intent);
									// go back webview
									if (webView.canGoBack()) {
										webView.goBack();
									} else { // close current activity
										finish();
									}
								}
							})
					.setNegativeButton(android.R.string.no, null).show();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_bar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final String url = MainActivity.recommendUrl;
		switch (item.getItemId()) {
		case R.id.action_home:
			Intent intent = new Intent(this.getApplication(),
					MainActivity.class);
			intent.putExtra("home", 1);
			startActivity(intent);
			break;
		case R.id.action_favorite:
			Intent intentFavorite = new Intent(this.getApplication(),
					FavoriteActivity.class);
			startActivity(intentFavorite);
			break;
		case R.id.action_orderby:
			Intent intentOrderby = new Intent(this.getApplication(), MainActivity.class);
			intentOrderby.putExtra("order_by", 1);
			startActivity(intentOrderby);
			break;
		case R.id.action_recommend:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);

			sendIntent.putExtra(Intent.EXTRA_TEXT, url);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		case R.id.action_comment:
			Intent intentComment = new Intent(Intent.ACTION_VIEW);
			intentComment.setData(Uri.parse(url));
			startActivity(intentComment);
			break;
		case R.id.action_close:
			Intent intentClose = new Intent(Intent.ACTION_MAIN);
			intentClose.addCategory(Intent.CATEGORY_HOME);
			startActivity(intentClose);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it closes the progress dialog, steps back in the web history if
		// possible, and otherwise passes to super and finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (pdialog != null) {
				pdialog.dismiss();
			}
			if (webView.canGoBack()) {
				// this may helps to web view navigation
				webView.goBack();
			} else {
				if (!webView.canGoBack()) {
					super.onKeyDown(keyCode, event);
				}
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
