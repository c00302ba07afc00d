/*
 * Fragment for the small scale taxpayer calculator. Two check boxes record whether the sales
 * amount and the second amount already include tax, and the button turns both amounts into tax at
 * 3%. Each check box listener only copies its state into a flag. The click handler reads both
 * flags to pick one of four formulas and prints the result, or shows a toast if either amount is
 * not a whole number.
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

/**
 * 小规模的计算类
 *
 */
public class Frament_xgmjs extends Fragment{
	private CheckBox xsehs;
	private CheckBox jwfyhs;
	private TextView xgm_jkqx;
	private TextView xgmjsje;
	private EditText xgm_xse;
	private EditText xgm_jenum;
	Button btnjs;
	/**
	 * Both flags start false, matching unchecked boxes, so the tax-exclusive formula applies until
	 * a box is ticked.
	 */
	boolean xseis=false;
	boolean jwfyis=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_xgmjs, null);
		 xgm_jkqx=(TextView)view.findViewById(R.id.xgm_jkqx);
		 xgm_xse=(EditText)view.findViewById(R.id.xgm_xse);
		 xgm_jenum=(EditText)view.findViewById(R.id.xgm_jenum);
		 xgmjsje=(TextView)view.findViewById(R.id.xgmjsje);
		xsehs=(CheckBox)view.findViewById(R.id.xsehs);
		jwfyhs=(CheckBox)view.findViewById(R.id.jwfyhs);
		btnjs=(Button)view.findViewById(R.id.btnjs);
		jwfyhs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				jwfyis=isChecked;
				
			}
		});
		xsehs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				xseis=isChecked;
				
			}
		});
		btnjs.setOnClickListener(new View.OnClickListener() {
			// The result is held in a field of the anonymous listener, so it keeps its value from
			// one click to the next.
			double jjjg;
			@Override
			public void onClick(View v) {
				try {
					
					// The four branches cover every pair of flag values. An amount marked as
					// tax-inclusive is first divided by 1.03 to strip the tax and then taxed at
					// 0.03; an unmarked amount is taxed directly.
					if (!xseis&&!jwfyis) {
						 jjjg=Integer.parseInt(xgm_xse.getText().toString())*0.03+Integer.parseInt(xgm_jenum.getText().toString())*0.03;
					}
					else if (xseis&&jwfyis) {
						 // Example: a tax-inclusive amount of 10300 gives 10300 / 1.03 × 0.03 =
						 // 300, while unmarked it would give 309.
						 jjjg=(Integer.parseInt(xgm_xse.getText().toString())/1.03)*0.03+(Integer.parseInt(xgm_jenum.getText().toString())/1.03)*0.03;
					}
					else if (xseis&&!jwfyis) {
						jjjg=(Integer.parseInt(xgm_xse.getText().toString())/1.03)*0.03+Integer.parseInt(xgm_jenum.getText().toString())*0.03;
					}
					else if (!xseis&&jwfyis) {
						jjjg=Integer.parseInt(xgm_xse.getText().toString())*0.03+(Integer.parseInt(xgm_jenum.getText().toString())/1.03)*0.03;
					}
					
					
					// The pattern #.00 always prints two decimals but no leading zero, so 0.5
					// prints as .50.
					DecimalFormat decimalFormat=new DecimalFormat("#.00");
					xgmjsje.setText(decimalFormat.format(jjjg)+"");
				} catch (Exception e) {
					Toast.makeText(getActivity(), "您还未输入完成或输入有误", Toast.LENGTH_SHORT).show();
				}
				
			
			}
		});
		return view;
	}

}
