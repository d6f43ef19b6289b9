// Stand-in for the host app's chat SDK (core.chat.api): a chat contact.
package core.chat.api.message;

public class SixinContact {

    public enum NOTIFYTYPE {
        NORMAL, VIBRATE
    }

    /**
     * Least time between two info requests for one contact.
     */
    private static final long REQUEST_INTERVAL = 60 * 1000;

    private String userid;
    private String displayName;
    private String userNick;
    private String realName;
    private String touxiangUrl;
    private String showWord;
    private int notifyType;
    private long lastRequestTime;

    public SixinContact(String userid) {
        this.userid = userid;
    }

    /**
     * True at most once per minute; a true answer records the time.
     */
    public synchronized boolean canRequest() {
        long now = System.currentTimeMillis();
        if (lastRequestTime != 0 && now - lastRequestTime < REQUEST_INTERVAL) {
            return false;
        }
        lastRequestTime = now;
        return true;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTouxiangUrl() {
        return touxiangUrl;
    }

    public void setTouxiangUrl(String touxiangUrl) {
        this.touxiangUrl = touxiangUrl;
    }

    public String getShowWord() {
        return showWord;
    }

    public void setShowWord(String showWord) {
        this.showWord = showWord;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
