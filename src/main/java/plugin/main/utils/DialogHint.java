/*
 * Shows one hint dialog at a time from static state: each call cancels any hint still showing,
 * inflates the hint layout with the given text, and wires its two buttons to the caller's
 * listener. The buttons do not close the dialog themselves, so the listener or caller must call
 * dismissDialogForHint() to close it.
 */
package plugin.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import plugin.main.R;

public class DialogHint {
	/**
	 * Shared by every call and holding only the last hint created, so only that one can be closed
	 * through this class.
	 */
	static Dialog mLoadingDialog;
	public static void showDialogForHint(Context mContext,String content,boolean showCancel,boolean cancelable,final DialogHintListener dialogHintListener) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint, null);

		//初始化左右两个按钮
		View  left=view.findViewById(R.id.dialog_hint_left_btn);
		View  right=view.findViewById(R.id.dialog_hint_right_btn);
		View line = view.findViewById(R.id.dialog_hint_split_line);
		TextView	dialog_hint_content=(TextView)view.findViewById( R.id.dialog_hint_content);
		dialog_hint_content.setText(content);
		// Hiding the cancel button together with its split line leaves only the confirm button.
		if(!showCancel){
			left.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		//设置添加事件
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// cancel and ok are called without a null check, so a listener is required.
				dialogHintListener.cancel(v);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogHintListener.ok(v);
			}
		});


		
		// Closing the previous hint first keeps the static field from losing track of a dialog
		// that is still visible.
		dismissDialogForHint();
		mLoadingDialog = new Dialog(mContext,R.style.dialog_show_style);
		mLoadingDialog.getWindow().setTitle(null);
		mLoadingDialog.getWindow().setDimAmount(0.42f);
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.setContentView(view);
		if(!mLoadingDialog.isShowing()){
			mLoadingDialog.show();
		}

		mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves the key unconsumed, so the dialog's default back handling
				// still runs after this dismisses it when cancelable.
				if(cancelable&&keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
					mLoadingDialog.dismiss();
				}
				return false;
			}
		});
		
	}
	
	public static void dismissDialogForHint(){
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.cancel();
		}
	}

	public interface DialogHintListener{
		public void cancel(View v);
		public void ok(View v);
	}
}
