/*
 * Untitled dialog that holds only a spinning progress bar, shown by RequestManager while a request
 * that asked for it is pending.
 */
package com.tgsdkUi.view.com;

import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.tgsdkUi.view.RyBaseDialog;

/**
 * 等待框
 */
public class RyWaitProgressDialog extends RyBaseDialog {

	public RyWaitProgressDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView; Android throws if it is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}
}
