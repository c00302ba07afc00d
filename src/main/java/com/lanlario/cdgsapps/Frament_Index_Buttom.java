/*
 * Fragment for the home page's bottom button bar. It inflates the bar layout, finds its four
 * buttons and gives three of them click listeners. Each listener gets the hosting activity and all
 * four buttons.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 这个Frament_Index_Buttom主要就是用来定义首页的按钮
 *
 */
public class Frament_Index_Buttom extends Fragment {
	  /**
	   * 定义一个界面元素
	   */
	protected View view;
    /**
     * 定义三个按钮
     */
	  protected Button btn,btn_shezhi,btn_guanyu;
	  
	  protected Button index_btn;

	@Override
    /**
     * 这个方法主要讲界面中的所有元素获取，绑定到上面已经定义好的三个按钮界面
     */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout parameters are not resolved against
		// container.
		this.view=inflater.inflate(R.layout.frament_index_buttom, null);
		this.btn = (Button)this.view.findViewById(R.id.index_account);
		this.btn_shezhi=(Button)this.view.findViewById(R.id.index_shezhi);
		this.btn_guanyu=(Button)this.view.findViewById(R.id.index_guanyu);
		this.index_btn = (Button)this.view.findViewById(R.id.index);
		// The button with id index_account is passed to every listener but gets no listener of its
		// own here.
		btn_guanyu.setOnClickListener(new Index_Guanyu_ClickLister(this.getActivity(),btn_guanyu,btn_shezhi,index_btn, btn));
		btn_shezhi.setOnClickListener(new Index_shezhi_Onclick(this.getActivity(), btn_guanyu, btn_shezhi, index_btn, btn));
		index_btn.setOnClickListener(new Fragment_IndexClick(this.getActivity(), index_btn, btn_guanyu, btn_shezhi, btn));
		
		return this.view;
	}
}
