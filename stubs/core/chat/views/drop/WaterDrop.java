// Stand-in for the host library's badge view (core.chat.views.drop): a TextView showing a count.
// The drag-to-dismiss behaviour of the original is not rebuilt.
package core.chat.views.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WaterDrop extends TextView {
    public WaterDrop(Context context) {
        super(context);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
