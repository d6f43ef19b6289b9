/*
 * Inflates a title bar into this RelativeLayout: a back icon, a title, and a right side that shows
 * either a text button or a message-count group, plus a further right group. displayRightSave and
 * displayMessageNum each show their own view and hide the other, so whichever is called last
 * decides the right side. Click handling is attached by the caller. The back icon finishes a given
 * Activity, the search icon reveals a given EditText, and the message group opens the chat
 * history. The text button's callback is stored by setOnClicRightTvIml and runs only when
 * onClickRightTv is called. Getters hand out inner views for callers to configure further.
 */
package plugin.main.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.chat.log.L;
import core.util.StartKnownPlugin;

import plugin.main.R;

public class SettingsTopTitlesView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private ImageView    leftBack_iv;
    private TextView     middleTitle_tv;
    private TextView     rightSave_tv;
    private RelativeLayout layout_messages;
    private ImageView inner_iv;
    private Button  inner_btn;
    private RelativeLayout layout_more;
    private ImageView  inner_iv_search;
    private ImageView  inner_iv_more;
    private Context context;
    /**
     * Stays null until setOnClicRightTvIml is called; onClickRightTv dereferences it without a
     * check.
     */
    private OnClicRightTvIml onClicRightTvIml;

    public SettingsTopTitlesView(Context context) {
        this(context,null);

    }

    public SettingsTopTitlesView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SettingsTopTitlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_toptitle,this,true);
        rootLayout    = (RelativeLayout) findViewById(R.id.mine_settings_rootLayout);
        leftBack_iv    = (ImageView) findViewById(R.id.mine_settings_left_back_iv);
        middleTitle_tv = (TextView) findViewById(R.id.mine_settings_middle_title_tv);
        rightSave_tv   = (TextView) findViewById(R.id.mine_settings_right_save_tv);
        layout_messages = (RelativeLayout) findViewById(R.id.mine_settings_right_layout);
        inner_iv  = (ImageView) findViewById(R.id.right_iv);
        inner_btn  = (Button) findViewById(R.id.mesNum_bt);
        layout_more = (RelativeLayout) findViewById(R.id.mine_settings_right_layout_crm);
        inner_iv_search = (ImageView) findViewById(R.id.right_iv_search);
        inner_iv_more= (ImageView) findViewById(R.id.right_iv_more);
    }


    public void setRootLayoutBackgroundColor(int color){

        rootLayout.setBackgroundColor(color);
    }

    /**
     * 点击返回键时关闭所在的Activity
     * @param activity
     */
    public void setBackToParent(final Activity activity){
        // Each call replaces any earlier listener on the back icon. The listener holds the given
        // Activity and finishes it on click.
        leftBack_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 隐藏返回键
     */
    public void hideBackIv(){
        leftBack_iv.setVisibility(GONE);
    }

    /**
     * 设置标题
     * @param titleName
     */
    public void setMiddleTitle(String titleName){
        middleTitle_tv.setText(titleName);
    }

    /**
     * 在右边生成一个保存的文字
     * @param saveName
     */
    public void displayRightSave(String saveName){
        rightSave_tv.setVisibility(VISIBLE);
        // Hides the message group so the save text and the message badge never show together after
        // this call.
        layout_messages.setVisibility(GONE);
        rightSave_tv.setText(saveName);
    }
    public TextView getRightSave_tv(){
        return rightSave_tv;
    }

    public interface OnClicRightTvIml{

        void onClickRightTv(TextView textView);
    }
    public void setOnClicRightTvIml(OnClicRightTvIml onClicRightTvIml){
        this.onClicRightTvIml = onClicRightTvIml;
    }

    /**
     * 点击右边保存的文字
     */
    public void onClickRightTv(){

        // setOnClicRightTvIml must be called first. This class sets no click listener on
        // rightSave_tv, so the caller decides when to invoke this.
        onClicRightTvIml.onClickRightTv(rightSave_tv);
    }


    /**
     * 在右边文字的左侧显示图标
     */
    public void displayRightTextDrawable(int resid){

        // Unlike displayRightSave, this does not hide layout_messages, so both can be visible if
        // displayMessageNum ran earlier.
        rightSave_tv.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(resid);
        // setCompoundDrawables需要先设置bounds才能显示
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The icon goes in the left slot. Passing null for top, right and bottom clears any
        // drawables previously set there.
        rightSave_tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 展示右边更多属性
     */
    public void displayMoreProperties(){
        layout_more.setVisibility(VISIBLE);

    }
    public void hideMoreKey(){
        // INVISIBLE keeps the more icon's space, so the search icon beside it does not move.
        inner_iv_more.setVisibility(INVISIBLE);
    }

    /**
     * 搜索键点击后的动态效果
     */
    public void onClickSearchKey(final EditText editText){
        inner_iv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Only reveals the EditText; nothing here hides it again on a second click.
                   editText.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 展示多少条新消息提醒
     */
   public void displayMessageNum(String num){

       layout_messages.setVisibility(VISIBLE);
       rightSave_tv.setVisibility(GONE);

       // num must be a decimal integer string; null or non-numeric text makes parseInt throw
       // NumberFormatException.
       int count = Integer.parseInt(num);
       // The badge shows the original string, not the parsed value. For example, "0" hides the
       // badge, "5" shows "5", and "05" parses to 5 but shows "05".
       if(count != 0){
           inner_btn.setVisibility(VISIBLE);
           inner_btn.setText(num);
       }else {
           inner_btn.setVisibility(GONE);
       }


       // Each call installs a fresh listener. A click opens the chat history using the Context
       // this view was built with.
       layout_messages.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               L.e("消息提醒============");
               StartKnownPlugin.startChatHistoryActivity(context);
           }
       });

    }
    /**
     * These getters return the live inner views, so callers can change their listeners or
     * visibility directly.
     */
    public RelativeLayout getMessageLayout(){
        return  layout_messages;
    }
    public ImageView getSearchView(){
        return  inner_iv_search;
    }
    public ImageView getInnerMoreSettingView(){
        return  inner_iv_more;
    }
}
