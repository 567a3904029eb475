/*
 * A vertical RecyclerView that classifies each touch gesture as a vertical step (next or previous
 * item) or a horizontal drag, and reports taps, double taps and long presses to a
 * UserGestureListener. onTouchEvent sends every event first to a GestureDetectorCompat, then
 * updates the direction on MOVE, releases parent interception on UP/CANCEL, and passes the event
 * on to RecyclerView's own handling. A scroll listener watches scroll states. When a scroll that
 * actually moved settles to idle, it combines the direction saved at the end of the gesture with
 * targetPosition to choose a view to play, and asks the RecycleViewCallback to stop the current
 * player. Snap helpers compare a child's center with the container center through a vertical
 * OrientationHelper, and smooth-scroll with one fixed path interpolator. While an attached
 * KgSwipeRefreshLayout is refreshing, the gesture is cancelled once and later events go straight
 * to super.
 */
package video.perfection.com.playermodule.player;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v4.widget.KgSwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

import com.kg.v1.device.DeviceInfo;

import yixia.lib.core.util.Logger;

/**
 * Distances are measured only on the y axis: getOrientationHelper always builds a vertical helper,
 * and calculateScrollDistance always leaves x at zero.
 */
public class RecyclerViewWithGesture extends RecyclerView {

    private static final String TAG = "SmoothRecyclerView";

    /**
     * NEXT is chosen when the finger moves up (downY > currentY) and PREV when it moves down.
     * RIGHT is chosen when the finger moves left (downX > currentX) and LEFT when it moves right.
     */
    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;
    public static final int DIRECTION_NONE = 0;
    /**
     * Lowest position a previous-item lookup may reach: findPreviousView only looks up pos - 1
     * when pos > minTargetPos.
     */
    public static final int DEFAULT_MIN_TARGET_POS = 1;

    private static final boolean DEBUG = false;

    private RecyclerViewWithGesture.RecycleViewCallback recycleViewCallback;
    /**
     * Live direction of the current touch. resetGestureState copies it into the next two fields
     * when a gesture ends.
     */
    private int gestureDirection = DIRECTION_NONE;
    /**
     * Read by the scroll listener when the scroll that follows a gesture settles to idle, to
     * decide which neighbour of targetPosition to play.
     */
    private int gestureDirection_for_scroll_correct = DIRECTION_NONE;
    /**
     * Consumed once by getUserGestureDirectionForStatistic, which resets it to DIRECTION_NONE.
     */
    private int statisticDirection = DIRECTION_NONE;
    /**
     * Adapter position of the reference view found at touch down, or NO_POSITION when no view was
     * found.
     */
    private int positionOnTouch;
    private int lastPositionOnTouch = NO_POSITION;
    /**
     * nextView and previousView are memoized by findNextView and findPreviousView. They keep
     * returning the cached view until onTouchDown or updatePlayTarget clears them.
     */
    private View playingView,previousView, nextView, snapCandidateAltView, snapCandidateView;
    /**
     * Raw screen coordinates of the gesture start and latest MOVE. resetGestureState sets them to
     * -1 between gestures.
     */
    private float downY, currentY, downX, currentX;
    private VelocityTracker velocityTracker;
    private OrientationHelper orientationHelper;
    /**
     * Zero until getMaxDistanceConfiguration computes it lazily.
     */
    private int maxDistance;
    /**
     * Whether onTouchDown has run for the current gesture. A MOVE that arrives with this false
     * starts the gesture itself.
     */
    private boolean touchActive;
    /**
     * Set by the first event handled while the refresh layout is refreshing, and cleared on every
     * DOWN.
     */
    private boolean refreshBlocked;
    /**
     * Set when scrollToAlignView centers a neighbour. On UP/CANCEL it triggers onSnapFinished at
     * most once and is cleared.
     */
    private boolean needsPlayCallback = false;
    /**
     * True once a horizontal drag has asked the parent not to intercept. While it is true, MOVE
     * events return before the direction logic and before super.
     */
    private boolean interceptRequested;
    private Rect tempRect;
    private int minTargetPos = DEFAULT_MIN_TARGET_POS;
    /**
     * Number of trailing items that are never play targets, so the last playable index is
     * itemCount - footItemNum - 1. For example, 20 items with footItemNum 2 gives 17.
     */
    private int footItemNum = 2;

    /**
     * Previous scroll state. The idle handler runs a play correction only when this was SETTLING,
     * which means a fling or smooth scroll came first rather than a drag that stopped in place.
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_SETTLING;
    /**
     * isScrolling is true from SETTLING until IDLE. hasScrolled is set by any nonzero onScrolled
     * delta and cleared at idle.
     */
    private boolean isScrolling = false;
    private boolean hasScrolled = false;
    /**
     * targetPositionSet is the gate getTargetPositionToPlay checks when no scroll has moved the
     * list.
     */
    private boolean targetPositionSet = false;
    private int targetPosition;

    private static final int SCROLL_DISTANCE_THRESHOLD = 60;
    private static final int SETTLE_DELAY_COUNT = 3;
    private static final int DEFAULT_FOOT_NUM = 2;

    // listen on user gesture
    private RecyclerViewWithGesture.UserGestureListener userGestureListener;
    private GestureDetectorCompat gestureDetector;//(for handle drag up /doubele click)
    private long lastTouchTime;//上次点击时间(ms)
    private boolean doubleTapArmed;
    /**
     * Distance in pixels a drag must exceed before a direction or a horizontal claim is assigned.
     */
    private final int touchSlop;
    /**
     * Cubic bezier with control points (0, 0.6) and (0.31, 0.99), which starts fast and eases out.
     * The smoothScrollBy override forces it onto every interpolated smooth scroll.
     */
    private final Interpolator smoothInterpolator;

    /**
     * Created and registered only when setAutoPlayLayoutManager receives autoPlay true.
     */
    private video.perfection.com.playermodule.player.scroll.ScrollAutoPlayListener autoPlayListener;

    private KgSwipeRefreshLayout swipeRefreshLayout;

    public void setFootItemNum(int footItemNum) {
        this.footItemNum = footItemNum;
    }

    public void setMinTargetPos(int minTargetPos) {
        this.minTargetPos = minTargetPos;
    }

    public RecyclerViewWithGesture(Context context) {
        this(context, null);
    }

    public RecyclerViewWithGesture(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run after super(), so scrollListener already exists when it is registered
     * below. The detector and touchSlop are ready before any touch can arrive.
     */
    public RecyclerViewWithGesture(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lastTouchTime =  0;
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        smoothInterpolator = PathInterpolatorCompat.create(0.0F, 0.6F, 0.31F, 0.99F);
        initGestureDetector();//事件监听
        addOnScrollListener(scrollListener);
        tempRect = new Rect();
    }

    /**
     * Calls super.setLayoutManager directly so the setLayoutManager override below does not
     * re-enter this method.
     */
    public void setAutoPlayLayoutManager(RecyclerView.LayoutManager layout, boolean autoPlay){
        super.setLayoutManager(layout);
        if(autoPlay){
            autoPlayListener = new video.perfection.com.playermodule.player.scroll.ScrollAutoPlayListener(layout, this);
            addOnScrollListener(autoPlayListener);
        }

    }

    /**
     * Layouts set any other way, including from XML, go through here with auto-play off.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        setAutoPlayLayoutManager(layout, false);
    }

    /**
     * handleTouchSimple never scrolls the list itself. Scrolling and flinging come from
     * RecyclerView's handling of the forwarded events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchSimple(event);
    }


    private boolean isGestureLocked() {
        return false;
    }

    /**
     * Fuller touch path. It tracks velocity, drags the list with scrollBy on vertical MOVE,
     * centers onto a neighbour once the neighbour reaches the middle, and snaps on UP/CANCEL when
     * fling speed, drag distance or a completed alignment shows the user wanted to move.
     */
    private boolean handleTouch(MotionEvent event) {
        boolean isSuper = true;
        boolean notRefreshing = true;
        int action = event.getAction();

        if(action == MotionEvent.ACTION_DOWN){
            refreshBlocked = false;
        }

        if (Logger.isDebug()) Logger.d(TAG, "onTouchEvent action = " + event.getAction());
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            if (refreshBlocked) {
                return super.onTouchEvent(event);
            }

            refreshBlocked = true;
            action = MotionEvent.ACTION_CANCEL;
            notRefreshing = false;
        }

        gestureDetector.onTouchEvent(event);  //交给gestureDetector处理

        switch (action) {
            case MotionEvent.ACTION_DOWN://0
                //双击判断
                if (System.currentTimeMillis() - lastTouchTime  < 350) {//如果时间小于350MS，双击
                    if (!doubleTapArmed) {
                        doubleTapArmed = true;
                        notifyUserGesture(true, event.getRawX(), event.getRawY());
                    } else {
                        notifyUserGesture(false, event.getRawX(), event.getRawY());
                    }
                    lastTouchTime = System.currentTimeMillis();
                }else {
                    lastTouchTime = 0;
                    doubleTapArmed = false;
                }

                //上下滑动准备
                interceptRequested = false;
                touchActive = true;

                if (velocityTracker == null) {//速度度量实例化
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();//清除历史
                }

                velocityTracker.addMovement(event);
                onTouchDown(event);

                break;

            case MotionEvent.ACTION_UP://1
            case MotionEvent.ACTION_CANCEL://3

                //速度计算
                boolean gestureUserWantMove = false;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, getMaxFlingVelocity());//计算速度(px/s)

                    float yVelocity = velocityTracker.getYVelocity();
                    float xY = velocityTracker.getXVelocity();

                    if (Logger.isDebug()) Logger.d(TAG, "ACTION_DONE " + " getXVelocity = " + xY +
                            "; getYVelocity = " + yVelocity + "; mini = " +  getMinFlingVelocity());

                    float currentDistance = Math.abs(downY - currentY);
                    // The gesture counts as a move if the y speed exceeds the minimum fling
                    // velocity, the drag exceeds maxDistance, or an alignment already happened.
                    // Otherwise the event goes to super and nothing snaps.
                    if (Math.abs(yVelocity) > getMinFlingVelocity() || currentDistance > maxDistance ||
                            needsPlayCallback) {
                        gestureUserWantMove = true;
                    }

                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }else {
                    gestureUserWantMove = true;
                }

                //停止上下滑动
                interceptRequested = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);//允许父类拦截
                }

                if (Logger.isDebug()) Logger.d(TAG, "ACTION " + action + " gestureUserWantMove = " + gestureUserWantMove);
                if (!gestureUserWantMove) {
                    if (!isGestureLocked()) {
                        isSuper = super.onTouchEvent(event);
                    }
                    return isSuper;
                }

                if (gestureDirection == DIRECTION_NEXT || gestureDirection == DIRECTION_PREV) {//上下滑动
                    if (!gestureUserWantMove) {
                        gestureDirection = DIRECTION_NONE;
                    }

                    snapWithDirection(positionOnTouch, gestureDirection, 1);//上下滑动的播放处理

                } else { //方向未知
                    if (Logger.isDebug()) Logger.d(TAG, "gestureDirection unknow");
                    snapWithDirection(positionOnTouch, DIRECTION_NONE, 1);
                }

                //设置当前位置index
                if (gestureDirection == DIRECTION_NEXT) {
                    //加载更多那项
                    if(positionOnTouch == getLayoutManager().getItemCount() - footItemNum -1){
                        targetPosition = positionOnTouch;
                    }else {
                        targetPosition = positionOnTouch + 1;
                    }
                } else if (gestureDirection == DIRECTION_PREV){
                    if(positionOnTouch > minTargetPos){
                        targetPosition = positionOnTouch - 1;
                    }else {
                        targetPosition = minTargetPos;
                    }
                }else {
                    targetPosition = positionOnTouch;
                }

                //播放
                if (needsPlayCallback) {
                    needsPlayCallback = false;
                    if (recycleViewCallback != null) {
                        recycleViewCallback.onSnapFinished();
                    }
                }

                resetGestureState();//状态重置

                break;

            case MotionEvent.ACTION_MOVE://2

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                //up/down 事件传递
                if (!touchActive) {
                    touchActive = true;
                    onTouchDown(event);
                }

                //计算滑动距离
                float dy = currentY - event.getRawY();
                currentY = event.getRawY();
                currentX = event.getRawX();

                float yDiff = Math.abs(downY - currentY);
                float xDiff = Math.abs(downX - event.getRawX());

                //上下冲突拦截
                if(!interceptRequested){
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        interceptRequested = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);//禁止父类拦截
                        }
                        return isSuper;
                    }
                }else {
                    return isSuper;
                }

                //1.未知方向->上下左右，的处理
                if (gestureDirection == DIRECTION_NONE) {

                    //上下滑动
                    if (yDiff > touchSlop && yDiff > xDiff) {
                        gestureDirection = (downY > currentY) ? DIRECTION_NEXT : DIRECTION_PREV;

                    //左右滑动
                    } else if (xDiff > touchSlop && xDiff > yDiff) {

                        gestureDirection = (downX > currentX) ? DIRECTION_RIGHT : DIRECTION_LEFT;
                    }

                //2.非未知方向：上>下，下>上
                } else if (gestureDirection == DIRECTION_NEXT || gestureDirection == DIRECTION_PREV) {

                    int tmpDirection = (downY > currentY) ? DIRECTION_NEXT : DIRECTION_PREV;
                    gestureDirection = tmpDirection;//变更了就要改变方向，下次从变更后方向进入计算！

                //3.非未知方向：左>右，右>左
                } else {
                    if (gestureDirection == DIRECTION_LEFT || gestureDirection == DIRECTION_RIGHT) {
                        gestureDirection = (downX > currentX) ? DIRECTION_RIGHT : DIRECTION_LEFT;
                    }
                }

                //上下move,更新滑动距离
                if (gestureDirection == DIRECTION_NEXT || gestureDirection == DIRECTION_PREV) {
                    // A false result means scrollToAlignView has just centered a neighbour, so
                    // this move's delta is not applied on top of it.
                    if (scrollToAlignView(positionOnTouch)) {
                        int tmpDy = (int) dy;
                        try {
                            scrollBy(0, tmpDy);//move!
                        } catch (Throwable t) {
                        }
                    }
                }

                break;

        }

        isSuper = notRefreshing || super.onTouchEvent(event);

        return isSuper;

    }

    //1.没有滑动  2.没有事件冲突
    private boolean handleTouchSimple(MotionEvent event){
        boolean isSuper = true;
        int action = event.getAction();

        // Clearing the flag on each DOWN makes every new gesture get checked against the refresh
        // state again.
        if(action == MotionEvent.ACTION_DOWN){
            refreshBlocked = false;
        }

        if (Logger.isDebug()) Logger.d(TAG, "onTouchEvent action = " + event.getAction());
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            if (refreshBlocked) {
                return super.onTouchEvent(event);
            }

            refreshBlocked = true;
            // Only the first event seen while swipeRefreshLayout.isRefreshing() is true is rewritten to
            // CANCEL, which resets the gesture and releases the parent. After that, refreshBlocked
            // sends every later event straight to super until the next DOWN clears it. The gesture
            // detector and super still receive the original, unmodified event.
            action = MotionEvent.ACTION_CANCEL;//正在刷新，取消本次手势
        }

        // The detector receives the original event even when the action was rewritten above, so
        // tap and long-press callbacks still come from the real event stream.
        gestureDetector.onTouchEvent(event);  //交给gestureDetector处理

        switch (action) {
            case MotionEvent.ACTION_DOWN://0
                //双击判断
                if (System.currentTimeMillis() - lastTouchTime  < 350) {//如果时间小于350MS，双击
                    if (!doubleTapArmed) {
                        doubleTapArmed = true;
                        notifyUserGesture(true, event.getRawX(), event.getRawY());
                    } else {
                        notifyUserGesture(false, event.getRawX(), event.getRawY());
                    }
                    lastTouchTime = System.currentTimeMillis();
                }else {
                    lastTouchTime = 0;
                    doubleTapArmed = false;
                }

                //上下滑动准备
                interceptRequested = false;
                touchActive = true;

                onTouchDown(event);


                break;

            case MotionEvent.ACTION_UP://1
            case MotionEvent.ACTION_CANCEL://3

                //停止冲突上下滑动拦截
                interceptRequested = false;
                // Lets ancestor scrolling containers intercept the next gesture again after a
                // horizontal claim.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);//允许父类拦截
                }

                //滑动结束回调
                if (needsPlayCallback) {
                    needsPlayCallback = false;
                    if (recycleViewCallback != null) {
                        recycleViewCallback.onSnapFinished();//滑动结束，回调通知播放
                    }
                }

                // Runs after the callback so the final direction is copied for the scroll listener
                // and the statistics getter.
                resetGestureState();//状态重置

                break;

            case MotionEvent.ACTION_MOVE://2

                //up/down 事件传递
                if (!touchActive) {
                    touchActive = true;
                    onTouchDown(event);
                }

               //计算滑动距离
                currentY = event.getRawY();
                currentX = event.getRawX();

                float yDiff = Math.abs(downY - currentY);
                float xDiff = Math.abs(downX - currentX);

                //上下冲突拦截
                if(!interceptRequested){
                    // A horizontal claim is possible only before a vertical direction is locked.
                    // Example with touchSlop 16: xDiff 30 and yDiff 10 request the claim, and the
                    // method returns true without calling super, so the list does not scroll
                    // vertically.
                    if(gestureDirection != DIRECTION_PREV &&
                            gestureDirection != DIRECTION_NEXT){
                        if (xDiff > touchSlop && xDiff > yDiff) {
                            interceptRequested = true;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);//禁止父类拦截
                            }
                            return isSuper;
                        }
                    }
                }else {
                    // While the claim is held, every MOVE skips super and the list stays still
                    // until UP or CANCEL.
                    return isSuper;
                }

                //1.未知方向->上 / 下，的处理
                if (gestureDirection == DIRECTION_NONE) {
                    //上下滑动
                    if (yDiff > touchSlop && yDiff > xDiff) {
                        gestureDirection = (downY > currentY) ? DIRECTION_NEXT : DIRECTION_PREV;

                        //左右滑动
                    } else if (xDiff > touchSlop && xDiff > yDiff) {
                        gestureDirection = (downX > currentX) ? DIRECTION_RIGHT : DIRECTION_LEFT;
                    }

                    //2.非未知方向：上>下，下>上
                } else if (gestureDirection == DIRECTION_NEXT || gestureDirection == DIRECTION_PREV) {
                    //是否变更方向
                    int tmpDirection = (downY > currentY) ? DIRECTION_NEXT : DIRECTION_PREV;
                    if (tmpDirection != gestureDirection) {
                        if (Logger.isDebug()) Logger.d("KSwipeRefreshLayout", "user has change direction from " +
                                gestureDirection + " to " + tmpDirection);
                    }
                    gestureDirection = tmpDirection;//变更了就要改变方向，下次从变更后方向进入计算！

                    //3.非未知方向：左>右，右>左
                } else {
                    if (gestureDirection == DIRECTION_LEFT || gestureDirection == DIRECTION_RIGHT) {
                        // Horizontal directions are likewise recomputed against the DOWN x, not
                        // the previous MOVE.
                        gestureDirection = (downX > currentX) ? DIRECTION_RIGHT : DIRECTION_LEFT;
                    }
                }

                break;

            }

            // Every event that is not a held horizontal MOVE reaches super, so RecyclerView
            // performs the actual scrolling and flinging.
            isSuper = super.onTouchEvent(event);
        return isSuper;

    }

    /**
     * Ends a gesture. positionOnTouch is kept in lastPositionOnTouch, and the final direction goes
     * to the scroll listener's field and the statistics field before the live direction is
     * cleared. The -1 coordinates mark that no gesture is in progress.
     */
    private void resetGestureState() {
        lastPositionOnTouch = positionOnTouch;//保留值
        positionOnTouch = NO_POSITION;
        gestureDirection_for_scroll_correct = statisticDirection = gestureDirection;
        gestureDirection = DIRECTION_NONE;
        downY = -1;
        downX = -1;
        currentY = -1;
        currentX = -1;
        touchActive = false;
    }

    /**
     * The positionOnTouch parameter is the targetPosition passed in by the scroll listener, and it
     * shadows the field. Nothing happens unless a callback is set and the candidate view is a
     * PlayerAnimationHost.
     */
    private void updatePlayTarget(int gestureDirection, int positionOnTouch, View playingView){
        if(recycleViewCallback!=null) {
            // Clamps NO_POSITION (-1) to 0.
            positionOnTouch = Math.max(0, positionOnTouch);

            if (playingView instanceof PlayerAnimationHost) {
                PlayerAnimationHost animationHost = (PlayerAnimationHost) playingView;
                int currentState = animationHost.getCurrentState();
                animationHost.getDisplayHitHeigh();
                int positionAdjuster = 0;
                if (gestureDirection == DIRECTION_NEXT) {
                    // A host state of 100 or more moves the target one step in the gesture
                    // direction. Example: NEXT from 4 with state 120 gives 5. With 8 items and
                    // footItemNum 2 the limit is 5, and 5 >= 5, so the target falls back to 4.
                    if (currentState >= 100) {
                        positionAdjuster = 1;
                    }
                } else if (gestureDirection == DIRECTION_PREV) {
                    if (currentState >= 100) {
                        positionAdjuster = -1;
                    }
                }

                int targetPositionToPlay = positionOnTouch + positionAdjuster;
                //过滤加载更多item
                if(targetPositionToPlay >= getLayoutManager().getItemCount()-footItemNum-1){
                    targetPositionToPlay = positionOnTouch;
                }

                // The switch happens only when the callback reports a playing view and it differs
                // from the candidate. If the callback reports null, nothing changes.
                if (recycleViewCallback.getPlayingView() != null && recycleViewCallback.getPlayingView() != playingView) { //非当前播放view
                    targetPosition = targetPositionToPlay;
                    recycleViewCallback.stopCurrentPlay();
                    this.positionOnTouch = positionAdjuster + positionOnTouch;
                    this.playingView = playingView;
                    snapCandidateAltView = null;
                    nextView = null;
                    previousView = null;
                    snapCandidateView = null;
                } else {
                    Log.d(TAG, "current play view is me,so ignore");
                }
            }
        }
    }

    /**
     * Clears all per-gesture caches, records the start point, and chooses the reference view.
     * During a settling scroll it takes the view nearest the center; otherwise it takes the
     * callback's playing view or the center view.
     */
    private void onTouchDown(MotionEvent event) {
        needsPlayCallback = false;
        nextView = null;
        previousView = null;
        snapCandidateAltView = null;
        snapCandidateView = null;
        gestureDirection = DIRECTION_NONE;
        gestureDirection_for_scroll_correct = DIRECTION_NONE;
        lastPositionOnTouch = NO_POSITION;
        targetPosition = NO_POSITION;

        currentY = downY = event.getRawY();
        currentX = downX = event.getRawX();

        if (isScrolling) {
            View centerView = findCenterView(getLayoutManager());
            playingView = centerView;
        } else {
            //获取当前播放view
            playingView = getCurrentPlayView();
            if (playingView == null) {
                playingView = findCenterView(getLayoutManager());
            }
        }

        if (playingView != null) {
            positionOnTouch = getLayoutManager().getPosition(playingView);
        } else {
            positionOnTouch = NO_POSITION;
        }

        if(Logger.isDebug())Logger.d(TAG, "ACTION_DOWN mPositionOnTouch = " + positionOnTouch + "; mScrolledSetting = " + isScrolling);
    }

    /**
     * Computes the value lazily and caches it. For example, a 1920 px screen gives 192.
     */
    private int getMaxDistanceConfiguration() {
        if (maxDistance == 0) {
            maxDistance = DeviceInfo.getScreenHeight() / 10;
        }
        return maxDistance;
    }

    /**
     * Looks at the neighbour in the current direction. centerOffset is the neighbour's center
     * minus the container center. For NEXT the neighbour starts below the center with a positive
     * offset, and once it is at or above the center (<= 0) scrollBy(0, centerOffset) puts it
     * exactly on the center. Example: -12 scrolls back by 12 px. The method then returns false and
     * sets needsPlayCallback. It returns true when there is no neighbour or the neighbour has not
     * reached the center.
     */
    private boolean scrollToAlignView(int pos) {
        View targetView = null;
        //下一个还是上一个view？
        if (gestureDirection == DIRECTION_NEXT) {
            targetView = findNextView(pos);
        } else if (gestureDirection == DIRECTION_PREV) {
            targetView = findPreviousView(pos);
        }

        if (targetView != null) {
            int centerOffset = getCenterDistance(getLayoutManager(), targetView, getOrientationHelper(getLayoutManager()));
            if (gestureDirection == DIRECTION_NEXT ? centerOffset <= 0 : centerOffset >= 0) {
                // we need the view align center
                try {
                    scrollBy(0, centerOffset);
                } catch (Throwable t) {
                }
                needsPlayCallback = true;//设置滑动完全回调标记
                return false;
            }
        }

        return true;//未滑动标记
    }

    /**
     * The lookup is memoized. It returns null when pos <= minTargetPos, or when pos - 1 is not
     * attached, in which case it retries on the next call.
     */
    private View findPreviousView(int pos) {
        if (previousView == null && pos > minTargetPos) {
            //上一个position
            previousView = getLayoutManager().findViewByPosition(pos - 1);
        }
        return previousView;
    }

    /**
     * Returns null for NO_POSITION or when pos + 1 is not currently attached. There is no upper
     * bound check here.
     */
    private View findNextView(int pos) {
        if (nextView == null && pos != NO_POSITION) {
            nextView = getLayoutManager().findViewByPosition(pos + 1);
        }
        return nextView;
    }

    /**
     * from 1 means that if the target is not yet laid out, one delayed retry is scheduled.
     */
    public void snapToPosition(int pos) {
        snapToTargetView(pos, 1, 1, false);
    }

    private void snapWithDirection(int p, int d, int from) {
        /* from: 1, MotionEvent.ACTION_UP or CANCEL;
        *        2, runnable after move finish.
        * */
        snapToTargetView(p, d, from, true);
    }

    /**
     * Resolves a start position, steps it by the direction, clamps it to the playable range and
     * smooth-scrolls that item onto the center. A retry posted from here arrives with from 2, and
     * that path never posts another, so there is at most one retry.
     */
    private void snapToTargetView(final int p, int direction, int from, boolean startSnap) {
        if(Logger.isDebug())Logger.d(TAG, "f_positionOnTouch = " + p +
                "; f_gestureDirection = " + direction + "; from = " + from);

        int position = p;

        if(from == 2 && p == NO_POSITION){//定时器进来
            if (Logger.isDebug()) Logger.d(TAG, "mPositionOnTouch == NO_POSITION");
            return;
        }

        //标题等header控件的NO_POSITION情况
        if((from == 3 || from == 1) && p == NO_POSITION){
            View targetView;
            if (Logger.isDebug()) Logger.d(TAG, "go to find real targetView");
            targetView = findClosestChildToCenter(getLayoutManager(), getOrientationHelper(getLayoutManager()));
            if (targetView != null) {
                position = getLayoutManager().getPosition(targetView);
                //加载更多item处理
                if (position ==
                        (getLayoutManager().getItemCount() - footItemNum - 1)) {
                    position--;
                }
            } else {
                position = NO_POSITION;//header/footer等
            }
        }

        if (position == NO_POSITION) {
            if (Logger.isDebug()) Logger.d(TAG, "p == NO_POSITION");
            return;
        }

        if (direction == DIRECTION_NEXT) {
            // Example: 10 items, footItemNum 2, position 7 and NEXT give min(7, 8) = 7. PREV from
            // 0 stays 0.
            position = Math.min(getLayoutManager().getItemCount() - footItemNum-1, position + 1);
        } else if (direction == DIRECTION_PREV) {
            position = Math.max(0, position - 1);
        }

        if (Logger.isDebug()) Logger.d(TAG, "snapToTargetExistingView  position = " + position+";from = "+from);
        View targetView = getLayoutManager().findViewByPosition(position);
        if (targetView != null) {
            int[] calculatedDistances = calculateScrollDistance(getLayoutManager(), targetView);
            // A zero distance means the item is already centered, so no scroll is started.
            if (calculatedDistances[0] != 00 || calculatedDistances[1] != 0) {
                super.smoothScrollBy(calculatedDistances[0], calculatedDistances[1], smoothInterpolator);
            }
        } else {
            if (Logger.isDebug()) Logger.d(TAG, "targetView not find and try again = " + (from == 1));
            // Brings the target into layout. The retry 10 ms later then measures its center
            // distance once it is attached.
            super.smoothScrollToPosition(position);
            if (from == 1) {
                final int finalDirection = direction;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snapWithDirection(p, finalDirection, 2);
                    }
                }, 10);
            }
        }
    }

    /**
     * Built once from the first layout manager passed in and reused for every later call.
     */
    private OrientationHelper getOrientationHelper(@NonNull LayoutManager layout) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(layout);
        }
        return orientationHelper;
    }

    /**
     * Returns {0, dy}. A positive dy means the target's center is below the container center, so
     * scrolling by it moves the target up onto the center.
     */
    private int[] calculateScrollDistance(@NonNull LayoutManager layout, @NonNull View targetView) {

        int[] out = new int[2];
        out[0] = 0;
        if (layout.canScrollVertically()) {
            out[1] = getCenterDistance(layout, targetView, getOrientationHelper(layout));
        } else {
            out[1] = 0;
        }

        return out;
    }

    private int getStartDistance(@NonNull LayoutManager layout, @NonNull View child, OrientationHelper helper) {
        int start = helper.getDecoratedStart(child);
        return start - helper.getStartAfterPadding();
    }

    /**
     * The result is the child center minus the container center. Example: childStart 100 and
     * helper.getDecoratedMeasurement(child) 400 give a child center of 300. With bounds 40 and 1040 the container center
     * is 540, so the result is -240. Zero means centred.
     */
    private int getCenterDistance(@NonNull LayoutManager layout, @NonNull View child,
                                  OrientationHelper helper) {
        /*
        当前view中心点到recycleview中心点的距离
        * */

        int childStart = helper.getDecoratedStart(child);
        int childCenter = childStart +  (helper.getDecoratedMeasurement(child) >> 1);
        int containerCenter;
        // With clipToPadding the center lies between the padded bounds. Otherwise it is half of
        // the helper's full end, and padding is ignored.
        if (layout.getClipToPadding()) {
            int startAfterPadding = helper.getStartAfterPadding();
            int endAfterPadding = helper.getEndAfterPadding();
            containerCenter = (startAfterPadding + endAfterPadding) >> 1;
        } else {
            containerCenter = helper.getEnd() >> 1;
        }

        return childCenter - containerCenter;
    }

    @Override
    public boolean fling(int vx, int vy) {
        return super.fling(vx, vy);
    }

    /**
     * The ip argument is replaced by smoothInterpolator, so every interpolated smooth scroll that
     * reaches this override uses the same easing.
     */
    @Override
    public void smoothScrollBy(int dx, int dy, Interpolator ip) {
        super.smoothScrollBy(dx, dy, smoothInterpolator);
    }

    /**
     * Uses the callback's playing view first and falls back to the center view. The result is null
     * only when both are missing, for example when there are no children.
     */
    private View getCurrentPlayView() {
        View centerView = null;

        if (recycleViewCallback != null) {
            centerView = recycleViewCallback.getPlayingView();
        }

        if (centerView == null) {
            centerView = findCenterView(getLayoutManager());
        }

        return centerView;
    }

    /**
     * Linear scan over the attached children. The strict < keeps the earlier child on ties.
     * Example: with center 540, children centered at 300 and 780 are both 240 away, so the first
     * one wins.
     */
    private View findClosestChildToCenter(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();

        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        //得到recycleview中心点的y值
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = (helper.getStartAfterPadding() + helper.getEndAfterPadding()) >> 1;
        } else {
            center = helper.getEnd() >> 1;
        }

        int absClosest = Integer.MAX_VALUE;
        //循环得到最接近recycleview中心点的view
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) >> 1);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    private View findCenterChildView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();

        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = (helper.getStartAfterPadding() + helper.getEndAfterPadding()) >> 1;
        } else {
            center = helper.getEnd() >> 1;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) >> 1);
            int absDistance = Math.abs(childCenter - center);

            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Returns NO_POSITION only when no scroll has moved the list since the last idle and
     * targetPositionSet is false. Nothing shown here sets targetPositionSet back to false.
     */
    public int getTargetPositionToPlay() {
        if(!hasScrolled) {
            if (!targetPositionSet) {
                return NO_POSITION;
            }
        }

        return targetPosition;
    }

    /**
     * Only positions at or below minTargetPos mark the target as set. With minTargetPos 1, setting
     * 1 is visible immediately, while setting 5 stays hidden behind NO_POSITION until a scroll
     * moves the list.
     */
    public void setTargetPositionToPlay(int position) {
        if (Logger.isDebug()) Logger.d(TAG, "set target position = " + position);
        if(position <= minTargetPos){
            targetPositionSet =  true;
        }
        targetPosition = position;
    }

    /**
     * Read-and-clear: a second call returns DIRECTION_NONE until another gesture ends.
     */
    public int getUserGestureDirectionForStatistic() {
        int result = statisticDirection;
        statisticDirection = DIRECTION_NONE;
        return result;
    }

    public View findCenterView(LayoutManager layout) {
        return findClosestChildToCenter(layout, getOrientationHelper(layout));
    }

    /**
     * With the direction cleared, the next idle correction finds no neighbour. updatePlayTarget
     * then gets a null view and does nothing.
     */
    public void resetScrollDirection() {
        gestureDirection_for_scroll_correct = DIRECTION_NONE;
        lastPositionOnTouch = -1;
    }

    /**
     * Jumps to the item, then posts a zero-delay runnable that runs after the pending layout. It
     * finds the item and smooth-scrolls it onto the center. NO_POSITION is ignored.
     */
    @Override
    public void scrollToPosition(final int position) {
        if (Logger.isDebug()) Logger.d(TAG, "scrollToPosition position = " + position);
        if(position != RecyclerView.NO_POSITION){
            super.scrollToPosition(position);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LayoutManager layoutManager = getLayoutManager();
                    if(layoutManager != null){
                        View itemView = layoutManager.findViewByPosition(position);
                        if(itemView != null) {
                            int[] calculatedDistances = calculateScrollDistance(layoutManager, itemView);
                            if(Logger.isDebug()) Logger.d(TAG, "scrollToPosition position = " + position +";dy = " + calculatedDistances[1]);
                            if (calculatedDistances[0] != 00 || calculatedDistances[1] != 0) {
                                RecyclerViewWithGesture.super.smoothScrollBy(calculatedDistances[0], calculatedDistances[1]);
                            }
                        }
                    }

                }
            }, 0);

        }
    }

    public void setRecycleViewCallback(RecyclerViewWithGesture.RecycleViewCallback recycleViewCallback) {
        this.recycleViewCallback = recycleViewCallback;
    }

    public void setKgSwipeRefreshLayout(KgSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // DRAGGING leaves isScrolling unchanged. Only SETTLING sets it and only IDLE clears
            // it.
            if(newState == SCROLL_STATE_SETTLING){
                isScrolling = true;
            }
            if(newState == SCROLL_STATE_IDLE){
                isScrolling = false;
            }

            // The correction runs only if the list actually moved since the last idle.
            if (hasScrolled && newState == SCROLL_STATE_IDLE) {
                if(Logger.isDebug())Logger.d(TAG," state-idle !!!!!");

                hasScrolled = false;

                if (lastScrollState == SCROLL_STATE_SETTLING) {
                    View currentPlayView = null;

                    // onTouchDown sets targetPosition to NO_POSITION, and both finders return null
                    // for it. A correction therefore needs targetPosition to have been set since,
                    // for example through setTargetPositionToPlay.
                    if (gestureDirection_for_scroll_correct == DIRECTION_NEXT) {
                        currentPlayView = findNextView(targetPosition);
                    } else if (gestureDirection_for_scroll_correct == DIRECTION_PREV) {
                        currentPlayView = findPreviousView(targetPosition);
                    }

                    if(Logger.isDebug())Logger.d(TAG, "targetPositionToPlay =  " + targetPosition +
                            " , gestureDirection = " + gestureDirection + "，" +
                            "gestureDirection_for_scroll_correct = " + gestureDirection_for_scroll_correct);

                    /*
                    targetPositionToPlay: 最终要播放的位置
                    gestureDirection：手指最后一次滑动的方向
                    gestureDirection_for_scroll_correct：上次手势结束时的滑动方向 */
                    updatePlayTarget(gestureDirection_for_scroll_correct, targetPosition, currentPlayView);
                }
            }

            if(newState == SCROLL_STATE_SETTLING) {
                targetPositionSet = true;
            }

            // Stored last, so the idle check above compares against the state before this change.
            lastScrollState = newState;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView also reports zero deltas after layout passes. Ignoring those means
            // hasScrolled reflects real movement only.
            if (dx != 0 || dy != 0) {

                hasScrolled = true;

            }
        }
    };

    /**
     * Passes raw screen coordinates. The flag is true for the first rapid repeat DOWN and false
     * for the ones after it.
     */
    private void notifyUserGesture(boolean isSwitchTapStatus, float x, float y) {
        if (userGestureListener != null) {
            userGestureListener.onTapState(isSwitchTapStatus, x, y);
        }
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        //一定要有down作为开始
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (userGestureListener != null) {
                userGestureListener.onSingleTap(e.getX(), e.getY());
            }
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastTouchTime = System.currentTimeMillis();//rest
            if (userGestureListener != null) {
                userGestureListener.onDoubleTap(e.getRawX(), e.getRawY());
            }
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            if (userGestureListener != null) {
                userGestureListener.onLongPressAt(e.getX(), e.getY());
            }
        }
    }

    private void initGestureDetector() {
        GestureHandler gestureHandler = new RecyclerViewWithGesture.GestureHandler();
        gestureDetector = new GestureDetectorCompat(getContext(), gestureHandler);
    }

    public void setGestureListenerForUser(UserGestureListener user) {
        userGestureListener = user;
    }

    /**
     * onTapState and onDoubleTap receive raw screen coordinates. onSingleTap and onLongPressAt
     * receive coordinates relative to this view.
     */
    public interface UserGestureListener {
        void onTapState(boolean isClick, float x, float y);
        void onSingleTap(float x, float y);
        void onDoubleTap(float x, float y);
        void onLongPressAt(float x, float y);
    }

    /**
     * stopCurrentPlay is called when a settled scroll chooses a different view, and its result is
     * not read here. onSnapFinished fires on UP/CANCEL after an alignment. getPlayingView provides
     * the reference view at touch down and the comparison in updatePlayTarget.
     */
    public interface RecycleViewCallback {
        boolean stopCurrentPlay();
        void onSnapFinished();
        View getPlayingView();
    }
}
