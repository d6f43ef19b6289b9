// Stand-in for the host app's chat SDK (core.chat.api): the notice posted on the EventBus when a message arrives.
package core.chat.api.imevent;

public class IM_NoticeEvent {

    public Record record;

    public static class Record {
        public String talkerId;
    }
}
