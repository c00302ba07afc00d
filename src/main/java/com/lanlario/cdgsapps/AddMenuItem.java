/*
 * Lets the user pick one menu entry to add from a grid and hands that choice back to the calling
 * activity. On create, addItem picks the list to show: either a filtered copy of the stored
 * entries from refushGrid, or the full catalogue from getrefushGrid. It then writes that list back
 * through CreateAndReadXml. Tapping an entry and confirming removes it, saves the shorter list,
 * and returns result code 15 with its text and image id; the exit button returns code 17 with a
 * message instead. isCreate only checks whether itemmenu.xml exists in app storage, which steers
 * that branch choice.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AddMenuItem extends Activity {
	/**
	 * Result data for the caller; rebuilt in each handler just before setResult.
	 */
	Intent intent = null;
	protected GridView griditem;
	/**
	 * Set true once an addition is confirmed; reset to false on every onCreate.
	 */
	protected boolean isClick = false;
	/**
	 * Entries shown in the grid; the adapter is built over this same list object, so removing an
	 * item from it changes what the grid shows.
	 */
	protected ArrayList<HashMap<String, Object>> list = null;
	/**
	 * Reads and writes the stored menu lists; refushGrid replaces it with a fresh instance.
	 */
	protected CreateAndReadXml create;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmenuitem);
		create = new CreateAndReadXml(AddMenuItem.this);
		isClick = false;
		// Must run after setContentView, since it looks up the grid view in the inflated layout.
		addItem();
		Button btnexit = (Button) findViewById(R.id.addexit);
		btnexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent();
				intent.putExtra("nocao", "您尚未做任何添加操作");
				// Code 17 tells the caller nothing was added, and the extra carries a message
				// saying so.
				AddMenuItem.this.setResult(17, intent);
				AddMenuItem.this.finish();
			}
		});

	}

	/**
	 * addItem 添加grid里面更新数据
	 * 
	 */
	public void addItem() {
		griditem = (GridView) findViewById(R.id.addgridview);
		// Three cases: itemmenu.xml exists and a stored add list is present, so filter that list;
		// the file exists but no stored list is found, so start from the full catalogue; the file
		// is missing, so filter again.
		if (!isCreate() && create.readAddXml() != null) {
			Log.d("-test-", "进入的是传过来的数据");
			list = new ArrayList<HashMap<String, Object>>();
			list = refushGrid();
			// The filtered list is saved only if it has more than one entry or readXml returns
			// exactly 16 entries; otherwise only an empty result is saved, so a single-entry
			// result leaves storage as it was unless readXml has 16.
			if (list.size() > 1 || create.readXml().size() == 16) {
				// 数据判断
				create.createAddXml(list);
			} else {
				if (list.size() == 0 || list == null) {
					create.createAddXml(list);
				}
			}

		} else if (!isCreate() && create.readAddXml() == null) {
			Log.d("-test-", "进入默认数据");
			list = new ArrayList<HashMap<String, Object>>();
			list = getrefushGrid();
			// Stores the full catalogue as the add list.
			create.createAddXml(list);
		} else {
			Log.d("-test-", "进入筛选数据");
			list = new ArrayList<HashMap<String, Object>>();
			list = refushGrid();
			create.createAddXml(list);
		}

		// Each map's additemImage and additemText fill the image and text views of the additem
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.additem, new String[] { "additemImage", "additemText" },
				new int[] { R.id.additemImage, R.id.additemText });
		griditem.setAdapter(adapter);
		griditem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// For a SimpleAdapter the item id equals the position, so index is the clicked
				// entry's place in list.
				final int index = new Long(id).intValue();
				final HashMap<String, Object> clickitem = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				new AlertDialog.Builder(AddMenuItem.this)
						.setTitle("提示")
						.setMessage("您要添加此界面么")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Log.d("-test-", "单击");
										isClick = true;
										// Removing the chosen entry before saving means the stored
										// list no longer offers it.
										list.remove(index);
										Log.d("-test-", "list" + list.size()
												+ clickitem.get("additemText").toString()
												+ clickitem.get("additemImage"));

										String addtext = clickitem
												.get("additemText").toString();
										// additemImage holds a drawable resource id as an Integer;
										// its string form is parsed back to an int for the extra.
										Integer addimg = Integer
												.parseInt(clickitem
														.get("additemImage")
														.toString());
										Log.d("-test-", "data" + addtext + addimg);
										intent = new Intent();
										intent.putExtra("addtext", addtext);
										intent.putExtra("addimg", addimg);
										// 将新的list数据更新到addmenuitem
										create.createAddXml(list);
										// Refreshes the grid from the now shorter list before the
										// activity closes.
										SimpleAdapter dater = (SimpleAdapter) griditem
												.getAdapter();
										dater.notifyDataSetChanged();
										griditem.setAdapter(dater);

										// 返回自定义按钮的item
										AddMenuItem.this.setResult(15, intent);
										// 结束页面
										AddMenuItem.this.finish();
									}
								})
						.setNegativeButton("我点错了",
								new DialogInterface.OnClickListener() {
									// Cancelling only dismisses the dialog; nothing is removed or
									// saved.
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			}
		});
	}

	/**
	 * Rebuilds the add list from storage: for each stored entry, in stored order, it copies the
	 * catalogue entry with the same text. Stored entries whose text is not in the catalogue are
	 * dropped, and images are taken from the catalogue. Any exception, such as a null stored list,
	 * ends the loop and returns what was built so far, possibly an empty list.
	 */
	public ArrayList<HashMap<String, Object>> refushGrid() {
		ArrayList<HashMap<String, Object>> getrefush = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> newrepalce = new ArrayList<HashMap<String, Object>>();
		// Replaces the shared helper field with a new instance as a side effect.
		create = new CreateAndReadXml(AddMenuItem.this);
		ArrayList<HashMap<String, Object>> readold = create.readAddXml();
		getrefush = getrefushGrid();
		/**
		 * 将存储的数据与全部菜单项比较，保留文字相同的项；
		 * 存储项为“税务速查”时改为添加“办税指南”
		 */
		String looping="";
		try {

			for (int i = 0; i < readold.size(); i++) {
				looping+=readold.get(i).get("additemText");
				for (int j = 0; j < getrefush.size(); j++) {
					if (readold
							.get(i)
							.get("additemText")
							.equals(getrefush.get(j).get("additemText"))) {
						HashMap<String, Object> msp = new HashMap<String, Object>();
						Log.d("9-9-9", "值"
								+ getrefush.get(j).get("additemText"));
						msp.put("additemText",
								getrefush.get(j).get("additemText"));
						msp.put("additemImage",
								getrefush.get(j).get("additemImage"));
						newrepalce.add(msp);
					}
					// Checked on the first catalogue pass (j is 0), so a stored 税务速查 entry yields
					// one 办税指南 entry, and the break skips the rest of the catalogue for it.
					if (readold.get(i).get("additemText").equals("税务速查")) {
						HashMap<String, Object> msp = new HashMap<String, Object>();
						msp.put("additemText", "办税指南");
						msp.put("additemImage", R.drawable.bssc);
						newrepalce.add(msp);
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("8-8-8", looping);
		return newrepalce;
	}

	/**
	 * Builds the full catalogue of 18 entries in fixed order, each pairing a drawable id under
	 * additemImage with a string resource under additemText; each call returns a new list.
	 */
	public ArrayList<HashMap<String, Object>> getrefushGrid() {
		ArrayList<HashMap<String, Object>> simledata = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("additemImage", R.drawable.fpqkcx);
		map.put("additemText", getString(R.string.fpqk));// 发票情况查询
		simledata.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("additemImage", R.drawable.zcfgcx);
		map1.put("additemText", getString(R.string.zhengcefagui));// 政策法规
		simledata.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("additemImage", R.drawable.zsk);
		map2.put("additemText", getString(R.string.zhishiku));// 知识库
		simledata.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("additemImage", R.drawable.dwjbxxcx);
		map3.put("additemText", getString(R.string.dwjibenxinxi));// 单位基本信息
		simledata.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("additemImage", R.drawable.sbqkcx);
		map4.put("additemText", getString(R.string.sbqk));// 申报情况查询
		simledata.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("additemImage", R.drawable.nsqkcx);
		map5.put("additemText", getString(R.string.jsqk));// 缴税情况
		simledata.add(map5);
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("additemImage", R.drawable.yjskcx);
		map6.put("additemText", getString(R.string.yjshuikuanchaxun));// 应缴税款查询
		simledata.add(map6);
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("additemImage", R.drawable.qsqkcx);
		map7.put("additemText", getString(R.string.qsqingkchaxun));// 欠税情况查询
		simledata.add(map7);
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("additemImage", R.drawable.sssx);
		map8.put("additemText", getString(R.string.shsx));
		simledata.add(map8);
		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("additemImage", R.drawable.sqswyy);
		map9.put("additemText", getString(R.string.shyy));
		simledata.add(map9);
		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("additemImage", R.drawable.gzts);
		map10.put("additemText", getString(R.string.gzts));
		simledata.add(map10);
		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("additemImage", R.drawable.favorite_add);
		map11.put("additemText", getString(R.string.tianjiaitem));// 添加item
		simledata.add(map11);
		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("additemImage", R.drawable.fxgl);
		map12.put("additemText", getString(R.string.fxts)); // 风险提示（fxgl）
		simledata.add(map12);
		HashMap<String, Object> map13 = new HashMap<String, Object>();
		map13.put("additemImage", R.drawable.bssc);
		map13.put("additemText", getString(R.string.rdwt)); // 热点问题
		simledata.add(map13);
		HashMap<String, Object> map14 = new HashMap<String, Object>();
		map14.put("additemImage", R.drawable.tztg);
		map14.put("additemText", getString(R.string.tzgg));
		simledata.add(map14);
		HashMap<String, Object> map15 = new HashMap<String, Object>();
		map15.put("additemImage", R.drawable.swzs);
		map15.put("additemText", getString(R.string.swxzs));
		simledata.add(map15);
		HashMap<String, Object> map16 = new HashMap<String, Object>();
		map16.put("additemImage", R.drawable.wfwz);
		map16.put("additemText", getString(R.string.wfwz));
		simledata.add(map16);
		HashMap<String, Object> map17 = new HashMap<String, Object>();
		map17.put("additemImage", R.drawable.phj);
		map17.put("additemText", getString(R.string.fwdt));
		simledata.add(map17);
		return simledata;
	}

	/**
	 * Returns false when itemmenu.xml can be opened from app-private storage and true when opening
	 * fails, so true means the file is missing.
	 */
	public boolean isCreate() {
		try {
			// When the file is absent, openFileInput throws FileNotFoundException, an IOException,
			// which is caught and falls through to return true.
			FileInputStream in_pp = openFileInput("itemmenu.xml");
			if (in_pp != null) {
				Log.d("-test-", "文件已存在");
				in_pp.close();
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("-test-", "文件不存在");
		return true;
	}

}
