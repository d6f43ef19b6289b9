/*
 * Binds two views of TabMainActivity by id into its viewPager and indicator fields, and nulls both
 * fields on unbind.
 */
package plugin.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import plugin.main.R;

public class TabMainActivity$$ViewBinder<T extends plugin.main.ui.TabMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails the bind, and the quoted field name is used in the error message.
    view = finder.findRequiredView(source, R.id.tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tabmain_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabmain_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.tabmain_indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
