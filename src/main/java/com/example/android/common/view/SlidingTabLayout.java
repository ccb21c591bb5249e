/*
 * A horizontally scrolling row of tab titles kept in step with a ViewPager. setViewPager builds
 * one TextView per adapter page inside a SlidingTabStrip child and registers a PageChangeListener.
 * Pager scroll and selection events then move the strip's indicator through setScrollPosition and
 * scroll this view through scrollToTab, which also restyles the titles. Tab clicks work the other
 * way: the clicked view is mapped back to its index, which becomes the pager's current item.
 * centerTabs and extraLastPadding are read only while setViewPager builds the tabs, so they must
 * be set before calling it.
 */
package com.example.android.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import info.lanletec.newsfeedutil.R;

import util.Utils;

public class SlidingTabLayout extends HorizontalScrollView {

	public static final int ZERO_INDEX	= 0;
	
    private int tabPadding;

    private final SlidingTabStrip tabStrip;

    private boolean centerTabs;
    private boolean extraLastPadding;
    
    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24dp converted to pixels (48 px at density 2.0); scrollToTab subtracts it so part of the
        // previous tab stays visible to the left.
        tabPadding 	= (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip 	= new SlidingTabStrip(context);

        // The strip is the only child, which is all a HorizontalScrollView accepts.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        
        setBackgroundColor(SlidingTabStrip.getDefaultColor(context));
    }

    /**
     * Scrolls so the tab's left edge plus positionOffset lands at this view's left edge.
     * tabPadding is subtracted unless this is the first tab at rest, so tab 0 stays flush left.
     * Example: left 300, offset 50, padding 48 gives scrollTo(302, 0). An empty strip or an
     * out-of-range index returns with nothing changed.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
            return;

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= tabPadding;
            }
            scrollTo(targetScrollX, 0);
            
            // Reset Other Text Views
            for(int idx 		= 0, totalChild = tabStrip.getChildCount(); idx < totalChild; idx ++){
            	TextView child 	= (TextView)tabStrip.getChildAt(idx);
            	child.setTextColor(Color.parseColor("lightgrey"));
            	child.setTextSize(12);
            }
            
        	// reset and clearAnimation come first so the title animation restarts from its
        	// beginning on every call, including each onPageScrolled frame.
        	TextView child = (TextView)selectedChild;
        	child.setTextColor(Color.parseColor("white"));
        	child.setTextSize(14);
            
            Animation a_text = AnimationUtils.loadAnimation(getContext(), R.anim.anim_til_text);
			a_text.reset();
			child.clearAnimation();
			child.startAnimation(a_text);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Utils.loadRobotoBold(context)); 

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        // setAllCaps exists only from API 14, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        
        setBackgroundColor(SlidingTabStrip.getDefaultColor(context));
        
        textView.setTextColor(0xFFFF5050);

        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    public void setCenterTabs(boolean centerTabs) {
        this.centerTabs = centerTabs;
    }

    public void setExtraLastPadding(boolean extra) {
        this.extraLastPadding = extra;
    }
    
    /**
     * Clears the old tabs and detaches the previously registered listener before attaching a new
     * one. Passing null leaves the strip empty with no listener. Any exception while building
     * tabs, including a null adapter, is printed and ends the loop, keeping the tabs added so far.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        // The listener added by an earlier call is taken off first, so repeated calls do not
        // stack them.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener = new PageChangeListener());
            
            final PagerAdapter adapter 		= viewPager.getAdapter();
            final OnClickListener listener 	= new TabClickListener();
            
            try{
	            for (int i = 0, count = adapter.getCount(); i < count; i++) {
	            	// True only when there are more than two pages, so with one or two tabs the
	            	// last tab never gets the extra padding.
	            	boolean isLastTab = count > 2 && i == (count-1);
	            	
	            	TextView tView 	= createDefaultTabView(getContext());
	                if (centerTabs){
	                	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	                    lp.gravity = Gravity.CENTER_HORIZONTAL;
						// This replaces the layout params of this SlidingTabLayout itself, not of
						// the tab, and it is repeated for each tab.
						this.setLayoutParams(lp);
					}
	                
	                // The last tab gets extra room on its right side
	                if(isLastTab && extraLastPadding){
		            	int padding = (int) (12 * getResources().getDisplayMetrics().density);
		            	// The right padding adds a fixed 12 px to 40dp, while the other sides use
		            	// 12dp. At density 2.0 the left, top and bottom padding is 24 px and the
		            	// right is 92 px.
		            	int rightPadding = (int) (12 + 40 * getResources().getDisplayMetrics().density);
		                tView.setPadding(padding, 
		                		padding, 
		                		rightPadding, 
		                		padding);
	                }
	                
	                tView.setText(adapter.getPageTitle(i));
	                tView.setTypeface(Utils.loadRobotoMedium(getContext()));
					// All tabs share one listener, which finds the tab index by comparing the
					// clicked view by reference.
					tView.setOnClickListener(listener);
					tabStrip.addView(tView);
	            }
            }catch(Exception ex){
            	ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Linear scan of the strip's children; a click on a view that is not in the strip is ignored.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    scrollDirection();
                    return;
                }
            }
        }
    }

    /**
     * Keeps the last scroll state so that onPageSelected moves the indicator only when the pager
     * is idle; during drags and settling, onPageScrolled places it.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.setScrollPosition(positionOffset, position);
            View selectedTitle = tabStrip.getChildAt(position);
            // Converts the fraction scrolled into pixels of the current tab's width. For example,
            // 0.25 of a 200 px tab gives 50 px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            scrollDirection();
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            scrollDirection();
        }

        @Override
        public void onPageSelected(int position) {
            // Only in the idle state does a selection snap the indicator and scroll straight to
            // the tab.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(0f, position);
                scrollToTab(position, 0);
            }
            scrollDirection();
        }
    }
    
    /**
     * Called after tab clicks and pager scroll events; does nothing.
     */
    private void scrollDirection()
    {
    }
}
