package plugin.main.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import core.chat.views.webview.ProgressWebView;

import plugin.main.R;
import plugin.main.web.PluginClassfiesWebViewClient;

/**
 * 分类页：加载层先显示，网页加载完后换成网页
 */
public class ClassifyFragment extends SecondLayerFragment {
    /**
     * Set true each time the page is loaded. PluginClassfiesWebViewClient resets it on the first
     * redirect away while logged out, so that redirect opens no login prompt.
     */
    public static boolean isClassiFragment = false;

    private static final String CATEGORY_URL = "http://mall.vendor.example/category";

    ProgressWebView progressWebView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_classify);
        progressWebView = (ProgressWebView) getContentView().findViewById(R.id.classify_progresswebview);
        initLayers(getContentView().findViewById(R.id.classify_loading_layer), progressWebView);
        initWebview();
    }

    private void initWebview() {
        // ProgressWebView keeps its own WebChromeClient (the progress line), so the loaded page is
        // seen here: onPageFinished swaps the loading layer for the page.
        progressWebView.setWebViewClient(new PluginClassfiesWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showSecondLayer();
            }
        });
        loadCategory();
    }

    private void loadCategory() {
        isClassiFragment = true;
        progressWebView.loadUrl(CATEGORY_URL);
    }
}
