// Stand-in for the host app's chat SDK (core.chat.api): the SDK's log helper.
package core.chat.api;

import android.util.Log;

public class SL {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
