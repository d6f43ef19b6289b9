/*
 * Plain data holder pairing a user id with a mobile number; toString quotes both values for
 * display.
 */
package plugin.main.http.bean;

public class CheckMobileBean {

    public int user_center_id;//用户Id
    public String mobile;//手机号

    @Override
    public String toString() {
        return "CheckMobileBean{" +
                "user_center_id='" + user_center_id + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
