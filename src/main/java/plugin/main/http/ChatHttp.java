/*
 * Fetches seller profile details from the KgHttp agent API, copies them into the chat contact
 * store and announces the outcome over EventBus. requestContactInfo checks whether a contact lacks
 * a display name or avatar and may be requested, then either asks SixinChatAPI for group info or
 * strips the id to digits and calls fastQuerySellerInfomation. That method posts the ids through
 * one shared static AsyncHttpClient carrying a User-Agent built from app version, device model, OS
 * release and screen size. Every outcome posts a FastQuerySellerInfomationEvent: the parsed one on
 * success, an empty one on failure or parse error, and a sticky empty one when offline.
 */
package plugin.main.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pritera.kgbase.KgHttp;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.message.SixinContact;
import core.chat.log.L;
import core.chat.utils.netstate.XQNetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

import plugin.main.bean.FastQuerySellerInfomationEvent;

public class ChatHttp {
    private String TAG = this.getClass().getName();
    /**
     * Shared by every request; checkClient adds the User-Agent header to it before each call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static ChatHttp chatHttp = null;
    /**
     * Format template whose %s takes an endpoint path, so formatting it with kg_seller_fast gives
     * the agent API base followed by quick/nearuser/sellerInfo.
     */
    private static String HTTP_KG = KgHttp.getAgentapi() + "%s";
    private static String kg_seller_fast = "quick/nearuser/sellerInfo";

    /**
     * The class lock is taken on every call, so two threads asking at once still get the same
     * single instance.
     */
    public static ChatHttp getInstance() {
        synchronized (ChatHttp.class) {
            if (chatHttp == null) {
                chatHttp = new ChatHttp();
            }
            return chatHttp;

        }
    }

    ChatHttp() {
    }

    /**
     * Builds appagent/versionName/1.1.1(model;release;width*height); for version 2.0, model X,
     * release 9 and a 1080 by 1920 screen that is appagent/2.0/1.1.1(X;9;1080*1920). If the
     * package lookup fails, versionName stays null and the string reads appagent/null/1.1.1.
     */
    static String getUserAgentDate(Context context) {
        PackageManager pm = context.getPackageManager();
        String agent = "1.1.1";
        String sibuAgent = null;
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            sibuAgent = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 型号
        String device = Build.MODEL;
        // 系统版本
        String version = Build.VERSION.RELEASE;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        WindowManager manage = activity.getWindowManager();
        // 获取屏幕信息
        Display display = manage.getDefaultDisplay();
        // 高度
        int height = display.getHeight();
        // 宽度
        int width = display.getWidth();

        return "appagent/" + sibuAgent + "/" + agent + "(" + device + ";"
                + version + ";" + width + "*" + height + ")";

    }

    /**
     * Runs before every request, so the header reflects the screen and version seen through the
     * context passed to that request.
     */
    private void checkClient(AsyncHttpClient client, Context context) {
        if (null == client) {
            client = new AsyncHttpClient();
        }
        client.addHeader("User-Agent", getUserAgentDate(context));
    }

    public void fastQuerySellerInfomation(String userCentIds, Context context) {
        L.e(TAG, "fastQuerySellerInfomation  userCentIds=" + userCentIds);
        // With no network the request is skipped and the offline branch at the end still posts an
        // event.
        if (XQNetWorkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            String path = String.format(HTTP_KG, kg_seller_fast);
            params.add("uids", userCentIds);
            L.e(TAG, "查询卖家信息集合path==" + path + "?" + params);
            checkClient(client, context);
            client.post(context, path, params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            L.e(TAG, "查询卖家信息集合fastQuerySellerInfomation--onSuccess=" + responseString);
                            FastQuerySellerInfomationEvent fastQuerySellerInfomationEvent;
                            try {
                                fastQuerySellerInfomationEvent = JSON.parseObject(responseString, FastQuerySellerInfomationEvent.class);
                                // Contacts are updated only when the response has
                                // QuickBaseResponse and a non-null seller list; the event is
                                // posted either way.
                                if (fastQuerySellerInfomationEvent.QuickBaseResponse != null) {
                                    List<FastQuerySellerInfomationEvent.V2NearUserDeatailsBeanListEntity> sellers = fastQuerySellerInfomationEvent.QuickBaseResponse.v2NearUserDeatailsBeanList;
                                    if (sellers != null) {
                                        for (FastQuerySellerInfomationEvent.V2NearUserDeatailsBeanListEntity seller : sellers) {
                                            // The chat contact id is rebuilt by prefixing
                                            // SixinChatConfig.appName to the seller id.
                                            String id = SixinChatConfig.appName + seller.id;
                                            SixinContact contact = SixinChatAPI.getInstance().getSixinContact(id);
                                            contact.setRealName(seller.realName);
                                            contact.setUserNick(seller.nickName);
                                            // A display name already set is kept; real name,
                                            // nickname, avatar and signature are overwritten on
                                            // every response.
                                            if (TextUtils.isEmpty(contact.getDisplayName())) {
                                                contact.setDisplayName(seller.nickName);
                                            }
                                            contact.setTouxiangUrl(seller.icon);
                                            contact.setShowWord(seller.qianming);
                                            SixinChatAPI.getInstance().updateSixinContact(contact);
                                        }
                                    }
                                }
                                EventBus.getDefault().post(fastQuerySellerInfomationEvent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(new FastQuerySellerInfomationEvent());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            L.e(TAG, "查询卖家信息集合fail statusCode" + statusCode);
                            EventBus.getDefault().post(new FastQuerySellerInfomationEvent());
                        }
                    });
        } else {
            Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();
            // Posted sticky, so a subscriber that registers after this moment still receives the
            // empty event.
            EventBus.getDefault().postSticky(new FastQuerySellerInfomationEvent());
        }
    }

    public void requestContactInfo(SixinContact toChatContact, Context context) {
        // Requests only when the display name or avatar is missing and the contact's canRequest
        // allows it.
        if ((TextUtils.isEmpty(toChatContact.getDisplayName()) || TextUtils.isEmpty(toChatContact.getTouxiangUrl())) && toChatContact.canRequest()) {
            // Ids starting with g are treated as groups and fetched through SixinChatAPI instead
            // of HTTP.
            if (toChatContact.getUserid().startsWith("g")) {
                SixinChatAPI.getInstance().reqGroupGetInfo(toChatContact.getUserid());
            } else {
                StringBuffer userCentId = new StringBuffer();
                // Keeps only the digits of the id, so abc123x45 becomes 12345; an id with no
                // digits sends an empty uids value.
                for (char c : toChatContact.getUserid().toCharArray()) {
                    if (Character.isDigit(c)) {
                        userCentId.append(c);
                    }
                }
                ChatHttp.getInstance().fastQuerySellerInfomation(userCentId.toString(), context);
            }
        }

    }
}
