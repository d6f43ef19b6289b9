// Stand-in for the host library's image view (core.chat.views.imageview): a plain ImageView; the
// app loads pictures into it with Universal Image Loader.
package core.chat.views.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
