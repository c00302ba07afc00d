/*
 * Fragment for the late payment penalty calculator. It inflates layout_cnjjs, binds the amount
 * field, the two date fields and the result fields, then computes when the button is pressed. The
 * click handler counts the days from the due date to the payment date and multiplies the amount by
 * 0.0005 per day. A parse failure shows a toast instead of a result.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 这个类主要是用来写逾期交税滞纳金计算
 *
 */
public class Frament_Yqjs extends Fragment {
private EditText je;
private TextView znts;
private TextView jkqx;
private TextView znje;
private TextView jnrq;
private Button btnjs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_cnjjs, null);
		je=(EditText)view.findViewById(R.id.yqjs_je);
		jkqx=(TextView)view.findViewById(R.id.yqjs_jkqx);
		jnrq=(TextView)view.findViewById(R.id.yqjs_jnrq);
		znts=(TextView)view.findViewById(R.id.yqjs_znts);
		znje=(TextView)view.findViewById(R.id.yqjs_znje);
		btnjs=(Button)view.findViewById(R.id.btnjs);
		// Both date fields get a TextCancalOnclick, each built with the activity and the field it
		// is bound to.
		jkqx.setOnClickListener(new TextCancalOnclick(getActivity(), jkqx));
		jnrq.setOnClickListener(new TextCancalOnclick(getActivity(), jnrq));
		btnjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 滞纳天数：缴款期限次日起至缴纳日期止，滞纳金按日加收万分之五
					SimpleDateFormat format=new SimpleDateFormat("yyyy-M-d");
					// Both dates must parse as yyyy-M-d. The millisecond gap is divided by
					// 86400000 and rounded, so a gap one hour short of 10 days still counts as 10.
					long ts=Math.round((format.parse(jnrq.getText().toString()).getTime()
							-format.parse(jkqx.getText().toString()).getTime())/86400000.0);
					// A payment on or before the due date gives zero days and so a zero penalty.
					if(ts<0){
						ts=0;
					}
					znts.setText(ts+"");
					// Example: an amount of 10000 over 10 days gives 10000 × 0.0005 × 10 = 50,
					// shown as 50.00.
					znje.setText(new DecimalFormat("0.00").format(Double.parseDouble(je.getText().toString())*0.0005*ts));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "您还未输入完成或输入有误", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

}
