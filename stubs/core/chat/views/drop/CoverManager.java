// Stand-in for the host library's drag overlay manager (core.chat.views.drop): keeps the activity
// and the drag settings; the drag-to-dismiss overlay itself is not rebuilt.
package core.chat.views.drop;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CoverManager {
    private static final CoverManager instance = new CoverManager();

    private WeakReference<Activity> activity;
    private int maxDragDistance;
    private int explosionTime;

    public static CoverManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setExplosionTime(int explosionTime) {
        this.explosionTime = explosionTime;
    }
}
