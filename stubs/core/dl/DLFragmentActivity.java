// Stand-in for the host app's plug-in framework (core.dl): base class of the plug-in's fragment activities.
package core.dl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import core.chat.manager.AppManager;

public class DLFragmentActivity extends FragmentActivity {

    protected Activity that = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostSetup.init(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void setBackFinish(boolean backFinish) {
        if (backFinish) {
            finish();
        }
    }
}
