/*
 * Inflates a one-row list item layout into this RelativeLayout and keeps references to its parts:
 * a divider TextView, left, middle and right images, and left, middle and right texts. Callers
 * create the view and then call the setters in any order. Each show method sets its view to
 * VISIBLE before filling it, so a part is drawn once content is given, whatever visibility the
 * layout gives it.
 */
package plugin.main.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plugin.main.R;

public class LvSingleLineItemLayout extends RelativeLayout{

    private Context context;
    /**
     * The divider is a TextView, so it can be given a height as a spacer and can also carry a
     * label through setDividerText.
     */
    private TextView dividerHeightView;//分割线高度
    private ImageView left_iv;
    private TextView left_tv;
    private TextView middle_tv;
    private TextView right_tv;
    private ImageView middle_iv;
    private ImageView right_iv;

    public LvSingleLineItemLayout(Context context) {
        this(context,null);
    }

    public LvSingleLineItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LvSingleLineItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         this.context = context;

        // With attachToRoot true, the layout's children become children of this view, which is why
        // the findViewById calls below can search this view directly.
        LayoutInflater.from(context).inflate(R.layout.plugin_mine_item_single_line_lv,this,true);
        dividerHeightView = (TextView) findViewById(R.id.mine_menu_lvDividerHeight);
        left_iv = (ImageView) findViewById(R.id.mine_menu_left_iv);
        left_tv = (TextView) findViewById(R.id.mine_menu_left_tv);
        middle_tv = (TextView) findViewById(R.id.mime_menu_middle_tv);
        right_tv = (TextView) findViewById(R.id.mine_menu_right_tv);
        middle_iv = (ImageView) findViewById(R.id.mine_menu_middle_iv);
        right_iv = (ImageView) findViewById(R.id.mine_menu_right_iv);

    }

    /**
     * 设置分割线的高
     * @param height
     */
    public void setDividerHeight(int height){
        // This cast needs the divider's parent in the inflated layout to be a RelativeLayout. The
        // height is in pixels, or MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        LayoutParams divider_paramas = (LayoutParams) dividerHeightView.getLayoutParams();
        divider_paramas.height = height;
        dividerHeightView.setLayoutParams(divider_paramas);
    }

    /**
     * 展示分割线文字
     * @param text
     */
    public void  setDividerText(String text){
        dividerHeightView.setText(text);
    }

    /**
     * 隐藏整个分割线
     */
    public void hideDividerHeight(){
        // GONE removes the divider from layout, so its height no longer takes up space in the row.
        dividerHeightView.setVisibility(GONE);
    }

    /**
     * 展示left_iv
     * @param resid
     */
    public void showLeftIv(int resid){
        left_iv.setVisibility(VISIBLE);
        left_iv.setImageResource(resid);
    }

    /**
     * 展示中间的图标
     * @param resid
     */
    public void showMiddleIv(int resid){
        middle_iv.setVisibility(VISIBLE);
        middle_iv.setImageResource(resid);
    }


    /**
     * 隐藏right_iv
     */
    public void hideRightIv(){
        // INVISIBLE keeps the icon's space, so views positioned relative to it do not shift; GONE
        // would collapse it.
        right_iv.setVisibility(INVISIBLE);
    }

    /**
     * 展示最左边的文字
     * @param text
     */
    public void showLeftTv(String text){
        left_tv.setVisibility(VISIBLE);
        left_tv.setText(text);
    }


    public void setLeftTvWidth(int width){

        // Same cast rule as the divider: pixel width, or -1 or -2, and the parent must be a
        // RelativeLayout.
        LayoutParams params = (LayoutParams)left_tv.getLayoutParams();
        params.width = width;
        left_tv.setLayoutParams(params);
    }
    /**
     * 展示中间提示文字
     * @param text
     */
    public void showMidTv(String text){
        middle_tv.setVisibility(VISIBLE);
        middle_tv.setText(text);
    }

    /**
     * 展示右边文字
     * @param text
     */
    public void showRightTv(String text){
        right_tv.setVisibility(VISIBLE);
        right_tv.setText(text);
    }


    /**
     * 设置右边文字背景色
     */
    public void setRightTvBackgroundColor(){
        // The colour is fixed in code and parsed from a hex string each call; the method takes no
        // argument to choose another.
        right_tv.setBackgroundColor(Color.parseColor("#fc4848"));
    }
}
