/*
 * Computes ten percent of an entered whole-number amount, first dividing it by 1.17 when the
 * checkbox is ticked, and shows the result to two decimals. The checkbox listener keeps ischeck in
 * step with the box, and the button handler reads that flag at click time.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class CgsJsFrament extends Fragment {
	/**
	 * Mirrors the checkbox state so the click handler can read it without querying the view.
	 */
	boolean ischeck=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_cgsjs, null);
		final EditText cgsje=(EditText)view.findViewById(R.id.xgm_jenum);
		CheckBox checbox=(CheckBox)view.findViewById(R.id.jwfyhs);
		checbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					ischeck=true;
					}else{
						ischeck=false;
					}	
			}
		});
		final TextView jg=(TextView)view.findViewById(R.id.xgmjsje);
		Button btnjs=(Button)view.findViewById(R.id.btnjs);
		btnjs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				double jsjg=0;
				try {
				// 勾选时金额先除以1.17，再按10%计算
				if(ischeck){
					// Example: 1170 ticked gives 100.00, unticked 117.00. Empty or non-integer
					// input throws NumberFormatException, shown as the toast below.
					jsjg=(Integer.parseInt(cgsje.getText().toString())/1.17)*0.1;
				}else{
					// Example: 200 unticked gives 20.00.
					jsjg=Integer.parseInt(cgsje.getText().toString())*0.1;
				}
				// The pattern always prints two decimals but no leading zero, so an input of 5
				// unticked gives .50.
				DecimalFormat dec=new DecimalFormat("#.00");
				String jstr=dec.format(jsjg);
				jg.setText(new StringBuilder().append(jstr).toString());
				} catch (NumberFormatException e) {
					// Reached on empty or non-integer input; the result text is left unchanged.
					Toast.makeText(getActivity(), "您还未输入完成或输入有误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

}
