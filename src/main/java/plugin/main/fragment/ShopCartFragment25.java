/*
 * Shows the shopping cart as a web page inside a lazily created fragment with a title bar and
 * pull-to-refresh. onCreateViewLazy inflates the layout and binds views, then sets up the title
 * bar, web view client and refresh header in that order, because each setup reads bound fields.
 * The cart URL is fetched from MineHttp on every load: when the fragment becomes visible for a
 * logged-in user, on pull-to-refresh, and once more after the first fresh() callback from
 * ShopCartWebViewClient. A user who is not logged in gets a toast and the login plugin is started
 * instead.
 */
package plugin.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import core.chat.control.LoginControl;
import core.chat.fragment.LazyFragment;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.views.ptr.PtrClassicDefaultHeader;
import core.chat.views.ptr.PtrDefaultHandler;
import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrHandler;
import core.chat.views.ptr.util.PtrLocalDisplay;
import core.chat.views.webview.ProgressWebView;
import core.util.StartKnownPlugin;

import plugin.main.R;
import plugin.main.http.MineHttp;
import plugin.main.utils.ShopCartFreshCallback;
import plugin.main.web.ShopCartWebViewClient;

public class ShopCartFragment25 extends LazyFragment {
    /**
     * Holds the last URL handed to the web view; it is reassigned on every refreshWeb call.
     */
    private String urlShopcart;
    /**
     * One-shot flag: armed on each view creation and cleared by the first fresh() callback, so
     * only that first callback triggers an extra reload.
     */
    private boolean isfresh = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Armed before the web view client is installed so the first fresh() callback after this
        // view is created reloads the page once.
        isfresh = true;
        setContentView(R.layout.fragment_shopcart25);
        // Binding has to come before the init calls below, which dereference the bound fields.
        ButterKnife.bind(this, getContentView());

        initTitlebar();
        initWebview();
        initPtr();
    }


    @Bind(R.id.plugin_shopcart25_fragment_ptrframelayout)
    PtrFrameLayout frameLayout;

    private void initTitlebar() {
        // INVISIBLE hides the left text but keeps the space it takes in the layout.
        tvLeft.setVisibility(View.INVISIBLE);
        tvTitle.setText("购物车");
    }

    @Bind(R.id.chat2_tv_letf)
    TextView tvLeft;
    @Bind(R.id.chat2_tv_title)
    TextView tvTitle;
    @Bind(R.id.chat2_tv_right)
    TextView tvRight;


    private void initWebview() {
        progressWebView.setWebViewClient(new ShopCartWebViewClient(tvTitle, new ShopCartFreshCallback() {
            @Override
            public void fresh() {
                L.e(getClass().getName(), "加载完成回调=" + isfresh);
                // Flipping isfresh before reloading means the load started here does not cause
                // another reload when its own fresh() callback arrives.
                if (progressWebView != null && isfresh) {
                    isfresh = !isfresh;
                    refreshWeb();
                }
            }
        }));
        // Long-pressing an image only shows a developer toast with the image URL.
        progressWebView.setOnPictureLongClickListener(new ProgressWebView.OnPictureLongClickListener() {
            @Override
            public void onPictureLongClick(String PictureUrl) {
                T.ds(getActivity(), "开发提示:长按图片地址=" + PictureUrl);
            }
        });
    }

    @Bind(R.id.fragment_shopcart25_progresswebview)
    ProgressWebView progressWebView;

    /**
     * Asks MineHttp for the cart URL on every call instead of reusing urlShopcart, then loads it;
     * progressWebView must already be bound.
     */
    public void refreshWeb() {
        urlShopcart = MineHttp.getInstance().getShopCartUrl();
        progressWebView.loadUrl(urlShopcart);
    }

    private void initPtr() {
        // The header is built from a custom layout whose rotate view, title, last-update text and
        // progress bar are handed to PtrClassicDefaultHeader.
        View headerll = LayoutInflater.from(getActivity()).inflate(R.layout.plugin_mainapk_ptr_classic_default, null);
        View mRotateView = headerll.findViewById(R.id.ptr_classic_header_rotate_view);
        TextView mTitleTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView mLastUpdateTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        View mProgressBar = headerll.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity(), headerll, mRotateView, mTitleTextView, mLastUpdateTextView, mProgressBar);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        frameLayout.setHeaderView(header);
        frameLayout.addPtrUIHandler(header);
        // Ties the header's last-update time to this fragment instance.
        header.setLastUpdateTimeRelateObject(this);
        frameLayout.setBackgroundColor(Color.parseColor("#fcfcfc"));
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the default check of whether the content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (progressWebView != null) {
                    refreshWeb();
                }
                // The indicator is closed after a fixed 1000 ms, not when the page finishes, so it
                // can hide before or after the reload completes.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        L.e("onResumeLazy");
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
        //登录拦截
        if (LoginControl.isLogin() && progressWebView != null) {
            refreshWeb();
        } else {
            // Reached both when the user is logged out and when the web view is not bound, so
            // either case shows the login prompt and starts the login plugin.
            T.s(getActivity(), "请先登录");
            StartKnownPlugin.startPlugin(getActivity(), "plugin.login", null);
        }
    }

    /**
     * This and the overrides below only call super and write a debug log tagged cccc; none of them
     * changes loading state.
     */
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }
}
