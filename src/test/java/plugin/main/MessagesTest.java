package plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinMessage;
import core.chat.views.indicator.Indicator;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import plugin.main.adapter.ChatConversationAdapter;
import plugin.main.adapter.ChatConversationAdapter.ConversationViewHolder;
import plugin.main.bean.FastQuerySellerInfomationEvent;
import plugin.main.ui.TabMainActivity;
import plugin.main.ui.chatService.ChatForServiceActivity;
import shopapi.ShopApiServer;

/**
 * Messages: the screen the mine screen's message entry opens (ChatForServiceActivity with
 * SixinFragment), its conversation list fed by the chat SDK stand-in and the seller-info call on the
 * API server stand-in, and its contacts page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private ShopApiServer server;
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.fresh();
        // The conversation rows are a static list; a new process starts with none.
        Field list = ChatConversationAdapter.class.getDeclaredField("list");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void messagesOpenFromMineScreenListNewestFirstAndShowContacts() throws Exception {
        TestSupport.login("1002");
        server.user("1002").imgUrl = "/upload/xiaoming.png";
        receive("shop1003", SixinMessage.Type.TXT, "{\"message\":\"早上好\"}", at(9, 30));
        receive("shop1002", SixinMessage.Type.IMAGE, "{}", at(10, 0));
        receive("shop1002", SixinMessage.Type.IMAGE, "{}", at(10, 15));
        SixinContact anna = SixinChatAPI.getInstance().getSixinContact("shop1005");
        anna.setDisplayName("Anna");
        anna.setTouxiangUrl(server.baseUrl() + "upload/anna.png");
        receive("shop1005", SixinMessage.Type.ORDER, "{}", at(8, 0));

        // The mine screen (fifth tab) opens the messages screen from its header entry.
        TabMainActivity tabs = build(Robolectric.buildActivity(TabMainActivity.class));
        ((Indicator) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(4).performClick();
        TestSupport.idle();
        tabs.findViewById(R.id.buyer_headline_tv_right).performClick();
        Intent started = TestSupport.nextStarted();
        while (started != null && started.getComponent() == null) {
            started = TestSupport.nextStarted();
        }
        assertEquals(ChatForServiceActivity.class.getName(), started.getComponent().getClassName());
        final ChatForServiceActivity chat = build(Robolectric.buildActivity(ChatForServiceActivity.class, started));
        settle();
        assertEquals("消息", text(chat, R.id.mall_headline_tv_middle));
        Indicator pages = (Indicator) chat.findViewById(R.id.sixin_indicator);
        assertEquals("私信", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("通讯录", ((TextView) pages.getChildAt(1)).getText().toString());

        // Newest first, with badge, time and last-message label; 小明's name and avatar come from the server.
        final RecyclerView rv = (RecyclerView) chat.findViewById(R.id.chat_history_recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        TestSupport.waitFor("小明 from the seller-info call",
                () -> "小明".equals(SixinChatAPI.getInstance().getSixinContact("shop1002").getDisplayName()));
        assertRow(row(rv, 0), "小明", "2", "10:15", "[图片]");
        assertEquals(server.baseUrl() + "upload/xiaoming.png",
                SixinChatAPI.getInstance().getSixinContact("shop1002").getTouxiangUrl());
        assertRow(row(rv, 1), "", "1", "09:30", "早上好");
        assertRow(row(rv, 2), "Anna", "1", "08:00", "[订单]");

        // A delivered message moves its row to the top and updates the badge.
        receive("shop1003", SixinMessage.Type.VOICE, "{}", at(11, 5));
        settle();
        assertRow(row(rv, 0), "", "2", "11:05", "[语音]");
        assertRow(row(rv, 1), "小明", "2", "10:15", "[图片]");

        // A tap on a row starts the chat with that talker.
        row(rv, 1).itemRoot.performClick();
        Intent chatIntent = TestSupport.nextStarted();
        assertEquals("plugin.chat", chatIntent.getAction());
        assertEquals("shop1002", chatIntent.getStringExtra("toChatUserId"));

        // The contacts page: by first letter, "#" for the others; a tap chats with that contact.
        chat.findViewById(R.id.sixin_contacts_tv).performClick();
        settle();
        assertTrue(((CheckedTextView) chat.findViewById(R.id.sixin_contacts_tv)).isChecked());
        ListView contacts = (ListView) chat.findViewById(R.id.chat_mobile_listview);
        ListAdapter a = contacts.getAdapter();
        assertEquals(3, a.getCount());
        String[][] expected = {{"A", "Anna"}, {"S", "shop1003"}, {"#", "小明"}};
        for (int i = 0; i < 3; i++) {
            View item = a.getView(i, null, contacts);
            assertEquals(expected[i][0], ((TextView) item.findViewById(R.id.chat_mobile_item_letter)).getText().toString());
            assertEquals(expected[i][1], ((TextView) item.findViewById(R.id.chat_mobile_item_title)).getText().toString());
        }
        contacts.performItemClick(a.getView(2, null, contacts), 2, 2);
        assertEquals("shop1002", TestSupport.nextStarted().getStringExtra("toChatUserId"));

        // The back arrow closes the screen.
        chat.findViewById(R.id.mall_headline_iv_left).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sellerUnknownToServerKeepsItsRow() throws Exception {
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        receive("shop1009", SixinMessage.Type.TXT, "{\"message\":\"在吗\"}", at(9, 0));
        ChatForServiceActivity chat = build(Robolectric.buildActivity(ChatForServiceActivity.class));
        settle();
        TestSupport.waitFor("the seller-info answer", () -> answers.count > 0);
        settle();

        RecyclerView rv = (RecyclerView) chat.findViewById(R.id.chat_history_recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertRow(row(rv, 0), "", "1", "09:00", "在吗");
        SixinContact contact = SixinChatAPI.getInstance().getSixinContact("shop1009");
        assertNull(contact.getDisplayName());
        assertNull(contact.getTouxiangUrl());
        assertEquals(1, answers.count);
    }

    @Test
    public void emptyConversationSetShowsEmptyList() throws Exception {
        // A conversation seen on an earlier visit, then the chats cleared (as logout does).
        receive("shop1003", SixinMessage.Type.TXT, "{\"message\":\"早\"}", at(9, 0));
        ActivityController<ChatForServiceActivity> first = Robolectric.buildActivity(ChatForServiceActivity.class);
        RecyclerView rv = (RecyclerView) build(first).findViewById(R.id.chat_history_recyclerView);
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        first.pause().stop().destroy();
        built.remove(first);
        SixinChatAPI.getInstance().logout();

        ChatForServiceActivity chat = build(Robolectric.buildActivity(ChatForServiceActivity.class));
        settle();
        rv = (RecyclerView) chat.findViewById(R.id.chat_history_recyclerView);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getChildCount());
        chat.findViewById(R.id.sixin_contacts_tv).performClick();
        settle();
        assertEquals(0, ((ListView) chat.findViewById(R.id.chat_mobile_listview)).getAdapter().getCount());
    }

    /** Counts the seller-info answers that name no seller (an earlier test's late answer names one). */
    public static class Answers {
        volatile int count;

        public void onEventMainThread(FastQuerySellerInfomationEvent event) {
            if (event.QuickBaseResponse != null && event.QuickBaseResponse.v2NearUserDeatailsBeanList.isEmpty()) {
                count++;
            }
        }
    }

    private <T extends android.app.Activity> T build(ActivityController<T> controller) {
        built.add(controller);
        return controller.setup().get();
    }

    private static void receive(String talker, SixinMessage.Type type, String body, long time) {
        SixinChatAPI.getInstance().receiveMessage(talker, new SixinMessage(type.ordinal(), body, time));
    }

    /** Today at hh:mm. */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** Past the list's 100 ms auto refresh and its animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.idle();
    }

    private static ConversationViewHolder row(RecyclerView rv, int position) {
        settle();
        return (ConversationViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private static void assertRow(ConversationViewHolder row, String name, String unread, String time, String last) {
        assertEquals(name, row.displayNameTv.getText().toString());
        assertEquals(View.VISIBLE, row.unreadCount.getVisibility());
        assertEquals(unread, row.unreadCount.getText().toString());
        assertEquals(time, row.timeTv.getText().toString());
        assertEquals(last, row.lastMsgTv.getText().toString());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
