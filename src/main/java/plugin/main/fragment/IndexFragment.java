/*
 * Shows a pull-to-refresh web page whose address is built from the sticky LocationEvent and the
 * login state, plus a round avatar driven by FastQueryBuyInfoEvent. onCreateViewLazy binds the
 * views, registers on EventBus, sets up the refresh header and loads the page for users who are
 * not logged in. Each onFragmentStartLazy then calls initData, which rebuilds loginurl and reloads
 * the page only when the "isChange" preference is "true". Pull-to-refresh loads loginurl for
 * logged-in users and otherwise reloads the current page. Touches on the WebView are swallowed
 * until its progress reaches 100.
 */
package plugin.main.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pritera.kgbase.event.LocationEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.control.LoginControl;
import core.chat.fragment.LazyFragment;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.utils.ABPrefsUtil;
import core.chat.views.ptr.PtrClassicDefaultHeader;
import core.chat.views.ptr.PtrDefaultHandler;
import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrHandler;
import core.chat.views.ptr.util.PtrLocalDisplay;
import core.chat.views.webview.ProgressWebView;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import plugin.main.R;
import plugin.main.event.FastQueryBuyInfoEvent;
import plugin.main.http.MineHttp;
import plugin.main.web.PluginMainIndexWebViewClient;

public class IndexFragment extends LazyFragment  implements View.OnTouchListener {
    private String TAG = this.getClass().getName();
    /**
     * Holds the avatar URL last accepted by isUrl, or "" after a response with an invalid image
     * URL.
     */
    private String head_path = "";
    @Bind(R.id.plugin_mall_fragment_ptrframelayout)
    PtrFrameLayout frameLayout;
    @Bind(R.id.plugin_mall_fragment_progresswebview)
    ProgressWebView progressWebView;
    @Bind(R.id.ic_index_head)
    ImageView index_head;
    @Bind(R.id.mall_head)
    View head_layout;

    /**
     * Stays "" until initData runs while the user is logged in. Pull-to-refresh and initData load
     * it only in the logged-in branch.
     */
    String loginurl="";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.plugin_mall_fragment);
        ButterKnife.bind(this, getContentView());
        // Paired with unregister in onDestroyViewLazy, so a recreated view can register again.
        EventBus.getDefault().register(this);

        initPtr();
        initWebview();
    }

    /**
     * Runs on every fragment start. loginurl is rebuilt even when no reload follows, so that a
     * later pull-to-refresh uses the current location.
     */
    private void initData() {
        if (LoginControl.isLogin()) {
            LocationEvent locationEvent = EventBus.getDefault().getStickyEvent(LocationEvent.class);
            // Without a sticky location, fixed longitude and latitude strings are passed in the
            // same order that the event's values are passed below.
            if (locationEvent == null) {
                loginurl = MineHttp.getInstance().locationIsLoginUrl("113.24541413461382", "23.39418528946094");
            } else {
                loginurl =MineHttp.getInstance().locationIsLoginUrl(locationEvent.lontitude+"",locationEvent.latitude+"");
            }
        }

        // A "true" value, written elsewhere into the "plugin.main" preferences, requests one
        // reload. It is reset to "false" straight after, so the next start does nothing unless it
        // is set again.
        String isChange= ABPrefsUtil.getPrefsUtil("plugin.main").getString("isChange","false");
        L.e("isChange = "+isChange);
        if (progressWebView!= null&&"true".equals(isChange)) {
            if (LoginControl.isLogin()) {
                progressWebView.loadUrl(loginurl);
            } else {
                progressWebView.reload();
            }

            ABPrefsUtil.getPrefsUtil("plugin.main").putString("isChange", "false");
            ABPrefsUtil.getPrefsUtil("plugin.main").commit();

        }
    }
    /**
     * Called on the main thread because of the onEventMainThread name that EventBus recognises.
     * Only a response with code "0" updates the contact stored under "0" and the avatar, and any
     * other code is ignored here.
     */
    public void onEventMainThread(FastQueryBuyInfoEvent event) {
        L.e(TAG, "接收个人信息回调" + event.toString());
        if (null != event.QuickBaseResponse && "0".equals(event.QuickBaseResponse.code)) {
            SixinContact sixinContact = SixinChatAPI.getInstance().getSixinContact("0");
            sixinContact.setTouxiangUrl(event.QuickBaseResponse.imgUrl);
            sixinContact.setDisplayName(event.QuickBaseResponse.nickName);
            sixinContact.setUserNick(event.QuickBaseResponse.nickName);
            L.e(TAG,"event.QuickBaseResponse.imgUrl=="+event.QuickBaseResponse.imgUrl+"是不是正确的URL="+isUrl(event.QuickBaseResponse.imgUrl));
            // A valid URL is shown rounded through ImageLoader with options, which falls back to
            // the default head image on failure. Anything else shows that default image at once
            // and clears head_path.
            if (isUrl(event.QuickBaseResponse.imgUrl)) {
                head_path = event.QuickBaseResponse.imgUrl;
                ImageLoader.getInstance().displayImage(head_path,index_head,options);
            } else {
                head_path = "";
                index_head.setImageResource(R.drawable.ic_mine_me_head);
            }
        }
    }

    /**
     * Returns false for null or empty input. Otherwise the string must fully match the host, port
     * and path pattern, contain no double backslash, contain no more than one "//", and may
     * contain "/." only if it also contains "./".
     */
    public static boolean isUrl(String url) {
        boolean result = false;

        if (!TextUtils.isEmpty(url)) {
            String regex = "((http|https)://)?[^/^\\^.]+(\\.[^/^\\^.]+)+((:([0-9]{1,5}))?" +
                    "(/([^/^\\^.]+[\\./]?)*((\\.[^/^\\^.]+)?|/)$))?";
            if (url.matches(regex) && (!url.contains("\\\\") && !url.matches(".*//.*//.*") && (!url.contains("/.") || url.contains("./")))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The header container is hidden and touches go through onTouch. The first page loaded is the
     * not-logged-in variant, or the location-failure page when no sticky LocationEvent has been
     * posted yet.
     */
    private void initWebview() {
        head_layout.setVisibility(View.GONE);
        progressWebView.setWebViewClient(new PluginMainIndexWebViewClient(getActivity()));
        progressWebView.setOnTouchListener(this);
        progressWebView.setOnPictureLongClickListener(new ProgressWebView.OnPictureLongClickListener() {
            @Override
            public void onPictureLongClick(String PictureUrl) {
                T.ds(getActivity(), "开发提示:\n长按图片地址=" + PictureUrl);
            }
        });

        LocationEvent locationEvent = EventBus.getDefault().getStickyEvent(LocationEvent.class);
        le("定位位置:locationEvent="+locationEvent);
        String index;
        if(locationEvent==null){
           index=MineHttp.getInstance().locationFailUrl();
        }else{
           index=MineHttp.getInstance().locationIsNotLoginUrl(""+locationEvent.lontitude,""+locationEvent.latitude);
        }
        progressWebView.loadUrl(index);
        T.ds(getActivity(), "首页链接=" + index);
    }



    /**
     * Logged-in users cause the plain string "goSearch" to be posted on the bus for some
     * subscriber to handle. Others see a toast and are sent to the login plugin.
     */
    @OnClick(R.id.plugin_main_search)
    public void goSearch() {
        if (LoginControl.isLogin()) {
            EventBus.getDefault().post("goSearch");
        } else {
            T.s(getActivity(), "请先登录");
            StartKnownPlugin.startPlugin(getActivity(), "plugin.login", null);
        }
    }

    /**
     * Builds the classic refresh header from this plugin's own layout by handing each child view
     * to PtrClassicDefaultHeader. The header is registered both as the header view and as a UI
     * handler, so it follows the pull states.
     */
    private void initPtr() {
        View headerll = LayoutInflater.from(getActivity()).inflate(R.layout.plugin_mainapk_ptr_classic_default, null);
        View mRotateView = headerll.findViewById(R.id.ptr_classic_header_rotate_view);
        TextView mTitleTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView mLastUpdateTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        View mProgressBar = headerll.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity(), headerll, mRotateView,
                mTitleTextView, mLastUpdateTextView, mProgressBar);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        frameLayout.setHeaderView(header);
        frameLayout.addPtrUIHandler(header);
        // Ties the header's "last update" time to this fragment instance.
        header.setLastUpdateTimeRelateObject(this);

        frameLayout.setBackgroundColor(Color.parseColor("#fcfcfc"));
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Mirrors initData: logged-in users get loginurl, which may still be "" if
                // initData has not built it, and others get a reload.
                if (progressWebView!= null) {
                    if (LoginControl.isLogin()) {
                        progressWebView.loadUrl(loginurl);
                    } else {
                        progressWebView.reload();
                    }
                }
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the page
                // has finished loading.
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
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
        initData();
    }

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
        // Unregistering here pairs with the register call in onCreateViewLazy, so the bus does not
        // keep delivering events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }


    /**
     * Caches in memory and on disk, uses RGB_565 to halve the bytes per pixel compared with
     * ARGB_8888, and stretches the image to the view's size. RoundedBitmapDisplayer is given a
     * corner radius of 360 px, which turns avatars of up to 720 px into circles.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .showImageOnFail(R.drawable.ic_mine_me_head)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new RoundedBitmapDisplayer(360))
        .build();

    /**
     * Returning true consumes the event, so the WebView cannot be scrolled or clicked while a page
     * is below 100 percent loaded, and a toast appears on each touch. At 100, false lets the event
     * pass through normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (progressWebView.getProgress() < 100) {
            T.s(getActivity(), "正在加载中,请稍等...");
            return true;
        }
        return false;
    }
}
