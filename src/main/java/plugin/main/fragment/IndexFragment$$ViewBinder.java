/*
 * Binds the IndexFragment's views by id when ButterKnife.bind is called, and clears them on
 * unbind. The refresh layout, web view and avatar image are cast to their field types, and the
 * header container is kept as a plain View. The search view gets a debounced click that calls
 * goSearch. findRequiredView fails at bind time if a layout lacks one of these ids.
 */
package plugin.main.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.webview.ProgressWebView;

import plugin.main.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plugin_mall_fragment_ptrframelayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.plugin_mall_fragment_ptrframelayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.plugin_mall_fragment_progresswebview, "field 'progressWebView'");
    target.progressWebView = finder.castView(view, R.id.plugin_mall_fragment_progresswebview, "field 'progressWebView'");
    view = finder.findRequiredView(source, R.id.ic_index_head, "field 'index_head'");
    target.index_head = finder.castView(view, R.id.ic_index_head, "field 'index_head'");
    view = finder.findRequiredView(source, R.id.mall_head, "field 'head_layout'");
    target.head_layout = view;
    // The view is looked up only to attach the listener and is stored in no field. The debouncing
    // listener drops repeat taps that arrive in quick succession before they reach goSearch.
    view = finder.findRequiredView(source, R.id.plugin_main_search, "method 'goSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  /**
   * Only the four bound fields are nulled. The click listener stays on the search view until that
   * view itself is discarded.
   */
  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.progressWebView = null;
    target.index_head = null;
    target.head_layout = null;
  }
}
