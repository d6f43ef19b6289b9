/*
 * Main tab screen: an Indicator drives an IndicatorBaseViewPager through IndicatorViewPager, and
 * tabs other than 0 need a login. Without one, selecting such a tab starts the login plugin keyed
 * by TAG and records the chosen and previous positions; the ResultEvent with that key later moves
 * the pager to one of them. String events switch to tab 0 or 1, and back presses are timed against
 * a three-second window.
 */
package plugin.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pritera.kgbase.event.ResultEvent;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.chat.views.drop.CoverManager;
import core.chat.views.indicator.Indicator;
import core.chat.views.indicator.IndicatorViewPager;
import core.chat.views.viewpager.IndicatorBaseViewPager;
import core.dl.DLFragmentActivity;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import plugin.main.R;
import plugin.main.adapter.TabMainAdapter;
import plugin.main.http.MineHttp;

/**
 * <p/>
 * 应用的主界面
 */
public class TabMainActivity extends DLFragmentActivity {
    /**
     * Sent as the login key and matched against ResultEvent.key, so results meant for other
     * screens are ignored.
     */
    public static final String TAG = TabMainActivity.class.getName();

    IndicatorViewPager indicatorViewPager;

    @Bind(R.id.tabmain_indicator)
    Indicator indicator;
    @Bind(R.id.tabmain_viewPager)
    IndicatorBaseViewPager viewPager;
    /**
     * 要跳转到的位置
     */
    private int prepareGotoPosition = 0;
    /**
     * Tab shown before the latest selection, restored when login returns an empty code.
     */
    private int mbeforePosition = 0;

    /**
     * Time of the last back press that did not pass true to setBackFinish; 0 until the first
     * press.
     */
    private long beforeBackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);
        ButterKnife.bind(this);
        // Lets both onEventMainThread methods receive posts; it is paired with the unregister in
        // onDestroy, without which the bus would keep this activity.
        EventBus.getDefault().register(this);
        setupUI();

        //初始化拖拽组件
        CoverManager.getInstance().init(that);
        CoverManager.getInstance().setMaxDragDistance(150);
        CoverManager.getInstance().setExplosionTime(150);

        //初始化登录信息
        LoginControl.init(that);
    }


    /**
     * im初始化
     */
    private void initSixinChat() {

    }

    private void setupUI() {
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TabMainAdapter(getSupportFragmentManager()));
        viewPager.setCanScroll(false);
        // Keeps up to four pages on each side of the current one, so tab fragments stay attached
        // when switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPrepareNumber(0);
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View select_item, int currentPosition, final int beforePosition) {
                L.e("选择了：currentPosition=" + currentPosition + " beforePosition=" + beforePosition);
                mbeforePosition = beforePosition;
                prepareGotoPosition = currentPosition;
                if (currentPosition != 0) {
                    boolean islogin = LoginControl.isLogin();
                    L.e(this.getClass().getName(), "LoginControl.isLogin()=" + islogin + "   uid=" + LoginControl.getUserId());
                    if (!islogin) {

                        DLIntent intent = new DLIntent();
                        intent.putExtra("key", TAG);

                        // A nonzero result puts the indicator back on the previous tab; with zero,
                        // the pager stays put until the login ResultEvent arrives.
                        int loadFlag = StartKnownPlugin.startPlugin(that, "plugin.login", intent);
                        if (loadFlag != 0) {
                            indicator.setCurrentItem(beforePosition);
                            return;
                        }
                    } else {
                        // false switches tabs without the scroll animation.
                        indicatorViewPager.setCurrentItem(currentPosition, false);
                    }
                } else {
                    indicatorViewPager.setCurrentItem(currentPosition, false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        L.e("plugin_onBackPressed");
        // Example: beforeBackTime 10000 and a press at 11500 gives 1500 < 3000, so true is passed;
        // a press at 14000 gives 4000 and only restarts the window. With beforeBackTime starting
        // at 0, the first press never passes true.
        if (System.currentTimeMillis() - beforeBackTime < 3 * 1000) {
            setBackFinish(true);
        } else {
            T.s(that, "再按一次退出");
            setBackFinish(false);
            beforeBackTime = System.currentTimeMillis();
        }
    }

    /**
     * 接收登陆返回结果
     */
    public void onEventMainThread(ResultEvent event) {
        if (TAG.equals(event.key)) {
            L.e("接收登陆返回结果event=" + event);
            // Code 0 opens the tab picked before login; an empty or null code returns to the
            // earlier tab; any other code leaves the pager as is. The query below runs for every
            // result with this key.
            if ("0".equals(event.code)) {
                indicatorViewPager.setCurrentItem(prepareGotoPosition, false);
            } else if (TextUtils.isEmpty(event.code)) {
                indicatorViewPager.setCurrentItem(mbeforePosition, false);
            }
        /*登陆返回后 请求信息*/
            MineHttp.getInstance().fastQueryBuyInfo(this);
        }
    }

    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event) && "goSearch".equals(event)) {
            // Pager and indicator are both set so the tab strip matches the shown page.
            indicatorViewPager.setCurrentItem(1, false);
            indicator.setCurrentItem(1);
        } else if (!TextUtils.isEmpty(event) && "index".equals(event)) {
            indicatorViewPager.setCurrentItem(0, false);
            indicator.setCurrentItem(0);
        }
    }


    /**
     * 跳转
     */
    public static void jump(Context context) {
        DLIntent dlIntent = new DLIntent(null, TabMainActivity.class);
        DLPluginManager.getInstance(context).startPluginActivity(context, dlIntent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
