// Stand-in for the host app's base library (core.chat): runs work on the main thread.
package core.chat.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadPool {

    public static void gomain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
