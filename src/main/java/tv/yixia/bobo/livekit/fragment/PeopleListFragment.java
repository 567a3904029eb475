/*
 * A bottom dialog that shows a paged list of the people in a live room. The caller sets the
 * LiveBean and BasePreviewTask before the fragment is shown. onCreate builds PeopleViewPresenter
 * with this fragment as its PeopleListTask, onViewCreated sets up the RecyclerView and adapter,
 * and onActivityCreated styles the window and requests the first page. Each response reaches
 * updatePeopleListTask, which appends the rows and stores the next page token. The endless scroll
 * listener checks hasNext and calls loadMoreData, which requests the page after that token.
 */
package tv.yixia.bobo.livekit.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.adapter.PeopleListAdapter;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.PeopleBean;
import tv.yixia.bobo.livekit.model.UserListBean;
import tv.yixia.bobo.livekit.presenter.PeopleViewPresenter;
import tv.yixia.bobo.livekit.view.BasePreviewTask;
import tv.yixia.bobo.livekit.view.PeopleListTask;
import tv.yixia.bobo.livekit.widget.recyclerview.EndlessRecyclerViewScrollListener;
import tv.yixia.bobo.livekit.widget.recyclerview.OnLoadMoreListener;

public class PeopleListFragment extends BaseDialogFragment
        implements PeopleListTask, OnLoadMoreListener {
    private static final String TAG = "PeopleListFragment";
    @BindView(R2.id.id_recyclerView)
    RecyclerView mRecyclerView;
    private PeopleListAdapter mListAdapter;
    private LiveBean mLiveBean;
    /**
     * Empty for the first request; after each response it holds the token the server returned for
     * the next page.
     */
    private String mPageToken = "";
    private PeopleViewPresenter mPresenter;
    /**
     * Starts true, so scrolling may ask for more before the first response; becomes false once a
     * response brings an empty or null token.
     */
    private boolean isLoadMoreData = true;
    /**
     * Read only in onViewCreated when the adapter is built, so setViewTask must come before the
     * view is created or the adapter gets null.
     */
    private BasePreviewTask mViewTask;

    public void setViewTask(BasePreviewTask mViewTask) {
        this.mViewTask = mViewTask;
    }

    /**
     * Must be set before onActivityCreated, which reads the live id and room id from it.
     */
    public void setLiveBean(LiveBean mLiveBean) {
        this.mLiveBean = mLiveBean;
    }

    public void showFragment(FragmentManager fragment) {
        show(fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as the callback for updatePeopleListTask.
        mPresenter = new PeopleViewPresenter(getActivity(), getLifecycle(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_bb_people_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.live_bb_comment_divider_shape));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The scroll listener gets the fragment as its OnLoadMoreListener, so it calls hasNext and
        // loadMoreData below.
        mRecyclerView.addOnScrollListener(
                new EndlessRecyclerViewScrollListener(this));
        mListAdapter = new PeopleListAdapter(getActivity(), mViewTask);
        mRecyclerView.setAdapter(mListAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6F;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The first page is requested here with the empty token, after the adapter exists to take
        // the result.
        mPresenter.obtainRoomPeopleListTask(mLiveBean.getLive_id(), mLiveBean.getRoom_id(), mPageToken);
    }

    @Override
    public void updatePeopleListTask(PeopleBean peopleBean) {
        // A null response is ignored: the token and isLoadMoreData keep their previous values.
        if (peopleBean != null) {
            List<UserListBean> list = peopleBean.getList();
            mPageToken = peopleBean.getPageToken();
            // Example: token "abc" keeps paging on; "" or null makes hasNext return false from
            // then on.
            isLoadMoreData = !TextUtils.isEmpty(mPageToken);
            // Rows are appended, not replaced, so pages pile up in the order their responses
            // arrive.
            mListAdapter.addDataList(list);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreData() {
        mPresenter.obtainRoomPeopleListTask(mLiveBean.getLive_id(), mLiveBean.getRoom_id(), mPageToken);
    }

    @Override
    public boolean hasNext(int lastPos) {
        // lastPos is not used; only the last stored token decides.
        return isLoadMoreData;
    }
}
