/*
 * Covers the sign-in form and the identity check that the home screens run before a private tile
 * opens. A successful sign-in must store three things: the identity, read back through
 * CreateAndReadXml; the password, under the kqmm preferences; and a true status for each push
 * table. Failed sign-ins store none of these. Tiles are tapped by label, and assertOpened checks
 * that the started screen receives the stored identity as extras. Unknown, expired or missing
 * identities get a toast, and no screen is started for them.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in through LoginActivity, and the identity check before a private tile opens.
 */
public class SignInTest extends AppTestBase {

	/**
	 * Status names read with status(); each must be true after a successful sign-in and absent
	 * after a failed one.
	 */
	private static final String[] PUSH_TABLES = { "usertzgg", "userswtz", "userfxts", "usergzts" };

	@Test
	public void signInFromSettingsStoresIdentityPasswordAndPushRows() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.index_shezhi).performClick();
		// The settings page is shown inside the home screen, so its password button can be clicked
		// only once that view exists.
		waitFor(() -> home.findViewById(R.id.shezhi_qdmm) != null);
		home.findViewById(R.id.shezhi_qdmm).performClick();
		LoginActivity login = follow(LoginActivity.class);
		fill(login, NSRSBH, JIHUOMA, "8888");
		// The form finishes itself only when the sign-in succeeds, so waiting for isFinishing
		// waits for the server's answer.
		waitFor(login::isFinishing);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		HashMap<String, String> user = new CreateAndReadXml(login).readUserStatus();
		assertEquals(NSRDZDAH, user.get("nsrdzh"));
		assertEquals(NSRSBH, user.get("nsrsbh"));
		assertEquals(JIHUOMA, user.get("jihuoma"));
		assertEquals(NSRMC, user.get("nsrmc"));
		assertEquals("8888", login.getSharedPreferences("kqmm", 0).getString("password", ""));
		for (String table : PUSH_TABLES) {
			assertEquals(table, "true", status(login, table));
		}
	}

	@Test
	public void emptyFieldUnknownOrExpiredTaxpayerStoresNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty field is refused with a toast that is checked at once; the next two cases wait
		// for the server's answer.
		fill(login, NSRSBH, "", "8888");
		assertEquals("输入项都不能为空", ShadowToast.getTextOfLatestToast());
		fill(login, NSRSBH, "000000", "8888");
		waitFor(() -> "纳税人识别号或激活码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(login, "510100000000002", "654321", "8888");
		waitFor(() -> "身份已过期".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertNull(new CreateAndReadXml(login).readUserStatus());
		assertEquals("", login.getSharedPreferences("kqmm", 0).getString("password", ""));
		for (String table : PUSH_TABLES) {
			assertNull(table, status(login, table));
		}
	}

	@Test
	public void privateTileChecksIdentityBeforeItOpens() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(home.body.gridView, "登记信息");
		waitFor(() -> "对不起、你还未登录账户".equals(ShadowToast.getTextOfLatestToast()));

		// A stored identity that the server reports as expired must still block the tile, with no
		// activity started.
		new CreateAndReadXml(home).createLoginState("10115101000000002", "654321", "510100000000002",
				"成都过期示例有限公司");
		tap(home.body.gridView, "登记信息");
		waitFor(() -> "身份已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(home).getNextStartedActivity());

		// tiles picked in AddMenuItem come back as result 15
		for (String added : new String[] { "应缴税款查询", "涉税事项", "涉税预约" }) {
			// Calls the home body's result handler as AddMenuItem would, adding the three tiles so
			// they can be tapped below.
			home.body.onActivityResult(0, 15, new Intent().putExtra("addtext", added));
		}
		signIn(home);
		// Tile labels paired with the screen each must open, read two entries at a time.
		Object[] tiles = { "登记信息", Layout_Dwxx.class, "应缴税款查询", Layout_YJSK.class, "涉税事项",
				Layout_Ssshixiang.class, "涉税预约", Layout_FpYy.class };
		for (int i = 0; i < tiles.length; i += 2) {
			tap(home.body.gridView, (String) tiles[i]);
			assertOpened(home, (Class<?>) tiles[i + 1]);
		}

		// after a pass, a stored identity the server no longer knows is refused
		new CreateAndReadXml(home).createLoginState(NSRDZDAH, "000000", NSRSBH, NSRMC);
		// The same 身份已过期 toast was shown earlier, so it is cleared to make the wait depend on this
		// tap.
		ShadowToast.reset();
		tap(home.body.gridView, "登记信息");
		waitFor(() -> "身份已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void otherHomesCheckIdentityToo() throws Exception {
		MainActivity_qxdh qxdh = Robolectric.buildActivity(MainActivity_qxdh.class).setup().get();
		MainActivity_wybs wybs = Robolectric.buildActivity(MainActivity_wybs.class).setup().get();
		tap(qxdh.body.gridView, "申报信息");
		waitFor(() -> "对不起、你还未登录账户".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so that the second home's wait cannot be met by the first home's toast.
		ShadowToast.reset();
		tap(wybs.body.gridView, "申报信息");
		waitFor(() -> "对不起、你还未登录账户".equals(ShadowToast.getTextOfLatestToast()));

		signIn(qxdh);
		tap(qxdh.body.gridView, "申报信息");
		assertOpened(qxdh, Layout_SBQK.class);
		tap(wybs.body.gridView, "欠税信息");
		assertOpened(wybs, Layout_QSQK.class);
	}

	private static void fill(LoginActivity login, String nsrsbh, String jihuoma, String password) {
		((EditText) login.findViewById(R.id.login_nsrsbh)).setText(nsrsbh);
		((EditText) login.findViewById(R.id.login_jihuoma)).setText(jihuoma);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	private static void assertOpened(Activity home, Class<?> screen) throws Exception {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns. A lambda cannot assign a local, so
		// the intent is kept in a one-element array for the checks that follow.
		waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		assertEquals(NSRDZDAH, started[0].getStringExtra("nsrdzdah"));
		assertEquals(NSRSBH, started[0].getStringExtra("nsrsbh"));
		assertEquals(JIHUOMA, started[0].getStringExtra("jihuoma"));
	}
}
