/*
 * Abstract list adapter that holds a context, a list of Serializable rows and an optional row
 * callback, and leaves getView to subclasses. getCount reports 0 while the list is null, item ids
 * are simply positions, and updateData swaps in a new list and asks the list view to redraw.
 */
package plugin.main.adapter.listview;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 列表适配器基类：子类只写getView，每行的内容交给OnGetViewForMineListView回调去填
 */
public abstract class LvBaseAdapter extends BaseAdapter {
    protected Context context;
    protected List<? extends Serializable> datas;
    protected OnGetViewForMineListView onGetViewForMineListView;

    public LvBaseAdapter(Context context, List<? extends Serializable> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnGetViewForMineListView(OnGetViewForMineListView onGetViewForMineListView) {
        this.onGetViewForMineListView = onGetViewForMineListView;
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void updateData(List<? extends Serializable> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Callback a subclass can call from getView to fill one row's layout with that row's data.
     */
    public interface OnGetViewForMineListView {
        void setupListUI(RelativeLayout itemLayout, Serializable data);
    }
}
