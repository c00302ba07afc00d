/*
 * Displays a fixed layout with no logic of its own: onCreate only inflates layout_fpcx_result as
 * the content.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.os.Bundle;

public class Activty_FpCx_Result extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fpcx_result);

	}	
	
}
