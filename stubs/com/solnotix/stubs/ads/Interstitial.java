// Stand-in for an ad network's full-screen interstitial ad, an outside library that no registry
// here serves. show() covers the screen with a plain "Advertisement" page; a tap or Back closes
// it and the listener hears so.
package com.solnotix.stubs.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Interstitial {
	public interface Listener {
		void onClosed();
	}

	private final Context context;

	public Interstitial(Context context) {
		this.context = context;
	}

	public void show(final Listener listener) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView page = new TextView(context);
		page.setText("Advertisement\n\nTap to close");
		page.setGravity(Gravity.CENTER);
		page.setTextColor(Color.WHITE);
		page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(page);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				listener.onClosed();
			}
		});
		dialog.show();
	}
}
