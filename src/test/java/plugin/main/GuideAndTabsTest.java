package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritera.kgbase.event.ResultEvent;

import core.chat.api.SixinChatAPI;
import core.chat.views.indicator.Indicator;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import plugin.main.ui.GuidActivity;
import plugin.main.ui.TabMainActivity;

/**
 * The guide on the first launch, then the tab screen with its login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndTabsTest {
    private TabMainActivity tabs;
    private Indicator indicator;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    private void openTabs() {
        tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        TestSupport.idle();
        indicator = (Indicator) tabs.findViewById(R.id.tabmain_indicator);
        pager = (ViewPager) tabs.findViewById(R.id.tabmain_viewPager);
    }

    private static int resId(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Five guide pages, the tab screen 1.5 s after the last; the next launch goes straight there. */
    @Test
    public void firstLaunchShowsTheGuideThenTabsLaterLaunchSkipsIt() {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.ic_guid_viewPager);
        assertEquals(5, pages.getAdapter().getCount());
        List<Integer> images = Arrays.asList(R.drawable.guid_1, R.drawable.guid_2, R.drawable.guid_3,
                R.drawable.guid_4, R.drawable.guid_5);
        List<Integer> rounds = Arrays.asList(R.drawable.round_1, R.drawable.round_2, R.drawable.round_3,
                R.drawable.round_4, R.drawable.round_5);
        for (int i = 0; i < 5; i++) {
            pages.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 4 ? 1500 : 1400));
            boolean shown = false;
            for (int c = 0; c < pages.getChildCount(); c++) {
                View page = pages.getChildAt(c);
                int image = images.indexOf(resId(page, R.id.image_background));
                assertEquals(image, rounds.indexOf(resId(page, R.id.imageCircle)));
                shown |= image == i;
            }
            assertTrue("guide page " + i, shown);
            assertNull(TestSupport.nextStarted());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = TestSupport.nextStarted();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuidActivity again = Robolectric.buildActivity(GuidActivity.class).setup().get();
        assertEquals(TabMainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Back and forth on the last page opens the tabs once; a guide closed during the delay opens nothing. */
    @Test
    public void lastGuidePageOpensTheTabsOnceAndNotAfterClosing() {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.ic_guid_viewPager);
        pages.setCurrentItem(4);
        pages.setCurrentItem(3);
        pages.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(TabMainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertNull(TestSupport.nextStarted());

        guide.getSharedPreferences("DlIsFirst", 0).edit().clear().commit();
        ActivityController<GuidActivity> closed = Robolectric.buildActivity(GuidActivity.class).setup();
        ((ViewPager) closed.get().findViewById(R.id.ic_guid_viewPager)).setCurrentItem(4);
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(TestSupport.nextStarted());
    }

    /** Five named tabs; a tab tapped while logged out waits for the login plug-in's "0". */
    @Test
    public void tabTappedLoggedOutOpensAfterLogin() throws Exception {
        openTabs();
        String[] names = {"首页", "分类", "购物车", "我", "我的"};
        int[] icons = {R.drawable.maintab_index_selector, R.drawable.maintab_sixin_selector,
                R.drawable.maintab_shopcart_selector, R.drawable.maintab_mine_selector, R.drawable.maintab_mine_selector};
        assertEquals(5, indicator.getChildCount());
        for (int i = 0; i < 5; i++) {
            View tab = indicator.getChildAt(i);
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.plugin_main_tabmain_indicator_tv)).getText());
            assertEquals(icons[i], resId(tab, R.id.plugin_main_tabmain_indicator_img));
        }
        assertEquals(0, pager.getCurrentItem());
        assertNull(TestSupport.nextStarted());

        indicator.getChildAt(2).performClick();
        TestSupport.idle();
        Intent login = TestSupport.nextStarted();
        assertEquals("plugin.login", login.getAction());
        assertEquals(TabMainActivity.TAG, login.getStringExtra("key"));
        assertEquals(0, pager.getCurrentItem());

        TestSupport.login("1002");
        EventBus.getDefault().post(new ResultEvent(TabMainActivity.TAG, "0"));
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, indicator.getCurrentItem());
        // The buyer info asked for after the login reaches the home page's handler.
        TestSupport.waitFor("buyer info", () -> "小明".equals(SixinChatAPI.getInstance().getSixinContact("0").getDisplayName()));
    }

    /** An empty login code puts the tab strip back; two back presses within 3 s exit. */
    @Test
    public void emptyLoginCodeGoesBackAndTwoBackPressesExit() {
        openTabs();
        indicator.getChildAt(1).performClick();
        assertEquals("plugin.login", TestSupport.nextStarted().getAction());
        assertEquals(1, indicator.getCurrentItem());
        EventBus.getDefault().post(new ResultEvent(TabMainActivity.TAG, ""));
        assertEquals(0, indicator.getCurrentItem());
        assertEquals(0, pager.getCurrentItem());

        tabs.onBackPressed();
        assertFalse(tabs.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    /** Switching: the home search posts "goSearch" (tab 1), a shop home link in the cart posts "index" (tab 0). */
    @Test
    public void searchAndShopHomeLinksSwitchTabs() {
        TestSupport.login("1002");
        openTabs();
        tabs.findViewById(R.id.plugin_main_search).performClick();
        TestSupport.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.getCurrentItem());

        indicator.getChildAt(2).performClick();
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        WebView cart = (WebView) tabs.findViewById(R.id.fragment_shopcart25_progresswebview);
        assertTrue(shadowOf(cart).getWebViewClient().shouldOverrideUrlLoading(cart, "http://shop.example/1005.html"));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, indicator.getCurrentItem());
    }
}
