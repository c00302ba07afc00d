/*
 * Fragment holding the calculator button row. It inflates frament_ssjsbutton, finds four buttons
 * by id and gives each a listener of a different class. Each listener gets the activity, then the
 * button it is bound to, then the other three.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 这个类也是用来布局界面的时候动态的添加定义的按钮
 *
 */
public class Frament_SSJS extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frament_ssjsbutton,null);
		 // The ids match those of the home bar, but here they are looked up in
		 // frament_ssjsbutton's own view.
		 Button btn_yb=(Button)view.findViewById(R.id.index);
		 Button btn_xgm=(Button)view.findViewById(R.id.index_guanyu);
		 Button btn_yq=(Button)view.findViewById(R.id.index_shezhi);
		 Button btn_cgs=(Button)view.findViewById(R.id.index_cgsjs);
		 btn_yb.setOnClickListener(new SSJS_Btn_ybzzsjs(this.getActivity(),btn_yb,btn_xgm,btn_yq,btn_cgs));
		 btn_xgm.setOnClickListener(new SSJS_Fr_XguBtn(this.getActivity(),btn_xgm,btn_yb,btn_yq,btn_cgs));
		 btn_yq.setOnClickListener(new SSJS_yqjs(this.getActivity(),btn_yq,btn_yb,btn_xgm,btn_cgs));
		 btn_cgs.setOnClickListener(new Frament_ChgOnClcik(this.getActivity(),btn_cgs, btn_yq, btn_yb, btn_xgm));
		 return view;
		
	}

}
