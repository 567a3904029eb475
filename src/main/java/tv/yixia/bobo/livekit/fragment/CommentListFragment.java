/*
 * Bottom dialog that lists live comments, with paged loading and deletion. onCreate builds the
 * presenter, and onViewCreated sets up the list and requests the first page. A further page is
 * requested whenever scrolling settles on the last item. Results come back through the LiveMsgView
 * callbacks, which append rows or switch the footer to its no-more state. Deletion goes from the
 * adapter to onDelete, then to the presenter, then back through onDeleteLiveMsgResult. canLoadMore
 * and isLoadMoreIng together limit scroll-triggered loads to one at a time and end paging after an
 * empty page.
 */
package tv.yixia.bobo.livekit.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.adapter.CommentListAdapter;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.constrant.IntentConstrants;
import tv.yixia.bobo.livekit.model.LiveMessage;
import tv.yixia.bobo.livekit.presenter.LiveMsgPresenter;
import tv.yixia.bobo.livekit.view.LiveMsgView;
import tv.yixia.bobo.livekit.widget.DividerItemDecorationWithoutLast;

import video.perfection.com.commonbusiness.user.UserSession;

public class CommentListFragment extends BaseDialogFragment implements
                                                            CommentListAdapter.ILiveMsgDeleteInterface,
                                                            LiveMsgView {

    private static final String TAG = "CommentListFragment";

    /**
     * Assigned by the generated binding during ButterKnife.bind in onCreateView.
     */
    @BindView(R2.id.id_recyclerView)
    RecyclerView mRecyclerView;
    private CommentListAdapter mListAdapter;

    private LiveMsgPresenter mPresenter;

    /**
     * Cleared permanently once a page comes back null or empty.
     */
    private boolean canLoadMore  = true;
    /**
     * Set when a scroll-triggered load starts and cleared by both result callbacks, so repeated
     * scroll stops do not start duplicate requests.
     */
    private boolean isLoadMoreIng = false;

    /**
     * The id is stored under INTENT_USER_ID, and onViewCreated reads it back as the live id given
     * to the presenter; showFragment passes a live id here.
     */
    public static CommentListFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentConstrants.INTENT_USER_ID, userId);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void showFragment(String liveId, FragmentManager fragmentManager) {
        newInstance(liveId).show(fragmentManager, "CommentListFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLifecycle() is handed to the presenter together with this fragment as its view.
        mPresenter = new LiveMsgPresenter(getContext(), getLifecycle(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bb_comment_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecorationWithoutLast divider =
                            new DividerItemDecorationWithoutLast(getActivity(),
                                                                    DividerItemDecoration.VERTICAL,
                                                                    false);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(),
                                                        R.drawable.live_bb_comment_divider_shape));
        mRecyclerView.addItemDecoration(divider);

        // The adapter is kept if it already exists, so comments loaded earlier remain when the
        // view is recreated, and the delete hook is set only once.
        if(mListAdapter == null) {
            mListAdapter = new CommentListAdapter(getActivity());
            mListAdapter.setDeleteInterface(this);
        }

        mRecyclerView.setAdapter(mListAdapter);

        // getArguments() is non-null only when the fragment was created through newInstance.
        final String liveId = getArguments().getString(IntentConstrants.INTENT_USER_ID);
        final String userId = UserSession.getInstance().getUserId();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with 10 items getLength is 9. A load starts only when the scroll
                // goes idle (state 0) with position 9 visible, at least one child laid out, paging
                // not ended and no load pending.
                int getLength = recyclerView.getAdapter().getItemCount() - 1;
                int lastPosition = manager.findLastVisibleItemPosition();
                int getCounts = recyclerView.getChildCount();
                if (canLoadMore && newState == 0) {
                    if (lastPosition == getLength && getCounts > 0 && !isLoadMoreIng) {
                        isLoadMoreIng = true;
                        mListAdapter.showLoadingFooter();
                        mPresenter.loadMsgList(userId, liveId);
                    }
                }
            }
        });

        // First page: the footer is shown before the request is sent.
        mListAdapter.showLoadingFooter();

        mPresenter.loadMsgList(userId, liveId);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window is styled here: transparent background, a 60 percent dim behind,
        // pinned to the bottom, full width and content height.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    @Override
    public void onLiveMessageResult(ArrayList<LiveMessage> messages) {
        // Cleared before anything else, so the next scroll can trigger a page whatever this result
        // was.
        isLoadMoreIng = false;
        if(messages == null || messages.isEmpty()) {
            canLoadMore = false;
            // The footer switches to its no-more state only once paging has ended.
            mListAdapter.showNoMoreDataUI();
        } else {
            mListAdapter.addDataList(messages);
            int listSize = mListAdapter.getItemCount();
            // The start index comes from the count after adding. For example, a count of 15 after
            // adding 5 gives start 10, so positions 10 to 14 are announced as inserted.
            int startPosition = listSize - messages.size();
            mListAdapter.notifyItemRangeInserted(startPosition, messages.size());
        }
    }

    @Override
    public void onLiveMessageFailed() {
        // A failure hides loading but leaves canLoadMore true, so a later scroll to the end tries
        // again.
        isLoadMoreIng = false;
        mListAdapter.showNoMoreDataUI();
    }

    @Override
    public void onDeleteLiveMsgResult(boolean isSuccess, LiveMessage message) {
        // The index is read before removeItem. The range check uses the count after removal and
        // skips the notification for an index outside it, such as a negative one. The row is
        // removed whatever isSuccess says.
        int removeIndex = mListAdapter.getItemIndex(message);
        mListAdapter.removeItem(message);
        if(removeIndex > -1 && removeIndex < mListAdapter.getItemCount()) {
            mListAdapter.notifyItemRemoved(removeIndex);
        }
    }


    @Override
    public void onDelete(LiveMessage message) {
        // The current session user id is passed with the message, and the outcome comes back
        // through onDeleteLiveMsgResult.
        String userId = UserSession.getInstance().getUserId();
        mPresenter.deleteLiveMessage(userId, message);
    }

}
