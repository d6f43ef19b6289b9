/*
 * Single-method callback invoked to refresh the shopping cart.
 */
package plugin.main.utils;

/**
 * 购物车刷新的Callback
 */
public interface ShopCartFreshCallback {
	void fresh();
}
