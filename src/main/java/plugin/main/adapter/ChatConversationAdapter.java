/*
 * Keeps the chat conversation list in a RecyclerView, one row per contact id. Rows are stored in a
 * static synchronized list of ids, and each row's contact, conversation and last message are read
 * from SixinChatAPI when it is bound. refreshList rebuilds that list from the API's conversation
 * set, while addAndRefresh either inserts a new id at the top or moves an existing one to the top.
 * Every change to the list is followed by the matching notify call, so the RecyclerView stays in
 * step with the list. The static ViewHolder reads the same static list to find which contact a
 * tapped row belongs to.
 */
package plugin.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.log.L;
import core.chat.support.imageload.ImageLoaderUtil;
import core.chat.time.ABTimeUtil;
import core.chat.utils.ConversationComparator;
import core.chat.views.drop.WaterDrop;
import core.chat.views.imageview.SmartImageView;
import core.util.StartKnownPlugin;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import plugin.main.R;
import plugin.main.http.ChatHttp;

/**
 * 会话列表的adapter
 */
public class ChatConversationAdapter extends RecyclerView.Adapter<ChatConversationAdapter.ConversationViewHolder> {

    /**
     * Static, so every adapter instance and the static ViewHolder share one list of contact ids;
     * row position equals index in this list. Writes are wrapped in synchronized(list) so that
     * compound steps such as remove-then-add happen as one unit.
     */
    static List<String> list = Collections.synchronizedList(new ArrayList<String>());


    /**
     * 添加到适配器后刷新页面
     */
    public void addAndRefresh(String toChatUserId) {
        // A true result means the id was newly added to the API's conversations, so it gets a new
        // row at the top. Otherwise an existing row is moved to the top.
        boolean addFlag = SixinChatAPI.getInstance().addChatId2Conversation(toChatUserId);
        if (addFlag) {
            insertItem(toChatUserId);//插入新的item
        } else {
            // If the id is not in the list, getPosition returns -1 and no row is added or moved.
            // This happens when generateList skipped the id because its conversation had no last
            // message.
            int fromPosition = getPosition(toChatUserId);
            if (fromPosition != -1) moveItem(toChatUserId, fromPosition, 0);//从原来的位置移动到新的位置
        }
    }

    /**
     * 在列表顶部插入新的条目并通知页面
     */
    private void insertItem(String toChatUserId) {
        // The item is inserted at index 0 inside the lock, and notifyItemInserted(0) follows, so
        // the RecyclerView is only told about the row after the list holds it.
        synchronized (list) {
            list.add(0, toChatUserId);
        }
        notifyItemInserted(0);
    }


    /**
     * The row at fromPosition is always rebound first, so it shows the newest message even when it
     * does not move. Example: an id at 3 is removed from 3, reinserted at 0, and
     * notifyItemMoved(3, 0) shifts rows 0–2 down to 1–3.
     */
    private void moveItem(String toChatUserId, int fromPosition, int toPosition) {
        notifyItemChanged(fromPosition);//刷新原位置的条目
        if (fromPosition != toPosition) {//fromPosition=0是正常情况,此时不通知页面进行动画操作
            L.e(getClass().getName(), "moveItem=" + fromPosition);
            synchronized (list) {
                list.remove(fromPosition);
                list.add(toPosition, toChatUserId);
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void refreshList() {
        generateList();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole list under one lock so no partial list is seen. Conversations whose
     * getLastMessage() is null are left out, so empty conversations get no row. The result is then
     * ordered by ConversationComparator.
     */
    private void generateList() {
        synchronized (list) {
            list.clear();
            Iterator<String> iterator = SixinChatAPI.getInstance().getConversationSet().iterator();
            while (iterator.hasNext()) {
                String toChatUserId = iterator.next();
                SixinMessage message = SixinChatAPI.getInstance().getConversation(toChatUserId).getLastMessage();
                if (message != null) {
                    list.add(toChatUserId);
                }
            }
            Collections.sort(list, new ConversationComparator());//按照时间倒序
        }
    }


    /**
     * Returns the row index for a contact id, or -1 when it is absent, as List.indexOf does.
     */
    public int getPosition(String toChatUserId) {
        synchronized (list) {
            return list.indexOf(toChatUserId);
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_fragment_conversation_item, viewGroup, false);
        return new ConversationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder viewHolder, int position) {

        // Position indexes the shared id list, and the contact and conversation are looked up by
        // that id on every bind.
        String userid = list.get(position);
        SixinConversation conversation = SixinChatAPI.getInstance().getConversation(userid);
        SixinContact contact = SixinChatAPI.getInstance().getSixinContact(userid);
        SixinMessage message = conversation.getLastMessage();

        // Called on every bind, before the name and avatar are set from the contact.
        ChatHttp.getInstance().requestContactInfo(contact, viewHolder.avaterIv.getContext());

        viewHolder.displayNameTv.setText(contact.getDisplayName());
        ImageLoader.getInstance().displayImage(contact.getTouxiangUrl(), viewHolder.avaterIv, ImageLoaderUtil.getNoImgOptions());


        // The badge appears only for a positive unread count and is hidden with GONE otherwise.
        // Hiding it explicitly matters because recycled rows keep the state of the last row they
        // showed.
        if (conversation.getUnreadMsgCount() > 0) {
            viewHolder.unreadCount.setText(conversation.getUnreadMsgCount().toString());
            viewHolder.unreadCount.setTextSize(10);
            viewHolder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadCount.setVisibility(View.GONE);
        }

        String lastMsg = "";
        if (message != null) {
            // Message types are compared by enum ordinal. Only TXT bodies are parsed, from JSON
            // into TextMessageBody, to get the preview text. Image, voice, video and order
            // messages show a fixed bracketed label, and any other type leaves the preview empty.
            if (message.getType() == SixinMessage.Type.TXT.ordinal()) {
                TextMessageBody textMsgbody = JSON.parseObject(message.getMessagebody(), TextMessageBody.class);
                lastMsg = textMsgbody.getMessage();
            } else if (message.getType() == SixinMessage.Type.IMAGE.ordinal()) {
                lastMsg = "[图片]";
            } else if (message.getType() == SixinMessage.Type.VOICE.ordinal()) {
                lastMsg = "[语音]";
            } else if (message.getType() == SixinMessage.Type.VIDEO.ordinal()) {
                lastMsg = "[视频]";
            } else if (message.getType() == SixinMessage.Type.ORDER.ordinal()) {
                lastMsg = "[订单]";
            }
            // getMsgTime() is passed to java.sql.Date(long), so it is read as epoch milliseconds.
            viewHolder.timeTv.setText(ABTimeUtil.getTimestampString(new Date(message.getMsgTime())));
        }
        viewHolder.lastMsgTv.setText(lastMsg);

        // The no-sound icon shows only when the contact's notify type is VIBRATE, by ordinal.
        if (contact.getNotifyType() == SixinContact.NOTIFYTYPE.VIBRATE.ordinal()) {
            viewHolder.nosoundIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nosoundIv.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.chat_conversation_unread_count)
        public WaterDrop unreadCount;
        @ViewInject(R.id.chat_conversation_avatar_iv)
        public SmartImageView avaterIv;
        @ViewInject(R.id.chat_conversation_nickname_tv)
        public TextView displayNameTv;
        @ViewInject(R.id.conversation_update_time_tv)
        public TextView timeTv;
        @ViewInject(R.id.chat_converdation_last_msg_tv)
        public TextView lastMsgTv;
        @ViewInject(R.id.chat_conversation_item_ll)
        public View itemRoot;
        @ViewInject(R.id.chat_conversation_talkroom_iv)
        public ImageView talkroomIv;
        @ViewInject(R.id.chat_conversation_notifytype_nosound)
        public ImageView nosoundIv;
        @ViewInject(R.id.chat_conversation_location_share_iv)
        public ImageView locationShareIv;


        public ConversationViewHolder(View v) {
            super(v);
            ViewUtils.inject(this, itemView);
            // The click goes through rootListerner, which resolves the tapped row's contact id at
            // click time rather than at construction.
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootListerner(v);
                }
            });
        }

        void rootListerner(View view) {
            // This is RecyclerView.ViewHolder.getPosition(), the holder's own current position,
            // not the adapter's getPosition(String). It indexes the shared static list to get the
            // contact id used to open the chat page.
            String toChatUserId = list.get(getPosition());
            //打开聊天页面
            StartKnownPlugin.startChatActivity(view.getContext(), toChatUserId, null, null);
        }
    }
}
