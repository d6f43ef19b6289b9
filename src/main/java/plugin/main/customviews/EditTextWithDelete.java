/*
 * Text field that shows a clear icon in its right compound-drawable slot only while it is focused
 * and non-empty, and empties itself when a touch ends on that icon. Focus and text callbacks both
 * go to one update method that adds or removes the icon. The touch handler first checks that the
 * icon is present, then tests the hit area.
 */
package plugin.main.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除图标的输入框：有焦点且有内容时右边显示删除图标，点图标清空内容
 */
public class EditTextWithDelete extends EditText {
    /**
     * 删除图标，布局里设了右边的drawable就用它
     */
    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. The setBounds below is needed because
        // setCompoundDrawables draws a drawable at the bounds it already has.
        deleteDrawable = getCompoundDrawables()[2];
        if (deleteDrawable == null) {
            deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        updateDeleteIcon();
    }

    /**
     * 有焦点且不为空时显示删除图标
     */
    private void updateDeleteIcon() {
        // 父类构造时就会回调onTextChanged，那时图标还没准备好
        if (deleteDrawable == null) {
            return;
        }
        boolean visible = isFocused() && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Leaves the drawables untouched when the icon is already in the wanted state, so a
        // keystroke does not reset them.
        if ((drawables[2] != null) == visible) {
            return;
        }
        setCompoundDrawables(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    /**
     * 手指在删除图标的区域抬起时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area spans the icon and its drawable padding. With width 300, total right
            // padding 60 and plain right padding 10, x from 240 to 290 clears the text.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
