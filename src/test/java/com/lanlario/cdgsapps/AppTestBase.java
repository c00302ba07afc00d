package com.lanlario.cdgsapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import taxserver.TaxServer;

/**
 * Starts the tax server's replacement (stubs/) for each test class and points the app at it
 * through the setting cdgs.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Taxpayer A of the replacement's data: a valid identity (kybz Y). */
	protected static final String NSRSBH = "510100000000001";
	protected static final String NSRDZDAH = "10115101000000001";
	protected static final String JIHUOMA = "123456";
	protected static final String NSRMC = "成都示例商贸有限公司";

	protected static TaxServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TaxServer.start(Integer.getInteger("taxserver.port", 0));
		System.setProperty("cdgs.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("cdgs.server");
	}

	/**
	 * The launcher is an ActivityGroup: LocalActivityManager starts its pages through
	 * ActivityThread, which under Robolectric can't answer the SDK-sandbox check that this flag
	 * turns on; an app that runs no sandboxed SDK never needs it.
	 */
	@Before
	public void turnOffSdkSandboxActivityCheck() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Stores taxpayer A as the signed-in user, as LoginActivity does. */
	protected static void signIn(Activity activity) {
		new CreateAndReadXml(activity).createLoginState(NSRDZDAH, JIHUOMA, NSRSBH, NSRMC);
	}
}
