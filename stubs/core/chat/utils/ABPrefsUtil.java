// Stand-in for the host app's base library (core.chat): a helper over the SharedPreferences of one name.
package core.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import core.dl.HostSetup;

public class ABPrefsUtil {

    /**
     * One helper per name, so a putString and a later commit on another getPrefsUtil call share
     * the editor. Rebuilt when the application context changes.
     */
    private static final Map<String, ABPrefsUtil> utils = new HashMap<String, ABPrefsUtil>();
    private static Context utilsContext;

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public static synchronized ABPrefsUtil getPrefsUtil(String name) {
        Context context = HostSetup.getAppContext();
        if (context != utilsContext) {
            utils.clear();
            utilsContext = context;
        }
        ABPrefsUtil util = utils.get(name);
        if (util == null) {
            util = new ABPrefsUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            utils.put(name, util);
        }
        return util;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public ABPrefsUtil putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }
}
