// Stand-in for the host app's base library (core.chat): the stack of open activities.
package core.chat.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity added last, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }
}
