/*
 * Lets the user edit one profile value and returns the edited text to the caller. The integer type
 * extra picks the mode: 1 is nickname, 2 is gender, 3 is signature. onCreate reads the type, binds
 * the views and calls setupUI, which sets the title and shows either the text input or the gender
 * label. setupUI also applies a length limit and attaches a watcher that strips disallowed
 * characters. Confirming calls finishBack, which sends the type and value back under RESULT_ALERT.
 */
package plugin.main.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.chat.log.T;
import core.dl.DLActivity;

import java.util.regex.Pattern;

import plugin.main.R;
import plugin.main.customviews.EditTextWithDelete;
import plugin.main.utils.ComfigDialog;

/**
 * 用户信息修改界面 type 为1 时为昵称 type为 2 时为性别 type为 3 时为个性签名
 */
public class AlertUserInfoActivity extends DLActivity {
    @Bind(R.id.return_arrow)
    RelativeLayout returnArrow;
    @Bind(R.id.tv_alertuserinfo_title)
    TextView tvAlertuserinfoTitle;
    @Bind(R.id.tv_alert_true)
    TextView tvAlertTrue;
    @Bind(R.id.rl_alertuserinfo_title)
    RelativeLayout rlAlertuserinfoTitle;
    @Bind(R.id.alert_info_line1)
    View alertInfoLine1;
    @Bind(R.id.et_alert_input)
    EditTextWithDelete etAlertInput;
    @Bind(R.id.rl_alert_info)
    RelativeLayout rlAlertInfo;
    @Bind(R.id.alert_info_line2)
    View alertInfoLine2;
    @Bind(R.id.tv_alert_hint)
    TextView tvAlertHint;
    @Bind(R.id.tv_get_invite_code)
    TextView tvGetInviteCode;
    @Bind(R.id.tv_sex)
    TextView tv_sex;//修改性别

    public static final String VALUE = "value";//当前的用户信息
    public static final String TYPE = "type";//修改的种类
    public static final String TITLE = "title";//标题
    public static final String HINT = "hint";//提示
    public static final int RESULT_ALERT = 65537;//修改完成的结果码
    /**
     * Defaults to -1 when the extra is missing. Types other than 1, 2 and 3 behave like a text
     * mode with no length limit.
     */
    int type;
    String title,hint,value;
    /**
     * Matches one character outside the allowed set, so replaceAll("") deletes every such
     * character. For example, "a b!" becomes "ab".
     */
    public static final String Word_REG = "[^0-9a-zA-Z\u4E00-\u9FA5_]"; //只允许数字、字母、汉字和下划线

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alertuserinfo);
        // Views must be bound before setupUI dereferences them.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra(TYPE,-1);

        setupUI();
    }
    private void setupUI() {
         String title = getIntent().getStringExtra(TITLE);
         String hint = getIntent().getStringExtra(HINT);
         String value = getIntent().getStringExtra(VALUE);
        tvAlertuserinfoTitle.setText(title);
        // The two checks are complementary, so exactly one of the input and the gender label is
        // visible.
        if(type==2){
                etAlertInput.setVisibility(View.GONE);
                tv_sex.setVisibility(View.VISIBLE);
                tv_sex.setText(value);
        }
        if(type!=2){
            etAlertInput.setVisibility(View.VISIBLE);
            tv_sex.setVisibility(View.GONE);
        }
        // For type 2 the value still goes into the hidden input, but finishBack reads the label
        // instead.
        if(TextUtils.isEmpty(value)){
            etAlertInput.setHint(hint);
        }else{
            etAlertInput.setText(value);
        }

        // setFilters replaces any existing filters. Past the limit, the filter blocks a legal
        // character silently, without a toast.
        if (type==1){//昵称不能超过10个字符
            etAlertInput.setFilters(new InputFilter[]{new  InputFilter.LengthFilter(10)});
        }
        if (type==3){//个性签名不能超过60个字符
            etAlertInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        }
        etAlertInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {     //限制下输入的东西

                String content =etAlertInput.getText().toString();
                String contents= Pattern.compile(Word_REG).matcher(content).replaceAll("").trim();
                // Rewriting the text inside onTextChanged fires the watcher again. That second
                // pass finds nothing to strip, so it stops there.
                if(!content.equals(contents)){
                    etAlertInput.setText(contents);
                    // The cursor is moved to the end only while the text is below the limit. For
                    // example, a nickname "abc!" becomes "abc", and the cursor goes to position 3.
                    if((type==1&&contents.length()<10)||(type==3&&contents.length()<60))etAlertInput.setSelection(contents.length());
                    // The length is taken before stripping. With type 1, "abcdefghi!" (10 chars)
                    // shows the warning even though only 9 remain.
                    if (type==1&&content.length()>=10){
                        T.s(AlertUserInfoActivity.this,"不能超过10个字符");
                    }
                    if (type==3&&content.length()>=60){
                        try {
                            T.s(AlertUserInfoActivity.this,"不能超过60个字符");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.return_arrow, R.id.tv_alert_true,R.id.tv_sex})
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.return_arrow:
                finish();
                break;
            case R.id.tv_alert_true:
                finishBack();
                break;
            case R.id.tv_sex:
                // Positions 0 and 1 match the two labels passed to myDialog. Position 2 closes the
                // dialog without a change, and any other position leaves it open.
                final ComfigDialog comfigDialog = new ComfigDialog(that);
                comfigDialog.myDialog("男","女");
                comfigDialog.setOnItemClickListener(new ComfigDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position==0) {
                            tv_sex.setText("男");
                            comfigDialog.dismiss();
                        }
                        if (position==1) {
                            tv_sex.setText("女");
                            comfigDialog.dismiss();
                        }
                        if (position==2) {
                            comfigDialog.dismiss();
                        }
                    }
                });

                break;
        }
    }

    /**
     * Type 2 returns the label text; every other type returns the input text, which may be empty.
     */
    private void finishBack() {
        Intent intent = new Intent();
        intent.putExtra(TYPE, type);
        if(type!=2){
            intent.putExtra(VALUE, etAlertInput.getText().toString());
        }else if(type==2){
            intent.putExtra(VALUE, tv_sex.getText().toString());
        }
        // The result code is set before finish, so the caller gets it. The caller must compare
        // against RESULT_ALERT, not RESULT_OK.
        that.setResult(RESULT_ALERT, intent);
        finish();
    }



    @Override public void onDestroy() {
        super.onDestroy();
        // Unbinding after the activity is destroyed clears the references to its views.
        ButterKnife.unbind(this);
    }
}
