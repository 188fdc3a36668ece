// Stand-in for the ad SDK's splash listener: no real ad; only the members that the game calls.
package com.baidu.mobads;

public interface p {
	/** The splash ad is shown. */
	void a();

	/** The splash ad failed, with its reason. */
	void a(String reason);

	/** The splash ad is dismissed. */
	void b();

	/** The splash ad is clicked. */
	void c();
}
