package com.smart.video.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.smart.video.maincard.CardDataItemForMain;
import com.smart.video.ui.AbsCardItemSimpleListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.PushMsgType;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.MessageListDataWrapper;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * The messages tab of the message centre: comment, follow, like and system messages, newest
 * first, each shown by its card. A message with a delete label can be deleted.
 */
public class MessageForAllFragment extends AbsCardItemSimpleListFragment<MessageListDataWrapper> {

    /** Message categories the server sends, with the card each is shown by. */
    static final int CATEGORY_COMMENT = 1;
    static final int CATEGORY_FOLLOW = 2;
    static final int CATEGORY_FAVORITE = 3;
    static final int CATEGORY_SYSTEM = 4;

    @Subscribe
    public void onUnloginEvent(LoginEvent event) {
        if (!event.isLoggedIn() && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgType type) {
        reload();
    }

    @Override
    protected Flowable<DataResponse<MessageListDataWrapper>> createRequest() {
        Map<String, Object> map = new HashMap<>();
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        return ApiServiceManager.getInstance().getUserService().getMessageList(map);
    }

    @Override
    protected PageData buildPage(MessageListDataWrapper wrapper) {
        PageData page = new PageData();
        if (wrapper != null) {
            page.pageToken = wrapper.getPageToken();
            List<CardDataItemForMain> items = new ArrayList<>();
            if (wrapper.getList() != null) {
                for (MessageDetailBean message : wrapper.getList()) {
                    int cardType = cardTypeOf(message.getMsgCategory());
                    if (cardType != 0) {
                        CardDataItemForMain item = new CardDataItemForMain(cardType);
                        item.setMessageDetail(message);
                        items.add(item);
                    }
                }
            }
            page.items = items;
        }
        return page;
    }

    /** The card type of a message category; 0 for a category this list does not show. */
    static int cardTypeOf(int category) {
        switch (category) {
            case CATEGORY_COMMENT:
                return 10;
            case CATEGORY_FOLLOW:
                return 5;
            case CATEGORY_FAVORITE:
                return 6;
            case CATEGORY_SYSTEM:
                return 12;
            default:
                return 0;
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /** An empty list shows its "no more" footer: the tips speak of videos and users. */
    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new SimpleCardAdapter(getActivity()) {
            /** A message's video cover: that video plays (its author known by id only). */
            @Override
            protected void onCardClicked(CardDataItemForMain item, CardView cardView) {
                MessageContent content = item.getMessageDetail().getMsgContent();
                if (content != null && content.getVideo() != null) {
                    User author = new User();
                    author.setUserId(content.getVideo().getUserId());
                    PerfectVideo video = new PerfectVideo();
                    video.setVideo(content.getVideo());
                    video.setUser(author);
                    playVideos(Collections.singletonList(video), 0, cardView);
                }
            }

            @Override
            protected void onActionFive(CardDataItemForMain item) {
                deleteMessage(item);
            }

            @Override
            protected void onActionEleven(CardDataItemForMain item) {
                deleteMessage(item);
            }
        };
    }

    private void deleteMessage(final CardDataItemForMain item) {
        addRxDestroy(ApiServiceManager.getInstance().getUserService()
                .deleteMessage(item.getMessageDetail().getMsgId())
                .compose(RxSchedulers.<ResultDataWrapper>handleResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultDataWrapper>() {
                    @Override
                    public void accept(ResultDataWrapper result) throws Exception {
                        if (result != null && result.isSucc()) {
                            adapter.removeItem(item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }
}
