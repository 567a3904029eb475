/*
 * Shows one user as an avatar and a name, and any tap on the card raises action 2 for the bound
 * item. Only the card itself is registered for clicks, so onViewClick does not check the view id.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import de.hdodenhof.circleimageview.CircleImageView;
import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.User;

public class FavUserCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private CircleImageView userIcon;
    private TextView userNameTxt;

    public FavUserCardItemView(Context context) {
        super(context);
    }

    public FavUserCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavUserCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        userNameTxt = (TextView) findViewById(R.id.user_name_txt);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_user_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        User user = data.getUser();
        // With no user nothing is bound, and the views keep whatever they showed before.
        if (user == null) {
            return;
        }

        // A null icon URL skips the load and leaves the avatar as it was. A null name is shown as
        // empty text, so an old name is replaced.
        if (user.getUserIcon() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), userIcon, user.getUserIcon(), ImageOptions
                    .userIconDefaultRes());
        }
        userNameTxt.setText(user.getUserName() == null ? "" : user.getUserName());
    }

    @Override
    public void onViewClick(View v) {
        performAction(new CardAction(2));
    }
}
