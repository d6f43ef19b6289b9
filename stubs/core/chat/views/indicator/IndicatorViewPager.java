// Stand-in for the host library's tab strip + pager glue (core.chat.views.indicator): fills the
// Indicator from the adapter's tab views, gives the ViewPager a FragmentPagerAdapter over the
// adapter's pages and keeps the two in step.
package core.chat.views.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int currentPage;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // Until the app sets its own listener on the Indicator, a tap moves the pager.
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int preItem = currentPage;
                currentPage = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            indicator.addTab(adapter.getViewForTab(i, null, indicator));
        }
        viewPager.setAdapter(adapter.pagerAdapter);
        currentPage = viewPager.getCurrentItem();
        indicator.setCurrentItem(currentPage);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicator.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        onIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public static abstract class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
