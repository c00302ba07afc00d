/*
 * Shows the longitude and latitude of a tax office from the jwd extra and can open them in a map
 * app through a geo URI; the back button only finishes, returning to the calling screen.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 税务机关位置：显示经纬度，并交给系统的地图应用打开
 */
public class Layout_XZS_Laction extends Activity {
	protected String jwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xzs_laction);
		SysApplication.getInstance().addActivity(this);
		// 经纬度：经度在前，纬度在后，以逗号分隔
		jwd = getIntent().getExtras().getString("jwd");
		// jwd must contain a comma; with none, jw has a single element and reading jw[1] throws.
		final String[] jw = jwd.split(",");
		TextView jd = (TextView) findViewById(R.id.xzs_laction_jd);
		TextView wd = (TextView) findViewById(R.id.xzs_laction_wd);
		jd.setText("经度:" + jw[0].trim());
		wd.setText("纬度:" + jw[1].trim());

		Button btn_exit = (Button) findViewById(R.id.xzs_laction_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_map = (Button) findViewById(R.id.xzs_laction_map);
		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A geo URI takes latitude first, so the two parts are swapped relative to their
				// order in jwd.
				try {
					// geo:纬度,经度
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:" + jw[1].trim() + "," + jw[0].trim()));
					startActivity(intent);
				} catch (Exception e) {
					// startActivity throws when no installed app handles geo URIs, and that
					// exception is reported with this toast.
					Toast.makeText(Layout_XZS_Laction.this, "你当前还未安装地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
