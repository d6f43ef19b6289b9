// Stand-in for the host app's base library (core.chat): the toast helper (s: user toast, ds: developer's toast).
package core.chat.log;

import android.content.Context;
import android.widget.Toast;

import core.dl.HostSetup;

public class T {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ds(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ds(String msg) {
        ds(HostSetup.getAppContext(), msg);
    }
}
