package plugin.main.fragment;

import android.view.View;

import core.chat.fragment.LazyFragment;

/**
 * A page with two layers: the first (e.g. a loading view) is shown at the start, the second (the
 * content) stays invisible until showSecondLayer sends a message to the SecondLayerHandler, which
 * shows the second layer and hides the first.
 */
public class SecondLayerFragment extends LazyFragment {
    /**
     * Shown from the start, hidden by the handler.
     */
    View firstLayer;
    /**
     * Invisible at the start (it still lays out and loads), shown by the handler.
     */
    View secondLayer;
    SecondLayerHandler secondLayerHandler;

    /**
     * Subclasses call this once their views exist.
     */
    protected void initLayers(View firstLayer, View secondLayer) {
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
        firstLayer.setVisibility(View.VISIBLE);
        secondLayer.setVisibility(View.INVISIBLE);
        secondLayerHandler = new SecondLayerHandler(this);
    }

    protected void showSecondLayer() {
        secondLayerHandler.sendEmptyMessage(0);
    }

    static View getShownLayer(SecondLayerFragment fragment) {
        return fragment.secondLayer;
    }

    static View getHiddenLayer(SecondLayerFragment fragment) {
        return fragment.firstLayer;
    }
}
