/*
 * Builds and shows three kinds of dialog: a bottom photo chooser with two relabelled buttons, a
 * centred QR share sheet, and a seller tip sized to three quarters of the screen. Each dialog
 * routes its button clicks back through this object's onClick. onClick turns the clicked view id
 * into a small position code and forwards it to the one registered OnItemClickListener, so the
 * listener should be set before the user can click. Only the most recently shown dialog is kept in
 * dialog and window, so a show method must run before dismiss().
 */
package plugin.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import plugin.main.R;

/**
 * 通用Dialog
 */
public class ComfigDialog implements View.OnClickListener {

	private Context context;
	/**
	 * Reassigned by each show method; it stays null until one has run, and dismiss() closes only
	 * the one created last.
	 */
	private Dialog dialog;
	private Window window;
	/**
	 * The only receiver of clicks; while it is null every click is ignored.
	 */
	private OnItemClickListener onItemClickListener;

	@Override
	public void onClick(View view) {
		// Position codes repeat across dialogs (0 means take photo, save QR or the seller tip
		// image), so the listener must know which dialog it opened to read them; ids not listed
		// here are ignored.
		if(onItemClickListener!=null){
			switch (view.getId()) {
			case R.id.seller_tip_iv:
				onItemClickListener.onItemClick(view, 0);
				break;
			case R.id.take_photo:
				onItemClickListener.onItemClick(view, 0);
				break;
			case R.id.select_from_album:
				onItemClickListener.onItemClick(view, 1);
				break;
			case R.id.cancel_take_pic:
				onItemClickListener.onItemClick(view, 2);
				break;
			case R.id.save_qr_btn:
				onItemClickListener.onItemClick(view, 0);
				break;
			case R.id.share_shop_qr_btn:
				onItemClickListener.onItemClick(view, 1);
				break;
			case R.id.share_shop_url_btn:
				onItemClickListener.onItemClick(view, 2);
				break;
			case R.id.close_btn:
				onItemClickListener.onItemClick(view, 3);
				break;
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public ComfigDialog(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 显示一个底部Dialog 选择 从相册选择、拍照、取消
	 */
	public void myDialog(String title1, String title2) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.photo_dialog_layout, null);
		dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.my_style); // 添加动画
		// Only the two action buttons take the caller's labels; the cancel button keeps its layout
		// text but still reports position 2.
		Button takePhoto = (Button) view.findViewById(R.id.take_photo);
		Button select = (Button) view.findViewById(R.id.select_from_album);
		Button cancle = (Button) view.findViewById(R.id.cancel_take_pic);
		takePhoto.setText(title1);
		select.setText(title2);
		takePhoto.setOnClickListener(this);
		select.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	
	/**
	 * 显示分享二维码的Dialog
	 */
	public void shareQRDialog(Bitmap qr_Bitmap) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_qr_dialog_layout, null);
		dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style); // 添加动画
		ImageView qr_iv = (ImageView) view.findViewById(R.id.qr_image_view);
		qr_iv.setImageBitmap(qr_Bitmap);
		// The four buttons report positions 0 to 3 in the order they are looked up here.
		Button save_qr_btn = (Button) view.findViewById(R.id.save_qr_btn);
		Button share_shop_qr_btn = (Button) view.findViewById(R.id.share_shop_qr_btn);
		Button share_shop_url_btn = (Button) view.findViewById(R.id.share_shop_url_btn);
		Button close_btn = (Button) view.findViewById(R.id.close_btn);
		
		save_qr_btn.setOnClickListener(this);
		share_shop_qr_btn.setOnClickListener(this);
		share_shop_url_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
	}
	
	/**
	 * 显示卖家提示对话框，大小为屏幕宽高的3/4
	 */
	public void sellerTipDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_seller_tip_layout, null);
		/**
		 *		获取屏宽，高 
		 */
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 by 1920 display gives an 810 by 1440 view; integer division drops any
		// remainder.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The MATCH_PARENT and WRAP_CONTENT values are overwritten just below, so only the
		// computed three-quarter sizes take effect.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = (width * 3) / 4;
		params.height = (height * 3) / 4;
		view.setLayoutParams(params);
		dialog = new Dialog(context, R.style.dialog_show_style);
		// Passing the same params to setContentView makes the dialog lay the view out at the
		// computed size.
		dialog.setContentView(view, params);
		dialog.setCancelable(true);
		dialog.show();
		window = dialog.getWindow();
		window.setWindowAnimations(R.style.my_style); // 添加动画
		ImageView sellerTip = (ImageView) view.findViewById(R.id.seller_tip_iv);
		sellerTip.setOnClickListener(this);
	}
	
	
	/**
	 * Requires a show method to have run first, because dialog is only assigned there.
	 */
	public   void dismiss(){
	      dialog.dismiss();
	}
	
	/**
	 * position is the code chosen in onClick for the clicked view.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view,int position);
	}
}
