// Stand-in for the host app's plug-in framework (core.dl): the host's one-time set-up (application context, image loader).
package core.dl;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HostSetup {

    private static Context appContext;

    /**
     * Keeps the application context for the preferences helpers and inits the image loader with a
     * default configuration if nothing did yet.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
