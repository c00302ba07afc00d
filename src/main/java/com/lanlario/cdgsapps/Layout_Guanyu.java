/*
 * Fragment that lists three fixed menu entries in a ListView whose rows get top, middle, bottom or
 * single rounded backgrounds by position. Taps are handled by GuanyuOnItemClick, built with the
 * host activity. initData supplies the entries, and MyListAdapter inflates a given row layout and
 * writes each entry into the TextView with the given id.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// 关于图层
public class Layout_Guanyu extends Fragment {
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_guanyu, container, false);
		List<String> list = initData();
		ListView listview_guanyu = (ListView) view.findViewById(R.id.listview_guanyu);
		listview_guanyu
				.setAdapter(new MyListAdapter(list, R.layout.layout_guanyu_xml, R.id.layout_guanyu_list_text));
		// getActivity() is non-null only while the fragment is attached, which holds during
		// onCreateView.
		listview_guanyu.setOnItemClickListener(new GuanyuOnItemClick(getActivity()));
		return view;
	}

	/**
	 * The order here fixes the positions the click listener receives: 0 help, 1 feedback, 2 share.
	 */
	public List<String> initData() {
		List<String> list = new ArrayList<String>();
		list.add("使用帮助");
		list.add("意见反馈");
		list.add("软件分享");
		return list;
	}

	// 自定义adapter
	protected class MyListAdapter extends BaseAdapter {
		/**
		 * Initialised when the adapter is constructed, so the adapter must be created while the
		 * fragment is attached.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		private List<String> array;
		private Integer xml;
		private Integer findid;

		public MyListAdapter(List<String> array, Integer xml, Integer findid) {
			super();
			this.array = array;
			this.xml = xml;
			this.findid = findid;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(xml, null);
			TextView tv = (TextView) convertView.findViewById(findid);
			tv.setText(array.get(position));
			// 第一个显示上半圆 最后一个显示下半圆 其它的显示矩形 如果只有一个的话 显示圆角矩形
			if (array.size() == 1) {
				setBackgroundDrawable(convertView, R.drawable.list_round_selector);
			} else if (array.size() == 2) {
				if (position == 0) {
					setBackgroundDrawable(convertView, R.drawable.list_top_selector);
				} else if (position == array.size() - 1) {
					setBackgroundDrawable(convertView, R.drawable.list_bottom_selector);
				}
			} else {
				// With the three entries from initData: position 0 top, 1 rectangle, 2 bottom.
				if (position == 0) {
					setBackgroundDrawable(convertView, R.drawable.list_top_selector);
				} else if (position == array.size() - 1) {
					setBackgroundDrawable(convertView, R.drawable.list_bottom_selector);
				} else {
					setBackgroundDrawable(convertView, R.drawable.list_rect_selector);
				}
			}
			return convertView;
		}

		private void setBackgroundDrawable(View convertView, int id) {
			convertView.setBackgroundDrawable(getResources().getDrawable(id));
		}
	}
}
