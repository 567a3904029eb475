/*
 * Grid tile for a music item. It shows the video's cover in a three-column layout and marks the
 * first item with a tag. Any tap on the card raises card action 21 through openCard.
 * createContainer and dispatchEvent return null.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tv.yixia.image.ImageManagerImpl;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;


public class MusicItemCardView extends PlayerCardView {

    ImageView musicPicView;

    TextView tagView;

    public MusicItemCardView(Context context) {
        super(context);
    }

    public MusicItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        tagView = findViewById(R.id.tag);

        musicPicView = findViewById(R.id.music_pic);
        setOnClickListener(this);

        // three columns across the screen, height at 4:3 of the width
        int width = (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 3)) / 3;

        musicPicView.getLayoutParams().width = width;
        musicPicView.getLayoutParams().height = width * 4 / 3;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_music_item_layout;
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        CardDataItemForPlayer dataPayer = getCardDataItem();
        if (dataPayer != null) {

            // Only position 0 shows the tag. It is set before the video check, so it is correct
            // even when there is no video.
            tagView.setVisibility(dataPayer.getPosition() == 0 ? View.VISIBLE : View.GONE);

            if (dataPayer.resolveVideo() == null || dataPayer.resolveVideo().getVideo() == null) {
                return;
            }

            Video video = dataPayer.resolveVideo().getVideo();

            if (video != null) {
                // getCover() is dereferenced with no check, so a bound video must have a cover.
                ImageManagerImpl.getDelegate().load(getContext(), musicPicView, video.getCover().getUrl(), ImageOptions.transparentPlaceholderWithCache());
            }
        }
    }

    private void openDetail() {
        openCard(21);
    }

    @Override
    public void onViewClick(View v) {
        openDetail();
    }

    @Override
    public ViewGroup createContainer(int kind) {
        return null;
    }

    @Override
    public Object dispatchEvent(int event, Object... args) {
        return null;
    }
}
