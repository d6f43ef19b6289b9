/*
 * Shows the chat conversation list in a RecyclerView wrapped by a pull-to-refresh frame. When the
 * lazy view is created, views are injected, the header and refresh handler are set up, the adapter
 * is built, and the fragment registers on the default EventBus. Each time the fragment is started
 * it triggers a refresh that asks the adapter to reload. Incoming notice events push the talker id
 * into the adapter, and seller-info events redraw the list. When the view is destroyed it
 * unregisters from the bus and asks the chat API singleton to save the conversation list.
 */
package plugin.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.fragment.LazyFragment;
import core.chat.log.L;
import core.chat.views.ptr.PtrDefaultHandler;
import core.chat.views.ptr.PtrFrameLayout;
import core.chat.views.ptr.PtrHandler;
import core.chat.views.ptr.PtrUIHandler;
import core.chat.views.ptr.header.StoreHouseHeader;
import core.chat.views.ptr.indicator.PtrIndicator;
import core.chat.views.ptr.util.PtrLocalDisplay;

import de.greenrobot.event.EventBus;

import plugin.main.R;
import plugin.main.adapter.ChatConversationAdapter;
import plugin.main.bean.FastQuerySellerInfomationEvent;

public class ChatConversationFragment extends LazyFragment {
    private final String TAG = this.getClass().getName();


    /**
     * Injected fields stay null until ViewUtils.inject runs in onCreateViewLazy, so nothing may
     * touch them before that point.
     */
    @ViewInject(R.id.mall_headline_iv_left)
    ImageView left_arrow;

    ChatConversationAdapter adapter;

    //框架
    @ViewInject(R.id.chat_history_ptr_frame)
    PtrFrameLayout frame;
    LinearLayoutManager layoutManager;
    @ViewInject(R.id.chat_history_recyclerView)
    RecyclerView recyclerView;


    //--------------------------------标题更换------------------------------
    @ViewInject(R.id.mall_headline_tv_middle)
    TextView tv_title;
    @ViewInject(R.id.plugin_main_mall_titlebar_tv_map)
    TextView tv_title_left;

    @ViewInject(R.id.buyer_headline_tv_right)
    TextView tv_title_right;


    //--------------------------------标题更换------------------------------

    public void onEventMainThread(FastQuerySellerInfomationEvent event) {

        le("收到用户信息回调：" + event);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(IM_NoticeEvent noticeEvent) {
        SL.e(this.getClass().getName(), "接收消息noticeEvent=" + noticeEvent);
        // Notices without a record are ignored; otherwise the talker id is handed to the adapter's
        // addAndRefresh.
        if (noticeEvent.record != null) {
            String toChatId = noticeEvent.record.talkerId;

            adapter.addAndRefresh(toChatId);
        }
    }

    private void initRecyclerView() {
        // The adapter must exist before events arrive or a refresh begins, since both handlers
        // call it without a null check.
        adapter = new ChatConversationAdapter();
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not alter the view's own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Single text shared by the header at setup and each time the frame resets.
     */
    final String[] mStringList = {"LOAD..."};

    private void initPtr() {
        final StoreHouseHeader header = new StoreHouseHeader(getActivity());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        header.initWithString(mStringList[0]);

        // Of this handler's callbacks, only onUIReset does work: it restores the header text.
        frame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                header.initWithString(mStringList[0]);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }


            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
        frame.setHeaderView(header);
        // The header is also registered as a UI handler, so it gets the same frame callbacks as
        // the handler above.
        frame.addPtrUIHandler(header);

        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is delegated to the library's default check on the
                // content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                // Posted to the frame's queue, so it runs on the UI thread; refreshComplete
                // follows as soon as refreshList returns, closing the header.
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshList();
                        frame.refreshComplete();
                    }
                });

            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // Content must be set before injection, and injection before initPtr, initRecyclerView and
        // initView, which all use injected views.
        setContentView(R.layout.chat_fragment_conversation);
        ViewUtils.inject(this, getContentView());

        initPtr();
        initRecyclerView();

        // Registering after the adapter is built keeps event handlers from reaching a null
        // adapter.
        EventBus.getDefault().register(this);
        initView();

    }

    public void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("消息");
        // GONE takes the left title out of the layout, while INVISIBLE keeps the right one's
        // space.
        tv_title_left.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.INVISIBLE);
        left_arrow.setVisibility(View.VISIBLE);
        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        L.e(TAG, "Fragment 显示 " + this);
        // Every start of the fragment, not only the first, triggers a refresh.
        autoRefresh();
    }

    public void autoRefresh() {
        // Guards against a call before the view was injected, when frame is still null; the
        // refresh itself runs 100 ms later.
        if (frame != null) {
            frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frame.autoRefresh(false);
                }
            }, 100);
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        L.e(TAG, "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        L.e(TAG, "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        L.e(TAG, "Fragment View将被销毁 " + this);
        //注销事件监听器
        EventBus.getDefault().unregister(this);

        SixinChatAPI.getInstance().saveConversationList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "Fragment 所在的Activity onDestroy " + this);
    }
}
