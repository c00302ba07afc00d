/*
 * Holds the group, item id, order and title of one context menu entry, set once in the constructor
 * and read through getters, matching the four arguments of Menu.add.
 */
package com.lanlario.cdgsapps;

/**
 * 上下文菜单项
 */
public class MenuEntity {
	private int groupId;// 组
	private int itemId;// 菜单项ID
	private int order;// 顺序
	private String title;// 标题

	public MenuEntity(int groupId, int itemId, int order, String title) {
		this.groupId = groupId;
		this.itemId = itemId;
		this.order = order;
		this.title = title;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getItemId() {
		return itemId;
	}

	public int getOrder() {
		return order;
	}

	public String getTitle() {
		return title;
	}
}
