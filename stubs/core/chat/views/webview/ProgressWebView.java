// Stand-in for the host library's web view (core.chat.views.webview): a WebView with a thin loading
// progress line at its top, which reports long clicks on pictures with the picture's URL.
package core.chat.views.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    private OnPictureLongClickListener onPictureLongClickListener;
    private int progress;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                if (onPictureLongClickListener == null || result == null) {
                    return false;
                }
                if (result.getType() == HitTestResult.IMAGE_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    onPictureLongClickListener.onPictureLongClick(result.getExtra());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The progress the page last reported to the chrome client.
     */
    @Override
    public int getProgress() {
        // The value only changes while this stub's own chrome client is installed, so after a
        // later setWebChromeClient call it freezes, unlike WebView's getProgress, which reads the
        // page's load progress from the view itself.
        return progress;
    }

    public void setOnPictureLongClickListener(OnPictureLongClickListener listener) {
        onPictureLongClickListener = listener;
    }

    public interface OnPictureLongClickListener {
        void onPictureLongClick(String pictureUrl);
    }
}
