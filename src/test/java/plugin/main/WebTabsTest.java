/*
 * Tests the home, category, cart and mine tabs of TabMainActivity under Robolectric. Each test
 * opens the tab screen, taps an indicator child and then calls the WebViewClient or
 * WebChromeClient that the fragment set, as a page would. The checks read each WebView's last
 * loaded URL and the intents that were started, taking these one at a time. USER is the query the
 * tabs add for user 1002 once logged in. setUp does not log in, so a test that needs a user logs
 * in itself.
 */
package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import cn.pritera.kgbase.event.LocationEvent;

import core.chat.control.LoginControl;
import core.chat.views.indicator.Indicator;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import plugin.main.ui.TabMainActivity;
import plugin.main.ui.userinfo.UserInfomationActivity;

import shopapi.ShopApiServer;

/**
 * The web tabs of TabMainActivity (home, category, cart, mine), each driven through the
 * WebViewClient its fragment set, as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    /**
     * The token must equal the seed user's token, which TestSupport.login copies from the server
     * into the preferences.
     */
    private static final String USER = "type=android&buyer_bid=1002&token=tok1002";
    private ShopApiServer server;
    /**
     * Set by openTab so that tests can reach the indicator and the fragment manager.
     */
    private TabMainActivity tabs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.fresh();
    }

    /** Opens the tab screen and taps the tab, as a user does. */
    private WebView openTab(int tab, int webViewId) {
        // Each call builds a new tab screen, so a test should call it once.
        tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        TestSupport.idle();
        ((Indicator) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(tab).performClick();
        TestSupport.idle();
        return (WebView) tabs.findViewById(webViewId);
    }

    private static boolean follow(WebView web, String url) {
        // True means the client handled the link itself instead of letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static String prefs(String name, String key) {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as "".
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getString(key, "");
    }

    /** The home page follows the sticky location; after a login ("isChange") it loads the user's page. */
    @Test
    public void homeFollowsTheLocationAndLoadsTheUsersPageOnChange() {
        // Posted as sticky, so the home fragment still gets it when it registers after the screen
        // is built. Its two numbers appear in the URL as lon and lat.
        EventBus.getDefault().postSticky(new LocationEvent(113.25, 23.5));
        WebView home = openTab(0, R.id.plugin_mall_fragment_progresswebview);
        assertEquals("http://mall.vendor.example/index/index?lon=113.25&lat=23.5&type=android",
                shadowOf(home).getLastLoadedUrl());

        // Logging in and setting the "isChange" flag, then leaving the home tab and coming back,
        // makes home reload with the user's query.
        TestSupport.login("1002");
        RuntimeEnvironment.getApplication().getSharedPreferences("plugin.main", 0).edit()
                .putString("isChange", "true").commit();
        Indicator indicator = (Indicator) tabs.findViewById(R.id.tabmain_indicator);
        indicator.getChildAt(1).performClick();
        indicator.getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals("http://mall.vendor.example/index/index?lon=113.25&lat=23.5&" + USER,
                shadowOf(home).getLastLoadedUrl());
        // The flag is set back to "false", so the reload happens once per change.
        assertEquals("false", prefs("plugin.main", "isChange"));

        // The shop id 12 is replaced by the user's id 1002, and the user's query is appended after
        // the existing one. The slash in the query does not upset the id rewrite.
        assertTrue(follow(home, "http://mall.vendor.example/shop/12.html?from=a/b"));
        assertEquals("http://mall.vendor.example/shop/1002.html?from=a/b&" + USER,
                TestSupport.nextStarted().getStringExtra("url"));
        // The activity link is handled too. assertNoToken reads the latest toast, so it must come
        // straight after this link.
        assertTrue(follow(home, "http://mall.vendor.example/activity-detail?id=4"));
        assertNoToken();

        // The fragment outlives its view: a new view registers for events again.
        Fragment index = tabs.getSupportFragmentManager().getFragments().get(0);
        // Detaching destroys the fragment's view and attaching builds a new one, so registration
        // has to happen again with the new view.
        tabs.getSupportFragmentManager().beginTransaction().detach(index).commitNow();
        tabs.getSupportFragmentManager().beginTransaction().attach(index).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(index));
    }

    /** Home without a location: the failure URL; touches are held until the page has loaded. */
    @Test
    public void homeWithoutLocationAndTouchesHeldUntilLoaded() {
        WebView home = openTab(0, R.id.plugin_mall_fragment_progresswebview);
        // With no sticky location the URL carries only the type parameter.
        assertEquals("http://mall.vendor.example/index/index?type=android", shadowOf(home).getLastLoadedUrl());

        long now = SystemClock.uptimeMillis();
        // A touch before loading is consumed and answered with the loading toast.
        assertTrue(home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals("正在加载中,请稍等...", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the null check below shows that no new toast came.
        ShadowToast.reset();
        // Progress 100 marks the page as loaded, after which touches pass without the toast.
        shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The category page's loading layer gives way to the page; category links stay, goods lists go to the web screen. */
    @Test
    public void categoryShowsThePageOnceLoadedAndOpensGoodsLists() {
        TestSupport.login("1002");
        WebView page = openTab(1, R.id.classify_progresswebview);
        View loading = tabs.findViewById(R.id.classify_loading_layer);
        assertEquals("http://mall.vendor.example/category", shadowOf(page).getLastLoadedUrl());
        // The loading layer stays over the page, which is invisible, until the page finishes.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());

        shadowOf(page).getWebViewClient().onPageFinished(page, "http://mall.vendor.example/category");
        // The idle lets any posted view changes run before the check.
        TestSupport.idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // Category links reload in the same WebView with "type=android" appended and start no
        // intent.
        assertTrue(follow(page, "http://mall.vendor.example/category?pid=3"));
        assertEquals("http://mall.vendor.example/category?pid=3&type=android", shadowOf(page).getLastLoadedUrl());
        assertNull(TestSupport.nextStarted());
        // Goods lists go to the web screen's "plugin.web" action with the user's query appended.
        assertTrue(follow(page, "http://mall.vendor.example/goods-list?cid=7"));
        Intent web = TestSupport.nextStarted();
        assertEquals("plugin.web", web.getAction());
        assertEquals("http://mall.vendor.example/goods-list?cid=7&" + USER, web.getStringExtra("url"));

        // A shop page whose query holds a slash gets the user's id in place of the shop id.
        assertTrue(follow(page, "http://mall.vendor.example/shop/12.html?from=a/b"));
        assertEquals("http://mall.vendor.example/shop/1002.html?from=a/b&" + USER,
                TestSupport.nextStarted().getStringExtra("url"));
        assertTrue(follow(page, "http://mall.vendor.example/activity-detail?id=4"));
        assertEquals("http://mall.vendor.example/activity-detail?id=4&" + USER,
                TestSupport.nextStarted().getStringExtra("url"));
        assertNoToken();
    }

    /** The login token goes only to the web screen: no log line, nor the activity link's toast, shows it. */
    private static void assertNoToken() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every Robolectric log line for the token.
            assertFalse(item.msg, item.msg.contains("tok1002"));
        }
        // The toast shows the activity link as it was followed, without the user's query.
        assertEquals("url=http://mall.vendor.example/activity-detail?id=4", ShadowToast.getTextOfLatestToast());
    }

    /** The cart loads with the user's token; its pay link starts the wallet with order id, money and flag. */
    @Test
    public void cartPayLinkStartsTheWallet() {
        TestSupport.login("1002");
        WebView cart = openTab(2, R.id.fragment_shopcart25_progresswebview);
        // In the cart the user's query is the whole query string.
        assertEquals("http://shop.example/flow/cart?" + USER, shadowOf(cart).getLastLoadedUrl());

        // The pay link's oid and money become the wallet's order id and amount. This link gives
        // the flag "1".
        assertTrue(follow(cart, "http://shop.example/flow/pay?oid=NX20240501&money=58.50"));
        Intent wallet = TestSupport.nextStarted();
        assertEquals("plugin.wallet", wallet.getAction());
        assertEquals("NX20240501", wallet.getStringExtra("orderId"));
        assertEquals("58.50", wallet.getStringExtra("orderMoney"));
        assertEquals("1", wallet.getStringExtra("orderFlag"));

        // The parameters in the other order are still read by name. This link gives the flag "0".
        assertTrue(follow(cart, "http://shop.example/flow/pay?money=12.00&oid=A77"));
        wallet = TestSupport.nextStarted();
        assertEquals("A77", wallet.getStringExtra("orderId"));
        assertEquals("12.00", wallet.getStringExtra("orderMoney"));
        assertEquals("0", wallet.getStringExtra("orderFlag"));

        assertTrue(follow(cart, "http://shop.example/goods/detail?id=5"));
        // The idle runs the start of the web screen before the intent is read.
        TestSupport.idle();
        assertEquals("http://shop.example/goods/detail?id=5&" + USER, TestSupport.nextStarted().getStringExtra("url"));
    }

    /** The buyer page, the buyer info cached on "0", the profile link to UserInfomationActivity. */
    @Test
    public void mineCachesBuyerInfoAndOpensTheProfile() throws Exception {
        TestSupport.login("1002");
        WebView mine = openTab(3, R.id.plugin_mine_fragment_progresswebview);
        assertEquals("http://shop.example/user/index?" + USER, shadowOf(mine).getLastLoadedUrl());
        // The buyer info arrives from the server on the main looper, so the test waits until the
        // cache holds the nickname.
        TestSupport.waitFor("buyer info cached", () -> prefs("plugin.main", "userInfo").contains("小明"));

        // The profile link opens UserInfomationActivity instead of a web page.
        assertTrue(follow(mine, "http://shop.example/user/profile"));
        assertEquals(UserInfomationActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** A stale token ("919") asks for the login again and clears the token. */
    @Test
    public void mineAsksLoginAgainOnStaleToken() throws Exception {
        TestSupport.login("1002");
        // The preferences keep the old token, so the server refuses it. The tab then clears the
        // login, shows a toast, starts the login plug-in and empties the buyer cache.
        server.user("1002").token = "tokNEW";
        openTab(3, R.id.plugin_mine_fragment_progresswebview);
        TestSupport.waitFor("token cleared", () -> !LoginControl.isLogin());
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("plugin.login", TestSupport.nextStarted().getAction());
        assertEquals("", prefs("plugin.main", "userInfo"));
    }
}
