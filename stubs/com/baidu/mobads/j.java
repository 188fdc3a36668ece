// Stand-in for the ad SDK's interstitial ad: no network and no real ad. Loading makes it ready at
// once; showing reports it shown, then dismissed, and uses it up.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class j {
	private k listener;
	private volatile boolean ready;

	public j(Context context, String placeId) {
	}

	public void a(k listener) {
		this.listener = listener;
	}

	/** Loads the ad. */
	public void b() {
		ready = true;
		listener.a();
	}

	/** Whether a loaded ad is waiting to be shown. */
	public boolean a() {
		return ready;
	}

	/** Shows the loaded ad over the activity. */
	public void a(Activity activity) {
		ready = false;
		listener.b();
		listener.c();
	}
}
