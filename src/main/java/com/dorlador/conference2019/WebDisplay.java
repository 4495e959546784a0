package com.dorlador.conference2019;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The online twin of AbstractOfflineView: the same screen, loading the "link" extra.
 */
public class WebDisplay extends AbstractOfflineView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super runs first, so the shared screen and its webview exist before loading.
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("link"));
	}
}
