/*
 * Shows a settings list of three menu rows plus a logout footer, and handles a tap according to
 * its position. A tap can clear the cache, open the feedback or about screens through the plugin
 * manager, or log out. initData builds the rows and runs again after a cache clear, so the
 * displayed cache size refreshes. Logging out clears the login state and starts the login plugin
 * with the key "moresetting". When a ResultEvent with that same key arrives on the EventBus, the
 * activity closes all plugin activities and returns to the main tab screen.
 */
package plugin.main.ui.moreSettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.pritera.kgbase.event.ResultEvent;

import core.chat.api.SixinChatAPI;
import core.chat.control.LoginControl;
import core.chat.log.L;
import core.dl.DLActivity;
import core.dl.internal.DLActivityManager;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.util.StartKnownPlugin;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.main.R;
import plugin.main.adapter.listview.LvBaseAdapter;
import plugin.main.adapter.listview.LvSingleLineAdapter;
import plugin.main.bean.MenuBusiness;
import plugin.main.customviews.LvSingleLineItemLayout;
import plugin.main.customviews.SettingsTopTitlesView;
import plugin.main.ui.TabMainActivity;
import plugin.main.utils.DataCleanManage;
import plugin.main.utils.DialogHint;

public class MoreSettingsActivity extends DLActivity implements LvBaseAdapter.OnGetViewForMineListView {
    private SettingsTopTitlesView topTitlesView;
    private ListView listView;
    private LvBaseAdapter lvBaseAdapter;
    private View footerView;
    private List<MenuBusiness> datas = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_mine_activity_moresettings);
        EventBus.getDefault().register(this);
        L.e("进来了");
        initData();
        initUI();
        setupUI();
        addListeners();
    }

    protected void initData() {
        String cacheData = null;
        try {
            // Cache size as text for the right side of the first row; if the size lookup throws,
            // the value stays null and the row is built with null content.
            cacheData = DataCleanManage.getTotalCacheSize(that);
        }catch (Exception e){
            e.printStackTrace();
        }
        MenuBusiness clearCacheBusiness = new MenuBusiness(R.drawable.set_up_clear_up_icon, "清除缓存", cacheData, "1", "1");
        MenuBusiness feedBackBusiness = new MenuBusiness(R.drawable.set_up_feedback_icon, "意见反馈", "", "1", "1");
        MenuBusiness aboutUsBusiness = new MenuBusiness(R.drawable.set_up_about_us_ico, "关于我们", "", "0", "1");
        // A new list on every call, so a rerun after clearing the cache replaces the old rows
        // instead of adding to them; the order here fixes click positions 0 to 2 in addListeners.
        datas = new ArrayList<>();
        datas.add(clearCacheBusiness);
        datas.add(feedBackBusiness);
        datas.add(aboutUsBusiness);
    }




    private void initUI() {
        topTitlesView = (SettingsTopTitlesView) findViewById(R.id.mine_moresettings_topTitil);
        listView = (ListView) findViewById(R.id.mine_moresettings_lv);
        // Inflated with a null parent and added as the list footer in setupUI; sitting after the
        // three data rows, it receives click position 3.
        footerView = LayoutInflater.from(that).inflate(R.layout.customview_exitview, null);

    }


    private void setupUI() {
        topTitlesView.setRootLayoutBackgroundColor(getResources().getColor(android.R.color.white));
        topTitlesView.setMiddleTitle("更多设置");
        lvBaseAdapter = new LvSingleLineAdapter(that, datas);
        lvBaseAdapter.setOnGetViewForMineListView(this);
        // Added before setAdapter, which older Android versions require for footer views.
        listView.addFooterView(footerView);
        listView.setAdapter(lvBaseAdapter);
    }

    /**
     * Created on the main thread, so runnables posted to it run on that thread and may update the
     * adapter.
     */
    Handler handler = new Handler();

    private void addListeners() {
        topTitlesView.setBackToParent(that);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Class<?> toClass = null;
                switch (position) {
                    case 0:
                        DataCleanManage.clearAllCache(that);
                        //清空session
                        CookieManager cookieManager = CookieManager.getInstance();

                        cookieManager.removeSessionCookie();
                        // Rebuilds the rows 50 ms later, so the first row shows the cache size
                        // measured after clearing; updateData receives the fresh list that
                        // initData has just assigned to datas.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                lvBaseAdapter.updateData(datas);
                            }
                        }, 50);
                        break;
                    case 1:
                        //跳转意见反馈界面
                        toClass = FeedBackActivity.class;
                        break;
                    case 2:
                        //跳转关于我们界面
                        toClass = AboutUsActivity.class;
                        break;
                    case 3:
                        //底部退出登录
                        exitApp();
                        break;
                    default:
                        break;
                }
                // Only positions 1 and 2 set a target class; positions 0 and 3 do their work
                // directly and leave toClass null, so nothing is started for them.
                if (toClass != null) {
                    DLIntent dlIntent = new DLIntent(null, toClass);
                    DLPluginManager.getInstance(that).startPluginActivity(that, dlIntent);
                }
            }
        });
    }
    private void exitApp() {
        DialogHint.showDialogForHint(that, "亲，是否退出登录?", true, true, new DialogHint.DialogHintListener() {
            @Override
            public void ok(View view) {
                // Local login state and the chat session are both cleared before the login plugin
                // is started.
                LoginControl.clearLogin();
                SixinChatAPI.getInstance().logout();
                DLIntent dlIntent = new DLIntent();
                // onEventMainThread acts only on a ResultEvent whose key equals this same string,
                // so the two values must stay in step.
                dlIntent.putExtra("key", "moresetting");
                StartKnownPlugin.startPlugin(that, "plugin.login", dlIntent);
                DialogHint.dismissDialogForHint();
            }

            @Override
            public void cancel(View view) {
                DialogHint.dismissDialogForHint();
            }
        });
    }

    /**
     * Events with any other key are ignored. On a match, every plugin activity is closed, the main
     * tab screen is opened and this activity finishes.
     */
    public void onEventMainThread(ResultEvent event) {
        if ("moresetting".equals(event.key)) {
            L.e("接收登陆返回结果event=" + event);
            DLActivityManager.getInstance().exitApp();
            TabMainActivity.jump(that);
            finish();
        }
    }

    @Override
    public void setupListUI(RelativeLayout itemLayout, Serializable data) {
        // Unlike the about screen, rows here also show an icon and right-hand text; the content is
        // the cache size for the first row and an empty string for the other two.
        MenuBusiness menuBusiness = (MenuBusiness) data;

        LvSingleLineItemLayout lvSimpleLineItemLayout = (LvSingleLineItemLayout) itemLayout;
        lvSimpleLineItemLayout.showLeftIv(menuBusiness.imgID);
        lvSimpleLineItemLayout.showLeftTv(menuBusiness.title);
        lvSimpleLineItemLayout.showRightTv(menuBusiness.content);
        if (menuBusiness.dividerFlag.equals("0")) {
            lvSimpleLineItemLayout.hideDividerHeight();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
