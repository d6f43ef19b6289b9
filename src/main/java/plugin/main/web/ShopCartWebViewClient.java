/*
 * Routes link clicks inside a shopping-cart WebView and keeps a title view in step with the loaded
 * page. Shop pages named by a numeric id post an "index" event on the EventBus. Payment links
 * start the wallet plugin with the order id and amount. The bare cart address is reloaded with the
 * cart URL from MineHttp. Any other link opens a separate web activity through goWebActivity,
 * which takes its Context from tvTitle.
 */
package plugin.main.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.manager.AppManager;
import core.chat.thread.ThreadPool;
import core.dl.internal.DLIntent;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import plugin.main.http.MineHttp;
import plugin.main.utils.ShopCartFreshCallback;

public class ShopCartWebViewClient extends WebViewClient {

    private String TAG = getClass().getName();
    TextView tvTitle;
    ShopCartFreshCallback cartFreshCallback;

    /**
     * tvTitle shows the page title and also supplies the Context used to start activities;
     * cartFreshCallback may be null.
     */
    public ShopCartWebViewClient(TextView tvTitle, ShopCartFreshCallback cartFreshCallback) {
        this.tvTitle = tvTitle;
        this.cartFreshCallback = cartFreshCallback;
    }

    /**
     * 拦截跳转
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String path) {
        L.e(getClass().getName(), "即将跳转的path==" + path);
        if(path.contains(".html")){
            if(!path.contains(LoginControl.getUserId())){
                String regex = "[0-9]{1,}$";
                String newstr = path.replace("http://shop.example/", "");
                newstr = newstr.substring(0,newstr.indexOf(".html"));
                // oldStr, the last path segment before ".html", is only used in the log below.
                String oldStr = path.substring(path.lastIndexOf("/", path.indexOf(".html")) +1,path.indexOf(".html"));
                if(!TextUtils.isEmpty(newstr) && newstr.matches(regex)){
                    EventBus.getDefault().post("index");
                    return true;
                }
                L.e("path="+path+" newstr= "+newstr+" bool= "+newstr.matches(regex)+" oldStr = "+oldStr);
            }else if(path.startsWith("http://shop.example/"+LoginControl.getUserId()+".html")) {
                EventBus.getDefault().post("index");
                return true;
            }
        }
        if (path.contains("flow/pay")) {
            // The wallet plugin receives the oid and money query parameters. orderFlag is "1" when
            // the order id contains "NX" and "0" otherwise.
            Uri payUri = Uri.parse(path);
            String orderId = payUri.getQueryParameter("oid");
            String money = payUri.getQueryParameter("money");
            L.e(TAG, "拦截支付页面orderId=" + orderId + "  money=" + money);
            // Stops the WebView so the pay page is not shown behind the wallet plugin.
            view.stopLoading();
            DLIntent intent = new DLIntent();
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderMoney", money);
            if (orderId.contains("NX")) {
                intent.putExtra("orderFlag", "1");
            } else {
                intent.putExtra("orderFlag", "0");
            }
            StartKnownPlugin.startPlugin(AppManager.getAppManager().currentActivity(), "plugin.wallet", intent);
        } else if (path.contains("flow/cart")) {
            // Only the exact bare cart address is reloaded. Other cart URLs reach the final return
            // and are not loaded at all.
            if (path.equals("http://shop.example/flow/cart")) {
                L.e(TAG, "没有token的购物车path==" + path);
                view.loadUrl(MineHttp.getInstance().getShopCartUrl());
            }
        } else {
            goWebActivity(path);
            view.stopLoading();
        }
        // Returning true means the WebView never follows a link by itself; pages load only through
        // the explicit loadUrl call above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        L.e(TAG, "onPageFinished的path==" + url);
        if (tvTitle != null) {
            String webTitle = view.getTitle();
            // A page without a title keeps the previous text.
            if (!TextUtils.isEmpty(webTitle)) {
                tvTitle.setText(webTitle);
            }
        }
        // The callback runs after every page finish, including the cart reload started in
        // shouldOverrideUrlLoading.
        if (cartFreshCallback != null) {
            cartFreshCallback.fresh();
        }
    }

    private void goWebActivity(final String loadUrl) {
        L.e(getClass().getName() + "跳转loadUrl--path==" + loadUrl);
        ThreadPool.gomain(new Runnable() {
            @Override
            public void run() {
                if (LoginControl.isLogin()) {
                    String url = loadUrl;
                    if (!loadUrl.contains("store/details")) {
                        if (loadUrl.contains("flow/detail")) {
                        } else if (loadUrl.contains("search")) {
                            url = String.format("http://shop.example/search?type=android&buyer_bid=%s&token=%s", LoginControl.getUserId(), LoginControl.getToken());
                        } else if (isShopUrl(loadUrl)) {
                            url = String.format("%s%stype=android&buyer_bid=%s&token=%s", loadUrl, loadUrl.contains("?") ? "&" : "?", LoginControl.getUserId(), LoginControl.getToken());
                        }
                    }
                    // log the address without the appended login token
                    L.e(TAG, "跳转path==" + loadUrl);
                    StartKnownPlugin.startWebActivity(tvTitle.getContext(), url);
                } else {
                    // Without a login, a message is shown and the login plugin is opened instead
                    // of the page.
                    T.ds("请先登录");
                    StartKnownPlugin.startPlugin(tvTitle.getContext(), "plugin.login", null);
                }
            }
        });
    }

    /**
     * Matches only http or https URLs on host shop.example, compared without case. Links to other
     * hosts therefore never get the token appended.
     */
    private static boolean isShopUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "shop.example".equalsIgnoreCase(uri.getHost());
    }
}
