/*
 * A TextView whose three constructors all call init, which switches the typeface to serif.
 */
package meltevio.app.myphotokeyboard.splashexit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Ignores its Context and returns the platform's built-in serif face.
	 */
	public static Typeface getNormal(Context c) {
		return Typeface.SERIF;
	}

	public void init() {
		// Skipped in layout editor previews.
		if (!isInEditMode()) {

			setTypeface(getNormal(getContext()));
		}
	}

}
