// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr.util): dp to pixels
// for the screen's density.
package core.chat.views.ptr.util;

import android.content.res.Resources;

public class PtrLocalDisplay {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
