/*
 * Connects an AlertUserInfoActivity's view fields to the views in its layout and sends clicks on
 * three of them to the activity's clickListener. bind looks up each view by id through the Finder,
 * casts it to the field's declared type and stores it on the target. unbind sets the same eleven
 * fields back to null. bind has to run before the activity reads any of these fields, and unbind
 * has to run only after the activity has stopped using them.
 */
package plugin.main.ui.userinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.main.R;
import plugin.main.customviews.EditTextWithDelete;

public class AlertUserInfoActivity$$ViewBinder<T extends AlertUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory. The description string names the field and the
    // method it feeds, so a layout without this id fails with a message pointing at them.
    view = finder.findRequiredView(source, R.id.return_arrow, "field 'returnArrow' and method 'clickListener'");
    target.returnArrow = finder.castView(view, R.id.return_arrow, "field 'returnArrow'");
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap does not
    // call clickListener twice. The activity tells the three click sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alertuserinfo_title, "field 'tvAlertuserinfoTitle'");
    target.tvAlertuserinfoTitle = finder.castView(view, R.id.tv_alertuserinfo_title, "field 'tvAlertuserinfoTitle'");
    // The confirm button gets the same shared handler as the return arrow. It only differs by id.
    view = finder.findRequiredView(source, R.id.tv_alert_true, "field 'tvAlertTrue' and method 'clickListener'");
    target.tvAlertTrue = finder.castView(view, R.id.tv_alert_true, "field 'tvAlertTrue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alertuserinfo_title, "field 'rlAlertuserinfoTitle'");
    target.rlAlertuserinfoTitle = finder.castView(view, R.id.rl_alertuserinfo_title, "field 'rlAlertuserinfoTitle'");
    view = finder.findRequiredView(source, R.id.alert_info_line1, "field 'alertInfoLine1'");
    // No cast is needed here because the field is declared as a plain View.
    target.alertInfoLine1 = view;
    view = finder.findRequiredView(source, R.id.et_alert_input, "field 'etAlertInput'");
    target.etAlertInput = finder.castView(view, R.id.et_alert_input, "field 'etAlertInput'");
    view = finder.findRequiredView(source, R.id.rl_alert_info, "field 'rlAlertInfo'");
    target.rlAlertInfo = finder.castView(view, R.id.rl_alert_info, "field 'rlAlertInfo'");
    view = finder.findRequiredView(source, R.id.alert_info_line2, "field 'alertInfoLine2'");
    target.alertInfoLine2 = view;
    view = finder.findRequiredView(source, R.id.tv_alert_hint, "field 'tvAlertHint'");
    target.tvAlertHint = finder.castView(view, R.id.tv_alert_hint, "field 'tvAlertHint'");
    view = finder.findRequiredView(source, R.id.tv_get_invite_code, "field 'tvGetInviteCode'");
    target.tvGetInviteCode = finder.castView(view, R.id.tv_get_invite_code, "field 'tvGetInviteCode'");
    // This is the third and last view wired to clickListener. In gender mode it opens the picker.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'clickListener'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  /**
   * Clears every field bind assigned, in the same order. Only field references change; the click
   * listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.returnArrow = null;
    target.tvAlertuserinfoTitle = null;
    target.tvAlertTrue = null;
    target.rlAlertuserinfoTitle = null;
    target.alertInfoLine1 = null;
    target.etAlertInput = null;
    target.rlAlertInfo = null;
    target.alertInfoLine2 = null;
    target.tvAlertHint = null;
    target.tvGetInviteCode = null;
    target.tv_sex = null;
  }
}
