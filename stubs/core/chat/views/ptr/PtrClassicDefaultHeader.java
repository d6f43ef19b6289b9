// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr): the classic header,
// holding the app's header view and showing the refresh state in its title, arrow, progress and
// last-update views.
package core.chat.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import core.chat.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {
    /** Last refresh time of each object given to setLastUpdateTimeRelateObject. */
    private static final Map<Object, Long> lastUpdateTimes = new WeakHashMap<>();

    private View rotateView;
    private TextView titleTextView;
    private TextView lastUpdateTextView;
    private View progressView;
    private Object relateObject;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicDefaultHeader(Context context, View header, View rotate, TextView title,
                                   TextView lastUpdate, View progress) {
        super(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rotateView = rotate;
        titleTextView = title;
        lastUpdateTextView = lastUpdate;
        progressView = progress;
        show("下拉刷新", false);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        relateObject = object;
        showLastUpdate();
    }

    private void show(String title, boolean refreshing) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        if (rotateView != null) {
            rotateView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        }
        if (progressView != null) {
            progressView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    private void showLastUpdate() {
        if (lastUpdateTextView == null) {
            return;
        }
        // Times live only in memory, one entry per related object, and are lost when the process
        // ends; the library's header saves them in SharedPreferences under a string key and shows
        // how long ago the refresh was.
        Long time = relateObject == null ? null : lastUpdateTimes.get(relateObject);
        if (time == null) {
            lastUpdateTextView.setVisibility(View.GONE);
        } else {
            lastUpdateTextView.setText("上次更新: "
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
            lastUpdateTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        show("下拉刷新", false);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        show("下拉刷新", false);
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        show("刷新中...", true);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        show("刷新完成", false);
        if (rotateView != null) {
            rotateView.setVisibility(View.GONE);
        }
        if (relateObject != null) {
            lastUpdateTimes.put(relateObject, System.currentTimeMillis());
        }
        showLastUpdate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
