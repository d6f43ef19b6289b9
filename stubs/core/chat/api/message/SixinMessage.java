// Stand-in for the host app's chat SDK (core.chat.api): a chat message (type is a Type ordinal, body is JSON).
package core.chat.api.message;

public class SixinMessage {

    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, ORDER
    }

    private int type;
    private String messagebody;
    private long msgTime;

    public SixinMessage(int type, String messagebody, long msgTime) {
        this.type = type;
        this.messagebody = messagebody;
        this.msgTime = msgTime;
    }

    public int getType() {
        return type;
    }

    public String getMessagebody() {
        return messagebody;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
