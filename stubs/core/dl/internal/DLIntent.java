// Stand-in for the host app's plug-in framework (core.dl): an intent naming a plug-in activity class.
package core.dl.internal;

import android.content.Intent;

public class DLIntent extends Intent {

    Class<?> pluginClass;

    public DLIntent() {
    }

    public DLIntent(String pluginPackage, Class<?> clazz) {
        this.pluginClass = clazz;
    }
}
