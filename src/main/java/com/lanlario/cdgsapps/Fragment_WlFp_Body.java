/*
 * Inflates the six-field form and hands the EditTexts to FpCxWl_Click in its constructor order:
 * sbh, fpdm, fphm, fkdw, kpje, fwm. All six share one type, so swapping two arguments would still
 * compile but send their text under each other's query keys. The listener reads the views only
 * when btn_wlfapiao is tapped.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class Fragment_WlFp_Body extends Fragment {

	protected View view;
	protected Button btn_find;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wlfapiao, container, false);
		btn_find = (Button) view.findViewById(R.id.btn_wlfapiao);
		EditText sbh = (EditText) view.findViewById(R.id.wl_nsrsbh);
		EditText wl_fpdm = (EditText) view.findViewById(R.id.wl_fpdm);
		EditText wl_fphm = (EditText) view.findViewById(R.id.wl_fphm);
		EditText fkdw = (EditText) view.findViewById(R.id.wl_fkdw);
		EditText kpje = (EditText) view.findViewById(R.id.wl_kpje);
		EditText fwm = (EditText) view.findViewById(R.id.wl_fwm);
		btn_find.setOnClickListener(new FpCxWl_Click(this.getActivity(), sbh,
				wl_fpdm, wl_fphm, fkdw, kpje, fwm));
		return view;
	}
}
