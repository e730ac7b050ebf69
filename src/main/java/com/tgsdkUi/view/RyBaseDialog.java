/*
 * Shared Dialog superclass for the SDK's dialogs; it adds nothing to Dialog.
 */
package com.tgsdkUi.view;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK对话框基类
 */
public class RyBaseDialog extends Dialog {

	public RyBaseDialog(Context context) {
		super(context);
	}
}
