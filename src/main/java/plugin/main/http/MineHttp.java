/*
 * Singleton helper for the user-centre requests and web addresses. Every request goes through one
 * private method that checks connectivity and posts form parameters on a shared async client. It
 * answers with one EventBus event of the class the caller names: the parsed reply on success, or a
 * new empty instance on HTTP failure, parse error or no network. Most requests carry the logged-in
 * uid and token read at call time, and the URL builders append the same login values as query
 * parameters.
 */
package plugin.main.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.pritera.kgbase.KgHttp;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.utils.netstate.XQNetWorkUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import plugin.main.bean.TodayResponse;
import plugin.main.event.CheckWalletEvent;
import plugin.main.event.FastEditImgurlSexEvent;
import plugin.main.event.FastFeebackEvent;
import plugin.main.event.FastNewQueryOrdersEvent;
import plugin.main.event.FastQueryBuyInfoEvent;
import plugin.main.event.FastQuerySellerInfoEvent;

/**
 * 我的界面相关请求：每个请求的结果都以事件发出（成功为解析后的回复，失败、解析出错或无网络时为空事件），
 * 以及带登录参数的网页地址。
 */
public class MineHttp {
    private String TAG = this.getClass().getName();
    /**
     * One static client serves every request, so a header added to it stays for all later
     * requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static MineHttp mineHttp = null;
    /**
     * Format pattern: the agent API base followed by one of the paths below, e.g. the base plus
     * "quick/user/feedback".
     */
    private static String HTTP_KG = KgHttp.getAgentapi() + "%s";
    private static String kg_buyer_info = "quick/user/buyerInfo";
    private static String kg_today_num = "quick/seller/todayNum";
    private static String kg_wallet_money = "wallet/checkMoney";
    private static String kg_new_orders = "quick/order/newCount";
    private static String kg_seller_info = "quick/seller/info";
    private static String kg_feedback = "quick/user/feedback";
    private static String kg_edit_info = "quick/user/editInfo";

    private static String MALL_INDEX = "http://mall.vendor.example/index/index";
    private static String SHOP = "http://shop.example/";

    /**
     * Lazy singleton; the lock on the class makes concurrent first calls share one instance.
     */
    public static MineHttp getInstance() {
        synchronized (MineHttp.class) {
            if (mineHttp == null) {
                mineHttp = new MineHttp();
            }
            return mineHttp;
        }
    }

    MineHttp() {
    }

    private void checkClient(Context context) {
        // getUserAgentDate needs an Activity; other contexts send the client's own agent.
        if (context instanceof Activity) {
            client.addHeader("User-Agent", ChatHttp.getUserAgentDate(context));
        }
    }

    /**
     * 带登录用户 uid 和 token 的参数
     */
    private RequestParams loginParams() {
        // Reads uid and token from LoginControl on each call, so a request made after login or
        // logout uses the current values.
        RequestParams params = new RequestParams();
        params.add("uid", LoginControl.getUserId());
        params.add("token", LoginControl.getToken());
        return params;
    }

    /**
     * Posts params to the path and posts on EventBus the reply parsed as eventClass, or an empty
     * eventClass on an HTTP failure, a parse error or without network.
     */
    private <T> void request(Context context, String path, RequestParams params, final Class<T> eventClass) {
        // A request is sent only when the network is available; otherwise a toast shows and the
        // empty event is posted at once.
        if (XQNetWorkUtil.isNetworkAvailable(context)) {
            L.e(TAG, eventClass.getSimpleName() + " path==" + path + "?" + params);
            checkClient(context);
            client.post(context, path, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.e(TAG, eventClass.getSimpleName() + "--onSuccess=" + responseString);
                    T event;
                    try {
                        // fastjson maps the reply body onto eventClass. An exception here becomes
                        // null and falls through to the empty event below.
                        event = JSON.parseObject(responseString, eventClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                        event = null;
                    }
                    // A null result also gets the empty event, so subscribers receive an event for
                    // each reply and must tell an empty one from a real reply by its fields.
                    EventBus.getDefault().post(event != null ? event : emptyEvent(eventClass));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.e(TAG, eventClass.getSimpleName() + " fail statusCode" + statusCode);
                    EventBus.getDefault().post(emptyEvent(eventClass));
                }
            });
        } else {
            Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();
            // Posted sticky, so a subscriber that registers after this call still receives it; the
            // other two paths post plain events.
            EventBus.getDefault().postSticky(emptyEvent(eventClass));
        }
    }

    /**
     * Needs eventClass to have an accessible no-argument constructor; otherwise the failure is
     * rethrown unchecked.
     */
    private static <T> T emptyEvent(Class<T> eventClass) {
        try {
            return eventClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 查询买家信息（头像、昵称、性别、签名、是否开店） → FastQueryBuyInfoEvent
     */
    public void fastQueryBuyInfo(Context context) {
        request(context, String.format(HTTP_KG, kg_buyer_info), loginParams(), FastQueryBuyInfoEvent.class);
    }

    /**
     * 查询卖家今日收入、订单、客户、访客 → TodayResponse
     */
    public void queryTodayNum(Context context, String uid, String token) {
        // Uses the uid and token the caller passes instead of the logged-in ones.
        RequestParams params = new RequestParams();
        params.add("uid", uid);
        params.add("token", token);
        request(context, String.format(HTTP_KG, kg_today_num), params, TodayResponse.class);
    }

    /**
     * 查询钱包余额 → CheckWalletEvent
     */
    public void check_walletmoney(Context context, String type) {
        RequestParams params = loginParams();
        // type is sent as given, beside uid and token.
        params.add("type", type);
        request(context, String.format(HTTP_KG, kg_wallet_money), params, CheckWalletEvent.class);
    }

    /**
     * 查询待支付、待发货、待收货订单数 → FastNewQueryOrdersEvent
     */
    public void fastNewQueryOrders(Context context) {
        request(context, String.format(HTTP_KG, kg_new_orders), loginParams(), FastNewQueryOrdersEvent.class);
    }

    /**
     * 查询卖家信息（简介） → FastQuerySellerInfoEvent
     */
    public void fastQuerySellerInfo(String uid, Context context) {
        RequestParams params = loginParams();
        // The seller asked about goes in as sellerId, while uid stays the logged-in user.
        params.add("sellerId", uid);
        request(context, String.format(HTTP_KG, kg_seller_info), params, FastQuerySellerInfoEvent.class);
    }

    /**
     * 意见反馈 → FastFeebackEvent
     */
    public void fastFeeback(String text, Context context) {
        RequestParams params = loginParams();
        params.add("content", text);
        request(context, String.format(HTTP_KG, kg_feedback), params, FastFeebackEvent.class);
    }

    /**
     * 修改用户信息，field 为 "imgUrl"、"sex"、"nickName" 或 "signature" → FastEditImgurlSexEvent
     */
    public void fastEditUserInfo(Context context, String field, String value) {
        RequestParams params = loginParams();
        // field is the parameter name itself, so an edit of "sex" to "1" sends uid, token and
        // sex=1.
        params.add(field, value);
        request(context, String.format(HTTP_KG, kg_edit_info), params, FastEditImgurlSexEvent.class);
    }

    /**
     * 登录后的首页（定位）
     */
    public String locationIsLoginUrl(String lon, String lat) {
        // Values are inserted as given: lon 120.1 and lat 30.2 give
        // MALL_INDEX?lon=120.1&lat=30.2&type=android&buyer_bid=<uid>&token=<token>.
        return String.format("%s?lon=%s&lat=%s&type=android&buyer_bid=%s&token=%s",
                MALL_INDEX, lon, lat, LoginControl.getUserId(), LoginControl.getToken());
    }

    /**
     * 未登录的首页（定位）
     */
    public String locationIsNotLoginUrl(String lon, String lat) {
        return String.format("%s?lon=%s&lat=%s&type=android", MALL_INDEX, lon, lat);
    }

    /**
     * 定位失败的首页
     */
    public String locationFailUrl() {
        return MALL_INDEX + "?type=android";
    }

    /**
     * SHOP ends in a slash, so pages are given without a leading one: "flow/cart" becomes SHOP +
     * "flow/cart?type=android&buyer_bid=<uid>&token=<token>".
     */
    private String shopUrl(String page) {
        return String.format("%s%s?type=android&buyer_bid=%s&token=%s",
                SHOP, page, LoginControl.getUserId(), LoginControl.getToken());
    }

    /**
     * 购物车
     */
    public String getShopCartUrl() {
        return shopUrl("flow/cart");
    }

    /**
     * 买家中心
     */
    public String getBuyerUrl() {
        return shopUrl("user/index");
    }

    /**
     * 卖家中心
     */
    public String getSellerUrl() {
        return shopUrl("saller/index");
    }

    /**
     * 分销商管理
     */
    public String manageWeb(String type) {
        // Unlike shopUrl, the caller's type replaces the fixed "android" value.
        return String.format("%ssaller/distributor?type=%s&buyer_bid=%s&token=%s",
                SHOP, type, LoginControl.getUserId(), LoginControl.getToken());
    }

    /**
     * 我的收入（提现）
     */
    public String getWithDrawUrl() {
        return shopUrl("saller/withdraw");
    }

    /**
     * 开店入驻
     */
    public String getOpenStore() {
        return shopUrl("user/openstore");
    }

    /**
     * 账户安全
     */
    public String getSecurityUrl() {
        return shopUrl("user/security");
    }
}
