// Stand-in for IgaWorks' coupon SDK: checks codes against those held; a used code fails.
package com.igaworks.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.igaworks.coupon.interfaces.CouponCallbackListener;

import java.util.HashSet;
import java.util.Set;

public class IgawCoupon
{
	public static final Set<String> codes = new HashSet<String>();
	private static final Set<String> used = new HashSet<String>();

	public static void showCouponDialog(final Activity activity, final boolean showToast, final CouponCallbackListener listener)
	{
		final Dialog dialog = new Dialog(activity);
		final EditText code = new EditText(activity);
		Button check = new Button(activity);
		check.setText("OK");
		check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String msg = check(dialog, code.getText().toString(), listener);
				if (showToast)
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
		LinearLayout layout = new LinearLayout(activity);
		layout.addView(code);
		layout.addView(check);
		dialog.setContentView(layout);
		dialog.show();
	}

	public static void checkCoupon(Activity activity, String code, CouponCallbackListener listener)
	{
		check(null, code, listener);
	}

	private static String check(Dialog dialog, String code, CouponCallbackListener listener)
	{
		boolean valid = codes.remove(code);
		String msg = valid ? "Coupon applied" : used.contains(code) ? "Coupon already used" : "Invalid coupon";
		if (valid)
			used.add(code);
		listener.run(dialog, valid, msg);
		return msg;
	}
}
