/*
 * Binds MineWebFragment's title TextView by id when ButterKnife.bind is called, and nulls it on
 * unbind. The web view is looked up by the fragment itself.
 */
package plugin.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.main.R;

public class MineWebFragment$$ViewBinder<T extends MineWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mall_headline_tv_middle, "field 'mineHeadTitle'");
    target.mineHeadTitle = finder.castView(view, R.id.mall_headline_tv_middle, "field 'mineHeadTitle'");
  }

  @Override public void unbind(T target) {
    target.mineHeadTitle = null;
  }
}
