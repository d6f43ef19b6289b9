// Stand-in for the host app's chat SDK (core.chat.api): one talker's conversation (last message, unread count).
package core.chat.api.message;

public class SixinConversation {

    private SixinMessage lastMessage;
    private int unreadMsgCount;

    public Integer getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public SixinMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * A received message: it becomes the last message and counts as unread.
     */
    public void addMessage(SixinMessage message) {
        lastMessage = message;
        unreadMsgCount++;
    }
}
