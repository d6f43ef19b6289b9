// Stand-in for the host library's pull-to-refresh layout (core.chat.views.ptr.indicator): holds how
// far the content is pulled down.
package core.chat.views.ptr.indicator;

public class PtrIndicator {
    private int currentPosY;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int posY) {
        currentPosY = posY;
    }
}
