// Stand-in for the host app's plug-in framework (core.dl): starts a plug-in activity.
package core.dl.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DLPluginManager {

    private static DLPluginManager instance;

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager();
        }
        return instance;
    }

    public int startPluginActivity(Context context, DLIntent dlIntent) {
        Intent intent = new Intent(dlIntent);
        intent.setClass(context, dlIntent.pluginClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }
}
