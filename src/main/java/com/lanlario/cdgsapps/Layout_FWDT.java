/*
 * Shows a KCalendar as the whole screen. Tapping any day opens Zhexian with a titled list of five
 * fixed Information entries. Changing the displayed month shows the new year and month in a toast.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class Layout_FWDT extends Activity {

	ArrayList<Information> informations;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KCalendar calendar = new KCalendar(this);
		setContentView(calendar);
		SysApplication.getInstance().addActivity(this);

		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				// The list is rebuilt on every tap with the same fixed values, whatever row,
				// column or date was tapped.
				informations = new ArrayList<Information>();
				informations.add(new Information("9:00", "159", "人"));
				informations.add(new Information("10:00", "100", "人"));
				informations.add(new Information("11:00", "70", "人"));
				informations.add(new Information("13:00", "89", "人"));
				informations.add(new Information("15:00", "68", "人"));

				Intent intent = new Intent(Layout_FWDT.this, Zhexian.class);
				intent.putExtra("informations", informations);
				intent.putExtra("title", "人口数据");
				startActivity(intent);

			}
		});

		calendar
				.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
					public void onCalendarDateChanged(int year, int month) {
						// The year and month are shown exactly as the calendar passes them, joined
						// by a hyphen.
						Toast.makeText(Layout_FWDT.this,
								year + "-" + month, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}
}
