/*
 * A container that shows one of its four children at a time, in the order loading, content, empty
 * and error. Each show method records a state and requests layout. On the next pass, onMeasure
 * always measures the content child to size the container, measures the selected child to exactly
 * the content size, and stores it in mCurrent. onLayout then places only mCurrent inside the
 * padding and gives every other child zero-size bounds. Until a show method runs, the first
 * measure pass falls back to loading.
 */
package evvirel.commons.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoadingView extends ViewGroup {

	/**
	 * Set only by onMeasure, so it stays null until the first measure pass, and onLayout treats
	 * every other child as hidden.
	 */
	private View mCurrent;

	/**
	 * 控件显示状态 -1为初始化 0 loading,1 content,2 empty,3 error
	 */
	private int mShowState = -1;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The visible child does not change here; the switch happens on the measure and layout pass
	 * that requestLayout schedules.
	 */
	public void showLoading() {
		mShowState = 0;
		requestLayout();
	}

	public void showContent() {
		mShowState = 1;
		requestLayout();
	}

	public void showEmpty() {
		mShowState = 2;
		requestLayout();
	}

	public void showError() {
		mShowState = 3;
		requestLayout();
	}

	public View getCurrentView() {
		return mCurrent;
	}

	public boolean isContentShowing() {
		return mShowState == 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are looked up by fixed index, so any other count would select the wrong view or
		// go out of range.
		if (getChildCount() != 4) {
			throw new IllegalStateException("LoadingView child count should be 4." 
					+ "There are loading/content/empty/error in order.");
		}
		
		// If no show method was called before the first measure, the state becomes loading.
		if (mShowState == -1) {
			mShowState = 0;
		}
		
		View loading = getChildAt(0);
		View content = getChildAt(1);
		View empty = getChildAt(2);
		View error = getChildAt(3);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		final int childWidthSpec;
		// Padding is taken out of the bound for EXACTLY and AT_MOST, down to no less than 0;
		// UNSPECIFIED passes through unchanged because its size carries no limit.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			int childWidthOrMost = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
			childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthOrMost, widthMode);
		} else {
			childWidthSpec = widthMeasureSpec;
		}
		
		final int childHeightSpec;
		if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			int childHeightOrMost = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
			childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightOrMost, heightMode);
		} else {
			childHeightSpec = heightMeasureSpec;
		}
		
		// Content is measured in every state, so its size sets the container size even while it is
		// hidden; for example, EXACTLY 300 with 10 padding on each side gives content EXACTLY 280
		// and the container 300.
		content.measure(childWidthSpec, childHeightSpec);
		int childWidth = content.getMeasuredWidth();
		int childHeight = content.getMeasuredHeight();
		
		int selfWidth = getPaddingLeft() + childWidth + getPaddingRight();
		int selfHeight = getPaddingTop() + childHeight + getPaddingBottom();
		setMeasuredDimension(selfWidth, selfHeight);
		
		// The non-content children are forced to exactly the content size, so switching states
		// never changes the container's size.
		int otherWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int otherHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

		switch(mShowState) {
		case 0:
			loading.measure(otherWidthSpec, otherHeightSpec);
			mCurrent = loading;
			break;
		case 1:
			// Content was already measured above, so it is only selected here.
			mCurrent = content;
			break;
		case 2:
			empty.measure(otherWidthSpec, otherHeightSpec);
			mCurrent = empty;
			break;
		case 3:
			error.measure(otherWidthSpec, otherHeightSpec);
			mCurrent = error;
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			
			if (child == mCurrent) {
				// Coordinates are relative to this view, so the child sits just inside the
				// top-left padding.
				child.layout(getPaddingLeft(), getPaddingTop(), 
						getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			} else {
				// Hidden children get all-zero bounds instead of a visibility change, so they
				// cover no area.
				child.setLeft(0);
				child.setRight(0);
				child.setTop(0);
				child.setBottom(0);
			}
		}
	}
}
