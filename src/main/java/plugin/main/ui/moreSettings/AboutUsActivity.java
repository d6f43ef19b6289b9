/*
 * Shows the about screen. A fixed JSON string is parsed into a one-item menu list, and a static
 * header layout is inflated above that list. Tapping the single row opens the device's app market
 * page for this package so the user can rate it. onCreate fixes the order: the data is parsed
 * before the adapter is built, and the views are found before the header is added or the adapter
 * attached. The adapter calls back into setupListUI to fill each row.
 */
package plugin.main.ui.moreSettings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import core.dl.DLActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import plugin.main.R;
import plugin.main.adapter.listview.LvBaseAdapter;
import plugin.main.adapter.listview.LvSingleLineAdapter;
import plugin.main.bean.LocalDatas;
import plugin.main.bean.MenuBusiness;
import plugin.main.customviews.LvSingleLineItemLayout;
import plugin.main.customviews.SettingsTopTitlesView;
import plugin.main.utils.ToolClass;

/**关于我们
 */
public class AboutUsActivity extends DLActivity implements LvBaseAdapter.OnGetViewForMineListView{
    //静态的，所以进度条只会有一个
    static ProgressDialog progressDialog;

    protected LocalDatas localDatas = null;//数据集合
    private List<MenuBusiness> datas;

    //控件
    protected SettingsTopTitlesView topTitlesView; //通用标题栏
    protected RelativeLayout rootLayout; //总体布局
    protected RelativeLayout layoutAboveListview;//头部显示view其他layout 的layout
    protected ListView listView;
    protected LvBaseAdapter mLvAdapter;

    /**
     * Parsed by initDatas with fastjson into LocalDatas; each entry in datas becomes one list row,
     * and a dividerFlag of "0" makes setupListUI hide that row's divider.
     */
    private String localDataStr = "{\n" +
            "    \"status\":\"ok\",\"datas\":[\n" +
            "        {\"title\":\"去评分\",\"dividerFlag\":\"0\"},\n" +
            "    ]\n" +
            "}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_mine_activity_personal_message);
        // Must run before setAdapter, which hands datas to the adapter; initView must also come
        // before setupUI, setAdapter and addListener, since all three use the views it looks up.
        initDatas();
        initView();
        setupUI();
        setAdapter();
        addListener();
    }

    protected void initDatas() {
        localDatas = JSON.parseObject(localDataStr, LocalDatas.class);
        datas = localDatas.datas;
    }

    private void initView() {
        topTitlesView = (SettingsTopTitlesView) findViewById(R.id.mine_layout_topTitle_settings);
        rootLayout = (RelativeLayout) findViewById(R.id.mine_settings_rootLayout);
        layoutAboveListview = (RelativeLayout) findViewById(R.id.mine_aboveLvLayout);
        listView = (ListView) findViewById(R.id.mine_settings_listview);

        addView();
    }

    private void initAdapter() {
        mLvAdapter = new LvSingleLineAdapter(that, datas);
    }

    private void addView() {
        addSecChildView();
    }

    private void setAdapter() {
        initAdapter();

        //添加转换回调
        mLvAdapter.setOnGetViewForMineListView(this);

        listView.setAdapter(mLvAdapter);
        ToolClass.setListViewHeightBasedOnChildrenDefault(listView);
    }

    private void addSecChildView() {
        // Inflated with a null parent, so the header's own root layout parameters are not applied;
        // it is then placed in the container above the list, which is made visible and given the
        // divider grey background.
        View view = LayoutInflater.from(that).inflate(R.layout.plugin_mine_moresettings_aboutus, null);
        layoutAboveListview.addView(view);
        layoutAboveListview.setVisibility(View.VISIBLE);
        layoutAboveListview.setBackgroundResource(R.color.plugin_mine_divider_grey);
    }

    private void setupUI() {
        topTitlesView.setBackToParent(that);
        topTitlesView.setMiddleTitle("关于我们");
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The parsed data holds exactly one row, so position 0 is the only one that can
                // arrive here; any other position falls through and does nothing.
                switch (position) {
                    case 0:
                        //去应用市场评分
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Starts the store in a task of its own instead of stacking it on the
                        // plugin's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        that.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void setupListUI(RelativeLayout itemLayout, Serializable data) {
        // The adapter passes each element of datas, and the cast holds because that list contains
        // only MenuBusiness; calling equals on dividerFlag relies on the JSON giving that field a
        // value for every entry.
        MenuBusiness menuBusiness = (MenuBusiness) data;
        LvSingleLineItemLayout lvSimpleLineItemLayout = (LvSingleLineItemLayout) itemLayout;
        if (menuBusiness.dividerFlag.equals("0")) {
            lvSimpleLineItemLayout.hideDividerHeight();
        }
        lvSimpleLineItemLayout.showLeftTv(menuBusiness.title);
    }



    public static void downApk(String url,Context context){
        progressDialog = new ProgressDialog(context);    //进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("下载进度");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        File file = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/apks/";
            file = new File(saveDir);
        } else {
            file = Environment.getDownloadCacheDirectory();
        }
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
