// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr): holds a header view
// above its content (the XML child); a downward pull on content the PtrHandler allows, released past
// the header's height (or 60dp), starts a refresh; refreshComplete() closes the header again.
package core.chat.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import core.chat.views.ptr.indicator.PtrIndicator;
import core.chat.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;
    private static final byte STATUS_COMPLETE = 4;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private final int touchSlop;
    private PtrHandler ptrHandler;
    private View headerView;
    private View content;
    private byte status = STATUS_INIT;
    private int durationToCloseHeader = 1000;
    private float downX;
    private float downY;
    private boolean pulling;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    public void autoRefresh(boolean atOnce) {
        if (status != STATUS_INIT) {
            return;
        }
        prepare();
        if (atOnce) {
            moveTo(refreshOffset(), false);
        } else {
            animateTo(refreshOffset(), 200, null);
        }
        beginRefresh();
    }

    public void refreshComplete() {
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, durationToCloseHeader, new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    private void prepare() {
        status = STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
    }

    private void beginRefresh() {
        status = STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        status = STATUS_INIT;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIReset(this);
        }
    }

    private int refreshOffset() {
        int height = headerView == null ? 0 : headerView.getMeasuredHeight();
        // The pull must reach the header's measured height, or 60dp before the header is measured;
        // the library's layout by default asks for 1.2 times the header height.
        return height > 0 ? height : PtrLocalDisplay.dp2px(60);
    }

    private void moveTo(int posY, boolean isUnderTouch) {
        ptrIndicator.setCurrentPos(posY);
        requestLayout();
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIPositionChange(this, isUnderTouch, status, ptrIndicator);
        }
    }

    private void animateTo(int posY, int duration, final Runnable end) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(ptrIndicator.getCurrentPosY(), posY);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first XML child becomes the content; the library's layout can also take the
        // header and content ids from XML attributes, which this stub ignores.
        if (!isEnabled() || content == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                super.dispatchTouchEvent(ev);
                // Kept even when no child takes it, so the following moves still come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && status == STATUS_INIT && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    prepare();
                }
                if (pulling) {
                    // The offset follows the finger one to one here; the library's layout divides
                    // the finger's move by a resistance factor, 1.7 by default, so the header
                    // trails the finger.
                    moveTo((int) Math.max(0, dy), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ptrIndicator.getCurrentPosY() >= refreshOffset()) {
                        animateTo(refreshOffset(), 200, null);
                        beginRefresh();
                    } else {
                        animateTo(0, 200, new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + ptrIndicator.getCurrentPosY();
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }
}
