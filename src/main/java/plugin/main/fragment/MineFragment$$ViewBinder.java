/*
 * Connects the views of a MineFragment's layout to its fields and sends their clicks to its
 * handler methods, then releases those fields again. bind looks up each id under source through
 * the Finder and casts the result to the field's type. Where an id also has a handler, it attaches
 * a DebouncingOnClickListener that forwards the clicked view to clickListener, clickInfo, onClick
 * or clickTv on the target. unbind sets the same fields to null. MineFragment reaches this class
 * through ButterKnife.bind after inflating its layout and through ButterKnife.unbind when its view
 * is destroyed.
 */
package plugin.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import plugin.main.R;

/**
 * The type parameter lets the same binder fill any MineFragment subclass. Each field is assigned
 * directly, so it must stay non-private in MineFragment.
 */
public class MineFragment$$ViewBinder<T extends plugin.main.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, which MineFragment passes as its content
   * view. findRequiredView fails on the first id it cannot find, so any view removed from the
   * layout must also be removed here. The quoted text only names the field or method in that
   * failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. It is reassigned before each use, so a listener is
    // always attached to the view that was just found.
    View view;
    // No castView call here because the field's type is plain View.
    view = finder.findRequiredView(source, R.id.user_head_layout, "field 'user_head_layout'");
    target.user_head_layout = view;
    view = finder.findRequiredView(source, R.id.mine_nick_touxiang_iv, "field 'mineNickTouxiangIv'");
    // castView checks that the found view fits the field's declared type, which here is ImageView,
    // and reports a mismatch with the same description.
    target.mineNickTouxiangIv = finder.castView(view, R.id.mine_nick_touxiang_iv, "field 'mineNickTouxiangIv'");
    view = finder.findRequiredView(source, R.id.mine_nick_name_tv, "field 'mineNickNameTv'");
    target.mineNickNameTv = finder.castView(view, R.id.mine_nick_name_tv, "field 'mineNickNameTv'");
    view = finder.findRequiredView(source, R.id.mine_showword_tv, "field 'mineShowwordTv'");
    target.mineShowwordTv = finder.castView(view, R.id.mine_showword_tv, "field 'mineShowwordTv'");
    view = finder.findRequiredView(source, R.id.plugin_main_fragment_ptrframelayout, "field 'pluginMainFragmentPtrframelayout'");
    target.pluginMainFragmentPtrframelayout = finder.castView(view, R.id.plugin_main_fragment_ptrframelayout, "field 'pluginMainFragmentPtrframelayout'");
    view = finder.findRequiredView(source, R.id.plugin_main_fragment_footview, "field 'plugin_main_fragment_footview'");
    target.plugin_main_fragment_footview = view;
    // The description names both the field and clickListener, because this view is stored and also
    // gets a click handler.
    view = finder.findRequiredView(source, R.id.order_waitPay, "field 'order_waitPay' and method 'clickListener'");
    target.order_waitPay = finder.castView(view, R.id.order_waitPay, "field 'order_waitPay'");
    // The debouncing listener suppresses rapid repeated clicks before calling doClick, so fast
    // double taps do not open the same screen twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can capture it. The clicked view is passed
          // through so that clickListener can switch on its id.
          target.clickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_waitSend, "field 'order_waitSend' and method 'clickListener'");
    target.order_waitSend = finder.castView(view, R.id.order_waitSend, "field 'order_waitSend'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.order_waitReceiver, "field 'order_waitReceiver' and method 'clickListener'");
    target.order_waitReceiver = finder.castView(view, R.id.order_waitReceiver, "field 'order_waitReceiver'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wallet_num, "field 'tv_wallet_num'");
    target.tv_wallet_num = finder.castView(view, R.id.tv_wallet_num, "field 'tv_wallet_num'");
    // wallet_ll shares clickListener with the three order tabs. The handler tells them apart by
    // id.
    view = finder.findRequiredView(source, R.id.wallet_ll, "field 'wallet_ll' and method 'clickListener'");
    target.wallet_ll = finder.castView(view, R.id.wallet_ll, "field 'wallet_ll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickListener(p0);
        }
      });
    // The view with id plugin_main_mall_titlebar_tv_map becomes the field tvChangeSeller. The
    // fragment uses it as the button that switches to the seller panel.
    view = finder.findRequiredView(source, R.id.plugin_main_mall_titlebar_tv_map, "field 'tvChangeSeller'");
    target.tvChangeSeller = finder.castView(view, R.id.plugin_main_mall_titlebar_tv_map, "field 'tvChangeSeller'");
    view = finder.findRequiredView(source, R.id.mall_headline_tv_middle, "field 'mineHeadTitle'");
    target.mineHeadTitle = finder.castView(view, R.id.mall_headline_tv_middle, "field 'mineHeadTitle'");
    view = finder.findRequiredView(source, R.id.waterdrop_waitPay, "field 'waterDropPay'");
    target.waterDropPay = finder.castView(view, R.id.waterdrop_waitPay, "field 'waterDropPay'");
    view = finder.findRequiredView(source, R.id.waterdrop_waitSend, "field 'waterDropSend'");
    target.waterDropSend = finder.castView(view, R.id.waterdrop_waitSend, "field 'waterDropSend'");
    view = finder.findRequiredView(source, R.id.waterdrop_waitReceiver, "field 'waterDropReciver'");
    target.waterDropReciver = finder.castView(view, R.id.waterdrop_waitReceiver, "field 'waterDropReciver'");
    view = finder.findRequiredView(source, R.id.tv_seller_money, "field 'tvSellerMoney'");
    target.tvSellerMoney = finder.castView(view, R.id.tv_seller_money, "field 'tvSellerMoney'");
    view = finder.findRequiredView(source, R.id.tv_seller_visitor, "field 'tvSellerVisitor'");
    target.tvSellerVisitor = finder.castView(view, R.id.tv_seller_visitor, "field 'tvSellerVisitor'");
    view = finder.findRequiredView(source, R.id.tv_seller_order, "field 'tvSellerOrder'");
    target.tvSellerOrder = finder.castView(view, R.id.tv_seller_order, "field 'tvSellerOrder'");
    view = finder.findRequiredView(source, R.id.tv_seller_buyer, "field 'tvSellerBuyer'");
    target.tvSellerBuyer = finder.castView(view, R.id.tv_seller_buyer, "field 'tvSellerBuyer'");
    view = finder.findRequiredView(source, R.id.plugin_mine_change_buyer, "field 'tvChangeBuyer'");
    target.tvChangeBuyer = finder.castView(view, R.id.plugin_mine_change_buyer, "field 'tvChangeBuyer'");
    // tvBuyer and waterDropNotice further down both call clickInfo. Either one opens the same
    // activity.
    view = finder.findRequiredView(source, R.id.buyer_headline_tv_right, "field 'tvBuyer' and method 'clickInfo'");
    target.tvBuyer = finder.castView(view, R.id.buyer_headline_tv_right, "field 'tvBuyer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickInfo(p0);
        }
      });
    // tvSeller is only stored and gets no click handler.
    view = finder.findRequiredView(source, R.id.seller_headline_tv_right, "field 'tvSeller'");
    target.tvSeller = finder.castView(view, R.id.seller_headline_tv_right, "field 'tvSeller'");
    view = finder.findRequiredView(source, R.id.tv_open_shop, "field 'tvOpenShop' and method 'onClick'");
    target.tvOpenShop = finder.castView(view, R.id.tv_open_shop, "field 'tvOpenShop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_advise_feed_back, "field 'tvAdviseFeedBack' and method 'onClick'");
    target.tvAdviseFeedBack = finder.castView(view, R.id.tv_advise_feed_back, "field 'tvAdviseFeedBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_call_service_phone, "field 'tvCallServicePhone' and method 'onClick'");
    target.tvCallServicePhone = finder.castView(view, R.id.tv_call_service_phone, "field 'tvCallServicePhone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.waterdrop_notice, "field 'waterDropNotice' and method 'clickInfo'");
    target.waterDropNotice = finder.castView(view, R.id.waterdrop_notice, "field 'waterDropNotice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickInfo(p0);
        }
      });
    // These four seller ids have no field of their own. They only get a listener that calls
    // clickTv, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.tv_seller_ordermanager, "method 'clickTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickTv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_seller_myincome, "method 'clickTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickTv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_seller_shareshop, "method 'clickTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickTv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_proxy_seller_ordermanager, "method 'clickTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickTv(p0);
        }
      });
    // The next three ids have no field. They call the same onClick that also serves tvOpenShop,
    // tvAdviseFeedBack and tvCallServicePhone.
    view = finder.findRequiredView(source, R.id.tv_buyer_ordermanager, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_buyer_safe, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind assigned. The views keep their click listeners, and those
   * listeners still hold the target.
   */
  @Override public void unbind(T target) {
    target.user_head_layout = null;
    target.mineNickTouxiangIv = null;
    target.mineNickNameTv = null;
    target.mineShowwordTv = null;
    target.pluginMainFragmentPtrframelayout = null;
    target.plugin_main_fragment_footview = null;
    target.order_waitPay = null;
    target.order_waitSend = null;
    target.order_waitReceiver = null;
    target.tv_wallet_num = null;
    target.wallet_ll = null;
    target.tvChangeSeller = null;
    target.mineHeadTitle = null;
    target.waterDropPay = null;
    target.waterDropSend = null;
    target.waterDropReciver = null;
    target.tvSellerMoney = null;
    target.tvSellerVisitor = null;
    target.tvSellerOrder = null;
    target.tvSellerBuyer = null;
    target.tvChangeBuyer = null;
    target.tvBuyer = null;
    target.tvSeller = null;
    target.tvOpenShop = null;
    target.tvAdviseFeedBack = null;
    target.tvCallServicePhone = null;
    target.waterDropNotice = null;
  }
}
