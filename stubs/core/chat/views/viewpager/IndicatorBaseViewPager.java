// Stand-in for the host library's tab pager (core.chat.views.viewpager): a support ViewPager whose
// swiping can be turned off.
package core.chat.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndicatorBaseViewPager extends ViewPager {
    private boolean canScroll = true;
    private int prepareNumber;

    public IndicatorBaseViewPager(Context context) {
        super(context);
    }

    public IndicatorBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setPrepareNumber(int prepareNumber) {
        this.prepareNumber = prepareNumber;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
