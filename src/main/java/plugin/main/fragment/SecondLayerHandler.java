/*
 * Handles every message the same way, ignoring its contents. It makes the fragment's shown layer
 * visible and sets the hidden layer to GONE, through static accessors on SecondLayerFragment that
 * take the fragment passed to the constructor.
 */
package plugin.main.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SecondLayerHandler extends Handler {
    final SecondLayerFragment fragment;

    SecondLayerHandler(SecondLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        SecondLayerFragment.getShownLayer(this.fragment).setVisibility(View.VISIBLE);
        SecondLayerFragment.getHiddenLayer(this.fragment).setVisibility(View.GONE);
    }
}
