/*
 * Wraps a single result entity that carries code and desc plus three order fields; the outer
 * toString embeds the entity's toString text.
 */
package plugin.main.event;

public class FastNewQueryOrdersEvent {

	public QuickBaseResponseEntity QuickBaseResponse;

	@Override
	public String toString() {
		return "FastNewQueryOrdersEvent{" +
				"QuickBaseResponse=" + QuickBaseResponse +
				'}';
	}

	public static class QuickBaseResponseEntity {
		public String code;
		public String desc;
		/**
		 * These three order values are kept as String, not numbers, so any arithmetic on them
		 * needs parsing first and an unset one is null.
		 */
		public String unpay;
		public String unshipped;
		public String unreceived;

		@Override
		public String toString() {
			return "QuickBaseResponseEntity{" +
					"code='" + code + '\'' +
					", desc='" + desc + '\'' +
					", unpay='" + unpay + '\'' +
					", unshipped='" + unshipped + '\'' +
					", unreceived='" + unreceived + '\'' +
					'}';
		}
	}
}
