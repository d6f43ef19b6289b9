package plugin.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import core.chat.api.SixinChatAPI;
import core.chat.manager.AppManager;
import core.dl.HostSetup;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import shopapi.ShopApiServer;

/**
 * What the job tests share: the shop's API server stand-in on loopback (one per JVM, its data reset
 * for each test), the login as the login plug-in saves it, and the main looper.
 */
public final class TestSupport {
    private static ShopApiServer server;

    private TestSupport() {
    }

    /**
     * A fresh host for each test: new event bus, the host's set-up on this test's application, no open
     * screens, no chats, the server's seed data. ButterKnife's click debouncing is re-armed, since a
     * test that ends right after a tap leaves it off for the next one.
     */
    public static ShopApiServer fresh() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        HostSetup.init(RuntimeEnvironment.getApplication());
        AppManager.getAppManager().finishAllActivity();
        SixinChatAPI.getInstance().logout();
        if (server == null) {
            server = ShopApiServer.start();
        }
        server.reset();
        return server;
    }

    /** The server goes down; the next fresh() starts it again on the same port (MineHttp keeps its address). */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Plays the login plug-in: it saves the user in the "kg_login" preferences. */
    public static void login(String uid) {
        ShopApiServer.User user = server.user(uid);
        RuntimeEnvironment.getApplication().getSharedPreferences("kg_login", Context.MODE_PRIVATE).edit()
                .putString("userId", user.uid).putString("token", user.token)
                .putString("userName", user.userName).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** The next intent any screen started (plug-ins, the web screen, plug-in activities). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
