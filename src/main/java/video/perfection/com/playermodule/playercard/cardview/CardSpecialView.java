package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * A special (topic) entry of a player list (card type 11): its title; a tap opens it (action 1).
 */
public class CardSpecialView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    private TextView titleView;

    public CardSpecialView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_title_item;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.player_module_card_title);
        setOnClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        PerfectVideo video = data.resolveVideo();
        titleView.setText(data.getTitle() != null ? data.getTitle()
                : video != null && video.getVideo() != null ? video.getVideo().getBasic() != null ? video.getVideo().getBasic().getTitle() : null : null);
    }

    @Override
    public void onViewClick(View v) {
        performAction(new CardActionParams(1));
    }
}
