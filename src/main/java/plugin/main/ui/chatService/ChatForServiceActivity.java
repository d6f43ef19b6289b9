/*
 * Activity that hosts SixinFragment. It sets its layout, then adds a new SixinFragment to the
 * layout's container in one committed transaction on each onCreate.
 */
package plugin.main.ui.chatService;

import android.os.Bundle;

import core.dl.DLFragmentActivity;

import plugin.main.R;
import plugin.main.fragment.SixinFragment;

/**
 * 消息界面：装着SixinFragment（私信 / 通讯录）
 */
public class ChatForServiceActivity extends DLFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_for_service);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.chat_for_service_container, new SixinFragment())
                .commit();
    }
}
