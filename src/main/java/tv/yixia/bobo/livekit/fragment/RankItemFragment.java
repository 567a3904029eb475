/*
 * Shows a gift reward ranking in a list, either the overall ranking or the ranking for one live
 * session, chosen by the "type" argument. onCreate reads the ids and the type from the arguments
 * and creates the presenter with this fragment as its callback target. onViewCreated builds the
 * adapter for the chosen ranking kind, and onActivityCreated asks the presenter for the matching
 * data. The presenter answers through updateRewardListTask or callBackRewardFailureTask, and both
 * of these switch the empty-state text on or off.
 */
package tv.yixia.bobo.livekit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.adapter.RankListAdapter;
import tv.yixia.bobo.livekit.base.BaseLiveFragment;
import tv.yixia.bobo.livekit.model.RewardDetail;
import tv.yixia.bobo.livekit.presenter.RankViewPresenter;
import tv.yixia.bobo.livekit.view.RankViewTask;

/**
 * 礼物榜单视图
 */

public class RankItemFragment extends BaseLiveFragment implements RankViewTask{

    /**
     * Both view fields are assigned by the ButterKnife bind in onCreateView and set back to null
     * when the binding is unbound.
     */
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_empty_textView)
    TextView mEmptyTextView;

    private String mUserId;
    private String mLiveId;
    private String mCoinId;
    /**
     * Defaults to TYPE_RNAK_TOTAL when the arguments carry no "type" key; isRewardTotal caches the
     * comparison so the later steps can branch on it.
     */
    private int mRewardType;
    private boolean isRewardTotal;

    /**
     * 0x0100 is 256 and 0x0101 is 257; any type other than 256 turns isRewardTotal false, so it is
     * handled as a single-session ranking.
     */
    public static final int TYPE_RNAK_TOTAL = 0x0100;

    public static final int TYPE_RANK_SINGLE = 0x0101;

    private RankListAdapter mListAdapter;

    private RankViewPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here: a fragment created without a Bundle throws
        // NullPointerException on the next line.
        Bundle bundle = getArguments();
        mCoinId = bundle.getString("id");
        mUserId = bundle.getString("user_id");
        mLiveId = bundle.getString("live_id");
        mRewardType = bundle.getInt("type",TYPE_RNAK_TOTAL);
        // Example: with no "type" key the default 256 is used and isRewardTotal becomes true; with
        // type 257 it becomes false.
        isRewardTotal = (mRewardType == TYPE_RNAK_TOTAL);
        //初始化逻辑业务presenter
        mPresenter = new RankViewPresenter(getActivity(),getLifecycle(),this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.live_bb_rank_item_view,container,false);
        // Binding has to happen here, before onViewCreated configures mRecyclerView.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The item count does not change the RecyclerView's own size, so data updates can skip
        // relayout of the parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is told which ranking kind it shows.
        mListAdapter = new RankListAdapter(getActivity(),isRewardTotal);
        mRecyclerView.setAdapter(mListAdapter);
        if (isRewardTotal){//只有总榜才有分割视图
            // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the default vertical
            // LinearLayoutManager above.
            DividerItemDecoration decoration = new DividerItemDecoration(getActivity(),1);
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.live_bb_comment_divider_shape));
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onViewCreated, so mListAdapter already exists when a presenter callback
        // arrives. Only the single-session request uses mLiveId.
        super.onActivityCreated(savedInstanceState);
        //初始化数据源,如果是总榜就获得总的打赏贡献,如果是单榜,就获取单场打赏贡献
        if (isRewardTotal){
            mPresenter.getTotalRewardLog(mUserId,mCoinId);
        }else{
            mPresenter.getCurrentRewardLog(mLiveId,mUserId,mCoinId);
        }
    }

    @Override
    public void updateRewardListTask(List<RewardDetail> dataList) {
        // The list is replaced and fully refreshed, and the empty view then follows the adapter's
        // emptiness.
        mListAdapter.setDataList(dataList);
        mListAdapter.notifyDataSetChanged();
        if (mListAdapter.isEmpty()){//展示空视图
            mEmptyTextView.setVisibility(View.VISIBLE);
        }else{//隐藏空视图
            mEmptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void callBackRewardFailureTask() {
        // On failure the empty text is shown, but the adapter keeps the rows it already had.
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

}
