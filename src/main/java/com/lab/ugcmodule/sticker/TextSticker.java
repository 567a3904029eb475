/*
 * A text sticker view whose style depends on its speed value: speed 4 is drawn at half scale with
 * StickerLoader's default typeface, and speed 3 gets a shadow. createFromSticker builds one from a
 * MediaItem for speeds 1 to 4 and returns null otherwise. It sets placeholder text, a size chosen
 * by speed and, depending on the item's width marker, a colour strip or a loaded bitmap as
 * background.
 */
package com.lab.ugcmodule.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.lab.ugcmodule.model.MediaItem;
import video.util.ViewUtils;

public class TextSticker extends BaseStickerView {


	public TextSticker(Context context) {
		super(context);
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void onAttachedToView(View view) {
		super.onAttachedToView(view);
		// Set after the base attach runs, so this value is the one that remains.
		if (speed == 4) {
			scale = 0.5f;
		}
	}

	@Override
	protected void applyTextStyle(float textSize, int textColour, Paint.Align textAlignment, int spacing) {
		if (displayMetrics == null)
			displayMetrics = context.getResources().getDisplayMetrics();
		if (textPaint == null) {
			textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
		textPaint.setColor(textColour);
		textPaint.setTextAlign(textAlignment);

		if (speed == 4) {
			textPaint.setTypeface(StickerLoader.getInstance().getDefaultTypeface());
		} else {
			textPaint.setTypeface(Typeface.DEFAULT);
		}
		textPaint.setDither(true);
		textPaint.setFilterBitmap(true);
		if (speed == 3) {
			textPaint.setShadowLayer(5f, 1f, 1f, 0xFF000000);
		}
		textPaint.setAntiAlias(true);
		fontMetrics = textPaint.getFontMetrics();
		// Ascent is negative, so ascent -28 and descent 7 give a height of 35.
		textHeight = fontMetrics.descent - fontMetrics.ascent;
		this.lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, displayMetrics);
	}

	public static TextSticker createFromSticker(@NonNull View edit2Mask, @NonNull Context context, @NonNull MediaItem sticker) {
		// Any other speed returns null.
		if (sticker.speed == 1 || sticker.speed == 2 ||
				sticker.speed == 3 || sticker.speed == 4) {
			TextSticker tmpSticker = new TextSticker(context);
			tmpSticker.setStickerGravity(sticker.gravity);
			tmpSticker.setStickerSpeed(sticker.speed);
			// Speeds 2 and 3 use 15dp text, speed 1 passes -1 unchanged, and speed 4 uses 12dp.
			if (sticker.speed == 2 || sticker.speed == 3) {
				tmpSticker.setStickerText("点击输入字幕", ViewUtils.dpToPx(context, 15), Color.WHITE);
			} else if (sticker.speed == 1) {
				tmpSticker.setStickerText("点击输入字幕", -1, Color.WHITE);
			} else {
				tmpSticker.setStickerText("点击输入字幕", ViewUtils.dpToPx(context, 12), Color.WHITE);
			}
			tmpSticker.setStickerSelected(sticker.selected);

			// For width -1, a background is set only without a videoPath: a strip as wide as the
			// mask and 36dp tall, coloured with startFrame. Any other width leaves the background
			// unset.
			if (sticker.width == -1) {
				if (TextUtils.isEmpty(sticker.videoPath)) {
					tmpSticker.setBackgroundBitmap(StickerLoader.getInstance().createColorBitmap(edit2Mask.getWidth(), ViewUtils.dpToPx(context, 36), sticker.startFrame));
					tmpSticker.setColorBackground(sticker.startFrame, edit2Mask.getWidth(), ViewUtils.dpToPx(context, 36),
							Bitmap.Config.ARGB_4444);
				}
			} else if (sticker.width == -2) {
				if (!TextUtils.isEmpty(sticker.videoPath)) {
					Bitmap bmp = null;
					bmp = StickerLoader.getInstance().loadBitmap(sticker);
					tmpSticker.setBackgroundBitmap(bmp);
				} else {
					// The bitmap is half the mask width (1080 >> 1 = 540), while
					// setColorBackground still receives the full width.
					tmpSticker.setBackgroundBitmap(StickerLoader.getInstance().createColorBitmap(edit2Mask.getWidth() >> 1, ViewUtils.dpToPx(context, 36), sticker.startFrame));
					tmpSticker.setColorBackground(sticker.startFrame, edit2Mask.getWidth(), ViewUtils.dpToPx(context, 36),
							Bitmap.Config.ARGB_4444);
				}
			}
			return tmpSticker;
		}

		return null;
	}

}
