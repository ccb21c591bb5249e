/*
 * A LinearLayout holding the tab titles that draws a bottom border, a selection indicator and
 * vertical separators beneath them. SlidingTabLayout passes in the current page and the fraction
 * scrolled through setScrollPosition, which invalidates the view so onDraw can place the indicator
 * between the current tab and the next. Colors come from ColorScheme, which cycles its arrays by
 * position. getDefaultColor picks a background color from the theme checks in CountryChecker.
 */
package com.example.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import info.lanletec.newsfeedutil.CountryChecker;

final class SlidingTabStrip extends LinearLayout {

	/**
	 * Holds the colors drawn in the tab layout.
	 */
	private static final class ColorScheme {

		private int[] dividerColors;
		private int[] indicatorColors;

		ColorScheme() {
		}

		/**
		 * Set the colors that should be used to draw tab dividers.
		 *
		 * @param colors
		 *            colors
		 */
		final void setDividerColors(final int... colors) {
			this.dividerColors = colors;
		}

		public final int getDividerColor(final int position) {
			// Cycles the color array by position. With a single color, every position maps to
			// index 0.
			return dividerColors[position % dividerColors.length];
		}

		/**
		 * Set the colors that should be used to draw the tab indicator.
		 *
		 * @param colors
		 *            colors
		 */
		final void setIndicatorColors(final int... colors) {
			this.indicatorColors = colors;
		}

		public final int getIndicatorColor(final int position) {
			return indicatorColors[position % indicatorColors.length];
		}
	}
	
	/**
	 * Indicator color. Because of the assignment below, it is white whichever theme branch ran.
	 */
	int selectedColor;

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int indicatorThickness;
	private final Paint indicatorPaint;

	private final float dividerHeightRatio;
	private final Paint dividerPaint;

	private int selectedPosition;
	private float selectionOffset;

	private final ColorScheme tabColors;

	SlidingTabStrip(final Context context) {
		super(context, null);
		
		// Without this, a ViewGroup skips onDraw, and none of the indicator, border or separators
		// would be drawn.
		setWillNotDraw(false);
		if (CountryChecker.isGreenTheme(context)) {
			selectedColor = 0xFF2E6C09;
		} else if (CountryChecker.isGoldTheme(context)) {
			selectedColor = 0xFFCFB53B;
		} else{
			selectedColor 	= 0xFFFF5050;
		}
		
		// This runs after the theme branches, so the indicator is white in every case.
		selectedColor = Color.WHITE;

		final float density = getResources().getDisplayMetrics().density;

		final TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		final int themeForegroundColor = outValue.data;
		// Alpha values applied through setColorAlpha; both are small positive values that fit in a
		// byte.
		final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
		final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;

		tabColors = new ColorScheme();
		tabColors.setIndicatorColors(selectedColor);
		// The divider uses the theme's default color at alpha 0x20.
		tabColors.setDividerColors(setColorAlpha(getDefaultColor(context), DEFAULT_DIVIDER_COLOR_ALPHA));
		
		final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;
		// 2dp in pixels, for example 6 px at density 3.0.
		bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA));

		final byte SELECTED_INDICATOR_THICKNESS_DIPS = 4;
		indicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
		indicatorPaint = new Paint();
		
		final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
		dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT;
		
		final byte DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
		dividerPaint = new Paint();
		// The stroke width is cast to int, so 1dp at density 1.5 becomes 1 px.
		dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
		
		// Default Background Color
		setBackgroundColor(getDefaultColor(context));

	}

	/**
	 * Checks the themes in order and the first match wins. The secondary gold theme returns the
	 * same color as gold, and the fallback matches red.
	 */
	public static int getDefaultColor(Context context){
		if (CountryChecker.isGreenTheme(context)) {
			return 0xFF2E6C09;
		} else if (CountryChecker.isGoldTheme(context)) {
			return 0xFFCFB53B;
		} else if(CountryChecker.isRedTheme(context)){
			return 0xFFFF5050;
		}else if(CountryChecker.isSecondaryGoldTheme(context)){
			return 0xFFCFB53B;
		}else{
			return 0xFFFF5050;
		}
	}
	
	/**
	 * Set the alpha value of the {@code color} to be the given {@code alpha}
	 * value.
	 */
	private static int setColorAlpha(final int color, final byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Stores the page and offset, then invalidate schedules onDraw to redraw the indicator.
	 */
	final void setScrollPosition(final float positionOffset, final int position) {
		this.selectionOffset = positionOffset;
		this.selectedPosition = position;
		invalidate();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		// Clamps the ratio to [0, 1] before scaling by height. For example, 0.5 of a 40 px strip
		// gives 20 px separators starting 10 px from the top.
		final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);

		final ColorScheme colors = tabColors;

		// Thick colored underline below the current selection
		if (childCount > 0) {
			// Assumes selectedPosition is within range; SlidingTabLayout range-checks the position
			// before calling setScrollPosition.
			final View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = colors.getIndicatorColor(selectedPosition);

			// Interpolates only when the pager is part way to the next page and a next tab exists.
			if (this.selectionOffset > 0 && selectedPosition < (getChildCount() - 1)) {
				final int nextColor = colors.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					color = blendColors(color, nextColor, this.selectionOffset);
				}

				// Draw the selection partway between the tabs
				final View nextTitle = getChildAt(selectedPosition + 1);
				// Linear blend of the edges. With offset 0.25, current left 0 and next left 200,
				// the indicator's left edge is 50.
				left = (int) (this.selectionOffset * nextTitle.getLeft() + (1.0f - this.selectionOffset) * left);
				right = (int) (this.selectionOffset * nextTitle.getRight() + (1.0f - this.selectionOffset) * right);
			}

			indicatorPaint.setColor(color);
			canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

		// Vertical separators between the titles
		int separatorTop = (height - dividerHeightPx) / 2;
		// Draws a separator at the right edge of each child except the last.
		for (int i = 0; i < childCount - 1; i++) {
			final View child = getChildAt(i);
			dividerPaint.setColor(colors.getDividerColor(i));
			canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
		}
	}

	/**
	 * Blends each channel linearly, so a ratio of 0 gives color1 and a ratio of 1 gives color2.
	 * Red 255 to 0 at 0.5 gives 127 after truncation. Color.rgb makes the result fully opaque.
	 */
	private static int blendColors(final int color1, final int color2, final float ratio) {
		final float inverseRatio = 1f - ratio;
		final float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
		final float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
		final float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}
}
