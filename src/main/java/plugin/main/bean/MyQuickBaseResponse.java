/*
 * Wraps a QuickBaseResponse, from this package, under the field quickBaseResponse.
 */
package plugin.main.bean;

public class MyQuickBaseResponse {

    public QuickBaseResponse quickBaseResponse;



    @Override
    public String toString() {
        return "MyQuickBaseResponse{" +
                "quickBaseResponse=" + quickBaseResponse +
                '}';
    }
}
