/*
 * Hosts a header child above a content child and lets the user drag the content down to reveal the
 * header and start a refresh. Touch handling intercepts downward vertical drags that
 * RefreshHandler.checkCanDoRefresh allows, scrolls the whole layout by the damped finger travel,
 * and moves a byte status through reset, begin, prepare, refreshing and complete, reporting each
 * change to an optional HeaderHandler. A Scroller animates to minus the header height when a
 * refresh starts and back to zero when it ends; computeScroll applies each step and returns the
 * status to reset at zero. setRefresh calls made before the first measure plus a 300 ms delay are
 * stored and replayed then, and detaching resets everything.
 */
package evvirel.commons.ui.refreshable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class RefreshableLayout extends ViewGroup {

    /**
     * A pull counts as far enough once the scroll reaches 1.2 times the header height; a 100 px
     * header needs 120 px of scroll before release starts a refresh.
     */
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    /**
     * Finger travel is divided by this, so a 170 px drag scrolls the layout 100 px.
     */
    private static final float MOVE_RESISTANCE = 1.7f;

    /**
     * Duration in ms used by setRefresh in both directions and for a release short of the
     * threshold.
     */
    private static final int SCROLL_DURATION_OPEN_CLOSE_HEADER = 1000;
    /**
     * Shorter duration used only when a release past the threshold snaps to the header height.
     */
    private static final int SCROLL_DURATION_RELEASE_TO_HEADER = 200;

    /**
     * Header state machine; each transition is reported to mHeaderHandler when it is set.
     */
    private static final byte STATUS_HEADER_RESET = 0;
    private static final byte STATUS_SCROLL_BEGIN = 1;
    private static final byte STATUS_SCROLL_PREPARE = 2;
    private static final byte STATUS_REFRESHING = 3;
    private static final byte STATUS_REFRESH_COMPLETE = 4;

    /**
     * Reassigned on every onMeasure from children 0 and 1; null until the first measure.
     */
    private View mHeader;
    private View mContent;

    /**
     * setRefreshHandler rejects null, so this field is never null and is called without checks.
     */
    private RefreshHandler mRefreshHandler = new RefreshHandler() {
        @Override
        protected void onRefreshing(RefreshableLayout frame) {
        }
    };
    /**
     * Optional; every call through it is null-checked.
     */
    private HeaderHandler mHeaderHandler;

    /**
     * Twice the platform slop; a drag must exceed it on one axis before this layout intercepts.
     */
    private int mTouchSlop;
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * -1 means no previous position, so the next move only records y and does not scroll.
     */
    private float mLastMotionY = -1;

    private byte mStatus = STATUS_HEADER_RESET;
    /**
     * Only computes positions; computeScroll applies them to the view.
     */
    private Scroller mScroller;

    public RefreshableLayout(Context context) {
        super(context);
        init();
    }

    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RefreshableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final Context context = getContext();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mScroller = new Scroller(context);
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        if (refreshHandler == null) {
            throw new NullPointerException();
        }
        mRefreshHandler = refreshHandler;
    }

    public void setHeaderHandler(HeaderHandler headerHandler) {
        mHeaderHandler = headerHandler;
    }

    public void setRefresh(boolean doRefresh) {
        if (mIsShowing) {
            setRefreshImpl(doRefresh);
        } else {
            // applied once the layout is showing
            mRefreshSign = doRefresh;
        }
    }

    /**
     * Walks the status through the same begin and prepare callbacks a drag would, so the header
     * sees a consistent sequence: from reset it gets onScrollBegin(true), onScrollPrepare, then
     * onRefreshing; from prepare it gets only onRefreshing.
     */
    private void setRefreshImpl(boolean doRefresh) {
        if (doRefresh) {
            if (mStatus != STATUS_REFRESHING) {
                if (mStatus == STATUS_HEADER_RESET) {
                    mStatus = STATUS_SCROLL_BEGIN;
                    if (mHeaderHandler != null) {
                        mHeaderHandler.onScrollBegin(this, mHeader, true);
                    }
                    mStatus = STATUS_SCROLL_PREPARE;
                    if (mHeaderHandler != null) {
                        mHeaderHandler.onScrollPrepare(this, mHeader);
                    }
                } else if (mStatus == STATUS_SCROLL_BEGIN) {
                    mStatus = STATUS_SCROLL_PREPARE;
                    if (mHeaderHandler != null) {
                        mHeaderHandler.onScrollPrepare(this, mHeader);
                    }
                } else if (mStatus == STATUS_REFRESH_COMPLETE) {
                    mStatus = STATUS_SCROLL_BEGIN;
                    if (mHeaderHandler != null) {
                        mHeaderHandler.onScrollBegin(this, mHeader, false);
                    }
                    mStatus = STATUS_SCROLL_PREPARE;
                    if (mHeaderHandler != null) {
                        mHeaderHandler.onScrollPrepare(this, mHeader);
                    }
                }
                mStatus = STATUS_REFRESHING;
                // Stops any running animation so the new one starts from the current scroll.
                mScroller.forceFinished(true);
                int scrollY = getScrollY();
                // Ends at minus the header height; with a 100 px header at scrollY -30, dy is -100
                // + 30 = -70, landing at -100. Needs mHeader, which onMeasure sets before
                // mIsShowing can become true.
                mScroller.startScroll(0, scrollY, 0, -mHeader.getHeight() - scrollY, SCROLL_DURATION_OPEN_CLOSE_HEADER);
                invalidate();
                if (mHeaderHandler != null) {
                    mHeaderHandler.onRefreshing(this, mHeader);
                }
                // Called after the header animation starts; the refresh only ends through
                // setRefresh(false).
                mRefreshHandler.onRefreshing(this);
            }
        } else {
            // Ignored unless refreshing, so repeated false calls do nothing.
            if (mStatus == STATUS_REFRESHING) {
                mStatus = STATUS_REFRESH_COMPLETE;
                mScroller.forceFinished(true);
                int scrollY = getScrollY();
                // Scrolls back to 0; computeScroll switches the status to reset once the animation
                // ends there.
                mScroller.startScroll(0, scrollY, 0, 0 - scrollY, SCROLL_DURATION_OPEN_CLOSE_HEADER);
                invalidate();
                if (mHeaderHandler != null) {
                    mHeaderHandler.onRefreshComplete(this, mHeader);
                }
            }
        }
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Aborts any animation, sends the end callback matching the current state so the header
        // sees a complete sequence, then jumps to 0 and resets.
        if (mStatus != STATUS_HEADER_RESET) {
            mScroller.forceFinished(true);
            if (mStatus == STATUS_SCROLL_PREPARE) {
                mStatus = STATUS_SCROLL_BEGIN;
                if (mHeaderHandler != null) {
                    mHeaderHandler.onScrollBegin(this, mHeader, false);
                }
            } else if (mStatus == STATUS_REFRESHING) {
                mStatus = STATUS_REFRESH_COMPLETE;
                if (mHeaderHandler != null) {
                    mHeaderHandler.onRefreshComplete(this, mHeader);
                }
            }
            scrollTo(0, 0);
            mStatus = STATUS_HEADER_RESET;
            if (mHeaderHandler != null) {
                mHeaderHandler.onHeaderReset(this, mHeader);
            }
        }
        // With the runnable dropped and mIsShowing false, the next onMeasure after reattaching
        // schedules a fresh one.
        if (mShowHandler != null) {
            removeCallbacks(mShowHandler);
            mShowHandler = null;
        }
        mIsShowing = false;
    }

    /**
     * Passes the request on to the parents only; this layout itself keeps intercepting, so a pull
     * can still start over a child that asked.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only a move beyond slop on either axis that is more vertical than horizontal,
        // goes downward from the down point and is allowed by the refresh handler; with slop 32
        // and down at (0,100), a move to (5,140) gives adx 5, ady 40 and is taken.
        float x = ev.getX();
        float y = ev.getY();
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mStatus != STATUS_REFRESHING) {
                    float adx = Math.abs(x - mInitialMotionX);
                    float ady = Math.abs(y - mInitialMotionY);

                    if ((adx > mTouchSlop || ady > mTouchSlop) &&
                            ady > adx && y > mInitialMotionY && mRefreshHandler.checkCanDoRefresh(this, mContent, mHeader)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture measures from its own down point.
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            default:
                break;

        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Takes a down that no child consumed, unless refreshing, and stops any animation
                // so the finger takes over.
                if (mStatus != STATUS_REFRESHING) {
                    mLastMotionY = y;
                    mScroller.forceFinished(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mStatus != STATUS_REFRESHING) {
                    // Stops an animation in progress, such as the return to 0, so the drag
                    // continues from where it is.
                    mScroller.forceFinished(true);
                    // move and prepare refresh
                    // header first appear
                    if (mStatus == STATUS_HEADER_RESET) {
                        mStatus = STATUS_SCROLL_BEGIN;
                        if (mHeaderHandler != null) {
                            mHeaderHandler.onScrollBegin(this, mHeader, true);
                        }
                    }
                    // refresh complete
                    else if (mStatus == STATUS_REFRESH_COMPLETE) {
                        mStatus = STATUS_SCROLL_BEGIN;
                        if (mHeaderHandler != null) {
                            mHeaderHandler.onScrollBegin(this, mHeader, false);
                        }
                    }
                    if (mLastMotionY != -1) {
                        // A downward finger gives a negative dis, scrolling up to reveal the
                        // header; maxDis keeps scrollY from going above 0, so at scrollY -20 an
                        // upward move of 68 px gives dis 40, capped to 20, landing exactly at 0.
                        float dis = (mLastMotionY - y) / MOVE_RESISTANCE;
                        int maxDis = 0 - getScrollY();
                        //移动总距离大于最大值
                        if (dis > maxDis) {
                            dis = maxDis;
                        }
                        scrollBy(0, (int) dis);
                        //update header position
                        float percent = Math.abs(getScrollY() / (mHeader.getHeight() * RATIO_OF_HEADER_TO_REFRESH));
                        if (percent >= 1) {
                            if (mStatus != STATUS_SCROLL_PREPARE) {
                                mStatus = STATUS_SCROLL_PREPARE;
                                if (mHeaderHandler != null) {
                                    mHeaderHandler.onScrollPrepare(this, mHeader);
                                }
                            }
                        } else {
                            if (mStatus != STATUS_SCROLL_BEGIN) {
                                mStatus = STATUS_SCROLL_BEGIN;
                                if (mHeaderHandler != null) {
                                    mHeaderHandler.onScrollBegin(this, mHeader, false);
                                }
                            }
                        }
                        if (mHeaderHandler != null) {
                            mHeaderHandler.onPositionChange(this, mHeader, percent);
                        }
                    }
                }
                // Recorded even while refreshing, so a move after the refresh ends continues from
                // the last finger position.
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture's first move does not jump by the gap between
                // gestures.
                mLastMotionY = -1;
                if (mStatus != STATUS_REFRESHING) {
                    mScroller.forceFinished(true);
                    int scrollY = getScrollY();
                    // Released past the threshold: refresh starts and snaps in 200 ms to the
                    // header height. Otherwise the header slides back to 0 over 1000 ms.
                    if (mStatus == STATUS_SCROLL_PREPARE) {
                        mStatus = STATUS_REFRESHING;
                        mScroller.startScroll(0, scrollY, 0, -mHeader.getHeight() - scrollY, SCROLL_DURATION_RELEASE_TO_HEADER);
                        invalidate();
                        if (mHeaderHandler != null) {
                            mHeaderHandler.onRefreshing(this, mHeader);
                        }
                        mRefreshHandler.onRefreshing(this);
                    } else {
                        mScroller.startScroll(0, scrollY, 0, 0 - scrollY, SCROLL_DURATION_OPEN_CLOSE_HEADER);
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (mHeaderHandler != null) {
                float percent = Math.abs(getScrollY() / (mHeader.getHeight() * RATIO_OF_HEADER_TO_REFRESH));
                mHeaderHandler.onPositionChange(this, mHeader, percent);
            }
            postInvalidate();
        } else if (mStatus != STATUS_HEADER_RESET && getScrollY() == 0) {
            mStatus = STATUS_HEADER_RESET;
            if (mHeaderHandler != null) {
                mHeaderHandler.onHeaderReset(this, mHeader);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly two children are required, checked on every measure.
        if (getChildCount() != 2) {
            throw new IllegalStateException("RefreshableLayout should only has 2 children,the first is header,and another is content.");
        }
        mHeader = getChildAt(0);
        mContent = getChildAt(1);
        /**
         * Measure the control
         */
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSize;
        int childHeightSize;
        int childWidthMeasureSpec;
        // Child specs are derived from the content's layout params. Padding is subtracted only
        // when the parent gives a size, down to no less than 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            childWidthSize = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, widthMode);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            childWidthSize = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
            int childWidth = mContent.getLayoutParams().width;
            if (childWidth == ViewGroup.LayoutParams.MATCH_PARENT || childWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, widthMode);
            } else {
                if (childWidth > childWidthSize) {
                    childWidth = childWidthSize;
                }
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            }
        } else {
            int childWidth = mContent.getLayoutParams().width;
            if (childWidth == ViewGroup.LayoutParams.MATCH_PARENT || childWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childWidthMeasureSpec = widthMeasureSpec;//MeasureSpec.UNSPECIFIED
            } else {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            }
        }
        int childHeightMeasureSpec;
        if (heightMode == MeasureSpec.EXACTLY) {
            childHeightSize = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, heightMode);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            childHeightSize = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
            int childHeight = mContent.getLayoutParams().height;
            if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT || childHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, heightMode);
            } else {
                if (childHeight > childHeightSize) {
                    childHeight = childHeightSize;
                }
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }
        } else {
            int childHeight = mContent.getLayoutParams().height;
            if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT || childHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childHeightMeasureSpec = heightMeasureSpec; //MeasureSpec.UNSPECIFIED
            } else {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }
        }
        mContent.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        // This layout's size is the content's measured size plus padding; the header never affects
        // it.
        int width = mContent.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        boolean hasChanged = false;
        // The suggested minimum applies only when not EXACTLY and is capped by an AT_MOST size;
        // with AT_MOST 500, a minimum height of 300 and content 200 high with no padding, height
        // becomes 300 and the content is remeasured exactly to fill it.
        if (widthMode != MeasureSpec.EXACTLY) {
            int widthSuggested = getSuggestedMinimumWidth();
            if (widthMode == MeasureSpec.AT_MOST && widthSuggested > widthSize) {
                widthSuggested = widthSize;
            }
            if (widthSuggested > width) {
                width = widthSuggested;
                hasChanged = true;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int heightSuggested = getSuggestedMinimumHeight();
            if (heightMode == MeasureSpec.AT_MOST && heightSuggested > heightSize) {
                heightSuggested = heightSize;
            }
            if (heightSuggested > height) {
                height = heightSuggested;
                hasChanged = true;
            }
        }
        childWidthSize = width - getPaddingLeft() - getPaddingRight();
        childHeightSize = height - getPaddingTop() - getPaddingBottom();
        if (hasChanged) {
            mContent.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
        }
        // The header gets the inner width exactly; match or wrap heights are bounded by the inner
        // height, and a fixed height is capped at it.
        int headerHeight = mHeader.getLayoutParams().height;
        if (headerHeight == ViewGroup.LayoutParams.MATCH_PARENT || headerHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.AT_MOST));
        } else {
            if (headerHeight > childHeightSize) {
                headerHeight = childHeightSize;
            }
            mHeader.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);

        // Only the first measure while not showing schedules this runnable; 300 ms later it marks
        // the layout showing and replays the stored setRefresh request.
        if (!mIsShowing && mShowHandler == null) {
            mShowHandler = new Runnable() {
                @Override
                public void run() {
                    mIsShowing = true;
                    mShowHandler = null;
                    // setRefresh now goes straight to setRefreshImpl because mIsShowing is already
                    // true.
                    if (mRefreshSign != null) {
                        setRefresh(mRefreshSign);
                        mRefreshSign = null;
                    }
                }
            };
            postDelayed(mShowHandler, 300);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits above the top edge with its bottom at 0, so it appears only while
        // scrollY is negative; it is not offset by the top padding.
        if (mHeader.getVisibility() != GONE) {
            int left = getPaddingLeft();
            mHeader.layout(left, -mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), 0);
        }
        if (mContent.getVisibility() != GONE) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    /**
     * Non-null only while the show runnable is scheduled.
     */
    private Runnable mShowHandler;
    /**
     * null means no setRefresh request is waiting; otherwise holds the latest one made before
     * showing.
     */
    private Boolean mRefreshSign;
    /**
     * Stays false until the delayed runnable runs and is cleared again on detach.
     */
    private boolean mIsShowing = false;

}
