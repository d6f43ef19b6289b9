package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinMessage;
import core.chat.control.LoginControl;
import core.chat.views.indicator.Indicator;

import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.main.ui.TabMainActivity;
import plugin.main.ui.chatService.ChatForServiceActivity;
import plugin.main.ui.moreSettings.FeedBackActivity;
import plugin.main.ui.moreSettings.MoreSettingsActivity;
import plugin.main.ui.userinfo.UserInfomationActivity;
import shopapi.ShopApiServer;

/** The mine screen (the fifth tab) and MineHttp, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineScreenTest {
    private ShopApiServer server;
    private TabMainActivity tabs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.fresh();
    }

    /** The logged-in user opens the fifth tab. */
    private void openMine() {
        tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        TestSupport.idle();
        ((Indicator) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
    }

    /** Its first refresh (the buyer info) starts 100 ms after the page is built. */
    private void refreshed() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestSupport.waitFor("buyer info", () -> "小明".equals(text(R.id.mine_nick_name_tv)));
    }

    private String text(int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return tabs.findViewById(id).getVisibility();
    }

    private void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private static String qr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The share intent inside the chooser the last share started. */
    private static Intent shared() {
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mineScreenShowsNameOrderBadgesBalanceAndNotices() throws Exception {
        TestSupport.login("1002");
        openMine();
        assertEquals("138*****002", text(R.id.mine_nick_name_tv));
        // 2 unpaid, none unshipped, 120 unreceived orders of buyer 1002; wallet 128.00
        TestSupport.waitFor("balance and badges", () -> "128.00".equals(text(R.id.tv_wallet_num))
                && "99+".equals(text(R.id.waterdrop_waitReceiver)));
        assertEquals("2", text(R.id.waterdrop_waitPay));
        assertEquals(View.VISIBLE, shown(R.id.waterdrop_waitPay));
        assertEquals(View.GONE, shown(R.id.waterdrop_waitSend));

        SixinChatAPI.getInstance().receiveMessage("shop1003", new SixinMessage(0, "{\"message\":\"hi\"}", 1L));
        TestSupport.idle();
        assertEquals(View.VISIBLE, shown(R.id.waterdrop_notice));
        assertEquals("1", text(R.id.waterdrop_notice));
    }

    @Test
    public void everyEntryReachesItsTarget() throws Exception {
        TestSupport.login("1002");
        openMine();
        String login = "buyer_bid=1002&token=tok1002";
        int[] plugins = {R.id.tv_buyer_ordermanager, R.id.order_waitPay, R.id.order_waitSend, R.id.order_waitReceiver};
        for (int i = 0; i < plugins.length; i++) {
            tap(tabs.findViewById(plugins[i]));
            Intent order = TestSupport.nextStarted();
            assertEquals("plugin.order", order.getAction());
            assertEquals(i, order.getIntExtra("order_type", -1));
        }
        Object[][] targets = {
            {R.id.wallet_ll, "plugin.wallet"}, {R.id.tv_seller_ordermanager, "plugin.sellerorder"},
            {R.id.tv_open_shop, "http://shop.example/user/openstore?type=android&" + login},
            {R.id.tv_buyer_safe, "http://shop.example/user/security?type=android&" + login},
            {R.id.tv_proxy_seller_ordermanager, "http://shop.example/saller/distributor?type=Android&" + login},
            {R.id.tv_seller_myincome, "http://shop.example/saller/withdraw?type=android&" + login},
            {R.id.tv_advise_feed_back, FeedBackActivity.class}, {R.id.tv_more, MoreSettingsActivity.class},
            {R.id.user_head_layout, UserInfomationActivity.class},
            {R.id.buyer_headline_tv_right, ChatForServiceActivity.class}, {R.id.waterdrop_notice, ChatForServiceActivity.class},
        };
        for (Object[] t : targets) {
            tap(tabs.findViewById((Integer) t[0]));
            Intent next = TestSupport.nextStarted();
            if (t[1] instanceof Class) {
                assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
            } else if (((String) t[1]).startsWith("http")) {
                assertEquals("plugin.web", next.getAction());
                assertEquals(t[1], next.getStringExtra("url"));
            } else {
                assertEquals(t[1], next.getAction());
            }
        }
        tap(tabs.findViewById(R.id.tv_call_service_phone));
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-000-00000", dial.getDataString());
    }

    @Test
    public void refreshFillsSellerPartFromServerData() throws Exception {
        server.addOrder("1006", "1002", ShopApiServer.DONE, "1.50", ShopApiServer.day(0));
        server.setVisits("1002", ShopApiServer.day(0), 7);
        server.user("1002").introduce = "今日新品";
        TestSupport.login("1002");
        openMine();
        refreshed();
        assertEquals(View.VISIBLE, shown(R.id.plugin_main_mall_titlebar_tv_map));
        TestSupport.waitFor("seller intro", () -> "今日新品".equals(text(R.id.mine_showword_tv)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.seller_tip_iv).performClick();
        assertFalse(tip.isShowing());

        tap(tabs.findViewById(R.id.plugin_main_mall_titlebar_tv_map));
        assertEquals(View.VISIBLE, shown(R.id.fragment_mine_seller));
        assertEquals(View.GONE, shown(R.id.plugin_mine_root));
        // today: 30.00 + 18.50 + 1.50 from buyers 1003, 1005, 1006; 7 visits
        TestSupport.waitFor("today's figures", () -> "50.00".equals(text(R.id.tv_seller_money)));
        assertEquals("3", text(R.id.tv_seller_order));
        assertEquals("3", text(R.id.tv_seller_buyer));
        assertEquals("7", text(R.id.tv_seller_visitor));

        // the seller tip shows only the first time
        openMine();
        refreshed();
        assertEquals(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownGivesTheFailurePath() throws Exception {
        TestSupport.login("1002");
        TestSupport.stopServer();
        openMine();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestSupport.waitFor("failed buyer info", () -> !LoginControl.isLogin());
        assertEquals("138*****002", text(R.id.mine_nick_name_tv));
        assertEquals("0.00", text(R.id.tv_wallet_num));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void code919AsksForTheLoginAgain() throws Exception {
        TestSupport.login("1002");
        server.user("1002").token = "tok-new";
        openMine();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestSupport.waitFor("login asked", () -> !LoginControl.isLogin());
        assertEquals("plugin.login", TestSupport.nextStarted().getAction());
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(R.id.tv_wallet_num));
    }

    @Test
    public void shareShopAsQrPictureOrLink() throws Exception {
        TestSupport.login("1002");
        openMine();
        refreshed();
        ShadowDialog.getLatestDialog().dismiss();
        tap(tabs.findViewById(R.id.plugin_main_mall_titlebar_tv_map));
        tap(tabs.findViewById(R.id.tv_seller_shareshop));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        tap(dialog.findViewById(R.id.share_shop_qr_btn));
        Intent picture = shared();
        assertEquals("image/png", picture.getType());
        Uri png = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("http://shop.example/1002", qr(BitmapFactory.decodeStream(new FileInputStream(png.getPath()))));

        tap(dialog.findViewById(R.id.share_shop_url_btn));
        Intent link = shared();
        assertEquals("http://shop.example/1002", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("欢迎光临小明的示例小店~", link.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(dialog.findViewById(R.id.close_btn));
        assertFalse(dialog.isShowing());
    }
}
