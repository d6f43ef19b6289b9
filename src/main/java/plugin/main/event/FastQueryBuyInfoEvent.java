/*
 * Wraps a single result entity describing a user profile (image url, nickname, sex, signature,
 * shop flag) alongside code and desc, printed through nested toString calls.
 */
package plugin.main.event;

public class FastQueryBuyInfoEvent {

	public QuickBaseResponseEntity QuickBaseResponse;

	@Override
	public String toString() {
		return "FastQueryBuyInfoEvent{" +
				"QuickBaseResponse=" + QuickBaseResponse +
				'}';
	}

	public static class QuickBaseResponseEntity {
		public String imgUrl;
		public String code;
		public String nickName;
		public String sex;
		public String desc;
		/**
		 * The shop flag is a String rather than a boolean, so callers compare its text instead of
		 * testing it directly.
		 */
		public String haveShopFlag;
		public String signature;

		@Override
		public String toString() {
			return "QuickBaseResponseEntity{" +
					"imgUrl='" + imgUrl + '\'' +
					", code='" + code + '\'' +
					", nickName='" + nickName + '\'' +
					", sex='" + sex + '\'' +
					", desc='" + desc + '\'' +
					", haveShopFlag='" + haveShopFlag + '\'' +
					", signature='" + signature + '\'' +
					'}';
		}
	}
}
