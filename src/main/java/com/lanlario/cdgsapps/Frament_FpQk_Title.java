/*
 * Builds the title bar with two tab buttons and a cancel button. The btn_fpchaxun and btn_wlfp
 * listeners each receive both buttons, so either one can restyle the pair when tapped. Cancel
 * opens MainActivity and finishes the host activity.
 */
package com.lanlario.cdgsapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class Frament_FpQk_Title extends Fragment {

	protected View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frament_fapiao_title, container, false);
		Button btn_fapiao = (Button) view.findViewById(R.id.btn_fpchaxun);
		Button btn_wl = (Button) view.findViewById(R.id.btn_wlfp);
		btn_fapiao.setOnClickListener(new Frament_Fp_Title_BtnFpClick(
				this.getActivity(), btn_fapiao, btn_wl));
		btn_wl.setOnClickListener(new Frament_Fp_Title_BtnWlClick(this
				.getActivity(), btn_fapiao, btn_wl));
		Button btn_cancel=(Button) view.findViewById(R.id.fapiao_title_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(Frament_FpQk_Title.this.getActivity(), MainActivity.class);
					Frament_FpQk_Title.this.startActivity(intent);
					// Finishing the host after starting MainActivity removes it from the back
					// stack, so Back from MainActivity does not return to this screen.
					Frament_FpQk_Title.this.getActivity().finish();
			}
		});
		return view;
	}

}
