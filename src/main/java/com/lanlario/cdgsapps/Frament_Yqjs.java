package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
		// The layout is only inflated with a null parent and returned. No views are looked up
		// here.
		View view=inflater.inflate(R.layout.layout_cnjjs, null);
		return view;
	}

}
