/*
 * Dialog with a custom theme that only shows the progress layout; callers decide cancelability and
 * dismissal.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Dialog;
import android.content.Context;

import jp.co.telvonia.safetyTips.android.R;

public class MyProgressDialog extends Dialog {
	
	public MyProgressDialog(Context context) {
		super(context, R.style.MyTheme_Dialog);
		
		setContentView(R.layout.progress_dialog);
	}
}
