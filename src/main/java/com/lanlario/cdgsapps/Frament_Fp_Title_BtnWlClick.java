/*
 * Click handler for the network invoice title button, and the mirror of
 * Frament_Fp_Title_BtnFpClick. It marks this button as selected by swapping the two backgrounds,
 * then shows a new Fragment_WlFp_Body in the shared fpcxbody container. onClick reads the activity
 * and both buttons, so they must be set before the listener fires.
 */
package com.lanlario.cdgsapps;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

/**
 * 这个是网络发票查询的点击事件
 *
 */
public class Frament_Fp_Title_BtnWlClick implements View.OnClickListener {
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



	public Frament_Fp_Title_BtnWlClick(FragmentActivity app, Button btnFp,Button btnWlFp) {
		super();
		this.app = app;
		this.btnFp = btnFp;
		this.btnWlFp = btnWlFp;
	}



	@Override
	public void onClick(View v) {
		
    // The two images are the reverse of the ones the invoice handler sets, so the two listeners
    // toggle the same pair of buttons.
    btnFp.setBackgroundResource(R.drawable.relogin_dblue_left);
    btnWlFp.setBackgroundResource(R.drawable.relogin_blue_right);
	FragmentManager manager=app.getSupportFragmentManager();
 FragmentTransaction action=manager.beginTransaction();
 Fragment_WlFp_Body fragment=new Fragment_WlFp_Body();
 // Because both handlers use fpcxbody, this body takes the place of the invoice query body and the
 // other way round.
 action.replace(R.id.fpcxbody, fragment);
 action.commit();
		}

}
