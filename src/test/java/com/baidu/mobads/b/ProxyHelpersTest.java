/*
 * Robolectric tests for two proxy helpers: a verifier that hashes files and refuses an unsigned
 * value, and a logger whose static threshold in a_2.b decides which calls reach the log.
 */
package com.baidu.mobads.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProxyHelpersTest {

	@Test
	public void verifierGivesAFilesMd5AndRefusesWhatItsKeyDoesNotOpen() throws Exception {
		File file = File.createTempFile("proxy", ".jar");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		d verifier = d.a();
		// This is the well-known MD5 of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", verifier.b(file));

		String unsigned = Base64.encodeToString(new byte[128], Base64.NO_WRAP);
		// Each overload must refuse the zero-filled value, whatever digest or file it is checked
		// against, including a path that does not exist.
		assertFalse(verifier.a(unsigned, ""));
		assertFalse(verifier.a(unsigned, "900150983cd24fb0d6963f7d28e17f72"));
		assertFalse(verifier.a(unsigned, file));
		assertFalse(verifier.a(unsigned, new File(file.getPath() + ".missing")));
	}

	@Test
	public void loggerWritesOnlyAtOrAboveTheThreshold() {
		a_2.b = Log.INFO;
		try {
			assertEquals(-1, h.a("below"));
			h.d("at");
			// A single entry shows that h.a, below the threshold, wrote nothing.
			assertEquals(1, ShadowLog.getLogsForTag("Mobads Proxy").size());
			assertEquals("at", ShadowLog.getLogsForTag("Mobads Proxy").get(0).msg);
		} finally {
			// The threshold is static, so resetting it keeps other tests unaffected.
			a_2.b = Log.DEBUG;
		}
	}
}
