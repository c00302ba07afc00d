/*
 * Inflates the two-field lookup form and hands its EditTexts to FpCxOne_Click. fpchaxun_daima goes
 * in the fpdm position and fpchaxun_haoma in the fphm position. The listener keeps these same
 * views and reads their text only when the button is tapped.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class Fragment_FpChaxun_Body extends Fragment {

	protected EditText fapiaodaima, fapiaohaoma;
	protected View view;
	protected Button btn_find;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmeng_fapiao_body, container, false);
		fapiaodaima = (EditText) view.findViewById(R.id.fpchaxun_daima);
		fapiaohaoma = (EditText) view.findViewById(R.id.fpchaxun_haoma);
		btn_find = (Button) view.findViewById(R.id.btn_fapiao);
		btn_find.setOnClickListener(new FpCxOne_Click(this.getActivity(),
				fapiaodaima, fapiaohaoma));
		return view;
	}

}
