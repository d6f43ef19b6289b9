/*
 * Response holding a code, a message and a list of CheckMobileBean entries; toString prints msg
 * before code, then the list.
 */
package plugin.main.http.bean;

import java.util.List;

public class SibuCheckMobileEvent {

    public String code;//返回码
    public String msg;//返回信息
    public List<CheckMobileBean> listmobile;

    @Override
    public String toString() {
        return "SibuCheckMobileEvent{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", listmobile=" + listmobile +
                '}';
    }
}
