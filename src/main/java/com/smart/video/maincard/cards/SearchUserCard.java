/*
 * Shows one user found by search, with avatar, name, ID line, signature and follow button, and
 * highlights the text that matched the search. bindData fills the views and keeps the data item so
 * onViewClick can check its status. setTextWithHighlight turns <<<...>>> markers into red spans
 * and caches the result on the User. Taps on the row send action 2 and taps on the right area send
 * action 3, and ClickUtils filters out fast repeats for both.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.view.util.ClickUtils;

import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

public class SearchUserCard extends BaseCardView<CardDataItemForMain, CardAction> {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView subTitleView;
    private TextView followView;
    private FrameLayout rightLayout;
    /**
     * Last item passed to bindData, null included; onViewClick reads it for the status check.
     */
    private CardDataItemForMain cardData;

    public SearchUserCard(Context context) {
        super(context);
    }

    public SearchUserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchUserCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        avatarView = findViewById(R.id.user_logo_img);
        nameView = findViewById(R.id.user_name_tx);
        idView = findViewById(R.id.user_id_txt);
        subTitleView = findViewById(R.id.sub_title_txt);
        followView = findViewById(R.id.add_follow_tx);
        rightLayout = findViewById(R.id.right_ly);

        // Only the row container and the right area are clickable.
        findViewById(R.id.item_container).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.search_user_card_item_view;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.item_container) {
            // ClickUtils drops rapid repeat taps. Status 5 additionally logs a homepage
            // visit.
            if (!ClickUtils.isFastDoubleClick()) {
                performAction(new CardAction(2));
                if (cardData != null
                        && cardData.getStatus() == 5) {
                    Analytics.onEvent("follow_discover_access_user_homepage");
                }
            }
        } else if (v.getId() == R.id.right_ly) {
            // The follow area also requires the card itself to be visible.
            if (!ClickUtils.isFastDoubleClick() && getVisibility() == View.VISIBLE) {
                performAction(new CardAction(3));
            }
        }

    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // Stored before the null check, so binding null clears the previous item.
        cardData = data;
        if (data == null) {
            return;
        }
        // The right area is made visible whenever data is present, even if the user turns out to
        // be missing.
        rightLayout.setVisibility(View.VISIBLE);
        User user = data.getUser();
        if (user == null) {
            return;
        }
        // Plain name first; setTextWithHighlight replaces it only when the name is non-empty and
        // holds markers.
        nameView.setText(user.getUserName());
        // If the name held no markers and the hit came from the kandianId, the whole ID is wrapped
        // in markers and highlighted; otherwise the ID line uses the plain format string.
        if (!setTextWithHighlight(nameView, user, null) && user.isSearchKanDianId()) {
            // 按 kandianId 命中时，高亮显示 ID
            String str = user.getKandianId();
            String s = "有矿ID：<<<" + str + ">>>";
            setTextWithHighlight(idView, user, s);
        } else {
            idView.setText(getResources().getString(R.string.search_user_identity, user.getKandianId()));
        }

        // An empty summary falls back to a default signature string.
        subTitleView.setText(TextUtils.isEmpty(user.getSummary()) ?
                getResources().getString(R.string.user_sign_default_info): user.getSummary());

        // Hidden on the signed-in user's own entry. getUserId must be non-null.
        if (UserSession.getInstance().getUserId().equals(user.getUserId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        // Both the selected state and the label follow isFollow.
        followView.setSelected(user.isFollow());
        if (user.isFollow()) {
            followView.setText(R.string.pv_index_followed);
        } else {
            followView.setText(R.string.pv_index_follow_tab);
        }
        // The avatar loads only when icon URLs exist; otherwise the previous image stays.
        if (user.getUserIcons() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), this.avatarView, user.getUserIcons().get120x120(),
                    ImageOptions.userIconDefaultLoginRes());
        }
    }

    /**
     * 将 &lt;&lt;&lt;...&gt;&gt;&gt; 标记的部分高亮显示并去掉标记，传 null 时使用用户名
     *
     * @param text       显示文本的控件
     * @param userModel  User 对象，处理后的 SpannableStringBuilder 缓存在其中
     * @param kandianStr kandianId 的信息
     * @return 是否进行了高亮显示
     */
    private boolean setTextWithHighlight(TextView text, User userModel, String kandianStr) {
        boolean highlight = false;

        String nameStr = userModel.getUserName();
        // An empty kandianStr, like null, falls back to the user name; an empty result leaves the
        // view untouched and returns false.
        String titleStr = TextUtils.isEmpty(kandianStr) ? nameStr : kandianStr;
        if (!TextUtils.isEmpty(titleStr)) {
            // Needs both markers somewhere in the text. A builder already cached on the user is
            // reused as is, whichever string was passed.
            if (titleStr.contains("<<<") && titleStr.contains(">>>")) {
                highlight = true;
                SpannableStringBuilder spanBuilder = userModel.getSpannableStringBuilder();
                if (spanBuilder == null) {
                    // Marked segments may not contain '<'. group(0) keeps the markers, so each
                    // list entry is the full marked run.
                    Pattern p = Pattern.compile("<<<([^<]*)>>>");
                    Matcher m = p.matcher(titleStr);
                    spanBuilder = new SpannableStringBuilder(titleStr);

                    List<String> spanStrList = new ArrayList<>();
                    while (m.find()) {
                        String tempStr = m.group(0);
                        spanStrList.add(tempStr);
                    }

                    // indexOf treats the negative start as 0, and each search resumes after the
                    // previous match in the unmodified titleStr.
                    int offset = -1;
                    for (int i = 0; i < spanStrList.size(); i++) {
                        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF5655"));

                        int start = titleStr.indexOf(spanStrList.get(i), offset);
                        offset = start + spanStrList.get(i).length();

                        // 之前每处标记已删去 6 个字符
                        int startSpanTemp = start - i * 6;
                        int endSpanTemp = offset - i * 6;
                        // Trace for ab<<<cd>>>ef: start 2, offset 10, so the span covers 2..10.
                        // Removing 2..5 leaves abcd>>>ef, then removing 4..7 leaves abcdef, with
                        // the span shrunk to cd. Each later marker is shifted back by 6 for every
                        // earlier one.
                        spanBuilder.setSpan(highlightSpan, startSpanTemp, endSpanTemp,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spanBuilder.replace(startSpanTemp, startSpanTemp + 3, "");
                        spanBuilder.replace(endSpanTemp - 6, endSpanTemp - 3, "");
                    }
                    // Cached on the user so later binds skip the regex work.
                    userModel.setSpannableStringBuilder(spanBuilder);
                }
                text.setText(spanBuilder);
            } else {
                text.setText(titleStr);
            }
        }
        return highlight;
    }
}
