/*
 * A LinearLayout built in code: an EditText that takes all spare width and a button that empties
 * it. Text listeners reach the inner field through addTextChangedListener, and other access goes
 * through getEditText.
 */
package com.solvivel.app.runners.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text field with a button beside it that empties it.
 */
public class EditTextWithDeleteButton extends LinearLayout {

	/**
	 * Adds nothing to TextWatcher; it only gives callers this type to implement.
	 */
	public interface TextChangedListener extends TextWatcher {
	}

	private EditText editText;

	public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setHint("Nombre del evento");
		editText.setSingleLine(true);
		// Width 0 with weight 1 lets the field fill whatever space the button leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button deleteButton = new Button(context);
		deleteButton.setText("Borrar");
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing goes through the field's text watchers, so listeners see it like any
				// other edit.
				editText.setText("");
			}
		});
		addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void addTextChangedListener(TextChangedListener listener) {
		editText.addTextChangedListener(listener);
	}

	public EditText getEditText() {
		return editText;
	}
}
