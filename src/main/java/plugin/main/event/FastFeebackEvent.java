/*
 * Wraps a single result entity holding code and desc; the outer toString embeds the entity's own
 * toString output.
 */
package plugin.main.event;

public class FastFeebackEvent {

	public QuickBaseResponseEntity QuickBaseResponse;

	@Override
	public String toString() {
		return "FastFeebackEvent{" +
				"QuickBaseResponse=" + QuickBaseResponse +
				'}';
	}

	/**
	 * Not static: every instance keeps a reference to an enclosing FastFeebackEvent and can only
	 * be created through one.
	 */
	public class QuickBaseResponseEntity {
		public String code;
		public String desc;

		@Override
		public String toString() {
			return "QuickBaseResponseEntity{" +
					"code='" + code + '\'' +
					", desc='" + desc + '\'' +
					'}';
		}
	}
}
