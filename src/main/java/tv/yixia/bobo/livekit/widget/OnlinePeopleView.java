/*
 * Shows up to three overlapping user avatars for a live room and keeps them in step with a list of
 * users. mUserList is the shared state: a bulk update appends and redraws, a single add appends
 * one avatar in place, and a removal by id redraws from what is left. Each avatar is its own
 * inflated ImageView, shifted right by its index, so later avatars draw over earlier ones. The
 * RxJava chains have no schedulers, so they run synchronously on the calling thread, which must be
 * the UI thread because they add and remove views. Tapping any avatar forwards to the preview
 * task, if one is set.
 */
package tv.yixia.bobo.livekit.widget;

import video.util.ViewUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import tv.yixia.image.ImageManagerImpl;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.model.UserListBean;
import tv.yixia.bobo.livekit.view.BasePreviewTask;

public class OnlinePeopleView extends FrameLayout implements View.OnClickListener {

    /**
     * Caps how many avatars are drawn and stops addOnLinePeopleTask once the list reaches this
     * size. The list itself can grow past it through updateOnLinePeopleListTask.
     */
    private static final int MAX_COUNT = 3;

    private Context mContext;

    /**
     * Holds every user passed in, in arrival order. Its index decides each avatar's horizontal
     * offset.
     */
    private List<UserBean> mUserList;

    private BasePreviewTask mViewTask;

    private LayoutInflater mInflater;

    public OnlinePeopleView(@NonNull Context context) {
        this(context, null);
    }

    public OnlinePeopleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlinePeopleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mUserList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setmViewTask(BasePreviewTask mViewTask) {
        this.mViewTask = mViewTask;
    }

    /**
     * Appends to the current users instead of replacing them, then redraws. A null or empty list
     * does nothing, including no redraw.
     */
    public void updateOnLinePeopleListTask(List<UserListBean> list) {
        if (list != null && !list.isEmpty()) {
            for (UserListBean listBean : list) {
                mUserList.add(listBean.getUser());
            }
            updateOnLinePeopleTask();
        }
    }

    public void addOnLinePeopleTask(final UserBean model) {
        // Captured before the stream runs, so it equals the index the new user will take and
        // becomes that avatar's position offset.
        final int userCount = mUserList.size();
        // A null model, or a list already at three users, returns before anything is emitted, so
        // nothing is added or drawn.
        if (model == null || userCount >= MAX_COUNT) {
            return;
        }
        Flowable
                .just(mUserList)
                .flatMap(new Function<List<UserBean>, Publisher<UserBean>>() {
                    @Override
                    public Publisher<UserBean> apply(List<UserBean> list) throws Exception {
                        if (list.isEmpty()) {
                            return Flowable.just(model);
                        } else {
                            // Emits the model once, only if every listed user's id differs from it
                            return Flowable
                                    .fromIterable(mUserList)
                                    .all(new Predicate<UserBean>() {
                                        @Override
                                        public boolean test(UserBean bean) throws Exception {
                                            return !TextUtils.equals(bean.getUserId(), model.getUserId());
                                        }
                                    })
                                    .toFlowable()
                                    .flatMap(new Function<Boolean, Publisher<UserBean>>() {
                                        @Override
                                        public Publisher<UserBean> apply(Boolean allDiffer) throws Exception {
                                            return allDiffer ? Flowable.just(model) : Flowable.<UserBean>empty();
                                        }
                                    });
                        }
                    }
                })
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean bean) throws Exception {
                        // Appends to the list and adds just one view instead of redrawing. With
                        // two users present, the new avatar gets position 2.
                        mUserList.add(bean);
                        addView(createChildView(userCount, bean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Iterates over a copy, so removing matches from mUserList inside the consumer does not
     * disturb the iteration. Every user with a matching id is removed, and each removal triggers a
     * full redraw.
     */
    public void removeOnLinePeopleTask(final String user_id) {
        Flowable
                .fromIterable(new ArrayList<>(mUserList))
                .filter(new Predicate<UserBean>() {
                    @Override
                    public boolean test(UserBean bean) throws Exception {
                        return TextUtils.equals(bean.getUserId(), user_id);
                    }
                })
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean bean) throws Exception {
                        mUserList.remove(bean);
                        updateOnLinePeopleTask();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateOnLinePeopleTask() {
        // Clears the old avatars first, so the redraw does not stack duplicates on top of them.
        removeAllViews();
        Flowable
                .range(0, mUserList.size())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        // Only indices 0, 1 and 2 get a view, so a list of five users still shows
                        // three avatars.
                        return integer < MAX_COUNT;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aLong) throws Exception {
                        addView(createChildView(aLong, mUserList.get(aLong)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private View createChildView(int position, UserBean bean) {
        // Inflating with this as the parent but not attaching gives the view FrameLayout params,
        // which the cast below relies on. The layout's root must be an ImageView.
        ImageView imageView = (ImageView) mInflater.inflate(R.layout.live_bb_online_item_view, this, false);
        imageView.setOnClickListener(this);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // The cast applies to the dp conversion before multiplying. If 20dp converts to 60px,
        // position 2 gets a 120px left margin.
        layoutParams.leftMargin = (int) ViewUtils.dpToPx(mContext, 20.0F) * position;
        imageView.setLayoutParams(layoutParams);
        ImageManagerImpl.getDelegate().load(mContext, imageView, bean.getUserIcon(), R.drawable.live_placeholder_drawable);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until setmViewTask has supplied a task.
        if (mViewTask != null) {
            mViewTask.showLiveOnLinePeopleTask();
        }
    }

}
