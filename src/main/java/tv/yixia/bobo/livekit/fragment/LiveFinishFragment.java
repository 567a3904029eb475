/*
 * End-of-live summary screen that shows the anchor avatar, the live title and the visit count from
 * a LiveDetail passed in the arguments. onAttach takes the host as a VideoHandlerTask, and
 * onCreate reads the page type and detail from the Bundle. onActivityCreated fills the views that
 * ButterKnife bound in onCreateView. The homepage button is visible only for the client page type;
 * it opens the user home page, and the back button exits the room through the host.
 */
package tv.yixia.bobo.livekit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.image.ImageManagerImpl;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.base.BaseLiveFragment;
import tv.yixia.bobo.livekit.constrant.IntentConstrants;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.view.VideoHandlerTask;

public class LiveFinishFragment extends BaseLiveFragment {

    /**
     * Page type values passed under INTENT_TYPE_EXTRA. Only LIVE_TYPE_CLIENT shows the homepage
     * button; any other value hides it, including 0 from a missing extra.
     */
    public static final int LIVE_TYPE_SERVER = 0x1000;
    public static final int LIVE_TYPE_CLIENT = 0x1001;

    @BindView(R2.id.id_user_avatar_imageView)
    ImageView mUserAvatarImageView;
    @BindView(R2.id.id_live_title_textView)
    TextView mLiveTitleTextView;
    @BindView(R2.id.id_live_count_textView)
    TextView mLiveCountTextView;
    @BindView(R2.id.id_live_homepage_button)
    TextView mLiveHomepageButton;

    private int mPageType;
    private LiveDetail mLiveDetail;

    private VideoHandlerTask mViewTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement VideoHandlerTask, or this cast throws
        // ClassCastException.
        mViewTask = (VideoHandlerTask) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null; getInt returns 0 when the type key is absent.
        mPageType = bundle.getInt(IntentConstrants.INTENT_TYPE_EXTRA);
        mLiveDetail = bundle.getParcelable(IntentConstrants.INTENT_DATA_EXTRA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bb_finish_video_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateLiveDetailTask();
    }

    private void updateLiveDetailTask() {
        // The detail and its live and user parts must be non-null; a Bundle without the data extra
        // leaves mLiveDetail null, and this line throws.
        LiveBean liveBean = mLiveDetail.getLive();
        UserBean anchorBean = mLiveDetail.getUser();
        mLiveTitleTextView.setText(liveBean.getTitle());
        mLiveCountTextView.setText(
                getString(R.string.live_bb_video_online_people_text, liveBean.getVisite_num()));
        // INVISIBLE keeps the button's layout space, so the other views do not shift for the
        // server page type.
        mLiveHomepageButton.setVisibility(mPageType == LIVE_TYPE_CLIENT ? View.VISIBLE : View.INVISIBLE);
        ImageManagerImpl.getDelegate().load(this, mUserAvatarImageView, anchorBean.getUserIcon(),
                R.drawable.live_placeholder_drawable);
    }

    @OnClick({R2.id.id_live_homepage_button, R2.id.id_live_back_button})
    public void onClick(View v) {
        if (v.getId() == R.id.id_live_homepage_button) {
            // This button is hidden unless the page type is LIVE_TYPE_CLIENT, so this branch runs
            // only for that type.
            mViewTask.openUserHomePage();
        } else if (v.getId() == R.id.id_live_back_button) {
            mViewTask.startExitLiveRoomTask();
        }
    }

}
