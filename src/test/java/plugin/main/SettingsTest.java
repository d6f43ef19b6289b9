/*
 * Drives the main plug-in's settings screens under Robolectric against the local shop API server,
 * with user 1002 logged in before each test. Each test builds a screen through open, taps rows or
 * buttons, idles the main looper so that posted work runs, and then checks views, toasts and the
 * intents the screens started. Started intents are read one at a time through
 * TestSupport.nextStarted, which takes each one off the application's queue, so the reads must
 * follow the order of the taps. The tests cover the cache size row and clearing it, the logout
 * dialog and the login result event, feedback that is sent, empty or failed, the about page with
 * its rating link, and the title bar's badge, message link and back button.
 */
package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritera.kgbase.event.ResultEvent;

import core.chat.control.LoginControl;
import core.chat.views.indicator.Indicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.main.customviews.SettingsTopTitlesView;
import plugin.main.ui.TabMainActivity;
import plugin.main.ui.moreSettings.AboutUsActivity;
import plugin.main.ui.moreSettings.FeedBackActivity;
import plugin.main.ui.moreSettings.MoreSettingsActivity;
import shopapi.ShopApiServer;

/** More settings, feedback, about us, the title bar and list rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so that tests can read what reached the server, such as the stored feedbacks.
     */
    private ShopApiServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before login: TestSupport.login reads the user from the server that fresh
        // starts and resets.
        server = TestSupport.fresh();
        TestSupport.login("1002");
    }

    /**
     * setup drives the screen through create, start, resume and visible, and the idle that follows
     * runs whatever the screen posted during those steps. A null intent gives the screen a default
     * launch intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** Taps the list's row at position and returns the next started intent. */
    private static Intent tapRow(ListView list, int position) {
        // The row view is looked up by child index, so position is only right while the row is on
        // screen and the list sits at its top. The position is passed as the item id too. The
        // result is null if the tap started nothing.
        list.performItemClick(list.getChildAt(position), position, position);
        TestSupport.idle();
        return TestSupport.nextStarted();
    }

    private static String rowText(ListView list, int position, int id) {
        // Throws a NullPointerException if the row has no view with that id.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void moreSettingsClearsCacheOpensFeedbackAndAboutAndLogsOut() throws Exception {
        // 3000 bytes in the cache dir show as "2.9KB" below, because 3000 / 1024 = 2.93.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.bin"))) {
            out.write(new byte[3000]);
        }
        // Without an intent the tab screen starts plainly. Tapping the fifth indicator child shows
        // the tab that holds the more-settings entry.
        TabMainActivity tabs = open(TabMainActivity.class, null);
        ((Indicator) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        tabs.findViewById(R.id.tv_more).performClick();
        // The settings screen is built from the intent the tap started, so it gets whatever the
        // tab put into that intent.
        MoreSettingsActivity settings = open(MoreSettingsActivity.class, TestSupport.nextStarted());
        ListView list = (ListView) settings.findViewById(R.id.mine_moresettings_lv);
        assertEquals("2.9KB", rowText(list, 0, R.id.mine_menu_right_tv));

        // Row 0 clears the cache. idleFor moves the paused looper's clock 50 ms ahead, so work
        // posted with a delay that short runs as well, which a plain idle would not do.
        tapRow(list, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, cache.list().length);
        assertEquals("0K", rowText(list, 0, R.id.mine_menu_right_tv));
        // Each tapRow takes its own started intent, so rows 1 and 2 are checked in order and
        // nothing is left queued for the logout step.
        assertEquals(FeedBackActivity.class.getName(), tapRow(list, 1).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tapRow(list, 2).getComponent().getClassName());

        // The logout row opens a confirm dialog and starts nothing, so its result is not used.
        tapRow(list, 3);
        // The mine tab's seller tip may show before or after it, as its buyer info arrives.
        Dialog ask = null;
        // Choosing by content view rather than taking the latest dialog makes the order of the two
        // dialogs irrelevant. If none matches, ask stays null and the next line fails with a
        // NullPointerException.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.dialog_hint_content) != null) {
                ask = shown;
            }
        }
        assertEquals("亲，是否退出登录?", ((TextView) ask.findViewById(R.id.dialog_hint_content)).getText().toString());
        // The right button confirms: the login is cleared, the dialog closes and the login plug-in
        // is started with "moresetting" as its key.
        ask.findViewById(R.id.dialog_hint_right_btn).performClick();
        assertFalse(LoginControl.isLogin());
        assertFalse(ask.isShowing());
        Intent login = TestSupport.nextStarted();
        assertEquals("plugin.login", login.getAction());
        assertEquals("moresetting", login.getStringExtra("key"));

        // Plays the login plug-in's answer for that key. The finishing checks follow with no idle,
        // so they need the subscribers to run inside post.
        EventBus.getDefault().post(new ResultEvent("moresetting", "0"));
        assertTrue(tabs.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(TabMainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackSentReachesServerAndCloses() throws Exception {
        // Built with no intent, so the screen gets a default one.
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        // Since Android 10 the device id is refused to ordinary apps.
        shadowOf((TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        ((EditText) feedback.findViewById(R.id.edit_feeb_back)).setText(" 送货太慢 ");
        feedback.findViewById(R.id.tv_right).performClick();
        // The server's answer comes back on the main looper, so waitFor keeps idling it, for 10
        // seconds at most, until the screen finishes.
        TestSupport.waitFor("feedback sent", feedback::isFinishing);
        assertEquals(1, server.feedbacks().size());
        assertEquals("送货太慢", server.feedbacks().get(0).content);
        assertEquals("1002", server.feedbacks().get(0).uid);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackEmptyIsRefusedAndFailureKeepsTheText() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class, null);
        EditText edit = (EditText) feedback.findViewById(R.id.edit_feeb_back);
        View send = feedback.findViewById(R.id.tv_right);
        // Text of spaces only is refused like empty text, and since nothing is sent the button
        // stays clickable.
        edit.setText("   ");
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());

        // With the server down the request fails; the next test's fresh() starts the server again.
        TestSupport.stopServer();
        edit.setText("送货太慢");
        send.performClick();
        // The button is disabled while the request is pending, so a second tap cannot send the
        // text twice.
        assertFalse(send.isClickable());
        TestSupport.waitFor("failure", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button works again, the text stays and the screen stays open, so
        // the user can retry.
        assertTrue(send.isClickable());
        assertEquals("送货太慢", edit.getText().toString());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsContentAndRatingOpensMarket() {
        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.mine_settings_middle_title_tv)).getText().toString());
        View content = about.findViewById(R.id.mine_aboveLvLayout);
        assertEquals(View.VISIBLE, content.getVisibility());
        // innerText gathers the text of every view inside the content layout.
        assertTrue(shadowOf(content).innerText().contains("版本 1.0"));
        ListView list = (ListView) about.findViewById(R.id.mine_settings_listview);
        assertEquals("去评分", rowText(list, 0, R.id.mine_menu_left_tv));
        // The list's layout height is set from code to the first row's height, not left to wrap
        // its content.
        assertEquals(list.getChildAt(0).getHeight(), list.getLayoutParams().height);
        // The rating row starts a view intent whose market URI names the plugin.main package.
        Intent market = tapRow(list, 0);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=plugin.main", market.getDataString());
    }

    @Test
    public void titleBarAndRows() {
        MoreSettingsActivity settings = open(MoreSettingsActivity.class, null);
        assertEquals("更多设置", ((TextView) settings.findViewById(R.id.mine_settings_middle_title_tv)).getText().toString());
        ListView list = (ListView) settings.findViewById(R.id.mine_moresettings_lv);
        assertEquals("意见反馈", rowText(list, 1, R.id.mine_menu_left_tv));
        // Row 1 shows its left icon and its divider, while row 2 hides the divider.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.mine_menu_left_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.mine_menu_lvDividerHeight).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.mine_menu_lvDividerHeight).getVisibility());

        SettingsTopTitlesView bar = (SettingsTopTitlesView) settings.findViewById(R.id.mine_moresettings_topTitil);
        TextView badge = (TextView) bar.findViewById(R.id.mesNum_bt);
        // A count of "5" shows the badge with that text, and "0" hides it again.
        bar.displayMessageNum("5");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        bar.getMessageLayout().performClick();
        // The message area starts the chat history action.
        assertEquals("plugin.chat.history", TestSupport.nextStarted().getAction());
        bar.displayMessageNum("0");
        assertEquals(View.GONE, badge.getVisibility());

        // The back icon finishes the settings screen.
        bar.findViewById(R.id.mine_settings_left_back_iv).performClick();
        assertTrue(settings.isFinishing());
    }
}
