package plugin.main.fragment;

import core.chat.views.indicator.IndicatorViewPager;

class SixinFragment$1 implements IndicatorViewPager.OnIndicatorPageChangeListener {
    final SixinFragment fragment;

    SixinFragment$1(SixinFragment fragment) {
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

        if (currentItem == 1) {
            this.fragment.historyTv.setChecked(false);
            this.fragment.contactsTv.setChecked(true);
        }

    }
}
