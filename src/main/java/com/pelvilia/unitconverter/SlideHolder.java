package com.pelvilia.unitconverter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a sliding panel (the first child) beside the content (the second child). It starts
 * closed; when opened, the panel shows and the content moves aside by the panel's width.
 */
public class SlideHolder extends FrameLayout {

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Panel starts GONE, so the first layout leaves the content at offset zero.
		getChildAt(0).setVisibility(GONE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View panel = getChildAt(0);
		// Offset follows panel visibility on every layout; at least two children required.
		getChildAt(1).setTranslationX(
				panel.getVisibility() == VISIBLE ? panel.getWidth() : 0);
	}

	public void toggle() {
		View panel = getChildAt(0);
		// A switch to or from GONE requests a layout, and onLayout then moves the content.
		panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
