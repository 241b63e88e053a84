// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry we reach serves.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu view behind the activity's content. Showing the menu slides the content right
 * until only the behind offset of it stays on screen; the shadow is drawn along its left edge.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View content;
	private int mode;
	private int touchModeAbove;
	private float fadeDegree;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Only stored, so no swipe opens this stub's menu, unlike SlidingMenu, which drags it open by
	 * touch.
	 */
	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		menu.setVisibility(View.INVISIBLE);
		// index 0 puts the menu behind the content; it takes the width that the content leaves it
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		addView(menu, 0, params);
	}

	// moves the activity's content view into this layout, above the menu
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here; SlidingMenu can also slide the whole window.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		addView(content);
		contentParent.addView(this);
	}

	public void showContent() {
		menu.setVisibility(View.INVISIBLE);
		content.setTranslationX(0);
		invalidate();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			menu.setVisibility(View.VISIBLE);
			content.setTranslationX(getWidth() - behindOffset);
			invalidate();
		}
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isMenuShowing() && shadowDrawable != null) {
			int left = (int) content.getX();
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
