/*
 * Two-page message screen, conversations and contacts, whose pager is fed by SixinFragmentAdapter
 * over the child fragment manager. A label tap moves the pager, and the page-change listener, not
 * the tap, sets which label is checked. Each time the fragment starts it asks the adapter to
 * refresh the conversations.
 */
package plugin.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import core.chat.fragment.LazyFragment;
import core.chat.views.indicator.Indicator;
import core.chat.views.indicator.IndicatorViewPager;

import plugin.main.R;
import plugin.main.adapter.SixinFragmentAdapter;

/**
 * 私信：两页（私信 / 通讯录），顶部两个可选中的标签切换页面。
 */
public class SixinFragment extends LazyFragment implements View.OnClickListener {
    CheckedTextView historyTv;
    CheckedTextView contactsTv;
    IndicatorViewPager indicatorViewPager;
    SixinFragmentAdapter sixinFragmentAdapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_sixin);
        View root = getContentView();
        historyTv = (CheckedTextView) root.findViewById(R.id.sixin_history_tv);
        contactsTv = (CheckedTextView) root.findViewById(R.id.sixin_contacts_tv);
        Indicator indicator = (Indicator) root.findViewById(R.id.sixin_indicator);
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.sixin_viewpager);

        // The child fragment manager is used because the pages are nested inside this fragment.
        sixinFragmentAdapter = new SixinFragmentAdapter(getChildFragmentManager());
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(sixinFragmentAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new PageChangeListener(this));

        // Page 0 is shown first, so history starts checked before any page-change callback.
        historyTv.setChecked(true);
        contactsTv.setChecked(false);
        historyTv.setOnClickListener(this);
        contactsTv.setOnClickListener(this);
    }

    /**
     * A tap on a label switches the page; the page-change listener then checks the label.
     */
    @Override
    public void onClick(View v) {
        // Ids other than the two labels fall through and do nothing.
        switch (v.getId()) {
            case R.id.sixin_history_tv:
                indicatorViewPager.setCurrentItem(0, false);
                break;
            case R.id.sixin_contacts_tv:
                indicatorViewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // The adapter exists only after onCreateViewLazy, so a start before the view is built
        // skips the refresh.
        if (sixinFragmentAdapter != null) {
            sixinFragmentAdapter.refreshConversation();
        }
    }

    /**
     * Static, and holds the fragment explicitly, so the listener reaches the labels only through
     * that reference.
     */
    static class PageChangeListener implements IndicatorViewPager.OnIndicatorPageChangeListener {
        final SixinFragment fragment;

        PageChangeListener(SixinFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Keeps the two tab labels in step with the pager: page 0 checks history, page 1 checks
         * contacts, and any other index changes nothing.
         */
        public void onIndicatorPageChange(int preItem, int currentItem) {
            if (currentItem == 0) {
                this.fragment.historyTv.setChecked(true);
                this.fragment.contactsTv.setChecked(false);
            }

            // The two checks are independent and each sets both labels, so page 0 or 1 leaves
            // exactly one label checked.
            if (currentItem == 1) {
                this.fragment.historyTv.setChecked(false);
                this.fragment.contactsTv.setChecked(true);
            }

        }
    }
}
