// Stand-in for an ad network's banner view, an outside library that no registry here serves.
// It shows a plain "Advertisement" strip and loads nothing; the activity shows or hides it.
package com.solnotix.stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

	public BannerView(Context context) {
		super(context);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		// 50 dp, the height of a phone banner.
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
