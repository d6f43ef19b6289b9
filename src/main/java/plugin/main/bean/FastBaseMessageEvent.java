/*
 * Holds the code and desc of a basic async request's result, with toString output for logging.
 */
package plugin.main.bean;

/**
 * 用于基础异步请求
 */

public class FastBaseMessageEvent {
    public QuickBaseResponse quickBaseResponse;

    @Override
    public String toString() {
        return "FastBaseMessageEvent [QuickBaseResponse=" + quickBaseResponse
                + "]";
    }

    /**
     * Static nested, so it can be created without an outer FastBaseMessageEvent.
     */
    public static class QuickBaseResponse {
        public String code;
        public String desc;

        @Override
        public String toString() {
            return "QuickBaseResponse [code=" + code + ", desc=" + desc + "]";
        }
    }
}
