/*
 * A text field with a clear icon at its right edge: the icon appears while the field has focus and
 * holds text, and lifting a finger over that area empties the text. The class listens to its own
 * text and focus changes, tracks focus in hasFocus, and recolors the text by status. Every
 * compound-drawable call passes left as the start drawable, so a left icon survives when the right
 * icon changes.
 */
package com.lanrotra.zmllibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.lanrotra.zmllibrary.R;

public class DeleteEditText extends AppCompatEditText implements
		TextWatcher, OnFocusChangeListener {

	private Drawable del_btn, del_btn_down;
	public final static int STATUS_FOCUSED = 1;
	public final static int STATUS_UNFOCUSED = 2;
	public final static int STATUS_ERROR = 3;
	private int status = STATUS_UNFOCUSED;
	private Paint mPaint;
	private int color;
	private Context mContext;
	Drawable left = null;
	private boolean hasFocus = false;
	private int xUp = 0;
	public DeleteEditText(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	public DeleteEditText(Context context, AttributeSet attrs, int defStryle) {
		super(context, attrs, defStryle);
		mContext = context;
		init();
	}
	private void init()
	{
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
		setLineSpacing(2.0f, 1.5f);
		color = Color.parseColor("#bfbfbf");
		// status starts as STATUS_UNFOCUSED, so this replaces the color set just above with
		// #575757 as the text color.
		setStatus(status);
		del_btn = mContext.getResources().getDrawable(R.mipmap.ic_delete);
		del_btn_down = mContext.getResources().getDrawable(R.mipmap.ic_delete);
		addListeners();
		setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(color);
	}
	/**
	 * 当手指抬起的位置在右侧清除图标的区域时，
	 * 我们将此视为进行清除操作
	 * getWidth() - event.getX():抬起位置至控件右边缘的距离
	 * getCompoundPaddingRight():右侧图标区域(含内边距)的宽度
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with width 600 and right compound padding 80, lifting at x=540 gives
		// 600-540=60, which is at most 80, so a non-empty field is cleared; lifting at x=500 gives
		// a gap of 100, so the tap is handled as normal input.
		if (del_btn != null && event.getAction() == MotionEvent.ACTION_UP) {
			xUp = (int)event.getX();
			if (getWidth() - xUp <= getCompoundPaddingRight()) {
				if (TextUtils.isEmpty(getText().toString())) {
					// An empty field passes the tap on unchanged; a cleared field also reaches
					// super.onTouchEvent at the end, so normal tap handling still runs after
					// clearing.
					return super.onTouchEvent(event);
				} else {
					setText("");
				}
			}
		} else if (del_btn != null && event.getAction() == MotionEvent.ACTION_DOWN && getText().length() != 0) {
			// A press on a field with text shows the pressed icon anywhere on the field, whether
			// or not the field has focus; both icons come from the same mipmap.
			setCompoundDrawablesWithIntrinsicBounds(left, null, del_btn_down, null);
		} else {
			if (getText().length() != 0) {
				setCompoundDrawablesWithIntrinsicBounds(left, null, del_btn, null);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setStatus(int status)
	{
		this.status = status;
		if (status == STATUS_ERROR) {
			// 设置提示框为红色
			setColor(Color.parseColor("#f57272"));
		} else if(status == STATUS_FOCUSED) {
			// 设置提示框为蓝色
			setColor(Color.parseColor("#2880E3"));
		} else {
			// 设置提示框为灰色
			setColor(Color.parseColor("#575757"));
		}
		if (left != null) {
			setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		}
		postInvalidate();
	}

	public void setStatus(int status, String color) {
		// All three branches parse and apply the same color string, so status only changes the
		// stored field; a string that cannot be parsed makes Color.parseColor throw
		// IllegalArgumentException.
		this.status = status;
		if (status == STATUS_ERROR) {
			setColor(Color.parseColor(color));
		} else if(status == STATUS_FOCUSED) {
			setColor(Color.parseColor(color));
		} else {
			setColor(Color.parseColor(color));
		}
		if (left != null) {
			setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		}
		postInvalidate();
	}

	private void addListeners()
	{
		try {
			setOnFocusChangeListener(this);
			addTextChangedListener(this);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// hasFocus is also updated in onFocusChange; updating it here keeps it current even if a
		// caller replaces the focus listener set in addListeners.
		hasFocus = focused;
		if (focused)
		{
			setStatus(STATUS_FOCUSED);
		}
		else
		{
			setStatus(STATUS_UNFOCUSED);
			// setStatus resets drawables only when left is non-null, so this line is what removes
			// the clear icon on focus loss when left is null.
			setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * 设置文字颜色
	 * @param _color
	 */
	public void setColor(int _color)
	{
		color = _color;
		setTextColor(_color);
		invalidate();
	}

	/**
	 * 文字改变后重绘
	 */
	@Override
	public void afterTextChanged(Editable s) {
		postInvalidate();
	}

	/**
	 * 设置输入框中的文字改变前的动作
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// s is the text before the edit, and this runs with or without focus; onTextChanged then
		// sets the icon from the new text, but only while the field is focused.
		if (TextUtils.isEmpty(s)) {
			setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(left, null, del_btn, null);
		}
	}

	/**
	 * 设置输入框中的文字改变中的动作
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int after) {
		if (hasFocus) {
			if (TextUtils.isEmpty(s))  {
				setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(left, null, del_btn, null);
			}
		}		
	}

	/**
	 * 设置监听在焦点改变中
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			this.hasFocus = hasFocus;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
