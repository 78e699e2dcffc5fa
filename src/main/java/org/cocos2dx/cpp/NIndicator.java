/*
 * Shows a full-screen, translucent, non-cancelable dialog holding one spinning progress bar scaled
 * to the screen, and keeps it up until Dismiss is called. m_bShow makes both calls idempotent: a
 * second show while visible does nothing, and Dismiss without a prior show does nothing.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kr.co.ellevia.bocohero.R;

public class NIndicator
{
	private Dialog m_Dialog = null;
	private boolean m_bShow = false;

	public void show(Context context)
	{
		if (!m_bShow)
		{
			m_bShow = true;

			m_Dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// The back key can't close it; only Dismiss does.
			m_Dialog.setCancelable(false);
			m_Dialog.getWindow().setGravity(Gravity.CENTER);
			
			//포커스 받지 않음
			m_Dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);  

			ProgressBar progressBar = new ProgressBar(context);
			// The spinner is 100 by 100 pixels before the layout scale below is applied.
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
			progressBar.setIndeterminate(true);
			progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.custom_progressbar));
			
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			layout.addView(progressBar);
			
			DisplayMetrics metrics = new DisplayMetrics();
	        GameApp.GetInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        int width = metrics.widthPixels;
	        int height = metrics.heightPixels;
	        
	        float scaleX = width/1136.0f;
	        float scaleY = height/640.0f;
	        // Takes the larger ratio of the screen to 1136 by 640. For example, 1920x1080 gives
	        // 1.690 and 1.6875, so the scale is about 1.69.
	        float scale = scaleX;
	        if(scale < scaleY)
	            scale = scaleY;	        
	        layout.setScaleX(scale);
	        layout.setScaleY(scale);
			
			m_Dialog.addContentView(layout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			m_Dialog.show();
		}
	}
	
	public void Dismiss()
	{
		if(m_bShow)
		{
			// A fresh dialog is built on every show, so this one is never reused.
			m_Dialog.dismiss();
			m_bShow = false;
		}		
	}
	
	public boolean IsShowing()
	{
		return m_bShow;
	}
}
