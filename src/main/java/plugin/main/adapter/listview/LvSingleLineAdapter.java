/*
 * Serves a list of Serializable items to a ListView, drawing each row as an
 * LvSingleLineItemLayout. The row's contents are filled in by an optional callback inherited from
 * LvBaseAdapter, so this adapter only builds or reuses the row view.
 */
package plugin.main.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

import plugin.main.customviews.LvSingleLineItemLayout;

/**
 * 因为不同的item布局是固定的,且使用的是同一种,所以写一个适配器配合LvSingleLineItemLayout自定义布局,高复用!
 * 如果有个别个性化需求,请自己写适配器,不要在此适配器中加判断
 */
public class LvSingleLineAdapter extends LvBaseAdapter {


    public LvSingleLineAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is built on every call, but it is only kept when there is no convertView.
        // On reuse, the layout stored in the view's tag is used instead.
        LvSingleLineItemLayout itemLayout = new LvSingleLineItemLayout(context);
        if (convertView == null) {
            convertView = itemLayout;//convertView此时已经被赋值,下次会复用
            convertView.setTag(itemLayout);
        } else {
            itemLayout = (LvSingleLineItemLayout) convertView.getTag();
        }
        Serializable t = datas.get(position);
        // With no callback set, rows are returned without any of the item's data filled in.
        if (onGetViewForMineListView != null) {
            onGetViewForMineListView.setupListUI(itemLayout, t);
        }

        return convertView;
    }

}
