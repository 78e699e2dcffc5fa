// Stand-in for IgaWorks' coupon SDK: the coupon result's listener.
package com.igaworks.coupon.interfaces;

import android.app.Dialog;

public interface CouponCallbackListener
{
	void run(Dialog dialog, boolean result, String msg);
}
