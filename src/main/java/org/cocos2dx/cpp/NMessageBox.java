/*
 * Shows a non-cancelable alert with an OK button, plus a cancel button for NB_OKCANCEL. It reports
 * each click to native code as the caller's eMessageBox id together with NIDOK or NIDCANCEL.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kr.co.ellevia.bocohero.R;

public class NMessageBox
{
	//MessageMox
	public static final int e_MessageBox_None = 0;	
	
	//Type	
	public static final int NB_OK = 0;
	public static final int NB_OKCANCEL = 1;
	
	// Return ID
	public static final int NIDOK = 0;
	public static final int NIDCANCEL = 1;
	
	public NMessageBox()
	{		
	}
		
	/**
	 * eMessageBox is not shown in the dialog; it is echoed back in the callback so native code can
	 * tell which box closed. Both ints are final so the click listeners can capture them.
	 */
	public void CreateMessageBox(final int eMessageBox, final int BtnFlag, String strTitle, String strMessage, String okTitle, String cancelTitle)
	{	
		AlertDialog.Builder Builder = new AlertDialog.Builder(GameApp.GetInstance());
		
		Builder.setTitle(strTitle);
		Builder.setMessage(strMessage);
		// Back and outside taps can't close the dialog, so every close goes through a button and
		// sends a callback.
		Builder.setCancelable(false);
		Builder.setIcon(R.drawable.icon);
		
		Builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener()
		{			
			@Override
			public void onClick(DialogInterface Dialog, int Id)
			{
				NNative.nativeMessageBoxCallback(eMessageBox, NIDOK);
			}
		});
		
		// Any BtnFlag other than NB_OKCANCEL shows only OK, and cancelTitle is then ignored.
		if (BtnFlag == NB_OKCANCEL) //cancel button 보이기
		{	
			Builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener()
			{				
				@Override
				public void onClick(DialogInterface Dialog, int Id)
				{					
					NNative.nativeMessageBoxCallback(eMessageBox, NIDCANCEL);
				}
			});
		}		
		
		Builder.show();
	}	
}
