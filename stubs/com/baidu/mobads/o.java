// Stand-in for the ad SDK's splash ad: no network and no real ad. It reports the ad shown on the
// container, then dismissed about 3 s later.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class o {
	public o(Context context, ViewGroup container, p listener, String placeId, boolean canClick) {
		container.post(listener::a);
		container.postDelayed(listener::b, 3000);
	}
}
