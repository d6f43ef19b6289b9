/*
 * Drives one scripted walk through the plug-in under Robolectric with native graphics, advancing
 * the paused main looper by hand between steps. A local ShopApiServer is started before the walk
 * and stopped after it. Each screen goes through show, which gathers visible texts recursively
 * through texts and writes a numbered PNG. The shot counter is the only state shared between
 * calls, so file numbers follow the order of show calls. A login request is answered in place by
 * writing preferences and posting a ResultEvent keyed with TabMainActivity.TAG on the default
 * EventBus.
 */
package plugin.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pritera.kgbase.event.ResultEvent;

import core.chat.views.indicator.Indicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import plugin.main.ui.GuidActivity;
import plugin.main.ui.TabMainActivity;
import shopapi.ShopApiServer;

/**
 * The start: plays the host app that loads this plug-in. It starts the shop's API server stand-in on
 * loopback (which points KgHttp's base-URL setting and UploadFileTool's URLs at itself), launches
 * GuidActivity as the host's launcher does, and walks what a new user meets: the five guide pages, then
 * TabMainActivity and each of its tabs, logging in through the login plug-in's saved preferences when a
 * tab asks for it. Each screen's class and texts are printed, and each is drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts drawn screens; show pre-increments it, so the first PNG is numbered 01.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        ShopApiServer server = ShopApiServer.start();
        System.out.println("API server stand-in at " + server.baseUrl());

        // setup() takes the activity through create, start, resume and visible, so the pager has
        // its adapter and views before pages are switched.
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.ic_guid_viewPager);
        // Exactly five pages are visited whatever the adapter's count is, which is only printed;
        // idle() drains queued main-thread work so each page change is applied before the page is
        // drawn.
        for (int i = 0; i < 5; i++) {
            pages.setCurrentItem(i);
            idle();
            show(guide, "guide page " + (i + 1) + " of " + pages.getAdapter().getCount());
        }
        // Moves the main looper's clock on by 1.5 s so posts delayed by up to that long run; if
        // nothing was started by then, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("after 1.5 s the guide starts " + next.getComponent().getClassName());

        // Building from next hands TabMainActivity the intent, with its extras, that the guide
        // started.
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        idle();
        Indicator indicator = (Indicator) tabs.findViewById(R.id.tabmain_indicator);
        // Each child of the indicator is one tab; clicking and idling lets the tab switch and any
        // startActivity it triggers run before the started-activity queue is read.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).performClick();
            idle();
            // getNextStartedActivity removes the intent it returns, so each tab sees only what was
            // started since the previous read; null means the tab started nothing.
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (asked != null && "plugin.login".equals(asked.getAction())) {
                System.out.println("tab " + i + " asks the login plug-in (key " + asked.getStringExtra("key")
                        + "); the login plug-in saves user 13800001002 and answers \"0\"");
                // Writes the file and keys LoginControl reads, so LoginControl.isLogin turns true
                // once the token is non-empty; the code "0" is then posted as the login result.
                ShopApiServer.User user = server.user("1002");
                RuntimeEnvironment.getApplication().getSharedPreferences("kg_login", Context.MODE_PRIVATE).edit()
                        .putString("userId", user.uid).putString("token", user.token)
                        .putString("userName", user.userName).commit();
                EventBus.getDefault().post(new ResultEvent(TabMainActivity.TAG, "0"));
            }
            // settle rather than idle, because server answers come back from other threads and
            // need real time to reach the main looper.
            settle();
            show(tabs, "tab " + i);
        }
        server.stop();
    }

    /** Runs the main looper for a while, so that the server's answers arrive and are shown. */
    private static void settle() throws InterruptedException {
        // 60 rounds of 50 ms looper time plus 5 ms sleep: 3 s on the simulated clock and at least
        // 0.3 s of wall time for network threads to post back.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity, String title) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        View page = root;
        // For the tab activity the indicator's texts come first, and the visible fragment's view
        // replaces the window as the tree to read, so pages the pager holds off screen are
        // skipped.
        if (activity instanceof TabMainActivity) {
            texts(activity.findViewById(R.id.tabmain_indicator), texts);
            for (Fragment f : ((TabMainActivity) activity).getSupportFragmentManager().getFragments()) {
                // The user-visible hint marks the current pager page; if several fragments report
                // it, each adds a label but the last one becomes page.
                if (f.getUserVisibleHint() && f.getView() != null) {
                    page = f.getView();
                    texts.add("| page " + f.getClass().getSimpleName() + ":");
                }
            }
        }
        texts(page, texts);
        System.out.println("== " + activity.getClass().getName() + " (" + title + ")");
        System.out.println("   " + String.join(" / ", texts));
        // Falls back to 480x800 when the decor view was never laid out, since createBitmap rejects
        // a zero width or height.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Spaces become dashes: the third shot, titled "guide page 3 of 5", is written as
        // 03-guide-page-3-of-5.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, title.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   drawn to " + png.getPath());
    }

    private static void texts(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and kept ones trimmed; a view that is both a TextView and a
            // ViewGroup adds its own text before its children's.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
