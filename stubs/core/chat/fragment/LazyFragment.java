// Stand-in for the host library's lazy fragment (core.chat.fragment): a support Fragment whose real
// view is built only when the page is first shown to the user (ViewPager's user-visible hint, or at
// once outside a pager), with start/stop callbacks each time the page is shown or hidden.
package core.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    protected String TAG = getClass().getName();

    private LayoutInflater inflater;
    private FrameLayout holder;
    private View contentView;
    private Bundle savedState;
    private boolean lazyCreated;
    private boolean started;
    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        holder = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            createLazy();
        }
        return holder;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (holder == null) {
            return;
        }
        if (isVisibleToUser) {
            if (!lazyCreated) {
                createLazy();
            }
            if (started) {
                show();
            }
        } else {
            hide();
        }
    }

    private void createLazy() {
        lazyCreated = true;
        onCreateViewLazy(savedState);
    }

    private void show() {
        if (lazyCreated && !shown) {
            shown = true;
            onFragmentStartLazy();
        }
    }

    private void hide() {
        if (lazyCreated && shown) {
            shown = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (getUserVisibleHint()) {
            show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyCreated) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lazyCreated) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lazyCreated) {
            onDestroyViewLazy();
        }
        lazyCreated = false;
        shown = false;
        holder = null;
        contentView = null;
        inflater = null;
    }

    protected void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, holder, false));
    }

    protected void setContentView(View view) {
        holder.removeAllViews();
        holder.addView(view);
        contentView = view;
    }

    protected View getContentView() {
        return contentView;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void le(String msg) {
        Log.e(TAG, msg);
    }
}
