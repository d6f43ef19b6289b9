// Stand-in for the host app's base library (core.chat): orders chat ids by their last message, newest first.
package core.chat.utils;

import java.util.Comparator;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinMessage;

public class ConversationComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        SixinMessage l = SixinChatAPI.getInstance().getConversation(lhs).getLastMessage();
        SixinMessage r = SixinChatAPI.getInstance().getConversation(rhs).getLastMessage();
        if (l == null || r == null) {
            // ids without a message go last
            return (l == null ? 1 : 0) - (r == null ? 1 : 0);
        }
        return Long.compare(r.getMsgTime(), l.getMsgTime());
    }
}
