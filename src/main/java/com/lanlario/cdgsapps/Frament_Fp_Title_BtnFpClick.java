/*
 * Click handler for the invoice title button. It swaps the two title buttons' backgrounds so this
 * one shows as selected, then puts a new Fragment_FpChaxun_Body into the fpcxbody container. The
 * activity and both buttons come in through the constructor or setters, and onClick reads all
 * three, so each must be set before a click arrives.
 */
package com.lanlario.cdgsapps;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

/**
 * 更改发票查询界面的Fp_Title_Btn的内容，
 * 就是要在对应的view上去显示一个界面 
 *   这个类表示当这个button点击之后，发票查询将会变为发票查询
 */
public class Frament_Fp_Title_BtnFpClick implements View.OnClickListener {

	 protected Button btnFp;
	 
	 protected Button btnWlFp;

	public Button getBtnFp() {
		return btnFp;
	}


	public void setBtnFp(Button btnFp) {
		this.btnFp = btnFp;
	}

	
	public Button getBtnWlFp() {
		return btnWlFp;
	}


	public void setBtnWlFp(Button btnWlFp) {
		this.btnWlFp = btnWlFp;
	}

	protected FragmentActivity app;

    
	
	public FragmentActivity getApp() {
		return app;
	}


	public void setApp(FragmentActivity app) {
		this.app = app;
	}


	public Frament_Fp_Title_BtnFpClick(FragmentActivity app,Button btnFp,Button btnWlFp) {
		super();
		this.app = app;
		this.btnFp=btnFp;
		this.btnWlFp=btnWlFp;
	}


	@Override
	public void onClick(View v) {

		// This button gets the blue image and the other the dark blue one;
		// Frament_Fp_Title_BtnWlClick sets the reverse pair on the same two buttons.
		btnFp.setBackgroundResource(R.drawable.relogin_blue_right);
		btnWlFp.setBackgroundResource(R.drawable.relogin_dblue_left);
	FragmentManager manager=app.getSupportFragmentManager();
	 FragmentTransaction action=manager.beginTransaction();
	 Fragment_FpChaxun_Body fragment=new Fragment_FpChaxun_Body();
	 action.remove(fragment);
	 // replace takes out whatever sits in fpcxbody and adds the new fragment, so each click builds
	 // a fresh body; nothing changes on screen until commit runs.
	 action.replace(R.id.fpcxbody, fragment);

	action.commit();
	}

}
