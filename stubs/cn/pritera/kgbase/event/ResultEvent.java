// Stand-in for the host app's base library (cn.pritera.kgbase): the result another plug-in (login) posts back.
package cn.pritera.kgbase.event;

public class ResultEvent {

    public String key;
    public String code;

    public ResultEvent() {
    }

    public ResultEvent(String key, String code) {
        this.key = key;
        this.code = code;
    }
}
