/*
 * A custom View that holds stickers built from MediaItem configs, draws them, and turns touches
 * into select, move, scale, remove and tap callbacks. Stickers are tracked twice: stickerIds keeps
 * their order for hit testing, and stickerItems maps each id to its BaseStickerView. selectedItem,
 * touchState, tapCount and lastX/lastY are shared between onTouchEvent and the add and edit-mode
 * methods. setEditMode(true) copies every sticker into editIds/editItems, and restoreStickers
 * later puts that copy back. setBottomHeigth only affects stickers created after it is called.
 */
package com.lab.ugcmodule.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import yixia.lib.core.util.AppContext;
import com.lab.ugcmodule.model.MediaItem;
import yixia.lib.core.util.Logger;
import video.util.ViewUtils;
import video.common.lib.core.util.CollectionUtils;
import video.perfection.com.commonbusiness.db.StickerCfgModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerLayer extends View {
    private static final String LOG_TAG = "StickerLayer";
    /**
     * While editMode is true, ACTION_DOWN only tests stickers whose getType() equals this value;
     * the others cannot be hit.
     */
    public int filterType;
    /**
     * The last id in this list is hit-tested first on touch, and addSticker always appends, so the
     * newest sticker wins where stickers overlap.
     */
    private List<Integer> stickerIds = new ArrayList<Integer>();
    private SparseArrayCompat<BaseStickerView> stickerItems = new SparseArrayCompat<BaseStickerView>();

    private BaseStickerView selectedItem;
    private BaseStickerView pendingEditItem;
    private BaseStickerView lastItem;

    /**
     * Copy taken by setEditMode(true): editIds holds the id order and editItems holds copy() of
     * each sticker. restoreStickers reads it back and setEditMode(false) discards it.
     */
    private List<Integer> editIds = new ArrayList<>();
    private SparseArrayCompat<BaseStickerView> editItems = new SparseArrayCompat<>();
    private static int STATE_IDLE = 0; //触摸屏幕后未触摸到贴纸
    private static int STATE_MOVE = 1; //触碰贴纸，进行移动操作
    private static int STATE_REMOVE = 2; //触碰贴纸上的删除图标
    private static int STATE_SCALE = 3; //触碰贴纸上的缩放图标
    private int touchState;
    /**
     * Pre-incremented before each use, so the first sticker gets id 1 and every id is positive;
     * the removeHit > 0 check in onTouchEvent depends on this. clearStickers does not reset it, so
     * ids are not reused.
     */
    private int idCounter;
    private float lastX;
    private float lastY;
    /**
     * Copied into each sticker when it is created, so changing it later does not affect stickers
     * already on screen.
     */
    private int bottomHeight;
    private Context context;
    private final int pointerLimit = 3;
    /**
     * Starts true, so touches move, scale and remove stickers until setEditMode(false) switches to
     * tap-only handling.
     */
    private boolean editMode = true;
    private StickerMoveListener moveListener;

    public StickerLayer(Context context) {
        this(context, null);
    }

    public StickerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIStickerMoveCall(StickerMoveListener stickerMoveCall) {
        this.moveListener = stickerMoveCall;
    }

    public StickerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchState = STATE_IDLE;
        // setLayerType was added in API 11, hence the guard; on newer devices this view is always
        // drawn on a software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Creates a sticker for item and makes it the selected one. If a sticker was already selected,
     * the new one takes its place and inherits its text and order. Returns null for a null item, a
     * type other than 1 or 2, or a config createSticker cannot build.
     */
    public Sticker addSticker(MediaItem item) {
        String text = null;
        int textTimeSpeed = -1;
        BaseStickerView sticker = null;
        if (item == null) {
            return null;
        }
        switch (item.type) {
            case 1:
                sticker = createSticker(item);
                break;
            case 2:
                sticker = createSticker(item);
                break;
            default:
                break;
        }
        if (sticker == null) {
            return null;
        }

        // Attaches the new sticker to this layer before the old selection is dropped and before it
        // is recorded as selected.
        sticker.onAttachedToView(this);

        // The selected sticker is detached, unfocused and its id is taken out of stickerIds. If
        // nothing is selected, lastItem is used instead, but only while its id is still listed.
        // When the replaced sticker's getType() is 0, its text and order are kept for the new one.
        if (selectedItem != null) {
            BaseStickerView item2 = selectedItem;
            item2.detach();
            item2.focused = false;
            stickerIds.remove(Integer.valueOf(item2.getId()));
            stickerItems.c(item2.getId());

            if (item2.getType() == 0) {
                text = item2.getText();
                textTimeSpeed = item2.getOrder();
            }
        } else if (lastItem != null && stickerIds.contains(lastItem.getId())) {
            stickerIds.remove(Integer.valueOf(lastItem.getId()));
            stickerItems.c(lastItem.getId());

            if (lastItem.getType() == 0) {
                text = lastItem.getText();
                textTimeSpeed = lastItem.getOrder();
            }
        }
        // Carries text over only when both stickers have type 0 and the old text is non-empty.
        // Example: speed 3 gives 15dp, speed 1 passes -1, and speed 0 or 4 gives 12dp.
        if (sticker.getType() == 0 && !TextUtils.isEmpty(text)) {
            //文本字体大小由速度决定
            if (item.speed == 2 || item.speed == 3) {
                sticker.setText(text, ViewUtils.dpToPx(AppContext.getContext(), 15), -1);
            } else {
                if (item.speed == 1) {
                    sticker.setText(text, -1, -1);
                } else {
                    sticker.setText(text, ViewUtils.dpToPx(AppContext.getContext(), 12), -1);
                }
            }
            sticker.setOrder(textTimeSpeed);
            // Sets dirty after the text and order change.
            sticker.dirty = true;
        }
        // Clears lastItem, so a later addSticker can only replace the sticker selected here.
        lastItem = null;
        selectedItem = sticker;
        stickerIds.add(sticker.getId());
        stickerItems.b(sticker.getId(), sticker);
        invalidate();

        return sticker;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d(LOG_TAG, ">>onVideoSizeChanged w=" + w + ";h=" + h);
        // Logs the previous size, although the label is the same as the line above.
        Logger.d(LOG_TAG, ">>onVideoSizeChanged w=" + oldw + ";h=" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds the view that matches the config's type and style and sets up its id, bottom height,
     * focus and bitmap. This mutates item: extraInfo always becomes the config's font path, and
     * iconRes, videoPath and speed may be filled in. Returns null when the config is missing, the
     * style is not recognised, or TextSticker returns null.
     */
    private BaseStickerView createSticker(@NonNull MediaItem item) {

        long t = System.currentTimeMillis();

        StickerCfgModel cfg = StickerLoader.getInstance().getStickerConfig(item);
        if (cfg == null) return null;

        if (cfg.getType() == 1) {
            // The square bitmap side is a third of the layer width; for example, a width of 1080
            // gives 360×360. A layer that has not been measured yet has width 0.
            int size = getWidth() / 3;
            BaseStickerView newSticker = null;
            if (cfg.getStyle() == 1005) {
                newSticker = new BaseStickerView(getContext());
                newSticker.setBottomHeight(bottomHeight);
                newSticker.focused = true;
                newSticker.setId(++idCounter);
                // Stickers whose item is not visible load their image from the config's save
                // directory joined with its background file name, as a file Uri.
                if (!item.visible) {
                    item.iconRes = Uri.fromFile(new File(cfg.getSavePath() + File.separator + cfg.getBgPath())).toString();
                }
                Bitmap bitmap = StickerLoader.getInstance().loadBitmap(item);
                item.extraInfo = cfg.getFontFilePath();
                newSticker.bindMediaItem(item);
                newSticker.setBitmap(bitmap);
                newSticker.setText("", 12, -1);
                if (Logger.isDebug())
                    Logger.d(LOG_TAG, "load sticker data time:" + (System.currentTimeMillis() - t));
            } else if (cfg.getStyle() == 1000) {
                PatternSticker patternSticker = new PatternSticker(getContext());
                newSticker = patternSticker;
                patternSticker.setBottomHeight(bottomHeight);
                patternSticker.focused = true;
                patternSticker.setId(++idCounter);
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(size, size, Color.TRANSPARENT);
                item.extraInfo = cfg.getFontFilePath();
                patternSticker.bindMediaItem(item);
                patternSticker.setBitmap(bitmap);
                patternSticker.initBitmap(Color.TRANSPARENT, size, size, Bitmap.Config.ARGB_4444);
                patternSticker.setText("", 12, -1);
            } else if (cfg.getStyle() == 1001) {
                FrameSticker frameSticker = new FrameSticker(getContext());
                newSticker = frameSticker;
                frameSticker.setBottomHeight(bottomHeight);
                frameSticker.focused = true;
                frameSticker.setId(++idCounter);
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(size, size, Color.TRANSPARENT);
                item.extraInfo = cfg.getFontFilePath();
                frameSticker.bindMediaItem(item);
                frameSticker.setBitmap(bitmap);
                frameSticker.initBitmap(Color.TRANSPARENT, size, size, Bitmap.Config.ARGB_4444);
                frameSticker.setText("", 12, -1);
            } else if (cfg.getStyle() == 1002) {
                MaskSticker maskSticker = new MaskSticker(getContext());
                newSticker = maskSticker;
                maskSticker.layerType = 2003;
                maskSticker.setBottomHeight(bottomHeight);
                maskSticker.focused = true;
                maskSticker.setId(++idCounter);
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(size, size, Color.WHITE);
                item.extraInfo = cfg.getFontFilePath();
                maskSticker.bindMediaItem(item);
                maskSticker.setBitmap(bitmap);
                maskSticker.initBitmap(Color.WHITE, size, size, Bitmap.Config.ARGB_4444);
                maskSticker.setText("", 12, -1);
            } else if (cfg.getStyle() == 1003) {
                BorderSticker borderSticker = new BorderSticker(getContext());
                newSticker = borderSticker;
                borderSticker.setBottomHeight(bottomHeight);
                borderSticker.focused = true;
                borderSticker.setId(++idCounter);
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(size, size, Color.TRANSPARENT);
                item.extraInfo = cfg.getFontFilePath();
                borderSticker.bindMediaItem(item);
                borderSticker.setBitmap(bitmap);
                borderSticker.initBitmap(Color.TRANSPARENT, size, size, Bitmap.Config.ARGB_4444);
                borderSticker.setText("", 12, -1);
            } else if (cfg.getStyle() == 1004) {
                PhotoSticker photoSticker = new PhotoSticker(getContext());
                newSticker = photoSticker;
                photoSticker.setBottomHeight(bottomHeight);
                photoSticker.focused = true;
                if (!item.visible) {
                    item.iconRes = Uri.fromFile(new File(cfg.getSavePath() + File.separator + cfg.getBgPath())).toString();
                }
                photoSticker.setId(++idCounter);
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(size, size, Color.TRANSPARENT);
                item.extraInfo = cfg.getFontFilePath();
                photoSticker.bindMediaItem(item);
                photoSticker.setBitmap(bitmap);
                photoSticker.initBitmap(Color.TRANSPARENT, size, size, Bitmap.Config.ARGB_4444);
                photoSticker.setText("", 12, -1);
            } else if (cfg.getStyle() == 1006) {
                ImageSticker picSticker = new ImageSticker(getContext());
                newSticker = picSticker;
                picSticker.setBottomHeight(bottomHeight);
                picSticker.layerType = 2005;
                picSticker.focused = true;
                if (!item.visible) {
                    item.iconRes = Uri.fromFile(new File(cfg.getSavePath() + File.separator + cfg.getBgPath())).toString();
                }
                picSticker.setId(++idCounter);
                // This branch creates a fixed 240×240 bitmap, but initBitmap still receives the
                // width-derived size.
                Bitmap bitmap = StickerLoader.getInstance().createColorBitmap(240, 240, Color.TRANSPARENT);
                item.extraInfo = cfg.getFontFilePath();
                picSticker.bindMediaItem(item);
                picSticker.setBitmap(bitmap);
                picSticker.initBitmap(Color.TRANSPARENT, size, size, Bitmap.Config.ARGB_4444);
                picSticker.setText("", 12, -1);
            } else {
                Logger.d(LOG_TAG, "cfg.style:" + cfg.getStyle());
            }
            return newSticker;
        }
        // Type 0 is only built for style 2000; any other type-0 style falls through to return
        // null.
        if (cfg.getType() == 0) {
            if (cfg.getStyle() == 2000) {
                // videoPath is only filled when it is empty, so a path the caller set is kept. A
                // non-visible item is always forced to speed 1, which addSticker then maps to a -1
                // font size.
                if (!item.visible && TextUtils.isEmpty(item.videoPath)) {
                    item.videoPath = Uri.fromFile(new File(cfg.getSavePath() + File.separator + cfg.getBgPath())).toString();
                }
                if (!item.visible) {
                    //默认速度
                    item.speed = 1;
                }

                // Id, focus and bottom height are set only when the factory returns a sticker, and
                // that result is returned either way.
                BaseStickerView sticker = TextSticker.createFromSticker(this, context, item);
                if (sticker != null) {
                    sticker.bindMediaItem(item);
                    sticker.setBottomHeight(bottomHeight);
                    sticker.focused = true;
                    sticker.setId(++idCounter);
                }
                if (Logger.isDebug())
                    Logger.d(LOG_TAG, "load sticker data time:" + (System.currentTimeMillis() - t));
                return sticker;
            }
        }
        return null;
    }


    /**
     * Empties both the id list and the map, then redraws. selectedItem, lastItem and the edit
     * snapshot are left as they are.
     */
    public void clearStickers() {
        stickerIds.clear();
        stickerItems.c();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The draw loop walks stickerItems rather than stickerIds, so the draw order comes from
        // the map, not from the hit-test list.
        int count = stickerItems.b();
        for (int i = 0; i < count; i++) {
            stickerItems.a(stickerItems.e(i)).draw(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts from the superclass result; each branch that handles the gesture sets ret to
        // true, and ACTION_UP/CANCEL always returns false.
        boolean ret = super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        BaseStickerView item = null;

        switch (android.support.v4.view.MotionEventCompat.a(event)) {
            case (MotionEvent.ACTION_DOWN): {
                boolean found = false;
                int removeHit = -1;
                // Tests stickers from topmost to bottom and stops at the first hit, so one touch
                // affects at most one sticker.
                for (int i = stickerIds.size() - 1; i >= 0; i--) {
                    item = stickerItems.a(stickerIds.get(i));
                    // An id with no map entry ends the whole search, not just this step, so
                    // stickers below it are not tested.
                    if (item == null) {
                        break;
                    }

                    if (editMode && item.getType() != filterType) {
                        continue;
                    }

                    // Priority per sticker: the remove icon, then the scale icon (both only in
                    // edit mode), then the sticker body. Removal is carried out after the loop,
                    // once the id is known.
                    if (editMode && item.isRemoveHit(x, y)) {
                        found = ret = true;
                        removeHit = stickerIds.get(i);
                        touchState = STATE_REMOVE;
                    } else if (editMode && item.isScaleHit(x, y)) {
                        found = ret = true;
                        if (selectedItem != null) selectedItem.focused = false;
                        selectedItem = item;
                        selectedItem.focused = true;
                        touchState = STATE_SCALE;

                        lastX = x;
                        lastY = y;
                    } else if (item.hitTest(event)) {
                        found = ret = true;
                        // Tapping the sticker that is already selected and focused counts a tap in
                        // both modes. A first touch on another sticker counts a tap only outside
                        // edit mode; in edit mode the count resets.
                        if (selectedItem != null && selectedItem.equals(item) && selectedItem.focused) {
                            registerTap();
                        } else if (editMode) {
                            tapCount = 0;
                        } else {
                            registerTap();
                        }

                        // focusChanged is false only when the same sticker is touched again. The
                        // selection callback and redraw happen only in edit mode when the focus
                        // moves.
                        boolean focusChanged = true;
                        if (selectedItem != null) {
                            selectedItem.focused = false;
                            focusChanged = (selectedItem == item) ? false : true;
                        }
                        selectedItem = item;
                        selectedItem.focused = true;

                        touchState = STATE_MOVE;

                        lastX = x;
                        lastY = y;

                        if (focusChanged && editMode) {
                            if (moveListener != null) {
                                moveListener.onStickerSelected(selectedItem);
                            }
                            invalidate();
                        }
                    }

                    if (found) {
                        break;
                    }
                }
                // The listener is given the sticker before it is removed. The selection is cleared
                // and the state returns to idle straight away, so the following ACTION_MOVE events
                // are ignored.
                if (removeHit > 0 && touchState == STATE_REMOVE) {
                    if (moveListener != null) {
                        moveListener.onStickerRemoved(stickerItems.a(removeHit));
                    }
                    lastItem = null;
                    selectedItem = null;
                    stickerIds.remove(Integer.valueOf(removeHit));
                    stickerItems.c(removeHit);
                    touchState = STATE_IDLE;
                    invalidate();
                }
                break;
            }
            case (MotionEvent.ACTION_MOVE): {
                if (touchState == STATE_MOVE) {
                    if (editMode) {
                        float dx = x - lastX;
                        float dy = y - lastY;
                        // A move or scale is applied only when one axis changes by more than 3px
                        // since the last event. Example: dx=2, dy=4 moves by (2, 4), while dx=2,
                        // dy=2 does nothing. lastX/lastY are still updated, so the next delta is
                        // measured from this event. Any movement past the threshold resets
                        // tapCount, so a drag is not reported as a tap.
                        if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                            ret = true;
                            tapCount = 0;
                            if (selectedItem != null) {
                                if (moveListener != null) moveListener.onStickerMoving(selectedItem);
                                selectedItem.moveBy(dx, dy);
                                invalidate();
                            }
                        }
                        lastX = x;
                        lastY = y;
                    } else {
                        // Outside edit mode the drag is consumed but the sticker does not move.
                        ret = true;
                    }
                } else if (touchState == STATE_SCALE) {
                    if (editMode) {
                        float dx = x - lastX;
                        float dy = y - lastY;
                        if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                            ret = true;
                            tapCount = 0;
                            if (selectedItem != null) {
                                selectedItem.scaleBy(dx, dy);
                                invalidate();
                            }
                        }
                        lastX = x;
                        lastY = y;
                    } else {
                        ret = true;
                    }
                }
                break;
            }
            case (MotionEvent.ACTION_UP):
            case MotionEvent.ACTION_CANCEL: {
                // tapCount of 1 means a tap without a drag. Outside edit mode this focuses the
                // selection and records it as pendingEditItem, but only when a listener is set. In
                // edit mode, or with nothing selected, onStickerTapped is called instead, possibly
                // with null. Outside edit mode, anything other than a tap drops the selection.
                touchState = STATE_IDLE;
                if (tapCount == 1) {
                    lastTapTime = 0;
                    tapCount = 0;
                    if (!editMode && selectedItem != null) {
                        if (moveListener != null) {
                            pendingEditItem = selectedItem;
                            selectedItem.focused = true;
                            invalidate();
                            moveListener.onStickerFocused(selectedItem);
                        }
                    } else if (moveListener != null) moveListener.onStickerTapped(selectedItem);
                } else {
                    if (!editMode && selectedItem != null) {
                        selectedItem.focused = false;
                        selectedItem = null;
                    }
                }

                // Called on every up or cancel, with the selection as it stands after the branch
                // above, which may be null.
                if (moveListener != null) moveListener.onStickerReleased(selectedItem);

                ret = false;

                break;
            }

        }

        return ret;
    }

    private long lastTapTime;
    private int tapCount;
    private long lastTouchTime;

    // 统计点击次数，两次点击间隔超过300ms则重新计数
    private void registerTap() {
        if (tapCount == 1 && lastTapTime != 0 && System.currentTimeMillis() - lastTapTime > 300) {
            tapCount = 0;
        }
        tapCount++;
        if (tapCount == 1) {
            lastTapTime = System.currentTimeMillis();
        }
    }

    /**
     * Leaving edit mode discards the copy and the pending item and clears a focused selection.
     * Entering it appends the current ids to editIds and stores copy() of every sticker in
     * editItems.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        if (!edit) {
            pendingEditItem = null;
            editItems.c();
            editIds.clear();
            if (selectedItem != null && selectedItem.focused) {
                selectedItem.focused = false;
                selectedItem = null;
                invalidate();
            }
        } else {
            try {
                editIds.addAll(stickerIds);
                int size = stickerItems.b();
                for (int i = 0; i < size; i++) {
                    int key = stickerItems.e(i);
                    editItems.b(key, stickerItems.a(key).copy());
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the given stickers' ids from stickerIds. There is no invalidate here, so the screen
     * updates only on the next redraw.
     */
    public void removeStickers(java.util.List<Sticker> stickers) {
        if (!CollectionUtils.isEmpty(stickers)) {
            for (Sticker s : stickers) {
                stickerIds.remove(Integer.valueOf(s.getId()));
                stickerItems.c(s.getId());
            }
        }
    }

    /**
     * Takes the given stickers out first, then puts back the ids and stickers copied by the last
     * setEditMode(true). The copies are returned unfocused and replace any live sticker with the
     * same id.
     */
    public void restoreStickers(java.util.List<Sticker> stickers) {
        if (!CollectionUtils.isEmpty(stickers)) {
            for (Sticker s : stickers) {
                stickerIds.remove(Integer.valueOf(s.getId()));
                stickerItems.c(s.getId());
            }
        }
        // An empty saved id list leaves the current order as it is, but any saved stickers are
        // still put back.
        if (editIds.size() > 0) {
            stickerIds.clear();
            stickerIds.addAll(editIds);
        }
        int size = editItems.b();
        for (int i = 0; i < size; i++) {
            int key = editItems.e(i);
            if (stickerItems.a(key) != null) stickerItems.c(key);
            BaseStickerView s = editItems.a(key);
            s.focused = false;
            stickerItems.b(key, s);
        }
    }

    public BaseStickerView getCurrentItem() {
        return selectedItem;
    }

    /**
     * Returns the live field, so changes the caller makes to it also change what this layer draws
     * and hit-tests.
     */
    public SparseArrayCompat<BaseStickerView> getAllStickerItmes() {
        return stickerItems;
    }

    public void setBottomHeigth(int h) {
        bottomHeight = h;
    }

    /**
     * Callbacks fired from onTouchEvent: selected (edit mode, focus moved), moving (each applied
     * drag step), removed (before deletion), focused or tapped (on a tap release), and released
     * (on every up or cancel).
     */
    public interface StickerMoveListener {
        void onStickerFocused(BaseStickerView sticker);

        void onStickerMoving(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerTapped(Sticker sticker);

        void onStickerReleased(Sticker sticker);

        void onStickerRemoved(Sticker sticker);
    }
}
