/*
 * Dialog page that loads a url into a WebView. The url travels in the arguments bundle, so a
 * re-created fragment still has it, and it is loaded once the view exists.
 */
package com.ant.launcher.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ant.base.inject.InjectId;
import com.ant.launcher.R;

public class WebFragment extends SystemDialogFragment {
    /**
     * Bound through the InjectId annotation to the view with id android.R.id.content in the
     * fragment_web layout.
     */
    @InjectId(id = android.R.id.content)
    public WebView webView;
    private String url;

    /**
     * The system re-creates a showing page through this constructor, with the arguments that
     * hold its url.
     */
    public WebFragment() {
    }

    public WebFragment(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        url = getArguments().getString("url");
        // With no url in the arguments, nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }


}
