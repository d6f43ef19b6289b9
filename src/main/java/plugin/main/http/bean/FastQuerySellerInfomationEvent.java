/*
 * Response wrapper for a quick seller lookup: the outer object holds one QuickBaseResponseEntity,
 * which carries a code, a desc and a list of V2NearUserDeatailsBeanListEntity entries, each a flat
 * set of string fields. Each toString nests the inner toString calls, so printing the outer object
 * prints the whole tree.
 */
package plugin.main.http.bean;

import java.util.List;

/**
 * <p/>
 * 快速召唤卖家回传数据
 */
public class FastQuerySellerInfomationEvent {

    public QuickBaseResponseEntity QuickBaseResponse;

    @Override
    public String toString() {
        return "FastQuerySellerInfomationEvent{" +
                "QuickBaseResponse=" + QuickBaseResponse +
                '}';
    }

    public static class QuickBaseResponseEntity {
        /**
         * Null until filled in; toString then prints null rather than failing.
         */
        public List<V2NearUserDeatailsBeanListEntity> v2NearUserDeatailsBeanList;
        public String code;
        public String desc;

        @Override
        public String toString() {
            return "QuickBaseResponseEntity{" +
                    "v2NearUserDeatailsBeanList=" + v2NearUserDeatailsBeanList +
                    ", code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    public static class V2NearUserDeatailsBeanListEntity {
        public String qianming;
        public String nickName;//昵称
        public String realName;//真实姓名
        public String sex;//性别 0-女，1-男
        public String icon;
        /**
         * The id and every other field, age included, are kept as strings, so any numeric use
         * needs parsing by the caller.
         */
        public String id;
        public String age;//年龄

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
