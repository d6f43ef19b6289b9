/*
 * Hosts the "me" page in a ProgressWebView that switches between a buyer and a seller variant.
 * MineWebViewClient intercepts every navigation: it dials tel: links, tags URLs with type=android,
 * reloads the buyer or seller index in place, opens the profile activity, and sends everything
 * else to a separate web activity after a login check. Each fragment start reloads the current
 * variant and requests the user's info. The resulting FastQueryBuyInfoEvent is either cached as
 * JSON in preferences or clears the login token.
 */
package plugin.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import core.chat.control.LoginControl;
import core.chat.fragment.LazyFragment;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.utils.ABPrefsUtil;
import core.chat.views.webview.ProgressWebView;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import plugin.main.R;
import plugin.main.event.FastQueryBuyInfoEvent;
import plugin.main.http.MineHttp;
import plugin.main.ui.userinfo.UserInfomationActivity;

public class MineWebFragment extends LazyFragment {
    @Bind(R.id.mall_headline_tv_middle)
    TextView mineHeadTitle;
    View webMine;
    ProgressWebView progressWebView;
    /**
     * Set by MineWebViewClient when it sees the login, buyer index or seller index pages.
     * onFragmentStartLazy reads it to choose which page to reload.
     */
    boolean isBuyer=true;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        webMine = LayoutInflater.from(getActivity()).inflate(R.layout.mine_web_layout, null);
        setContentView(webMine);
        ButterKnife.bind(this,getContentView());
        EventBus.getDefault().register(this);
        LoginControl.init(getActivity());
        initWebView();
    }

    private void initWebView(){
        progressWebView=(ProgressWebView)webMine.findViewById(R.id.plugin_mine_fragment_progresswebview);

        progressWebView.setWebViewClient(new MineWebViewClient(getActivity()));

        progressWebView.setOnPictureLongClickListener(new ProgressWebView.OnPictureLongClickListener() {

            @Override
            public void onPictureLongClick(String pictureUrl) {
                T.ds(getActivity(),"开发提示:\n长按图片地址="+pictureUrl);
            }
        });

        mineHeadTitle.setText("我");
        progressWebView.loadUrl(MineHttp.getInstance().getBuyerUrl());
    }

    /**
     * This loads the buyer page a second time right after initWebView on the first show. After
     * that it restores whichever variant the user last navigated to.
     */
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        if(isBuyer){
            progressWebView.loadUrl(MineHttp.getInstance().getBuyerUrl());
        }else{
            progressWebView.loadUrl(MineHttp.getInstance().getSellerUrl());
        }
        MineHttp.getInstance().fastQueryBuyInfo(getActivity());
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private class MineWebViewClient extends WebViewClient {
        private Context mContext;

        public MineWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e(this.getClass().getName(), "即将跳转的path==" + url);
            // Any URL that contains "tel:" anywhere goes to the dialer and nothing is loaded.
            if (url.contains("tel:")) {
                call(url);
            } else {
                // URLs already carrying type=android, or starting with the login prefix, are left
                // unchanged, and the login page also resets the buyer mode. For any other URL the
                // parameter is appended: ".../list" becomes ".../list?type=android", and
                // ".../list?id=3" becomes ".../list?id=3&type=android".
                if (url.startsWith("http://shop.example/user/login") || url.contains("type=android")) {
                    if (url.startsWith("http://shop.example/user/login"))
                        isBuyer = true;
                } else if (url.contains("?")) {
                    url = url + "&type=android";
                } else {
                    url = url + "?type=android";
                }

                // Buyer and seller index URLs are swapped for the canonical addresses from
                // MineHttp and load inside this same view, which also updates isBuyer.
                if (url.startsWith("http://shop.example/user/index") || url.startsWith("http://shop.example/saller/index")) {
                    if (url.startsWith("http://shop.example/saller/index")) {
                        url = MineHttp.getInstance().getSellerUrl();
                        isBuyer = false;
                    } else {
                        url = MineHttp.getInstance().getBuyerUrl();
                        isBuyer = true;
                    }
                    L.e(this.getClass().getName(), "匹配后的path==" + url);
                    view.loadUrl(url);
                } else {
                    if (url.startsWith("http://shop.example/user/profile")) {
                        DLIntent intent = new DLIntent(null, UserInfomationActivity.class);
                        DLPluginManager.getInstance(getActivity())
                                .startPluginActivity(getActivity(), intent);
                    } else {
                        goWebActivity(url);
                    }
                }
            }
            // True for every URL, so the WebView never navigates by itself. Each page change goes
            // through view.loadUrl, the dialer or another activity.
            return true;
        }

        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.e("KeyEvent", "" + event.toString());

            return super.shouldOverrideKeyEvent(view, event);
        }

        private void goWebActivity(String loadUrl) {
            if (LoginControl.isLogin()) {
                L.e("StartKnownPlugin WebMine path==" + loadUrl);
                StartKnownPlugin.startWebActivity(mContext, loadUrl);
            } else {
                T.s(mContext, "请先登录");
                StartKnownPlugin.startPlugin(mContext, "plugin.login", null);
            }
        }

        /**
         * Takes the text after the first "tel:": for "tel:12345", index is 0 and tell is "12345".
         * The dial action only fills the dialer and does not place the call.
         */
        public void call(String mobile) {
            int index = mobile.indexOf("tel:");
            String tell = mobile.substring(index + 4);
            L.e(TAG, "index=" + index + "   tell=" + tell);
            Intent intent = new Intent("android.intent.action.DIAL");
            Uri data = Uri.parse("tel:" + tell);
            intent.setData(data);
            getActivity().startActivity(intent);
        }
    }

    /**
     * On code "0" the whole event is stored as JSON under "userInfo", with an empty imgUrl
     * replaced by "default" first. Codes "1", "918" and "919" also send the user to the login
     * plugin. Every non-success response, including a missing body, clears the saved token.
     */
    public void onEventMainThread(FastQueryBuyInfoEvent event) {
        L.e(this.getClass().getName(),"接收个人信息刷新回调");
        if (null != event.QuickBaseResponse && "0".equals(event.QuickBaseResponse.code)) {
            if(TextUtils.isEmpty(event.QuickBaseResponse.imgUrl)){
                event.QuickBaseResponse.imgUrl="default";
            }
            ABPrefsUtil.getPrefsUtil("plugin.main").putString("userInfo", JSON.toJSONString(event)).commit();
        } else{
            if(null!=event && null!=event.QuickBaseResponse && ("1".equals( event.QuickBaseResponse.code) || "918".equals( event.QuickBaseResponse.code) || "919".equals( event.QuickBaseResponse.code))){
                T.s(getActivity(), "登录失效,请重新登录");
                StartKnownPlugin.startPlugin(getActivity(), "plugin.login", null);
            }
            LoginControl.saveToken("");
        }
    }

}
