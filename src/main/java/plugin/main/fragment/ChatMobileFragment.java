/*
 * Contact list built from the chat API's conversation ids. Each id becomes a row titled by display
 * name, nickname or the id itself; rows are grouped under an upper-case initial with "#" last, and
 * a tap opens the chat for that row's id. Rows and ids live in two parallel lists that
 * refreshContacts rebuilds each time the fragment starts. The inner adapter reads the rows and the
 * click listener reads the ids, both by the same position.
 */
package plugin.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.fragment.LazyFragment;
import core.chat.support.imageload.ImageLoaderUtil;
import core.util.StartKnownPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import plugin.main.R;
import plugin.main.bean.ChatMobileListSortBean;

/**
 * 通讯录：会话里出现过的联系人，按名称首字母排序（"#"排最后），点一行进入聊天
 */
public class ChatMobileFragment extends LazyFragment {
    ListView listView;
    ContactAdapter adapter;
    /**
     * The rows, and beside each the contact id it stands for (same index).
     */
    final List<ChatMobileListSortBean> rows = new ArrayList<>();
    /**
     * Must keep the same length and order as rows, since a clicked position indexes it directly.
     */
    final List<String> rowIds = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_chat_mobile);
        listView = (ListView) getContentView().findViewById(R.id.chat_mobile_listview);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list gets no header views here, so the adapter position is the index into
                // rowIds.
                StartKnownPlugin.startChatActivity(getActivity(), rowIds.get(position), null, null);
            }
        });
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        refreshContacts();
    }

    /**
     * Rebuilds the rows from the conversation ids SixinChatAPI knows.
     */
    void refreshContacts() {
        final List<ChatMobileListSortBean> beans = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (String id : SixinChatAPI.getInstance().getConversationSet()) {
            SixinContact contact = SixinChatAPI.getInstance().getSixinContact(id);
            ChatMobileListSortBean bean = new ChatMobileListSortBean(ChatMobileListSortBean.TYPE_NORMALCONTACT);
            bean.iconurl = contact.getTouxiangUrl();
            // The title falls back from display name to nickname to the raw id.
            if (!TextUtils.isEmpty(contact.getDisplayName())) {
                bean.title = contact.getDisplayName();
            } else if (!TextUtils.isEmpty(contact.getUserNick())) {
                bean.title = contact.getUserNick();
            } else {
                bean.title = id;
            }
            bean.sortLetters = getSortLetter(bean.title);
            beans.add(bean);
            ids.add(id);
        }

        // Sort the positions, so that each id stays beside its row.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            order.add(i);
        }
        // Collections.sort is stable, so contacts sharing an initial keep the order the
        // conversation set gave them.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareLetters(beans.get(a).sortLetters, beans.get(b).sortLetters);
            }
        });

        // The shared lists are refilled only after sorting, so rows and rowIds are always rebuilt
        // together before the adapter is notified.
        rows.clear();
        rowIds.clear();
        for (int i : order) {
            rows.add(beans.get(i));
            rowIds.add(ids.get(i));
        }
        // adapter is null until onCreateViewLazy has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The title's first letter upper-cased when it is A–Z, otherwise "#".
     */
    static String getSortLetter(String title) {
        // Examples: "alice" gives "A", "42abc" gives "#" because its first character is not A–Z,
        // and a null or empty title gives "#".
        if (!TextUtils.isEmpty(title)) {
            String letter = title.substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {
                return letter;
            }
        }
        return "#";
    }

    /**
     * A–Z in order, "#" last.
     */
    static int compareLetters(String a, String b) {
        // Equal letters return 0 before the "#" checks, so two "#" rows tie. "#" against "B" gives
        // 1, placing "#" after every letter; two letters use plain string order.
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }

    /**
     * Reads the fragment's rows list and reuses convertView, so every field is set on each call
     * rather than only at inflation.
     */
    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_mobile_item, parent, false);
            }
            ChatMobileListSortBean bean = rows.get(position);
            TextView letterTv = (TextView) convertView.findViewById(R.id.chat_mobile_item_letter);
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.chat_mobile_item_icon);
            TextView titleTv = (TextView) convertView.findViewById(R.id.chat_mobile_item_title);
            // The letter heads only the first row of its group.
            if (position == 0 || !bean.sortLetters.equals(rows.get(position - 1).sortLetters)) {
                letterTv.setVisibility(View.VISIBLE);
                letterTv.setText(bean.sortLetters);
            } else {
                letterTv.setVisibility(View.GONE);
            }
            titleTv.setText(bean.title);
            // Universal Image Loader loads the avatar into the reused view using the no-image
            // options.
            ImageLoader.getInstance().displayImage(bean.iconurl, iconIv, ImageLoaderUtil.getNoImgOptions());
            return convertView;
        }
    }
}
