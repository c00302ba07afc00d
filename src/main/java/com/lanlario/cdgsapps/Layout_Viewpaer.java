/*
 * Hosts two activities as swipeable pages. Each is started through the group's local activity
 * manager, and its window decor view becomes one page in the ViewPager. The tsbtn image on the
 * first page jumps to the second page.
 */
package com.lanlario.cdgsapps;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class Layout_Viewpaer extends ActivityGroup {
	private ViewPager paper;
	private View one;
	private View two;
	private ArrayList<View> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_fy);

		list = new ArrayList<View>();
		paper = (ViewPager) findViewById(R.id.main_viewpager);
		paper.setOnPageChangeListener(null);
		initPaper();
		// initPaper must run first, or null views would be added to list.
		addPaper();

		ImageView img = (ImageView) one.findViewById(R.id.tsbtn);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paper.setCurrentItem(1);
			}
		});

		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough here.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			// A page that leaves the pager is detached from the container but stays in list, so
			// instantiateItem can add it again later.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(list.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(list.get(position));
				return list.get(position);
			}
		};

		paper.setAdapter(adapter);
	}

	public void initPaper() {
		one = getViews(Layout_WelCome.class, "one");
		two = getViews(MainActivity.class, "two");
	}

	public void addPaper() {
		list.add(one);
		list.add(two);
	}

	public View getViews(Class<?> cls, String pageid) {
		// The pageid string is the id the activity is registered under inside this group.
		return getLocalActivityManager().startActivity(pageid,
				new Intent(this, cls)).getDecorView();
	}
}
