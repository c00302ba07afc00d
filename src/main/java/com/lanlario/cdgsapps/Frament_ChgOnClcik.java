/*
 * Handles a tab tap by putting a new CgsJsFrament into zzsjs_body in place of whatever was there.
 * It also marks btn_guanyu as selected and the other three buttons as unselected. Each click
 * builds a fresh fragment instance, so no state from an earlier CgsJsFrament carries over.
 */
package com.lanlario.cdgsapps;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

public class Frament_ChgOnClcik implements View.OnClickListener {

	private FragmentActivity app;
	/**
	 * btn_cgs is set only by the constructor; it has no getter or setter, unlike the other three.
	 */
	private Button btn_guanyu, btn_shezhi, btn_index, btn_cgs;

	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		this.app = app;
	}

	public Button getBtn_guanyu() {
		return btn_guanyu;
	}

	public void setBtn_guanyu(Button btn_guanyu) {
		this.btn_guanyu = btn_guanyu;
	}

	public Button getBtn_shezhi() {
		return btn_shezhi;
	}

	public void setBtn_shezhi(Button btn_shezhi) {
		this.btn_shezhi = btn_shezhi;
	}

	public Button getBtn_index() {
		return btn_index;
	}

	public void setBtn_index(Button btn_index) {
		this.btn_index = btn_index;
	}

	public Frament_ChgOnClcik(FragmentActivity app, Button btn_guanyu,
			Button btn_shezhi, Button btn_index, Button btn_cgs) {
		this.app = app;
		this.btn_guanyu = btn_guanyu;
		this.btn_shezhi = btn_shezhi;
		this.btn_index = btn_index;
		this.btn_cgs = btn_cgs;

	}

	public void onClick(View v) {
		FragmentManager manager = app.getSupportFragmentManager();
		FragmentTransaction action = manager.beginTransaction();
		CgsJsFrament body = new CgsJsFrament();
		// replace removes any fragment already in zzsjs_body, and commit applies the change
		// asynchronously, after onClick returns.
		action.replace(R.id.zzsjs_body, body);
		action.commit();
		// The button passed in as btn_guanyu is the one highlighted, so callers must pass the
		// tapped tab in that position.
		btn_guanyu.setBackgroundResource(R.drawable.tab_selected);
		btn_shezhi.setBackgroundResource(R.drawable.tab_unselected);
		btn_index.setBackgroundResource(R.drawable.tab_unselected);
		btn_cgs.setBackgroundResource(R.drawable.tab_unselected);
	}

}
