/*
 * Builds a fixed list of five Information entries in onCreate and sends it with a title to a chart
 * screen. zhu opens Stacked and zhexian opens Zhexian, and onClick passes any click to zhexian.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class MainAct extends Activity implements View.OnClickListener {

	/**
	 * Passed through putExtra as an ArrayList, which selects the Serializable overload. Every
	 * Information must therefore be serializable when the intent is sent.
	 */
	ArrayList<Information> informations;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuzhuangtu);
		informations = new ArrayList<Information>();
		informations.add(new Information("福建", "159", "人"));
		informations.add(new Information("广东", "100", "人"));
		informations.add(new Information("浙江", "70", "人"));
		informations.add(new Information("江苏", "89", "人"));
		informations.add(new Information("香港", "68", "人"));
	}

	public void zhu(View view) {
		// 直方图起始页面
		Intent intent = new Intent(this, Stacked.class);
		// 把数据传到下一个页面
		intent.putExtra("informations", informations);
		// 标题
		intent.putExtra("title", "人口数据");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		zhexian(v);
	}

	public void zhexian(View view) {
		// 折线图起始页面
		Intent intent = new Intent(this, Zhexian.class);
		// 把数据传到下一个页面
		intent.putExtra("informations", informations);
		// 标题
		intent.putExtra("title", "人口数据");
		startActivity(intent);
	}

}
