// Stand-in for the host app's base library (core.chat): the log helper.
package core.chat.log;

import android.util.Log;

public class L {

    private static final String TAG = "L";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
