/*
 * Collects feedback text, submits it through MineHttp, and handles the reply when it arrives as a
 * FastFeebackEvent on the EventBus. The activity registers with the bus in onCreate and
 * unregisters in onDestroy, so replies are handled only while it is alive. The confirm button is
 * made unclickable while a request is in flight. It becomes clickable again when the event
 * arrives, whether the event reports success or failure.
 */
package plugin.main.ui.moreSettings;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.chat.control.LoginControl;
import core.chat.log.L;
import core.chat.log.T;
import core.dl.DLActivity;

import de.greenrobot.event.EventBus;

import plugin.main.R;
import plugin.main.event.FastFeebackEvent;
import plugin.main.http.MineHttp;

/**
 * 意见反馈
 */
public class FeedBackActivity extends DLActivity {

    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_right;
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feeb_back_layout);
        EventBus.getDefault().register(this);
        LoginControl.init(that);
        initView();
        initValue();
        addListener();
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        editText = (EditText) findViewById(R.id.edit_feeb_back);
    }

    private void initValue() {
        tv_title.setText("意见反馈");
        tv_right.setText("确定");
    }

    private void addListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                that.finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty and shows the warning
                // instead of being sent.
                String text_content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text_content)) {
                    T.s(that, "评论内容不能为空");
                } else {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    try {
                        tm.getDeviceId();
                    } catch (SecurityException e) {
                        // Since Android 10 only privileged apps may read it; it isn't sent anyway.
                    }
                    // Blocks a second submission of the same text until onEventMainThread makes
                    // the button clickable again.
                    tv_right.setClickable(false);
                    MineHttp.getInstance().fastFeeback(text_content,that);

                }
            }
        });
    }
    /**
     * EventBus calls this on the main thread for each FastFeebackEvent. Success needs a non-null
     * response whose code is "0", and then the screen closes. Any other outcome, including a null
     * response, is shown as a network failure and leaves the screen open with the text kept, so
     * the user can retry.
     */
    public void onEventMainThread(FastFeebackEvent event) {
         tv_right.setClickable(true);

        L.e(event.toString());
        if (event.QuickBaseResponse != null && "0".equals(event.QuickBaseResponse.code)) {
            T.s(that,"已提交");
            finish();
        } else
            T.s(that,"网络连接失败");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
