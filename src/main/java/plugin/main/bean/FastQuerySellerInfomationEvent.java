/*
 * Holds the response to a seller-information query: a code, a desc and a list of user detail
 * entries. Both nested types are static, and each toString prints its fields for logging.
 */
package plugin.main.bean;

import java.util.List;

/**
 * 查看卖家信息 实体类
 */

public class FastQuerySellerInfomationEvent {

    /**
     * This field is named QuickBaseResponse, like the type of the same name in this package, but
     * its type is QuickBaseResponseEntity.
     */
    public QuickBaseResponseEntity QuickBaseResponse;

    @Override
    public String toString() {
        return "FastQuerySellerInfomationEvent{" +
                "QuickBaseResponse=" + QuickBaseResponse +
                '}';
    }

    public static class QuickBaseResponseEntity {

        public String code;
        public String desc;
        /**
         * May hold several user detail entries even though the query is for one seller.
         */
        public List<V2NearUserDeatailsBeanListEntity> v2NearUserDeatailsBeanList;

        @Override
        public String toString() {
            return "QuickBaseResponseEntity{" +
                    "v2NearUserDeatailsBeanList=" + v2NearUserDeatailsBeanList +
                    ", code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * One user's details. Every field, including age and sex, is kept as a String.
     */
    public static class V2NearUserDeatailsBeanListEntity {

        public String qianming;
        public String nickName;
        public String realName;
        public String sex;
        public String icon;
        public String id;
        public String age;

        @Override
        public String toString() {
            return "V2NearUserDeatailsBeanListEntity{" +
                    "qianming='" + qianming + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", realName='" + realName + '\'' +
                    ", sex='" + sex + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", age='" + age + '\'' +
                    '}';
        }
    }
}
