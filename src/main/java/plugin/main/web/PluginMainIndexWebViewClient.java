/*
 * Decides for each link clicked on the home page whether to load it in the current WebView or open
 * it in a separate web activity. Index pages, goods-list pages and pages whose name is all digits
 * stay in place. Everything else goes to goWebActivity, which requires a login and adds the type,
 * user id and token to mall links. shouldOverrideUrlLoading returns true on every path, so each
 * link is either reloaded explicitly here or opened elsewhere.
 */
package plugin.main.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.util.StartKnownPlugin;

/**
 * 首页的webViewClient
 */
public class PluginMainIndexWebViewClient extends WebViewClient {
    Context context;

    public PluginMainIndexWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        L.e(getClass().getName(), "即将跳转的path==" + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("http://mall.vendor.example/index/index")) {
            view.loadUrl(url);
        } else if(url.startsWith("http://mall.vendor.example/goods-list")){
            if (LoginControl.isLogin()) {
            }
            if(!url.contains("type=android")){
                if(!url.contains("?")){
                    url = url + "?type=android";
                } else {
                    url = url + "&type=android";
                }
            }
            view.loadUrl(url);
        } else {
            String regex = "[0-9]{1,}$";
            // Example: '.../42.html?type=android' becomes '42?type=android' and is cut to '42',
            // which matches and loads in place; 'shop/42' fails because matches needs the whole
            // string to be digits, and other queries are not cut, so they also fail.
            String newstr = url.replace("http://mall.vendor.example/", "").replace(".html", "");
            if (newstr.contains("?type=")){
                newstr = newstr.substring(0,newstr.indexOf("?"));
            }
            L.e("url=" + url + " newstr= " + newstr + " bool= " + newstr.matches(regex));
            if (newstr.matches(regex)) {
                L.e("登陆后免税商店path==" + url);
                view.loadUrl(url);
            } else {
                goWebActivity(url);
                view.stopLoading();
            }
        }
        return true;
    }

    private void goWebActivity(String loadUrl) {
        if (LoginControl.isLogin()) {
            String url;
            // banner-glist and activity-detail links get the same parameters as other mall links,
            // but only this branch shows a debug toast of the original address; links outside the
            // mall host pass unchanged.
            if (!TextUtils.isEmpty(loadUrl) && (loadUrl.startsWith("http://mall.vendor.example/banner-glist")
                    || loadUrl.startsWith("http://mall.vendor.example/activity-detail"))) {
                if (loadUrl.contains("?")) {
                    url = String.format("%s&type=android&buyer_bid=%s&token=%s",
                            loadUrl, LoginControl.getUserId(), LoginControl.getToken());
                } else {
                    url = String.format("%s?type=android&buyer_bid=%s&token=%s",
                            loadUrl, LoginControl.getUserId(), LoginControl.getToken());
                }
                T.ds(context,"url="+loadUrl);
            } else if (isMallUrl(loadUrl)) {
                if (loadUrl.contains("?")) {
                    url = String.format("%s&type=android&buyer_bid=%s&token=%s",
                            loadUrl, LoginControl.getUserId(), LoginControl.getToken());
                } else {
                    url = String.format("%s?type=android&buyer_bid=%s&token=%s",
                            loadUrl, LoginControl.getUserId(), LoginControl.getToken());
                }
            } else {
                url = loadUrl;
            }

            // A numeric last path segment before .html is swapped for the user id, so
            // host-relative 'shop/123.html?...' becomes 'shop/9.html?...' for user 9, unless the
            // address already contains the id.
            if (isMallUrl(loadUrl) && !loadUrl.contains(LoginControl.getUserId())) {
                //不含有用户id
                if (loadUrl.contains(".html")) {
                    String regex = "[0-9]{1,}$";
                    String newstr = url.replace("http://mall.vendor.example/", "");
                    newstr = newstr.substring(newstr.lastIndexOf("/", newstr.indexOf(".html")) + 1, newstr.indexOf(".html"));
                    // oldStr is only used in the log line below.
                    String oldStr = url.substring(url.lastIndexOf("/", url.indexOf(".html")) + 1, url.indexOf(".html"));
                    if (!TextUtils.isEmpty(newstr)&&newstr.matches(regex)) {
                        url = url.substring(0, url.lastIndexOf("/", url.indexOf(".html")) + 1) + LoginControl.getUserId() + url.substring(url.indexOf(".html"));
                    }
                    L.e("myUrl=" + loadUrl + " newstr= " + newstr + " bool= " + newstr.matches(regex) + " oldStr = " + oldStr);
                }
            }
            // log the address without the appended login token
            L.e("StartKnownPlugin Web path==" + loadUrl);
            StartKnownPlugin.startWebActivity(context, url);
        } else {
            // While logged out nothing opens; the user is told to log in and the login plugin
            // starts.
            T.s(context, "请先登录");
            StartKnownPlugin.startPlugin(context, "plugin.login", null);
        }
    }

    /**
     * Only addresses under the mall host prefix count as mall links; null and empty addresses are
     * never mall links.
     */
    private static boolean isMallUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http://mall.vendor.example/");
    }
}
