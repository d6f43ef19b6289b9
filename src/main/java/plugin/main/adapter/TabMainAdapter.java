/*
 * Supplies the main screen's bottom tabs and their pages to an IndicatorViewPager. Tab labels,
 * icon selectors and fragments are held in three arrays with matching indexes, and getCount takes
 * its value from the label array. Each tab view is inflated from a layout once and then reused,
 * with the text and icon reset for its position.
 */
package plugin.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.chat.views.indicator.IndicatorViewPager;

import plugin.main.R;
import plugin.main.fragment.ClassifyFragment;
import plugin.main.fragment.IndexFragment;
import plugin.main.fragment.MineFragment;
import plugin.main.fragment.MineWebFragment;
import plugin.main.fragment.ShopCartFragment25;

public class TabMainAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Five tabs. Index i here matches index i in tabIcons and tabMainFragments, so a tab added or
     * removed must change all three arrays.
     */
    private String[] tabNames = {"首页", "分类", "购物车", "我", "我的"};
    /**
     * The fourth and fifth tabs use the same mine selector.
     */
    private int[] tabIcons = {R.drawable.maintab_index_selector
            , R.drawable.maintab_sixin_selector
            , R.drawable.maintab_shopcart_selector
            , R.drawable.maintab_mine_selector
            , R.drawable.maintab_mine_selector};
    /**
     * Each page's fragment is built when the adapter is built, and that same instance is returned
     * every time that page is requested.
     */
    private Fragment[] tabMainFragments = {new IndexFragment(), new ClassifyFragment(), new ShopCartFragment25(), new MineWebFragment(), new MineFragment()};

    public TabMainAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The layout is inflated only when no view is passed in for reuse. The label and icon are
        // then set every time, so a reused view shows the right tab.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_main, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.plugin_main_tabmain_indicator_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.plugin_main_tabmain_indicator_img);
        textView.setText(tabNames[position]);
        imageView.setImageResource(tabIcons[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return tabMainFragments[position];
    }
}
