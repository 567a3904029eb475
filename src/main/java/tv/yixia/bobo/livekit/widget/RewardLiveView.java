/*
 * Lists reward entries as rows, one inflated item per RewardInfo, with an arrow shown only on the
 * first row. Every row opens the same ranking screen, using the user id and navigation list set
 * through the setters before the click.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;
import tv.yixia.bobo.livekit.util.JumpUtils;

public class RewardLiveView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater mInflater;

    private Context mContext;

    private String mUserId;

    private List<RewardNavBean> mRewardNavBeanList;

    /**
     * Puts the coin name and the amount side by side, separated by two spaces.
     */
    private static final String REWARD_FORMAT = "%s  %s";

    public RewardLiveView(Context context) {
        this(context, null);
    }

    public RewardLiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setRewardNavBeanList(List<RewardNavBean> rewardNavBeanList) {
        mRewardNavBeanList = rewardNavBeanList;
    }

    public void updateRewardListTask(List<RewardInfo> mRewardInfoList) {
        // A null or empty list hides the whole view but leaves the old rows in place until the
        // next non-empty update.
        if (mRewardInfoList == null || mRewardInfoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Removes the previous rows before rebuilding, so repeated updates do not accumulate
        // children.
        removeAllViews();
        setVisibility(VISIBLE);
        for (int i = 0; i < mRewardInfoList.size(); i++) {
            View itemView = createView(i, mRewardInfoList.get(i));
            addView(itemView);
        }
    }

    private View createView(int index, RewardInfo bean) {
        View itemView = mInflater.inflate(R.layout.live_bb_reward_info_item_view, this, false);
        itemView.setOnClickListener(this);

        TextView mNameTextView = (TextView) itemView.findViewById(R.id.id_reward_textView);
        mNameTextView.setText(String.format(REWARD_FORMAT, bean.getCoin_name(), bean.getS_amount()));

        ImageView mTagImageView = (ImageView) itemView.findViewById(R.id.id_arrow_imageView);
        // Only the row at index 0 shows the arrow icon.
        mTagImageView.setVisibility(index == 0 ? VISIBLE : GONE);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a non-empty navigation list is set. The user id is passed as is
        // and may still be null.
        if (mRewardNavBeanList != null && !mRewardNavBeanList.isEmpty()) {
            JumpUtils.startRankListAction(mContext, mUserId, mRewardNavBeanList);
        }
    }
}
