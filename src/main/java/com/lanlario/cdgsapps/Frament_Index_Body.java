/*
 * Builds a home screen of menu tiles and switches between that grid and an about panel or a
 * settings panel. The menu comes from a saved XML list, or from a default list that is saved at
 * once. The static handler receives a display code. The constructor's handler stores that code and
 * calls xianshi only once the view exists and the fragment is attached; otherwise onCreateView
 * applies the stored code when it builds the view. Tile taps go to the listener returned by the
 * overridable clickItem, except the add tile, which opens AddMenuItem for a result. Adding and
 * deleting a tile edit isImageItem, refresh the adapter and rewrite the XML.
 */
package com.lanlario.cdgsapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页：菜单表格，以及"关于""设置"面板
 */
public class Frament_Index_Body extends Fragment {
	/**
	 * 是否打开了面板（关于或设置）。宿主界面只拿着自己创建的那个fragment，
	 * 选项卡换上的新fragment要它也能看到，所以是静态的
	 */
	public static boolean isxianshi = false;
	/**
	 * 1 关闭面板，2 首页，3 关于，4 设置。指向最近创建的首页fragment
	 */
	public static Handler handle;

	public GridView gridView;// 表格控件
	public SimpleAdapter saImageItem;
	public ArrayList<HashMap<String, Object>> isImageItem = new ArrayList<HashMap<String, Object>>();

	protected FrameLayout view;
	protected View shezhi;// 设置面板
	protected Layout_Guanyu guanyu;// 关于
	protected CreateAndReadXml create;
	private int xianshi = 2;// 最后收到的消息，界面建好后按它显示

	/**
	 * Each new instance resets the static flag and replaces the static handler, so later messages
	 * reach only the newest fragment.
	 */
	public Frament_Index_Body() {
		isxianshi = false;
		handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The code is kept even when the view is not ready, so onCreateView can apply it;
				// for example, a 3 sent before creation opens the about panel when the view is
				// first built.
				xianshi = msg.what;
				if (view != null && isAdded()) {
					xianshi(msg.what);
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = (FrameLayout) inflater.inflate(R.layout.frament_index_body, container, false);
		create = new CreateAndReadXml(getActivity());
		// 读取保存的菜单，没有就用默认菜单并保存
		ArrayList<HashMap<String, Object>> list = create.readXml();
		// A null read means no menu has been saved yet; the default list is written right away so
		// later reads find it.
		if (list == null) {
			list = morenItem();
			create.createXml(list);
		}
		// isImageItem is a field that outlives the view, so clearing it first keeps a recreated
		// view from showing every tile twice.
		isImageItem.clear();
		isImageItem.addAll(list);
		gridView = (GridView) view.findViewById(R.id.gridview_index);
		saImageItem = new SimpleAdapter(getActivity(), isImageItem, R.layout.index_item,
				new String[] { "itemImage", "itemText" }, new int[] { R.id.itemImage, R.id.itemText });
		gridView.setAdapter(saImageItem);
		// A fresh location client is built on every view creation and handed to whichever listener
		// clickItem returns.
		final AdapterView.OnItemClickListener click = clickItem(new LocationClient(getActivity()
				.getApplicationContext()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// "添加"打开可添加的菜单，其余交给ClickItem
				if (getString(R.string.tianjiaitem).equals(isImageItem.get(position).get("itemText"))) {
					// The add tile is found by matching its text to the string resource rather
					// than by position, so it is still recognised after tiles are removed or
					// appended.
					startActivityForResult(new Intent(getActivity(), AddMenuItem.class), 0);
				} else {
					click.onItemClick(parent, v, position, id);
				}
			}
		});
		// 长按：宿主界面的删除/取消菜单
		registerForContextMenu(gridView);
		// Applies the last received code (2 by default) now that gridView exists, because xianshi
		// dereferences it.
		xianshi(xianshi);
		return view;
	}

	/**
	 * 菜单点击事件，各首页用自己的ClickItem
	 */
	protected AdapterView.OnItemClickListener clickItem(LocationClient client) {
		return new ClickItem(this, client);
	}

	/**
	 * 默认菜单：ClickItem能打开的各项，最后是"添加"；其余的由AddMenuItem添加
	 */
	protected ArrayList<HashMap<String, Object>> morenItem() {
		int moren = R.drawable.ic_launcher;// 没有图标的用应用图标
		Object[] items = { "政策检索", R.drawable.zcfgcx, "办税指南", R.drawable.bssc, "办税日历", moren,
				"发票查询", R.drawable.fpqkcx, "基本信息", moren, "纳税信用", moren, "办税地址", moren,
				"咨询投诉", moren, "大厅流量", moren, "QQ群", moren, "官方微博", moren, "纳税人学校", moren,
				"我要预约", moren, "我要提问", moren, "我的信息", moren, "涉税通告", R.drawable.tztg,
				"热点发布", moren, "疑点咨询", moren, "税收计算", moren, "移动申报", moren, "税收资讯", moren,
				"税收咨询", moren, "电子发票查验", moren, "成都国税微博", moren, "成都国税微信", moren,
				"微信社区", moren, "12366电话", moren, "登记信息", R.drawable.dwjbxxcx, "申报信息", R.drawable.sbqkcx,
				"欠税信息", R.drawable.qsqkcx, "违法违章", R.drawable.wfwz, "缴税情况", R.drawable.nsqkcx,
				"工作提示", R.drawable.gzts, "风险提示", R.drawable.fxgl, "预约服务", R.drawable.sqswyy,
				getString(R.string.tianjiaitem), R.drawable.favorite_add };
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Entries alternate text and image, so the array must have an even length; an odd length
		// would read past the end on the last pair.
		for (int i = 0; i < items.length; i += 2) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", items[i]);
			map.put("itemImage", items[i + 1]);
			list.add(map);
		}
		return list;
	}

	/**
	 * 按消息显示首页、关于或设置
	 */
	protected void xianshi(int what) {
		// 先关闭打开的面板
		if (guanyu != null) {
			// Both panels are torn down first so switching from one panel to the other never
			// leaves both on screen; codes other than 3 and 4, such as 1 or 2, end with only the
			// grid shown.
			getFragmentManager().beginTransaction().remove(guanyu).commit();
			guanyu = null;
		}
		if (shezhi != null) {
			view.removeView(shezhi);
			shezhi = null;
		}
		gridView.setVisibility(View.VISIBLE);
		isxianshi = false;
		if (what == 3) {
			// 关于：放在首页上面
			guanyu = new Layout_Guanyu();
			// The about fragment goes into R.id.frament_body through the fragment manager this
			// fragment belongs to, so the host layout must contain that container.
			getFragmentManager().beginTransaction().add(R.id.frament_body, guanyu).commit();
		} else if (what == 4) {
			shezhi = getActivity().getLayoutInflater().inflate(R.layout.index_shezhi, view, false);
			SqlliteCRUD sqllite = new SqlliteCRUD(getActivity());
			// Each push switch reads its own table by the logged-in taxpayer id, and kaiguan sets
			// the stored state before it registers the listener.
			kaiguan(R.id.shezhi_swtz, "userswtz", sqllite, new Swtz_Swtich_Onchange(getActivity(), sqllite));
			kaiguan(R.id.shezhi_fxts, "userfxts", sqllite, new Fxts_SwitchOnchance(getActivity(), sqllite));
			kaiguan(R.id.shezhi_gzts, "usergzts", sqllite, new Gzts_Swich_Onchance(getActivity(), sqllite));
			SwitchButton qdmm = (SwitchButton) shezhi.findViewById(R.id.shezhi_qdmm);
			SharedPreferences setting = getActivity().getSharedPreferences("mmkg", Context.MODE_PRIVATE);
			// The startup password switch reads a string from the mmkg preferences; anything other
			// than "true", including a missing key, shows it off.
			qdmm.setChecked("true".equals(setting.getString("mmkg", "false")));
			qdmm.setOnCheckedChangeListener(new Qdmm_Switch(getActivity()));
			view.addView(shezhi);
		}
		if (what == 3 || what == 4) {
			gridView.setVisibility(View.GONE);
			isxianshi = true;
		}
	}

	/**
	 * 推送开关：显示当前用户在表中保存的状态
	 */
	private void kaiguan(int id, String table, SqlliteCRUD sqllite, SwitchButton.OnCheckedChangeListener listener) {
		SwitchButton kg = (SwitchButton) shezhi.findViewById(id);
		// With no logged-in user record no query runs and the switch keeps its layout default, but
		// the listener is still attached.
		HashMap<String, String> user = create.readUserStatus();
		if (user != null) {
			Cursor cursor = sqllite.searchSql("select status from " + table + " where nsrsbh=?",
					new String[] { user.get("nsrsbh") });
			// The switch is on only when a row exists and its status is exactly "true"; no row
			// shows it off.
			kg.setChecked(cursor.moveToFirst() && "true".equals(cursor.getString(0)));
			cursor.close();
		}
		kg.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 15 carries the chosen tile's text and icon, and the icon falls back to the app
		// icon when the extra is missing; result 17 carries a message that is only shown as a
		// toast.
		if (resultCode == 15) {
			// 添加选中的菜单项并保存
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", data.getStringExtra("addtext"));
			map.put("itemImage", data.getIntExtra("addimg", R.drawable.ic_launcher));
			// Appending, notifying the adapter and rewriting the XML together keep the grid and
			// the saved file in the same order.
			isImageItem.add(map);
			saImageItem.notifyDataSetChanged();
			create.createXml(isImageItem);
		} else if (resultCode == 17) {
			Toast.makeText(getActivity(), data.getStringExtra("nocao"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item id 0 deletes the long-pressed tile, whose position comes from the adapter context
		// menu info; other ids fall through to the default handling.
		if (item.getItemId() == 0) {
			// 删除长按的菜单项并保存
			isImageItem.remove(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			saImageItem.notifyDataSetChanged();
			create.createXml(isImageItem);
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
