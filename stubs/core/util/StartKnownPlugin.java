// Stand-in for the host app's plug-in launcher (core.util): starts the other plug-ins by their action name.
package core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import core.chat.log.L;
import core.dl.internal.DLIntent;

public class StartKnownPlugin {

    /**
     * Starts the plug-in whose action is its name ("plugin.login", "plugin.order", ...) with the
     * extras of the given intent. Returns 0 when started, 1 otherwise.
     */
    public static int startPlugin(Context context, String plugin, DLIntent dlIntent) {
        Intent intent = new Intent(plugin);
        if (dlIntent != null) {
            intent.putExtras(dlIntent);
        }
        return start(context, intent);
    }

    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent("plugin.web");
        intent.putExtra("url", url);
        start(context, intent);
    }

    public static void startChatActivity(Context context, String toChatUserId, String a, String b) {
        Intent intent = new Intent("plugin.chat");
        intent.putExtra("toChatUserId", toChatUserId);
        start(context, intent);
    }

    public static void startChatHistoryActivity(Context context) {
        start(context, new Intent("plugin.chat.history"));
    }

    private static int start(Context context, Intent intent) {
        if (context == null) {
            return 1;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            L.e("StartKnownPlugin", "no activity for " + intent.getAction());
            return 1;
        }
    }
}
