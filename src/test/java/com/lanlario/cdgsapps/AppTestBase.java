package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the steps with the setting cdgs.server at a closed local port, so that every request fails. */
	protected static void withoutServer(Steps steps) throws Exception {
		System.setProperty("cdgs.server", "http://127.0.0.1:1");
		try {
			steps.run();
		} finally {
			System.setProperty("cdgs.server", server.url());
		}
	}

	protected interface Steps {
		void run() throws Exception;
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes taxpayer A into userstatu.xml as the signed-in user (only that: no start-up password
	 * and no push rows, which LoginActivity also stores).
	 */
	protected static void signIn(Activity activity) {
		new CreateAndReadXml(activity).createLoginState(NSRDZDAH, JIHUOMA, NSRSBH, NSRMC);
	}

	/** The extras ClickItem's MyTask gives a private screen of taxpayer A. */
	protected static Intent signedIn() {
		return new Intent().putExtra("nsrdzdah", NSRDZDAH).putExtra("nsrsbh", NSRSBH).putExtra("jihuoma", JIHUOMA);
	}

	/** Starts the manifest's launcher with the intent the system gives it. */
	protected static Layout_Viewpaer launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Layout_Viewpaer.class, launch).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
	}

	/** The next activity started, checked to be the given screen. */
	protected static Intent assertStarted(Class<? extends Activity> screen) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the screen the last click asked for, checked to be the given one. */
	protected static <T extends Activity> T follow(Class<T> screen) {
		return start(screen, assertStarted(screen));
	}

	/** Clicks the tile whose "itemText" is the label. */
	protected static void tap(AdapterView<?> grid, String label) {
		tap(grid, label, "itemText");
	}

	/** Clicks the item whose value under the key is the label. */
	protected static void tap(AdapterView<?> grid, String label, String key) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (label.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get(key))) {
				View tile = grid.getChildAt(i - grid.getFirstVisiblePosition());
				grid.performItemClick(tile, i, grid.getItemIdAtPosition(i));
				return;
			}
		}
		fail("no tile " + label);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts of the visible TextViews under a view, one a line; a table row's cells joined. */
	protected static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			String separator = view instanceof TableRow ? "" : "\n";
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(text(group.getChildAt(i))).append(separator);
			}
		}
		return text.toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** The status stored for taxpayer A in a push table (userkg.db), or null without a row. */
	protected static String status(Activity activity, String table) {
		SqlliteCRUD sqllite = new SqlliteCRUD(activity);
		Cursor cursor = sqllite.searchSql("select status from " + table + " where nsrsbh=?", new String[] { NSRSBH });
		String status = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		sqllite.closeDb();
		return status;
	}
}
