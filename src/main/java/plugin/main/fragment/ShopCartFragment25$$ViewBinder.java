/*
 * Looks up five required views by resource id in the given source and assigns each, cast to its
 * field type, to the matching package-visible field of a ShopCartFragment25. unbind nulls the same
 * five fields so the fragment stops holding the views.
 */
package plugin.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.webview.ProgressWebView;

import plugin.main.R;

public class ShopCartFragment25$$ViewBinder<T extends ShopCartFragment25> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is the text the finder puts in its error when a required id is
   * missing or the view cannot be cast, so each pair of lines must keep the same id and name as
   * the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat2_tv_letf, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.chat2_tv_letf, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.chat2_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.chat2_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.chat2_tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.chat2_tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.plugin_shopcart25_fragment_ptrframelayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.plugin_shopcart25_fragment_ptrframelayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.fragment_shopcart25_progresswebview, "field 'progressWebView'");
    target.progressWebView = finder.castView(view, R.id.fragment_shopcart25_progresswebview, "field 'progressWebView'");
  }

  /**
   * Must clear exactly the fields bind sets; a field added to bind also needs nulling here.
   */
  @Override public void unbind(T target) {
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.frameLayout = null;
    target.progressWebView = null;
  }
}
