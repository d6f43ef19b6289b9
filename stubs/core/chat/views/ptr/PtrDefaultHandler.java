// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr): the usual test
// whether the content may be pulled down (it is scrolled to its top).
package core.chat.views.ptr;

import android.view.View;

public class PtrDefaultHandler {
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
