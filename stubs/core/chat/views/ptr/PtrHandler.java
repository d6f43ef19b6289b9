// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr): the app's refresh
// callback, asked whether a pull may start and told when a refresh begins.
package core.chat.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
