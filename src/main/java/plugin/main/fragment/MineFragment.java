/*
 * Builds the user's "mine" screen, which has a buyer panel and a seller panel, and fills it from
 * network results delivered as EventBus events. onCreateViewLazy inflates the layout, binds views,
 * registers for events, then sets up the header, pull-to-refresh and footer. The automatic first
 * refresh calls fastQueryBuyInfo, and its event fills the avatar and nickname; for a shop owner it
 * also requests seller info and reveals the seller switch. Each time the fragment is shown it
 * requests wallet and order counts, whose events update the wallet text and badges. Click handlers
 * open plugin screens, web pages, the dialer or a QR share dialog.
 */
package plugin.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pritera.kgbase.event.ShareDataEvent;
import cn.pritera.kgbase.utils.ShareUtil;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.api.message.SixinContact;
import core.chat.control.LoginControl;
import core.chat.fragment.LazyFragment;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.utils.ABPrefsUtil;
import core.chat.views.drop.WaterDrop;
import core.chat.views.ptr.PtrClassicDefaultHeader;
import core.chat.views.ptr.PtrDefaultHandler;
import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrHandler;
import core.chat.views.ptr.util.PtrLocalDisplay;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import plugin.main.R;
import plugin.main.bean.TodayResponse;
import plugin.main.event.CheckWalletEvent;
import plugin.main.event.FastNewQueryOrdersEvent;
import plugin.main.event.FastQueryBuyInfoEvent;
import plugin.main.event.FastQuerySellerInfoEvent;
import plugin.main.http.MineHttp;
import plugin.main.ui.chatService.ChatForServiceActivity;
import plugin.main.ui.moreSettings.FeedBackActivity;
import plugin.main.ui.moreSettings.MoreSettingsActivity;
import plugin.main.ui.userinfo.UserInfomationActivity;
import plugin.main.utils.ColorRoundedBitmapDisplayer;
import plugin.main.utils.ComfigDialog;
import plugin.main.utils.QRImageUtils;

/**
 * <pre>
 *     desc   : 我的界面（包括 买家中心 和 卖家中心）
 * </pre>
 */
public class MineFragment extends LazyFragment {

    /**
     * Static, so it is shared by every instance. It is set to true when the user-info response
     * reports a shop.
     */
    public static boolean isSeller = true;//是否是卖家
    @Bind(R.id.plugin_main_fragment_ptrframelayout)
    PtrFrameLayout pluginMainFragmentPtrframelayout;   //自定义下拉刷新控件
    @Bind(R.id.plugin_main_fragment_footview)
    View plugin_main_fragment_footview;
    @Bind(R.id.tv_wallet_num)
    TextView tv_wallet_num;
    @Bind(R.id.mine_showword_tv)
    TextView mineShowwordTv;//简介
    @Bind(R.id.mine_nick_name_tv)
    TextView mineNickNameTv;//昵称
    @Bind(R.id.mine_nick_touxiang_iv)
    ImageView mineNickTouxiangIv;//头像
    @Bind(R.id.plugin_mine_change_buyer)
    TextView tvChangeBuyer;//切换成买家
    @Bind(R.id.plugin_main_mall_titlebar_tv_map)
    TextView tvChangeSeller;//切换成卖家
    @Bind(R.id.seller_headline_tv_right)
    TextView tvSeller;//卖家右边头标题
    @Bind(R.id.buyer_headline_tv_right)
    TextView tvBuyer;//买家右边头标题
    @Bind(R.id.mall_headline_tv_middle)
    TextView mineHeadTitle;//买家头中间标题
    @Bind(R.id.tv_seller_visitor)
    TextView tvSellerVisitor;//访客量
    @Bind(R.id.tv_seller_money)
    TextView tvSellerMoney;//金额
    @Bind(R.id.tv_seller_order)
    TextView tvSellerOrder;//订单
    @Bind(R.id.tv_seller_buyer)
    TextView tvSellerBuyer;//客户
    @Bind(R.id.tv_open_shop)
    TextView tvOpenShop;//开店
    @Bind(R.id.waterdrop_notice)
    WaterDrop waterDropNotice;//通知
    @Bind(R.id.tv_advise_feed_back)
    TextView tvAdviseFeedBack;//意见反馈
    @Bind(R.id.tv_call_service_phone)
    TextView tvCallServicePhone;//拨打客服电话
    @Bind(R.id.waterdrop_waitPay)
    WaterDrop waterDropPay;//待支付
    @Bind(R.id.waterdrop_waitSend)
    WaterDrop waterDropSend;//待发货
    @Bind(R.id.waterdrop_waitReceiver)
    WaterDrop waterDropReciver;//待收货
    @Bind(R.id.order_waitPay)
    TextView order_waitPay;//待支付
    @Bind(R.id.order_waitSend)
    TextView order_waitSend;//待发货
    @Bind(R.id.order_waitReceiver)
    TextView order_waitReceiver;//待收货
    @Bind(R.id.user_head_layout)
    View user_head_layout;
    @Bind(R.id.wallet_ll)
    LinearLayout wallet_ll;//钱包
    boolean isChange = true;
    /**
     * Assigned only inside the user-info handler, where it reads the first-launch flag.
     */
    SharedPreferences sp;
    /**
     * Root of the inflated layout. setupUI finds the two panel views inside it.
     */
    View tabMainMine;
    /**
     * viewMine is the buyer panel and viewMineSeller is the seller panel. addListener shows one
     * and hides the other.
     */
    View viewMine, viewMineSeller;

    /**
     * Talker id taken from the most recent IM notice event. It stays null until the first notice
     * arrives, so initWaterNotice changes nothing before then.
     */
    String tochatid;


    /**
     * Avatar address from the last successful user-info event. It is used to load the avatar and
     * by sharePhoto to choose between a remote image and the bundled logo.
     */
    private String head_path = "";

    boolean isFirst = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before setupUI, initPtrClassic and
        // initFooterVeiw touch the fields. The bus must be registered before the posted
        // auto-refresh starts the first request, so its reply is not lost.
        super.onCreateViewLazy(savedInstanceState);
        tabMainMine = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tabmain_mine, null);
        setContentView(tabMainMine);
        ButterKnife.bind(this, getContentView());

        EventBus.getDefault().register(this);

        // Initialised before setupUI, which reads the user name from LoginControl.
        LoginControl.init(getActivity());

        this.setupUI();

        this.initPtrClassic();

        this.initFooterVeiw();

        addListener();
    }

    /**
     * Switching to the seller panel also calls queryTodayNum, whose TodayResponse event fills the
     * four seller figures. Switching back to buyer only swaps visibility and sends no request.
     */
    public void addListener() {
        tvChangeSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMine.setVisibility(View.GONE);
                viewMineSeller.setVisibility(View.VISIBLE);
                MineHttp.getInstance().queryTodayNum(getActivity(), LoginControl.getUserId(), LoginControl.getToken());
            }
        });
        tvChangeBuyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMine.setVisibility(View.VISIBLE);
                viewMineSeller.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.buyer_headline_tv_right, R.id.waterdrop_notice})
    public void clickInfo(View view) {
        // Both the buyer title's right text and the notice badge end here. They open
        // ChatForServiceActivity through the plugin manager regardless of which view was clicked.
        DLIntent dlIntent = new DLIntent(null, ChatForServiceActivity.class);
        DLPluginManager.getInstance(getActivity()).startPluginActivity(getActivity(), dlIntent);
    }

    /**
     * 商家中心点击操作
     * @param view
     */
    @OnClick({R.id.tv_seller_shareshop, R.id.tv_proxy_seller_ordermanager, R.id.tv_seller_ordermanager, R.id.tv_seller_myincome})
    public void clickTv(View view) {
        // Handles the four seller-centre entries. Order management opens the "plugin.sellerorder"
        // plugin, the proxy entry and income open web pages from MineHttp URLs, and share shop
        // builds the QR dialog.
        switch (view.getId()) {
            case R.id.tv_seller_ordermanager:
                L.e(getClass().getName(), "订单管理点击");
                StartKnownPlugin.startPlugin(getActivity(), "plugin.sellerorder", new DLIntent());

                break;
            case R.id.tv_proxy_seller_ordermanager:
                L.e(getClass().getName(), "分销商管理");
                String url = MineHttp.getInstance().manageWeb("Android");
                StartKnownPlugin.startWebActivity(getActivity(), url);
                break;
            case R.id.tv_seller_myincome:
                L.e(getClass().getName(), "我的收入点击");
                StartKnownPlugin.startWebActivity(getActivity(), MineHttp.getInstance().getWithDrawUrl());
                break;
            case R.id.tv_seller_shareshop:
                L.e(getClass().getName(), "分享店铺点击");
                shareQRBitmap();
                break;

        }
    }

    private void setupUI() {
        // These two panels are not bound by ButterKnife, so they are looked up in the inflated
        // root.
        viewMineSeller = tabMainMine.findViewById(R.id.fragment_mine_seller);
        viewMine = tabMainMine.findViewById(R.id.plugin_mine_root);

        // INVISIBLE rather than GONE keeps the title bar layout stable. The user-info handler
        // makes it visible only when the account has a shop.
        tvChangeSeller.setVisibility(View.INVISIBLE);
        waterDropPay.setTextSize(8);
        waterDropReciver.setTextSize(8);
        waterDropSend.setTextSize(8);
        tvChangeSeller.setText("切换为卖家");
        mineHeadTitle.setText("我");
        // Masks the middle of the user name by keeping characters 0–2 and 8–10. For example,
        // "abcdefghijk" becomes "abc*****ijk". substring(8, 11) requires the name to have at least
        // 11 characters.
        mineNickNameTv.setText((LoginControl.getUserName()).substring(0, 3) + "*****" + (LoginControl.getUserName()).substring(8, 11));

        //点击头像进入信息界面
        user_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DLIntent intent = new DLIntent(null, UserInfomationActivity.class);
                DLPluginManager.getInstance(getActivity()).startPluginActivity(getActivity(), intent);
            }
        });

    }


    /**
     * @param view 全部订单，开店入住，意见反馈，客服电话，账户安全，更多设置
     */
    @OnClick({R.id.tv_buyer_ordermanager, R.id.tv_open_shop,
            R.id.tv_advise_feed_back, R.id.tv_call_service_phone
            , R.id.tv_buyer_safe, R.id.tv_more})
    public void onClick(View view) {
        // Handles the buyer-side entries and the open-shop, feedback and phone items. "All orders"
        // passes order_type 0 to "plugin.order", while clickListener uses 1 to 3 for the filtered
        // tabs.
        switch (view.getId()) {
            case R.id.tv_buyer_ordermanager://全部订单
                DLIntent order = new DLIntent();
                order.putExtra("order_type", 0);
                StartKnownPlugin.startPlugin(getActivity(), "plugin.order", order);
                break;
            case R.id.tv_open_shop://开店入住
                StartKnownPlugin.startWebActivity(getActivity(), MineHttp.getInstance().getOpenStore());
                break;
            case R.id.tv_advise_feed_back://意见反馈
                DLIntent intent = new DLIntent(null, FeedBackActivity.class);
                DLPluginManager.getInstance(getActivity()).startPluginActivity(getActivity(), intent);
                break;
            case R.id.tv_call_service_phone:
                // callPhone only opens the dialer with this number filled in. It does not place
                // the call.
                callPhone("000-000-00000");
                break;
            case R.id.tv_buyer_safe:
                L.e(getClass().getName(), "账户安全");
                StartKnownPlugin.startWebActivity(getActivity(), MineHttp.getInstance().getSecurityUrl());
                break;
            case R.id.tv_more:
                DLIntent intent1 = new DLIntent(null, MoreSettingsActivity.class);
                DLPluginManager.getInstance(getActivity()).startPluginActivity(getActivity(), intent1);
                break;
        }
    }

    /**
     * 拨打客服电话
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(String phoneNum) {
        // A null or blank number returns silently. Otherwise the trimmed number becomes a tel: URI
        // for ACTION_DIAL. The NEW_TASK flag is set on the intent before the activity starts it.
        if ((phoneNum == null) || phoneNum.trim().equals(""))
            return;
        String mobile = phoneNum.trim();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }


    /**
     * @param view 待支付，待发货，待收货，钱包
     */
    @OnClick({R.id.order_waitPay, R.id.order_waitSend, R.id.order_waitReceiver, R.id.wallet_ll})
    public void clickListener(View view) {
        // Each order tab opens "plugin.order" with its own order_type: 1 for wait-pay, 2 for
        // wait-send and 3 for wait-receive. The wallet entry opens "plugin.wallet" with an empty
        // intent.
        switch (view.getId()) {
            case R.id.order_waitPay:
                DLIntent intent = new DLIntent();
                intent.putExtra("order_type", 1);
                StartKnownPlugin.startPlugin(getActivity(), "plugin.order", intent);
                break;
            case R.id.order_waitSend:
                DLIntent intent1 = new DLIntent();
                intent1.putExtra("order_type", 2);
                StartKnownPlugin.startPlugin(getActivity(), "plugin.order", intent1);
                break;
            case R.id.order_waitReceiver:
                DLIntent intent2 = new DLIntent();
                intent2.putExtra("order_type", 3);
                StartKnownPlugin.startPlugin(getActivity(), "plugin.order", intent2);
                break;
            case R.id.wallet_ll:
                DLIntent walletIntent = new DLIntent();
                StartKnownPlugin.startPlugin(getActivity(), "plugin.wallet", walletIntent);
            break;
        }
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        // Runs each time the fragment becomes visible. It refreshes the message badge from the
        // stored talker id and requests the wallet balance and order counts; these replies arrive
        // as CheckWalletEvent and FastNewQueryOrdersEvent.
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
        initWaterNotice();
        MineHttp.getInstance().check_walletmoney(getActivity(), "myWallet");
        MineHttp.getInstance().fastNewQueryOrders(getActivity());
    }

    /**
     * Re-reads the unread count for the remembered conversation. A count of 0 hides the badge, 1
     * to 99 shows the number, and anything larger shows "99+"; for example, 120 shows "99+".
     */
    public void initWaterNotice() {
        if (!TextUtils.isEmpty(tochatid)) {
            int unreadMsgCount = SixinChatAPI.getInstance().getConversation(tochatid).getUnreadMsgCount();
            if (unreadMsgCount == 0 && waterDropNotice != null) {
                waterDropNotice.setVisibility(View.GONE);
            } else {
                waterDropNotice.setVisibility(View.VISIBLE);
                if (unreadMsgCount <= 99) {
                    waterDropNotice.setText(String.valueOf(unreadMsgCount));
                } else {
                    waterDropNotice.setText("99+");
                }
            }
        }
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
        // ButterKnife.unbind nulls the bound fields, so the fragment unregisters from the bus in
        // the same step to stop handlers from running against a view that is gone.
        super.onDestroyViewLazy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }

    private void initFooterVeiw() {
        // The footer layout reuses the pull-to-refresh header ids. Only its progress bar is left
        // visible, and the arrow and title are hidden.
        View mFooterRotateView = plugin_main_fragment_footview.findViewById(R.id.ptr_classic_header_rotate_view);
        View mFooterProgressBar = plugin_main_fragment_footview.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        View mTitleTextView = plugin_main_fragment_footview.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mFooterRotateView.setVisibility(View.GONE);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.GONE);
    }


    /**
     * @作用 下拉刷新
     * @参数 []
     * @返回值 void
     */
    private void initPtrClassic() {

        // header
        final View headerll = LayoutInflater.from(getActivity())
                .inflate(R.layout.plugin_mainapk_ptr_classic_default, null);
        // Builds the pull-to-refresh header from its own inflated layout, handing the header
        // object the arrow, title, last-update text and progress bar.
        final View mRotateView = headerll.findViewById(R.id.ptr_classic_header_rotate_view);
        final TextView mTitleTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        final TextView mLastUpdateTextView = (TextView) headerll.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        final View mProgressBar = headerll.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity(), headerll, mRotateView, mTitleTextView, mLastUpdateTextView, mProgressBar);
        // Adds 2 dp of top padding, converted to pixels for the current display.
        header.setPadding(0, PtrLocalDisplay.dp2px(2), 0, 0);

        pluginMainFragmentPtrframelayout.setBackgroundColor(Color.parseColor("#fcfcfc"));
        header.setLastUpdateTimeRelateObject(this);
        // The header takes 1500 ms to close after refreshComplete is called.
        pluginMainFragmentPtrframelayout.setDurationToCloseHeader(1500);
        pluginMainFragmentPtrframelayout.setHeaderView(header);
        pluginMainFragmentPtrframelayout.addPtrUIHandler(header);

        pluginMainFragmentPtrframelayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top and can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                L.e("调用了下拉刷新");
                // Only the request is fired here; its result comes back separately as
                // FastQueryBuyInfoEvent. The spinner is closed after a fixed 1000 ms, whether or
                // not that reply has arrived.
                MineHttp.getInstance().fastQueryBuyInfo(getActivity());
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pluginMainFragmentPtrframelayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        // Starts one refresh automatically 100 ms after setup instead of calling it directly
        // during view creation. This is what loads the user info on first display.
        pluginMainFragmentPtrframelayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pluginMainFragmentPtrframelayout.autoRefresh(false);
            }
        }, 100);
    }


    /**
     * Code "0" means success. The profile is copied into the local contact with id "0", which
     * sharePhoto later reads for the shop title. The avatar and nickname are then displayed,
     * falling back to the masked user name when the nickname is empty.
     */
    public void onEventMainThread(FastQueryBuyInfoEvent event) {
        L.e(getClass().getName(), "接收个人信息刷新回调");
        if (event.QuickBaseResponse != null && ("0".equals(event.QuickBaseResponse.code))) {
            SixinContact myContact = SixinChatAPI.getInstance().getSixinContact("0");
            myContact.setTouxiangUrl(event.QuickBaseResponse.imgUrl);
            myContact.setDisplayName(event.QuickBaseResponse.nickName);
            myContact.setUserNick(event.QuickBaseResponse.nickName);
            if (TextUtils.isEmpty(event.QuickBaseResponse.imgUrl)) {
                // The contact has already received the original, possibly empty, URL at this
                // point. After this line, an empty avatar URL becomes "default", so head_path
                // holds "default" rather than an empty string.
                event.QuickBaseResponse.imgUrl = "default";
            }

            // The default head image is set before the asynchronous load, so it shows while
            // ImageLoader fetches head_path.
            mineNickTouxiangIv.setImageResource(R.drawable.ic_mine_me_head);
            if (TextUtils.isEmpty(event.QuickBaseResponse.imgUrl)) {
                head_path = "";
            } else {
                head_path = event.QuickBaseResponse.imgUrl;
            }
            ImageLoader.getInstance().displayImage(head_path, mineNickTouxiangIv, options);
            if (!TextUtils.isEmpty(event.QuickBaseResponse.nickName)) {
                mineNickNameTv.setText(event.QuickBaseResponse.nickName);
            } else {
                mineNickNameTv.setText((LoginControl.getUserName()).substring(0, 3) + "*****" + (LoginControl.getUserName()).substring(8, 11));
            }

            // haveShopFlag "1" marks a shop owner. In that case the seller switch is shown, seller
            // info is requested, and a one-time tip dialog appears. In both branches the open-shop
            // entry is hidden.
            if ("1".equals(event.QuickBaseResponse.haveShopFlag)) {
                isSeller = true;
                tvChangeSeller.setVisibility(View.VISIBLE);
                tvOpenShop.setVisibility(View.GONE);
                MineHttp.getInstance().fastQuerySellerInfo(LoginControl.getUserId(), getActivity());

                sp = getActivity().getSharedPreferences("mineFragment", getActivity().MODE_PRIVATE);
                // The flag in the "mineFragment" preferences defaults to true. It is written as
                // false before the dialog opens, so the tip appears only on the first shop-owner
                // load for this preferences file.
                isFirst = sp.getBoolean("isFirst", true);//第一次启动显示提示
                if (isFirst) {
                    isFirst = false;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isFirst", isFirst);
                    editor.commit();
                    final ComfigDialog comfigDialog = new ComfigDialog(getActivity());
                    comfigDialog.sellerTipDialog();
                    comfigDialog.setOnItemClickListener(new ComfigDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            comfigDialog.dismiss();
                        }
                    });
                }

            } else {
                tvChangeSeller.setVisibility(View.INVISIBLE);
                tvOpenShop.setVisibility(View.GONE);
            }
            // Stores the whole event as JSON under "userInfo" in the "plugin.main" preferences.
            ABPrefsUtil.getPrefsUtil("plugin.main").putString("userInfo", JSON.toJSONString(event)).commit();
        } else {

            // Codes "1", "918" and "919" show a "login expired" toast and open the login plugin.
            // Every failure, including a null response, clears the saved token.
            if (null != event && null != event.QuickBaseResponse && ("1".equals(event.QuickBaseResponse.code) || "918".equals(event.QuickBaseResponse.code) || "919".equals(event.QuickBaseResponse.code))) {
                T.s(getActivity(), "登录失效");
                StartKnownPlugin.startPlugin(getActivity(), "plugin.login", null);
            }
            LoginControl.saveToken("");
        }

    }

    /**
     * Remembers the talker id so that initWaterNotice can recompute the badge later. It then
     * applies the same rule here: hide at 0, show the number up to 99, and show "99+" above 99.
     */
    public void onEventMainThread(IM_NoticeEvent noticeEvent) {
        SL.e(getClass().getName(), "接收消息noticeEvent=" + noticeEvent);
        if (noticeEvent.record != null) {
            tochatid = noticeEvent.record.talkerId;
            if (!TextUtils.isEmpty(tochatid) && waterDropNotice != null) {
                int unreadMsgCount = SixinChatAPI.getInstance().getConversation(tochatid).getUnreadMsgCount();
                if (unreadMsgCount != 0) {
                    waterDropNotice.setVisibility(View.VISIBLE);
                    waterDropNotice.setTextSize(8);
                    if (unreadMsgCount <= 99) {
                        waterDropNotice.setText(String.valueOf(unreadMsgCount));
                    } else {
                        waterDropNotice.setText("99+");
                    }
                } else {
                    waterDropNotice.setVisibility(View.GONE);
                }
            }
        }
    }


    public void onEventMainThread(TodayResponse todayResponse) {
        // Only a response with code "0" fills the four seller figures. Each value is shown exactly
        // as the server sent it.
        if (todayResponse.quickBaseResponse != null && ("0".equals(todayResponse.quickBaseResponse.code))) {
            tvSellerMoney.setText(todayResponse.quickBaseResponse.todayIncome);
            tvSellerBuyer.setText(todayResponse.quickBaseResponse.todayBuyers);
            tvSellerVisitor.setText(todayResponse.quickBaseResponse.todayVisitors);
            tvSellerOrder.setText(todayResponse.quickBaseResponse.todayOrders);
        }
    }


    public void onEventMainThread(FastQuerySellerInfoEvent fastQuerySellerInfoEvent) {
        L.e(getClass().getName(), "查询卖家简介信息回调");
        // On success the introduction view is always made visible. An empty introduction shows as
        // blank text rather than hiding the view.
        if (fastQuerySellerInfoEvent.QuickBaseResponse != null && ("0".equals(fastQuerySellerInfoEvent.QuickBaseResponse.code))) {
            if (!TextUtils.isEmpty(fastQuerySellerInfoEvent.QuickBaseResponse.introduce)) {
                L.e(getClass().getName(), "简介不空");
                mineShowwordTv.setVisibility(View.VISIBLE);
                mineShowwordTv.setText(fastQuerySellerInfoEvent.QuickBaseResponse.introduce);
            } else {
                L.e(getClass().getName(), "简介空");
                mineShowwordTv.setVisibility(View.VISIBLE);
                mineShowwordTv.setText("");
            }
        }
    }


    public void onEventMainThread(CheckWalletEvent checkWalletEvent) {
        L.e(checkWalletEvent.toString());
        // Only code "0" updates the balance, and the money string is shown unformatted.
        if ("0".equals(checkWalletEvent.code)) {
            tv_wallet_num.setText(checkWalletEvent.money);
        }
    }


    public void onEventMainThread(FastNewQueryOrdersEvent fastNewQueryOrdersEvent) {
        L.e(fastNewQueryOrdersEvent.toString());
        // Each count (unpay, unshipped, unreceived) follows the same rule. Empty hides its badge.
        // Otherwise the value is parsed as an int: above 99 shows "99+", 0 or below hides the
        // badge, and anything else shows the number. For example, "0" hides and "150" shows "99+".
        // A non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (fastNewQueryOrdersEvent.QuickBaseResponse != null && ("0".equals(fastNewQueryOrdersEvent.QuickBaseResponse.code))) {
            if (!(TextUtils.isEmpty(fastNewQueryOrdersEvent.QuickBaseResponse.unpay))) {
                waterDropPay.setVisibility(View.VISIBLE);
                int unpay = Integer.parseInt(fastNewQueryOrdersEvent.QuickBaseResponse.unpay);
                if (unpay > 99) {
                    waterDropPay.setText("99+");
                } else if (unpay <= 0) {
                    waterDropPay.setVisibility(View.GONE);
                } else {
                    waterDropPay.setText(String.valueOf(unpay));
                }
            } else {
                waterDropPay.setVisibility(View.GONE);
            }
            if (!(TextUtils.isEmpty(fastNewQueryOrdersEvent.QuickBaseResponse.unshipped))) {
                waterDropSend.setVisibility(View.VISIBLE);
                int unsend = Integer.parseInt(fastNewQueryOrdersEvent.QuickBaseResponse.unshipped);
                if (unsend > 99) {
                    waterDropSend.setText("99+");
                } else if (unsend <= 0) {
                    waterDropSend.setVisibility(View.GONE);
                } else {
                    waterDropSend.setText(String.valueOf(unsend));
                }
            } else {
                waterDropSend.setVisibility(View.GONE);
            }
            if (!(TextUtils.isEmpty(fastNewQueryOrdersEvent.QuickBaseResponse.unreceived))) {
                waterDropReciver.setVisibility(View.VISIBLE);
                int unReciver = Integer.parseInt(fastNewQueryOrdersEvent.QuickBaseResponse.unreceived);
                if (unReciver > 99) {
                    waterDropReciver.setText("99+");
                } else if (unReciver <= 0) {
                    waterDropReciver.setVisibility(View.GONE);
                } else {
                    waterDropReciver.setText(String.valueOf(unReciver));
                }
            } else {
                waterDropReciver.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Sends one of two kinds of share to ShareUtil.oneKeyShare. With a bitmap, it shares that
     * image under the app label with empty text and links. With null, it shares a link to the
     * user's shop, titled from contact "0". The image is the avatar if head_path passes isUrl,
     * otherwise the bundled share_logo.
     */
    public void sharePhoto(Context context, Bitmap bmp) {

        ShareDataEvent shareDataEvent = new ShareDataEvent();
        if (null != bmp) {
            shareDataEvent.bitmap = bmp;
            shareDataEvent.title = "APP";

            L.e(getClass().getName(), "head==" + head_path);
            shareDataEvent.site = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            shareDataEvent.text = "";
            shareDataEvent.siteUrl = "";
            shareDataEvent.titleUrl = "";
            shareDataEvent.comment = "";
            shareDataEvent.url = "";

        } else {
            shareDataEvent.title = "";
            L.e(getClass().getName(), "head==" + head_path + "是不是正确的URL=" + MineFragment.isUrl(head_path));
            //判断str是否为正确的URL
            if (MineFragment.isUrl(head_path)) {
                shareDataEvent.imageURL = head_path;
                L.e("head_path::" + head_path);
            } else {
                L.e("head_path::本地的logo");
                shareDataEvent.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
            }
            SixinContact myContact = SixinChatAPI.getInstance().getSixinContact("0");
            // Without a real name, the title uses only the nickname. Otherwise the real name comes
            // first and the nickname follows in brackets.
            if (TextUtils.isEmpty(myContact.getRealName())) {
                shareDataEvent.title = "欢迎光临" + myContact.getUserNick() + "的示例小店~";
            } else {
                shareDataEvent.title = "欢迎光临" + myContact.getRealName() + "的示例小店~ " + "【" + myContact.getUserNick() + "】";
            }

            shareDataEvent.site = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            shareDataEvent.text = "http://shop.example/" + LoginControl.getUserId();
            shareDataEvent.siteUrl = "http://shop.example/" + LoginControl.getUserId();
            shareDataEvent.titleUrl = "http://shop.example/" + LoginControl.getUserId();
            shareDataEvent.comment = "";
            shareDataEvent.url = "http://shop.example/" + LoginControl.getUserId();
        }
        ShareUtil.oneKeyShare(shareDataEvent, null);
    }

    /**
     * Returns true only for a non-empty string that matches the pattern and then passes three
     * extra rejections. The pattern allows an optional http or https scheme, a host with at least
     * one dot, an optional 1–5 digit port, and a path. The string is rejected if it contains two
     * backslashes in a row, contains "//" twice, or contains "/." without also containing "./".
     * For example, "default" has no dot, so it fails and sharePhoto falls back to the local logo.
     */
    public static boolean isUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            String regex = "((http|https)://)?[^/^\\^.]+(\\.[^/^\\^.]+)+((:([0-9]{1,5}))?(/([^/^\\^.]+[\\./]?)*((\\.[^/^\\^.]+)?|/)$))?";

            if (str.matches(regex)) {
                if (str.contains("\\\\")) {
                    return false;
                }

                if (str.matches(".*//.*//.*")) {
                    return false;
                }

                if (str.contains("/.") && !str.contains("./")) {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    public void shareQRBitmap() {
        // Encodes the shop link built from the user id into a 234×234 QR bitmap. Every dialog
        // action reuses this same bitmap.
        final Bitmap bitmap = QRImageUtils.createQRbitmap("http://shop.example/" + LoginControl.getUserId(), 234, 234, null);
        final ComfigDialog comfigDialog = new ComfigDialog(getActivity());
        comfigDialog.shareQRDialog(bitmap);
        comfigDialog.setOnItemClickListener(new ComfigDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Dialog positions: 0 saves the QR image, 1 shares it as a picture, 2 shares the
                // shop link instead, and 3 closes the dialog. Only position 3 dismisses it.
                switch (postion) {
                    case 0:
                        saveImage(bitmap, LoginControl.getUserId());
                        break;
                    case 1:
                        sharePhoto(getActivity(), bitmap);
                        break;
                    case 2:
                        sharePhoto(getActivity(), null);
                        break;
                    case 3:
                        comfigDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private String saveImage(Bitmap bmp, String uid) {
        // mkdir creates only this last folder level, so the parent directory must already exist.
        File appDir = new File("/sdcard/myFolder");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name depends only on the user id, so saving again replaces the earlier file.
        String fileName = "name" + uid + ".jpg";

        String newPath = "/sdcard/myFolder/" + fileName;
        File file = new File(newPath);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. If creating or writing the file throws
            // IOException, a failure toast is shown and the method returns null instead of the
            // path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            T.s(getActivity(), "已保存");
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            T.s(getActivity(), "保存头像失败！");
        }
        return null;
    }

    /**
     * 设置图片矩形圆角参数
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new ColorRoundedBitmapDisplayer(360, 10))
            .build();

}
