// Stand-in for the host library's tab strip (core.chat.views.indicator): a row of tab views from an
// adapter; a tap selects a tab (selected state on the tab and its children) and tells the listener.
package core.chat.views.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void addTab(View tab) {
        final int index = getChildCount();
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(index == currentItem);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int preSelect = currentItem;
                setCurrentItem(index);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(v, index, preSelect);
                }
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            // ViewGroup.setSelected passes the state on to every child view.
            getChildAt(i).setSelected(i == item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
