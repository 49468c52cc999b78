/*
 * Wraps the framework picker so value-change callbacks receive this subclass instead of the base
 * type.
 */
package com.solvivel.app.runners.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's NumberPicker whose value listener is handed this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The base picker keeps a single listener, so each call replaces the wrapper set by the
	 * previous call.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
