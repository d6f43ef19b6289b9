/*
 * First-launch guide: a five-page image pager shown once, after which launches go straight to
 * TabMainActivity. onCreate checks a stored flag first, then builds the pager; reaching the last
 * page schedules the switch to the tabs on a shared Handler, and onDestroy clears that Handler.
 * The count of five is repeated in the inflate loop, the adapter count, both drawable arrays and
 * the last-page check, so all must change together.
 */
package plugin.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.dl.DLFragmentActivity;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;

import java.util.ArrayList;
import java.util.List;

import plugin.main.R;

public class GuidActivity extends DLFragmentActivity {

    ViewPager viewPager;

    MyViewPagerAdapter myViewPagerAdapter;
    SharedPreferences sp;
    /**
     * Holds the flag read in initFirst; true only on the launch that shows the guide.
     */
    Boolean isFirst = false;

    /**
     * Pre-inflated page views, one per position; the adapter adds and removes these same views
     * instead of inflating new ones.
     */
    List<View> list = new ArrayList<View>();

    /**
     * Created on the main thread with the activity, so its delayed posts run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_layout);
        initFirst();
        initView();
    }

    public void initFirst() {
        sp = getSharedPreferences("DlIsFirst", MODE_PRIVATE);
        isFirst = sp.getBoolean("DlIsFirst", true);

        if (isFirst == true) {//是第一次启动，改参数为false，下次启动以后就不是第一次启动了
            // The flag is cleared at once with a synchronous commit, before any page is seen, so a
            // launch that leaves the guide early still skips it next time.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("DlIsFirst", false);
            editor.commit();
        } else {  //不是第一次启动，跳转到TabMainActivity
            // Later launches start the tabs and finish the guide so back does not return to it.
            DLIntent dlIntent = new DLIntent(null, TabMainActivity.class);
            DLPluginManager.getInstance(that).startPluginActivity(that, dlIntent);
            finish();
        }
    }

    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.ic_guid_viewPager);

        for (int i = 0; i < 5; i++) {
            // Inflated without a parent, so the ViewPager supplies layout params when the view is
            // added.
            View view = LayoutInflater.from(this).inflate(R.layout.guid_item_layout, null);
            list.add(view);
        }

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 4 is the last page. Reaching it opens TabMainActivity after 1500 ms, and
                // swiping back within that delay does not cancel it; reaching it again restarts
                // the delay, so the tabs open once.
                if (position == 4) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DLIntent dlIntent = new DLIntent(null, TabMainActivity.class);
                            DLPluginManager.getInstance(that).startPluginActivity(that, dlIntent);
                            finish();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A guide closed during the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Serves the views in list, setting each page's background and dot image from the arrays at
     * the same index; position 2 shows guid_3 and round_3.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        int[] images = {R.drawable.guid_1, R.drawable.guid_2, R.drawable.guid_3, R.drawable.guid_4, R.drawable.guid_5};
        int[] rounds = {R.drawable.round_1, R.drawable.round_2, R.drawable.round_3, R.drawable.round_4, R.drawable.round_5};

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in list and is attached again when the page is
            // instantiated again.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image_background = (ImageView) list.get(position).findViewById(R.id.image_background);
            ImageView imageCircle = (ImageView) list.get(position).findViewById(R.id.imageCircle);

            image_background.setImageResource(images[position]);
            imageCircle.setImageResource(rounds[position]);

            container.addView(list.get(position));
            return list.get(position);
        }

    }

}
