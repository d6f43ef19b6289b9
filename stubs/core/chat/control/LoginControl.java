// Stand-in for the host app's base library (core.chat): the login the login plug-in saved.
// The login plug-in writes the keys "userId", "token" and "userName" into the SharedPreferences
// file "kg_login" and posts a ResultEvent; a run plays it by doing the same.
package core.chat.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import core.dl.HostSetup;

public class LoginControl {

    private static final String PREFS = "kg_login";

    public static void init(Context context) {
        HostSetup.init(context);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getToken() {
        return get("token");
    }

    public static void saveToken(String token) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("token", token).commit();
        }
    }

    public static void clearLogin() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

    private static String get(String key) {
        SharedPreferences prefs = prefs();
        String value = prefs == null ? null : prefs.getString(key, "");
        return value == null ? "" : value;
    }

    private static SharedPreferences prefs() {
        Context context = HostSetup.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
