package com.ant.launcher.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ant.base.inject.InjectId;
import com.ant.launcher.R;

public class WebFragment extends SystemDialogFragment {
    @InjectId(id = android.R.id.content)
    public WebView webView;
    private String url;

    public WebFragment(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Nothing is loaded when url is null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }


}
