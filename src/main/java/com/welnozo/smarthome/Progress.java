/*
 * Shows a progress dialog for the wrapper: a spinner when timeout is zero or less, otherwise a
 * horizontal bar whose max is the timeout. The system cannot cancel it. Back and the optional
 * cancel button both report onProgressCancelled with the cancel function name, and update later
 * changes the title, max and progress.
 */
package com.welnozo.smarthome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class Progress extends ProgressDialog implements View.OnClickListener
{
	wrapper mWrapper;
	String mCancelFunc;
	
	final static String LOG_TAG = decode("");
	
	public Progress(wrapper parent, String title, int timeout, String cancelFunc)
	{
		super (parent);
		
		mWrapper = parent;
		mCancelFunc = cancelFunc;
		boolean allowCancel = (mCancelFunc != null && mCancelFunc.length() > 0);
		if (title != null && title.length() > 0)
			setTitle(title);
		
		setIndeterminate(timeout <= 0);
		setProgressStyle(timeout <= 0 ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);

		setCancelable(false);
		
		if (allowCancel)
			setButton(DialogInterface.BUTTON_NEGATIVE, mWrapper.getText (android.R.string.cancel), Message
				.obtain(mWrapper.handler, 16384));

		if (timeout > 0)
		{
			setProgress(0);
			setMax(timeout);
		}
		
		// The button is fetched after show() because the dialog creates its buttons then.
		// Replacing its listener sends taps to onClick rather than letting the dialog dismiss
		// itself.
		show();
		
		if (allowCancel)
		{
			Button cancel = getButton(DialogInterface.BUTTON_NEGATIVE);
			if (cancel != null)
				cancel.setOnClickListener(this);
		}
	}

	public void onBackPressed()
	{
		mWrapper.onProgressCancelled(mCancelFunc);
	}
	
	// updates the window title, and the progress bar max value and progress
	// only while the progress bar is not indeterminate
	public void update(String title, int progress, int timeout)
	{
		boolean indeterminate = isIndeterminate();
		if (title != null && title.length() > 0)
			setTitle(title);
		
		// Max changes only for a positive timeout on a determinate dialog; a negative timeout
		// passes the test on an indeterminate dialog but sets nothing.
		if (timeout != 0 && indeterminate == timeout < 0)
			if (timeout > 0)
				setMax(timeout);
		
		// can't change the progress while in indeterminate mode
		if (progress >= 0 && !indeterminate)
			setProgress(progress);
	}

	public void onClick(View v)
	{
		mWrapper.onProgressCancelled(mCancelFunc);
	}

	// the log tag is kept XOR-encoded and decoded when the class is loaded
	private static String decode(String text)
	{
		char[] ans = text.toCharArray();
		for (int x = 0; x < ans.length; x++)
		{
			int key;
			switch (x % 5)
			{
				case 0: key = 23; break;
				case 1: key = 121; break;
				case 2: key = 9; break;
				case 3: key = 28; break;
				default: key = 123; break;
			}
			ans[x] ^= key;
		}
		return new String(ans).intern();
	}
}
