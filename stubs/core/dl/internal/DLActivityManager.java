// Stand-in for the host app's plug-in framework (core.dl): closes the plug-in's activities.
package core.dl.internal;

import core.chat.manager.AppManager;

public class DLActivityManager {

    private static DLActivityManager instance;

    public static synchronized DLActivityManager getInstance() {
        if (instance == null) {
            instance = new DLActivityManager();
        }
        return instance;
    }

    public void exitApp() {
        AppManager.getAppManager().finishAllActivity();
    }
}
