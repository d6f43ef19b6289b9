/*
 * Wraps a single result entity carrying a seller profile plus code and desc; three members are
 * typed Object, and the outer toString embeds the entity's text.
 */
package plugin.main.event;

public class FastQuerySellerInfoEvent {

	public QuickBaseResponseEntity QuickBaseResponse;

	@Override
	public String toString() {
		return "FastQuerySellerInfoEvent{" +
				"QuickBaseResponse=" + QuickBaseResponse +
				'}';
	}

	public static class QuickBaseResponseEntity {

		@Override
		public String toString() {
			// Output order differs from the field declarations: weixin is printed between mobile
			// and flag. The three Object fields appear without quotes through their own toString,
			// and a null one prints as null.
			return "QuickBaseResponseEntity{" +
					"code='" + code + '\'' +
					", desc='" + desc + '\'' +
					", id='" + id + '\'' +
					", introduce='" + introduce + '\'' +
					", job='" + job + '\'' +
					", location='" + location + '\'' +
					", icon='" + icon + '\'' +
					", nickName='" + nickName + '\'' +
					", realName='" + realName + '\'' +
					", shouquaninfo=" + shouquaninfo +
					", mobile='" + mobile + '\'' +
					", weixin=" + weixin +
					", flag='" + flag + '\'' +
					", haveShopFlag='" + haveShopFlag + '\'' +
					", shopStar=" + shopStar +
					'}';
		}

		public String code;
		public String desc;
		public String id;
		public String introduce;
		public String job;
		public String location;
		public String icon;
		public String nickName;
		public String realName;
		/**
		 * Typed Object, so any value type can sit here and readers must cast or test its type
		 * before using it as something specific.
		 */
		public Object shouquaninfo;
		public String mobile;
		public String flag;
		public Object weixin;
		public String haveShopFlag;
		public Object shopStar;
	}
}
