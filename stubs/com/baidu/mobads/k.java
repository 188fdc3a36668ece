// Stand-in for the ad SDK's interstitial listener: no real ad; only the members that the game calls.
package com.baidu.mobads;

public interface k {
	/** The ad is loaded and ready. */
	void a();

	/** The ad failed, with its reason. */
	void a(String reason);

	/** The ad is clicked. */
	void a(j ad);

	/** The ad is shown. */
	void b();

	/** The ad is dismissed. */
	void c();
}
