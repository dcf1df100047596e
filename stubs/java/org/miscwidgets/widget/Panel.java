// Small replacement for the miscwidgets sliding Panel (no registry serves it): a handle child that
// opens and closes a content child, named by the R.styleable.Panel attributes.
package org.miscwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.sydefen.android.R;

public class Panel extends LinearLayout {
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private final int handleId, contentId, duration, position;
	private final Drawable openedHandle, closedHandle;
	private View handle, content;
	private Interpolator interpolator;
	private OnPanelListener listener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null)
			throw new IllegalArgumentException("Panel needs its handle and content children");
		// The content lies on the side the panel opens from: before the handle for top and left.
		removeView(handle);
		removeView(content);
		if (position == TOP || position == LEFT) {
			addView(content);
			addView(handle);
		} else {
			addView(handle);
			addView(content);
		}
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		content.setClickable(true);
		content.setVisibility(GONE);
		if (closedHandle != null)
			handle.setBackground(closedHandle);
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		listener = onPanelListener;
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	/** Returns false when the panel already is in the asked state. */
	public boolean setOpen(boolean open, boolean animate) {
		if (open == isOpen())
			return false;
		content.setVisibility(open ? VISIBLE : GONE);
		Drawable handleBackground = open ? openedHandle : closedHandle;
		if (handleBackground != null)
			handle.setBackground(handleBackground);
		// State and listener change at once; the slide-in is only cosmetic.
		if (open && animate && duration > 0) {
			float dx = position == LEFT ? -1 : position == RIGHT ? 1 : 0;
			float dy = position == TOP ? -1 : position == BOTTOM ? 1 : 0;
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, dy, Animation.RELATIVE_TO_SELF, 0);
			slide.setDuration(duration);
			if (interpolator != null)
				slide.setInterpolator(interpolator);
			content.startAnimation(slide);
		}
		if (listener != null) {
			if (open)
				listener.onPanelOpened(this);
			else
				listener.onPanelClosed(this);
		}
		return true;
	}

	public boolean toggle() {
		return setOpen(!isOpen(), true);
	}
}
