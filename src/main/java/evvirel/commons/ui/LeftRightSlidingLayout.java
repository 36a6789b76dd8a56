/*
 * A ViewGroup that puts a main child over one or two side panels. Dragging the main child right
 * reveals the left panel, and dragging it left reveals the right panel. ViewDragHelper captures
 * only main; the callback clamps its position, moves the side panels by the same dx, and scales or
 * fades main, the panels and an optional shadow by the fraction of the range dragged. On release,
 * or through close/openLeft/openRight, the helper settles main at 0, rangeLeft or -rangeRight, and
 * computeScroll drives each frame. status records the target state, which onLayout and initShapes
 * use to rebuild positions and transforms. onMeasure must run before the other methods act,
 * because it assigns the child fields and ranges.
 */
package evvirel.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import evvirel.commons.util.LogManager;

/** 支持左右划出隐藏布局的ViewGroup。</br>
 * 子View为2个（左、主）或3个（左、右、主）。
 * 
 */
public class LeftRightSlidingLayout extends ViewGroup {
	/**
	 * The constructor multiplies this by the screen density, so the helper receives pixels per
	 * second.
	 */
	private static final int MIN_FLING_VELOCITY = 400;// dips per second
	/**
	 * Fractions of the measured width; for example, 1080 px gives rangeLeft 756 and rangeRight
	 * 324.
	 */
	private final float ratioLeft = 0.7f;
	private final float ratioRight = 0.3f;
	private View main;
	private View left;
	private View right;
	/**
	 * Pixel widths of the side panels, which are also how far main can travel right (rangeLeft) or
	 * left (rangeRight); both are recomputed on every measure.
	 */
	private int rangeLeft;
	private int rangeRight;

	/**
	 * 滑动状态<br/>
	 * 0:close<br/>
	 * 1:open left<br/>
	 * 2:open right<br/>
	 */
	private int status = 0;
	/**
	 * When a panel is fully open, main shrinks to 0.8 scale; a side panel grows from 0.5 to 1.0
	 * scale while it opens.
	 */
	private final float mainScaleRatio = 0.2f;
	private final float lrScaleRatio = 0.5f;
	private ViewDragHelper dragHelper;
	/**
	 * Largest distance on either axis from the recorded start point during the current gesture;
	 * onViewReleased treats a value at or below clickIgnoreRange as a tap.
	 */
	private float maxDragRange = 0;
	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Pixel equivalent of 3 dp, rounded; for example, density 2.0 gives (int)(6.5) = 6.
	 */
	private int clickIgnoreRange;

	private DragListener dragListener;

	public interface DragListener {
		/** 左视图打开时的回调。 */
		public void onOpenLeft();

		/** 右视图打开时的回调。 */
		public void onOpenRight();

		/** 左右视图关闭、显示主视图时的回调。 */
		public void onClosed();

	}

	public LeftRightSlidingLayout(Context context) {
		this(context, null);
	}

	public LeftRightSlidingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeftRightSlidingLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Sensitivity 1f keeps the helper's default touch slop.
		dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
		float density = context.getResources().getDisplayMetrics().density;
		dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
		clickIgnoreRange = (int) (3 * density + 0.5f);
		// With willNotDraw set, the framework calls only dispatchDraw and skips the overridden
		// draw, so main, which drawChild refuses to paint, would never appear.
		this.setWillNotDraw(false);// draw when using 'draw' method.
	}

	private Drawable shadowDrawable = null;
	private int shadowOverRange = 0;

	/**
	 * 设置主视图的阴影。阴影随主视图一起缩放和移动。
	 * 
	 * @param drawable
	 * @param overRangeSize
	 *            阴影超出主视图上下左右的范围，必须大于0。
	 */
	public void setShadowDrawable(Drawable drawable, int overRangeSize) {
		// Shadow bounds are set only in initShapes and onViewPositionChanged, so a drawable set
		// now keeps its own bounds until the next layout change or drag.
		if (drawable == null) {
			throw new NullPointerException();
		}
		if (overRangeSize <= 0) {
			throw new IllegalArgumentException(
					"overRange <= 0");
		}
		shadowDrawable = drawable;
		shadowOverRange = overRangeSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		// The ranges come from the measured width, and main receives the parent spec unchanged, so
		// both axes need a real size.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new IllegalStateException(
					"LeftRightSlidingLayout can not run at 'MeasureSpec.UNSPECIFIED' mode.");
		}

		// Children are picked by index, so the XML order must be left, [right,] main.
		int count = getChildCount();
		if (count == 2) {
			left = getChildAt(0);
			right = null;
			main = getChildAt(1);
		} else if (count == 3) {
			left = getChildAt(0);
			right = getChildAt(1);
			main = getChildAt(2);
		} else {
			throw new IllegalStateException(
					"LeftRightSlidingLayout can only has only 2 or 3 children.");
		}
		// With an EXACTLY or AT_MOST spec, the default measurement takes the spec size, so
		// getMeasuredWidth below is the available width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		rangeLeft = (int) (getMeasuredWidth() * ratioLeft);
		rangeRight = (int) (getMeasuredWidth() * ratioRight);
		// main fills the whole layout, while each side panel is exactly its range wide and shares
		// the height spec.
		main.measure(widthMeasureSpec, heightMeasureSpec);
		left.measure(MeasureSpec.makeMeasureSpec(rangeLeft, MeasureSpec.EXACTLY),
				heightMeasureSpec);
		if (right != null) {
			right.measure(
					MeasureSpec.makeMeasureSpec(rangeRight, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Full placement happens only when this layout's bounds change; otherwise a child's
		// requestLayout would snap main back in the middle of a drag or settle.
		if (changed) {
			// layout children
			if (status == 0) {
				left.layout(-left.getMeasuredWidth(), 0, 0, left.getMeasuredHeight());
				main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
				if (right != null) {
					right.layout(main.getMeasuredWidth(), 0, main.getMeasuredWidth() + right.getMeasuredWidth(),
							right.getMeasuredHeight());
				}
			} else if (status == 1) {
				left.layout(0, 0, left.getMeasuredWidth(), left.getMeasuredHeight());
				main.layout(left.getMeasuredWidth(), 0, left.getMeasuredWidth() + main.getMeasuredWidth(),
						main.getMeasuredHeight());
				if (right != null) {
					right.layout(main.getRight(), 0, main.getRight() + right.getMeasuredWidth(),
							right.getMeasuredHeight());
				}
			} else if (status == 2) {
				// Open right: everything shifts left by rangeRight, so the right panel occupies
				// the last rangeRight pixels of the width.
				left.layout(-left.getMeasuredWidth() - rangeRight, 0, -rangeRight, left.getMeasuredHeight());
				main.layout(-rangeRight, 0, -rangeRight + main.getMeasuredWidth(), main.getMeasuredHeight());
				if (right != null) {
					right.layout(main.getRight(), 0, main.getRight() + right.getMeasuredWidth(),
							right.getMeasuredHeight());
				}
			}
			// Placement resets positions only, so scale, translation and alpha must be reapplied
			// for the same state.
			initShapes();
		} else {
			// 保持子View当前（可能已被拖动的）位置
			left.layout(left.getLeft(), left.getTop(), left.getRight(),left.getBottom());
			main.layout(main.getLeft(), main.getTop(), main.getRight(),main.getBottom());
			if (right != null) {
				right.layout(right.getLeft(), right.getTop(), right.getRight(),
						right.getBottom());
			}
		}
		// Without a right child the open-right state cannot be shown, so the layout falls back to
		// closed and tells the listener.
		if (right == null && status == 2) {
			left.layout(-left.getMeasuredWidth(), 0, 0, left.getMeasuredHeight());
			main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
			status = 0;
			initShapes();
			if (dragListener != null) {
				dragListener.onClosed();
			}
		}
	}

	/**
	 * Applies the same transforms onViewPositionChanged produces at percent 0 or 1, so a relayout
	 * matches the end of a finished drag.
	 */
	private void initShapes() {
		if (status == 0) {
			ViewCompat.setScaleX(main, 1.0f);
			ViewCompat.setScaleY(main, 1.0f);
			int mainWidth = main.getWidth();

			ViewCompat.setTranslationX(main, 0.0f);

			// Equals rangeLeft * lrScaleRatio; with rangeLeft 756 the hidden left panel sits 378
			// px nearer main, at half scale and invisible.
			ViewCompat.setTranslationX(left, rangeLeft * lrScaleRatio / 2 * 2);
			ViewCompat.setScaleX(left, lrScaleRatio);
			ViewCompat.setScaleY(left, lrScaleRatio);
			ViewCompat.setAlpha(left, 0.0f);
			if (right != null) {
				ViewCompat.setTranslationX(right, -rangeRight * lrScaleRatio / 2 * 2);
				ViewCompat.setScaleX(right, lrScaleRatio);
				ViewCompat.setScaleY(right, lrScaleRatio);
				ViewCompat.setAlpha(right, 0.0f);
			}

			if (shadowDrawable != null) {
				int mainHeight = main.getHeight();
				float curMainWidth = mainWidth * 1.0f;
				float curMainHeight = mainHeight * 1.0f;
				// Closed shadow: main's bounds grown by shadowOverRange on every side.
				float left = 0 - shadowOverRange;
				float top = 0 - shadowOverRange;
				float width = curMainWidth + shadowOverRange * 2;
				float height = curMainHeight + shadowOverRange * 2;
				shadowDrawable.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
			}
		} else if (status == 1) {
			ViewCompat.setScaleX(main, 1.0f - mainScaleRatio);
			ViewCompat.setScaleY(main, 1.0f - mainScaleRatio);
			int mainWidth = main.getWidth();

			// Scaling pivots at the centre, so each edge moves in by delta (108 px for width
			// 1080); translating by -delta puts main's visible left edge back at rangeLeft,
			// touching the left panel.
			float delta = mainWidth * mainScaleRatio / 2;// 缩放后的边缩小量
			ViewCompat.setTranslationX(main, -delta);

			ViewCompat.setTranslationX(left, 0);
			ViewCompat.setScaleX(left, 1.0f);
			ViewCompat.setScaleY(left, 1.0f);
			ViewCompat.setAlpha(left, 1.0f);
			if (right != null) {
				ViewCompat.setTranslationX(right, -rangeRight * lrScaleRatio / 2 * 2);
				ViewCompat.setScaleX(right, lrScaleRatio);
				ViewCompat.setScaleY(right, lrScaleRatio);
				ViewCompat.setAlpha(right, 0.0f);
			}

			if (shadowDrawable != null) {
				int mainHeight = main.getHeight();
				float curMainWidth = mainWidth * (1.0f - mainScaleRatio);
				float curMainHeight = mainHeight * (1.0f - mainScaleRatio);
				// Matches main's visible left edge after the -delta translation, minus the
				// overhang.
				float left = rangeLeft - shadowOverRange;
				float top = (mainHeight - curMainHeight) / 2.0f - shadowOverRange;
				float width = curMainWidth + shadowOverRange * 2;
				float height = curMainHeight + shadowOverRange * 2;
				shadowDrawable.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
			}
		} else if (status == 2) {
			ViewCompat.setScaleX(main, 1.0f - mainScaleRatio);
			ViewCompat.setScaleY(main, 1.0f - mainScaleRatio);
			int mainWidth = main.getWidth();

			float delta = mainWidth * mainScaleRatio / 2;// 缩放后的边缩小量
			// main is laid out at -rangeRight; +delta cancels the scaling inset, so its visible
			// right edge stays at mainWidth - rangeRight, touching the right panel.
			ViewCompat.setTranslationX(main, delta);

			ViewCompat.setTranslationX(left, rangeLeft * lrScaleRatio / 2 * 2);
			ViewCompat.setScaleX(left, lrScaleRatio);
			ViewCompat.setScaleY(left, lrScaleRatio);
			ViewCompat.setAlpha(left, 0.0f);
			if (right != null) {
				ViewCompat.setTranslationX(right, 0);
				ViewCompat.setScaleX(right, 1.0f);
				ViewCompat.setScaleY(right, 1.0f);
				ViewCompat.setAlpha(right, 1.0f);
			}

			if (shadowDrawable != null) {
				int mainHeight = main.getHeight();
				float curMainWidth = mainWidth * (1.0f - mainScaleRatio);
				float curMainHeight = mainHeight * (1.0f - mainScaleRatio);
				// Layout left plus scaling inset plus translation, which is -rangeRight + 2 *
				// delta, minus the overhang.
				float left = -rangeRight + delta + (mainWidth - curMainWidth) / 2.0f - shadowOverRange;
				float top = (mainHeight - curMainHeight) / 2.0f - shadowOverRange;
				float width = curMainWidth + shadowOverRange * 2;
				float height = curMainHeight + shadowOverRange * 2;
				shadowDrawable.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
			}
		}
	}

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only main is draggable; the side panels follow through offsets in
			// onViewPositionChanged.
			return child == main;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range lets the helper claim horizontal drags; the larger range is
			// reported.
			return rangeLeft > rangeRight ? rangeLeft : rangeRight;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Allowed range is [0, rangeLeft] without a right child, otherwise [-rangeRight,
			// rangeLeft]; with width 1080 that is [-324, 756].
			if (left > rangeLeft) {
				left = rangeLeft;
			} else if (right == null) {
				if (left < 0) {
					left = 0;
				}
			} else {
				if (left < -rangeRight) {
					left = -rangeRight;
				}
			}
			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			// The parameter left shadows the field, hence the qualified name; the panels move by
			// the same dx so they stay attached to main.
			LeftRightSlidingLayout.this.left.offsetLeftAndRight(dx);
			if (right != null) {
				right.offsetLeftAndRight(dx);
			}
			boolean isLeft;
			float percent;
			// percent is the open fraction toward the side main moved to. Example: left 378 of 756
			// gives 0.5, main scale 0.9, delta 54 for width 1080, left panel translation 189,
			// scale 0.75, alpha 0.5.
			if (left < 0) {
				percent = -left / (float) rangeRight;// 0~1
				isLeft = false;
			} else {
				percent = left / (float) rangeLeft;// 0~1
				isLeft = true;
			}
			float mainScale = 1.0f - mainScaleRatio * percent;
			ViewCompat.setScaleX(main, mainScale);
			ViewCompat.setScaleY(main, mainScale);
			int mainWidth = main.getWidth();

			float delta = (mainWidth * mainScaleRatio / 2.0f) * percent;
			if (isLeft) {
				ViewCompat.setTranslationX(main, -delta);
			} else {
				ViewCompat.setTranslationX(main, +delta);
			}

			if (isLeft) {
				float lrDelta = (rangeLeft * lrScaleRatio / 2.0f) * 2.0f
						* (1.0f - percent);
				ViewCompat.setTranslationX(LeftRightSlidingLayout.this.left, lrDelta);
				float lrScale = 0.5f + 0.5f * percent;
				ViewCompat.setScaleX(LeftRightSlidingLayout.this.left, lrScale);
				ViewCompat.setScaleY(LeftRightSlidingLayout.this.left, lrScale);
				ViewCompat.setAlpha(LeftRightSlidingLayout.this.left, percent);
				if (shadowDrawable != null) {
					int mainHeight = main.getHeight();
					float curMainWidth = mainWidth * mainScale;
					float curMainHeight = mainHeight * mainScale;
					// Because (mainWidth - curMainWidth) / 2 equals delta, this reduces to left -
					// shadowOverRange, main's visible left edge.
					float shadowLeft = left - delta + (mainWidth - curMainWidth) / 2.0f - shadowOverRange;
					float shadowTop = (mainHeight - curMainHeight) / 2.0f - shadowOverRange;
					float shadowWidth = curMainWidth + shadowOverRange * 2;
					float shadowHeight = curMainHeight + shadowOverRange * 2;
					shadowDrawable.setBounds((int) shadowLeft, (int) shadowTop, (int) (shadowLeft + shadowWidth),
							(int) (shadowTop + shadowHeight));
				}
			} else {
				float lrDelta = (rangeRight * lrScaleRatio / 2.0f) * 2.0f
						* (1.0f - percent);
				ViewCompat.setTranslationX(LeftRightSlidingLayout.this.right, -lrDelta);
				float lrScale = 0.5f + 0.5f * percent;
				ViewCompat.setScaleX(LeftRightSlidingLayout.this.right, lrScale);
				ViewCompat.setScaleY(LeftRightSlidingLayout.this.right, lrScale);
				ViewCompat.setAlpha(LeftRightSlidingLayout.this.right, percent);
				if (shadowDrawable != null) {
					int mainHeight = main.getHeight();
					float curMainWidth = mainWidth * mainScale;
					float curMainHeight = mainHeight * mainScale;
					// Reduces to left + 2 * delta - shadowOverRange, because the scaled main is
					// translated right by delta.
					float shadowLeft = left + delta + (mainWidth - curMainWidth) / 2.0f - shadowOverRange;
					float shadowTop = (mainHeight - curMainHeight) / 2.0f - shadowOverRange;
					float shadowWidth = curMainWidth + shadowOverRange * 2;
					float shadowHeight = curMainHeight + shadowOverRange * 2;
					shadowDrawable.setBounds((int) shadowLeft, (int) shadowTop, (int) (shadowLeft + shadowWidth),
							(int) (shadowTop + shadowHeight));
				}
			}
			// The shadow is drawn by this layout, not by main, so the layout itself must repaint.
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A fling right opens left unless main is at or left of 0; a fling left opens right
			// unless main is right of 0. With no fling, a tap closes, otherwise passing half the
			// range opens. Example: release at 400 with rangeLeft 756 gives 400 >= 378, so
			// openLeft.
			int left = main.getLeft();
			if (xvel > 0) {
				if (left <= 0) {
					close();
				} else {
					openLeft();
				}
			} else if (xvel < 0) {
				if (left <= 0) {
					openRight();
				} else {
					close();
				}
			} else if (left > 0) {
				if (maxDragRange <= clickIgnoreRange) {
					// click, ignore dragging
					close();
				} else {
					if (left >= rangeLeft / 2) {
						openLeft();
					} else {
						close();
					}
				}
			} else {
				if (maxDragRange <= clickIgnoreRange) {
					// click, ignore dragging
					close();
				} else {
					if (-left >= rangeRight / 2) {
						openRight();
					} else {
						close();
					}
				}
			}

		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A press on main while a panel is open is taken here, so the tap reaches onViewReleased
		// and closes the panel instead of going to main's children.
		super.onInterceptTouchEvent(ev);
		boolean interceptTap = false;

		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			final float x = ev.getX();
			final float y = ev.getY();
			mInitialMotionX = x;
			mInitialMotionY = y;
			// Reset for each new gesture.
			maxDragRange = 0;
			if (dragHelper.isViewUnder(main, (int) ev.getX(), (int) ev.getY())
					&& status != 0) {
				interceptTap = true;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			final float x = ev.getX();
			final float y = ev.getY();
			final float adx = Math.abs(x - mInitialMotionX);
			final float ady = Math.abs(y - mInitialMotionY);
			final int slop = dragHelper.getTouchSlop();
			// Example: slop 16, adx 20, ady 12; 12 > 10, so the children keep the gesture.
			if (adx > slop && ady > 0.5f * adx) {
				// 纵向移动明显时不拦截，交给子View处理
				return false;
			}
		}
		boolean interceptForDrag = false;
		try {
			interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			// ViewDragHelper 内部类BUG
			LogManager.logE(LeftRightSlidingLayout.class,
					"internal bug in ViewDragHelper,this bug can be ignored in most cases.", e);
		}
		// Restarting from the point where dragging begins makes maxDragRange measure the drag
		// itself.
		if (interceptForDrag && action == MotionEvent.ACTION_MOVE) {// 拦截拖动时，记录当前触摸位置
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
		}
		return interceptForDrag || interceptTap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int action = event.getAction();
		// Returning false on a press outside main means this layout gets no more events of that
		// gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			if (!dragHelper.isViewUnder(main, (int) event.getX(),
					(int) event.getY())) {
				return false;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			final float adx = Math.abs(event.getX() - mInitialMotionX);
			final float ady = Math.abs(event.getY() - mInitialMotionY);
			final float range = adx > ady ? adx : ady;
			if (range > maxDragRange) {
				maxDragRange = range;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// Makes a cancelled gesture count as a drag rather than a tap if the helper reports a
			// release.
			maxDragRange = clickIgnoreRange + 1;// 取消时不视为点击
		}
		try {
			dragHelper.processTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			// ViewDragHelper 内部类BUG
			LogManager.logE(LeftRightSlidingLayout.class,
					"internal bug in ViewDragHelper,this bug can be ignored in most cases.", e);
		} catch (IllegalArgumentException e) {
			LogManager.logE(LeftRightSlidingLayout.class,
					"internal bug in ViewDragHelper,this bug can be ignored in most cases.", e);
		}
		// Claims every event so the rest of the gesture keeps arriving.
		return true;
	}

	/** 重写渲染:因为主视图需要把阴影绘制到自己下面 */
	@Override
	public void draw(Canvas canvas) {
		// super.draw paints the background and every child except main; then the shadow is
		// painted, and main last, so the shadow lies above the panels but below main.
		super.draw(canvas);
		if (shadowDrawable != null) {
			shadowDrawable.draw(canvas);
		}
		// Calling super.drawChild bypasses the override that skips main.
		super.drawChild(canvas, main, getDrawingTime());
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == main) {
			// Returning false here requests no further invalidation for main.
			return false;// 丢给【void draw(Canvas canvas)】去画
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle animation and schedules another frame until the helper
		// reports it has finished.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * status changes and the listener fires at once, before the slide ends; smoothSlideViewTo
	 * returns false when main is already at the target.
	 */
	public void close() {
		// main is null until the first measure, so only status is updated then.
		if (main != null) {
			if (dragHelper.smoothSlideViewTo(main, 0, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
		if (status != 0) {
			status = 0;
			if (dragListener != null) {
				dragListener.onClosed();
			}
		}
	}

	/** 打开左视图【不做left视图是否存在的检测】 */
	public void openLeft() {
		if (main != null) {
			if (dragHelper.smoothSlideViewTo(main, rangeLeft, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
		if (status != 1) {
			status = 1;
			if (dragListener != null) {
				dragListener.onOpenLeft();
			}
		}
	}

	/** 打开右视图[right视图不存在时忽略] */
	public void openRight() {
		if (main != null) {
			// Returns before status changes, so the listener is not called.
			if (right == null) {
				return;
			}
			if (dragHelper.smoothSlideViewTo(main, -rangeRight, 0)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
		if (status != 2) {
			status = 2;
			if (dragListener != null) {
				dragListener.onOpenRight();
			}
		}
	}

	/**
	 * 是否处于关闭状态（显示主视图）
	 */
	public boolean isClosed() {
		return status == 0;
	}

	/**
	 * 左视图是否显示
	 */
	public boolean isOpenLeft() {
		return status == 1;
	}

	/**
	 * 右视图是否显示
	 */
	public boolean isOpenRight() {
		return status == 2;
	}
}
