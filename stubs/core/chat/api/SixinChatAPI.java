// Stand-in for the host app's chat SDK (core.chat.api): contacts and conversations, kept in memory.
// No chat server is rebuilt: receiveMessage plays the server delivering a message.
package core.chat.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.thread.ThreadPool;
import de.greenrobot.event.EventBus;

public class SixinChatAPI {

    private static final String TAG = "SixinChatAPI";

    private static SixinChatAPI instance;

    private final Map<String, SixinContact> contacts = new HashMap<String, SixinContact>();
    private final Map<String, SixinConversation> conversations = new HashMap<String, SixinConversation>();
    private final Set<String> conversationSet = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static synchronized SixinChatAPI getInstance() {
        if (instance == null) {
            instance = new SixinChatAPI();
        }
        return instance;
    }

    public synchronized SixinContact getSixinContact(String id) {
        SixinContact contact = contacts.get(id);
        if (contact == null) {
            contact = new SixinContact(id);
            contacts.put(id, contact);
        }
        return contact;
    }

    public synchronized void updateSixinContact(SixinContact contact) {
        contacts.put(contact.getUserid(), contact);
    }

    public synchronized SixinConversation getConversation(String id) {
        SixinConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new SixinConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * The chat ids of the conversation list, in the order they were added.
     */
    public Set<String> getConversationSet() {
        return conversationSet;
    }

    /**
     * Returns true when the id was not in the conversation list yet.
     */
    public boolean addChatId2Conversation(String id) {
        return conversationSet.add(id);
    }

    public void saveConversationList() {
        SL.e(TAG, "saveConversationList size=" + conversationSet.size());
    }

    public void reqGroupGetInfo(String groupId) {
        SL.e(TAG, "reqGroupGetInfo " + groupId + ": no chat server");
    }

    public synchronized void logout() {
        contacts.clear();
        conversations.clear();
        conversationSet.clear();
    }

    /**
     * Plays the chat server delivering a message from talkerId, on the main thread: stores it as
     * the conversation's last message, counts it unread and posts an IM_NoticeEvent. The id joins
     * the conversation list after the post, so a list on screen still sees it as new and inserts
     * its row.
     */
    public void receiveMessage(final String talkerId, final SixinMessage message) {
        ThreadPool.gomain(new Runnable() {
            @Override
            public void run() {
                getConversation(talkerId).addMessage(message);
                IM_NoticeEvent event = new IM_NoticeEvent();
                event.record = new IM_NoticeEvent.Record();
                event.record.talkerId = talkerId;
                EventBus.getDefault().post(event);
                addChatId2Conversation(talkerId);
            }
        });
    }
}
