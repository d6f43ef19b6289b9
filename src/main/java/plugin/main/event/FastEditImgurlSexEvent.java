/*
 * Wraps a single result entity holding code and desc, and each class prints itself with toString,
 * the outer one nesting the inner one's text.
 */
package plugin.main.event;

public class FastEditImgurlSexEvent {

	public QuickBaseResponseEntity QuickBaseResponse;

	@Override
	public String toString() {
		return "FastEditImgurlSexEvent{" +
				"QuickBaseResponse=" + QuickBaseResponse +
				'}';
	}

	/**
	 * Static nested class, so an instance can be created on its own without an enclosing
	 * FastEditImgurlSexEvent.
	 */
	public static class QuickBaseResponseEntity {
		@Override
		public String toString() {
			return "QuickBaseResponseEntity{" +
					"code='" + code + '\'' +
					", desc='" + desc + '\'' +
					'}';
		}

		public String code;
		public String desc;
	}
}
