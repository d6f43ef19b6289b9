/*
 * Plain data holder for a wallet check result: four string fields, one int flag and a toString
 * that lists every field.
 */
package plugin.main.event;

public class CheckWalletEvent {
    public String money;

    public String code;
    public String msg;
    public int iswallet;
    public String type;

    @Override
    public String toString() {
        // A String field that was never set prints as the text null inside quotes, e.g.
        // money='null'; iswallet is an int, so it prints bare and defaults to 0.
        return "CheckWalletEvent{" +
                "money='" + money + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", iswallet=" + iswallet +
                ", type='" + type + '\'' +
                '}';
    }
}
