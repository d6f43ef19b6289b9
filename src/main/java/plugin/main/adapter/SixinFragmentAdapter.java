/*
 * Backs the private-message tab pager with two pages: the conversation list and the contacts list.
 * Tab titles and fragments are kept as index-aligned collections, and both fragments are created
 * once per adapter instance and returned on every page request. The adapter keeps a direct
 * reference to the conversation fragment, so callers can refresh it through refreshConversation.
 */
package plugin.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.chat.fragment.LazyFragment;
import core.chat.views.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import plugin.main.fragment.ChatConversationFragment;
import plugin.main.fragment.ChatMobileFragment;

/**
 * 私信tab的fragment适配器
 */
public class SixinFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Index i names the tab whose page is sixinFragments.get(i). getCount uses this array's
     * length, so both collections must grow together.
     */
    private String[] tabNames = {"私信", "通讯录"};

    private List<LazyFragment> sixinFragments = new ArrayList<>();
    ChatConversationFragment chatConversationFragment = new ChatConversationFragment();
    ChatMobileFragment chatMobileFragment = new ChatMobileFragment();

    public SixinFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        sixinFragments.add(chatConversationFragment);
        sixinFragments.add(chatMobileFragment);
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Tabs are bare TextViews showing the tab's name.
            convertView = new TextView(container.getContext());
        }
        ((TextView) convertView).setText(tabNames[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return sixinFragments.get(position);
    }


    /**
     * Goes straight to the conversation fragment instance held by this adapter, whether or not its
     * tab is the one showing.
     */
    public void refreshConversation() {
        chatConversationFragment.autoRefresh();
    }
}
