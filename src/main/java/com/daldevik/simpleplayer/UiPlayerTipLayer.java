/*
 * A player tip layer that takes all its behaviour from AbsUiPlayerTipLayer and only supplies its
 * layout resource, player_ui_popupwindow_tip; the three constructors mirror the standard View
 * constructors used from code and from XML inflation.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;

import video.perfection.com.playercore.ui.AbsUiPlayerTipLayer;
import video.perfection.com.playermodule.R;

public class UiPlayerTipLayer extends AbsUiPlayerTipLayer
{
	public UiPlayerTipLayer(Context context) {
		super(context);
	}
	
	public UiPlayerTipLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.player_ui_popupwindow_tip;
	}
	
}
