package com.quaverix.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydefen.android.R;

/**
 * A Dialog with the app's own layout, built through its Builder.
 */
public class PM_Dialog extends Dialog {

	public PM_Dialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {

		private Context context;
		private String title, message, positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener;
		private int backgroundResource = -1;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** A null message hides the message view */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** -1 keeps the layout's own background */
		public Builder setBackgroundResource(int backgroundResource) {
			this.backgroundResource = backgroundResource;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		public PM_Dialog create() {
			final PM_Dialog dialog = new PM_Dialog(context);
			View layout = View.inflate(context, R.layout.dialog, null);

			if (backgroundResource != -1)
				layout.findViewById(R.id.ll_background).setBackgroundResource(backgroundResource);

			((TextView) layout.findViewById(R.id.title)).setText(title);

			TextView tv_message = (TextView) layout.findViewById(R.id.message);
			if (message == null)
				tv_message.setVisibility(View.GONE);
			else
				tv_message.setText(message);

			setButton((Button) layout.findViewById(R.id.positiveButton), positiveButtonText, positiveButtonListener, dialog, DialogInterface.BUTTON_POSITIVE);
			setButton((Button) layout.findViewById(R.id.negativeButton), negativeButtonText, negativeButtonListener, dialog, DialogInterface.BUTTON_NEGATIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		/** A button without text is hidden; a click tells the listener which button it was and closes the dialog */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final PM_Dialog dialog, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}

		public PM_Dialog show() {
			PM_Dialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
