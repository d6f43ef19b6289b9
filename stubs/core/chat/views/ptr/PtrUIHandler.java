// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr): a header's view of
// the refresh states and of the pull position.
package core.chat.views.ptr;

import core.chat.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
