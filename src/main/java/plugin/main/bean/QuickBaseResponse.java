/*
 * Holds a response code and desc with a list of customers, each with an id, name, nickname and
 * image url.
 */
package plugin.main.bean;

import java.util.List;

public class QuickBaseResponse {

    public String code;
    public String desc;
    public List<Customer> customerList;

    /**
     * A non-static inner class, so each Customer needs an enclosing QuickBaseResponse instance to
     * be created.
     */
    public class Customer {

        public String id;
        public String name;
        public String nickName;
        public String imgUrl;

        @Override
        public String toString() {
            return "Customer{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "QuickBaseResponse{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", customerList=" + customerList +
                '}';
    }
}
