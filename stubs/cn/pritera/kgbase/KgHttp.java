// Stand-in for the host app's base library (cn.pritera.kgbase): the API base URL, read from the setting kg.agentapi.
package cn.pritera.kgbase;

public class KgHttp {

    /**
     * The API base URL, ending in "/". A run points the system property kg.agentapi at the backend
     * stand-in before the http classes load.
     */
    public static String getAgentapi() {
        return System.getProperty("kg.agentapi", "http://127.0.0.1:8731/");
    }
}
