// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr.header): a header
// that draws a given string, fading in as the content is pulled down.
package core.chat.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrUIHandler;
import core.chat.views.ptr.indicator.PtrIndicator;
import core.chat.views.ptr.util.PtrLocalDisplay;

public class StoreHouseHeader extends View implements PtrUIHandler {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float progress;

    public StoreHouseHeader(Context context) {
        this(context, null);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(PtrLocalDisplay.dp2px(20));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void initWithString(String str) {
        text = str;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = getPaddingTop() + getPaddingBottom() + (int) (metrics.descent - metrics.ascent)
                + PtrLocalDisplay.dp2px(20);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int top = getPaddingTop();
        float baseline = top + (getHeight() - top - getPaddingBottom()) / 2f - (metrics.ascent + metrics.descent) / 2f;
        paint.setAlpha((int) (255 * progress));
        // The string is drawn as plain centred text whose alpha follows the pull; the library's
        // header builds each letter from line segments and animates them while loading.
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setProgress(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setProgress(1);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (getHeight() > 0) {
            setProgress(Math.min(1f, ptrIndicator.getCurrentPosY() / (float) getHeight()));
        }
    }
}
