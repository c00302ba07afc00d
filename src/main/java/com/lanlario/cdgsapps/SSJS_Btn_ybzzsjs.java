/*
 * Click listener that shows a new Frament_ssjz_ybzzsjs in R.id.zzsjs_body. It marks btn_guanyu
 * with the selected tab background and the other three buttons as unselected. The constructor sets
 * all four buttons, but only three have accessors.
 */
package com.lanlario.cdgsapps;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

/**
 * @Description 疫病专之死结果状态
 */
public class SSJS_Btn_ybzzsjs implements View.OnClickListener {

    private FragmentActivity app;

    private Button btn_guanyu;
    private Button btn_shezhi;
    private Button btn_index;
    /**
     * Set only through the constructor; it has no getter or setter.
     */
    private Button btn_cgs;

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

    public SSJS_Btn_ybzzsjs(FragmentActivity app, Button btn_guanyu,
                            Button btn_shezhi, Button btn_index, Button btn_cgs) {
        super();
        this.app = app;
        this.btn_guanyu = btn_guanyu;
        this.btn_shezhi = btn_shezhi;
        this.btn_index = btn_index;
        this.btn_cgs = btn_cgs;
    }

    @Override
    public void onClick(View v) {

        FragmentManager frgManager = app.getSupportFragmentManager();
        FragmentTransaction transaction = frgManager.beginTransaction();
        // Each click builds a fresh fragment, so the one it replaces is discarded along with its
        // state.
        Frament_ssjz_ybzzsjs body = new Frament_ssjz_ybzzsjs();
        transaction.replace(R.id.zzsjs_body, body);
        // The transaction is not added to the back stack, so the back key does not bring back the
        // previous fragment.
        transaction.commit();
        // The same button gets the selected background on every click, whichever view fired the
        // event.
        btn_guanyu.setBackgroundResource(R.drawable.tab_selected);
        btn_shezhi.setBackgroundResource(R.drawable.tab_unselected);
        btn_index.setBackgroundResource(R.drawable.tab_unselected);
        btn_cgs.setBackgroundResource(R.drawable.tab_unselected);

    }

}
