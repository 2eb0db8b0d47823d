/*
 * Holds one filter option: the key is the text shown, the value is the code sent to the server,
 * and select marks the checked option. ShowDialog and SceneryListActivity.select both leave at
 * most one option of a list selected.
 */
package com.dravevel.android.emergentpro.common;

/**
 * 筛选项：显示的键、提交的值、是否选中
 */
public class EType {
	private String key;
	private String value;
	private boolean select;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
