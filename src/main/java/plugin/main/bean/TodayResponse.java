/*
 * Holds today's figures (income, visitors, orders and buyers) together with the response code and
 * desc, inside a nested QuickBaseResponse.
 */
package plugin.main.bean;

public class TodayResponse {



    /**
     * quickBaseResponse : {"code":"0","desc":"查询成功","todayIncome":"7","todayVisitors":"6","todayOrders":"7","todayBuyers":"6"}
     */

    public QuickBaseResponse quickBaseResponse;

    @Override
    public String toString() {
        return "TodayResponse{" +
                "quickBaseResponse=" + quickBaseResponse +
                '}';
    }

    /**
     * This inner class has the same simple name as plugin.main.bean.QuickBaseResponse, so inside
     * TodayResponse that name means this class. It is non-static and needs an enclosing
     * TodayResponse to be created.
     */
    public class QuickBaseResponse {
        /**
         * code : 0
         * desc : 查询成功
         * todayIncome : 7
         * todayVisitors : 6
         * todayOrders : 7
         * todayBuyers : 6
         */

        public String code;
        public String desc;
        /**
         * All four figures are Strings, as in the sample values above, so callers must parse them
         * before doing arithmetic.
         */
        public String todayIncome;
        public String todayVisitors;
        public String todayOrders;
        public String todayBuyers;

        @Override
        public String toString() {
            return "QuickBaseResponse{" +
                    "code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    ", todayIncome='" + todayIncome + '\'' +
                    ", todayVisitors='" + todayVisitors + '\'' +
                    ", todayOrders='" + todayOrders + '\'' +
                    ", todayBuyers='" + todayBuyers + '\'' +
                    '}';
        }
    }
}
