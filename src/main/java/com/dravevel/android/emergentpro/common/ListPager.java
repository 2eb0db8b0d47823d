/*
 * Pages any list view: it acts as the scroll listener and calls load for the next page when the
 * last row is visible and fewer rows have arrived than the server's total. Subclasses read pageNo
 * inside load, and results come back through loaded and failed, or through the callback from fill,
 * which calls them. The loading flag stops another request from starting while one is in flight.
 */
package com.dravevel.android.emergentpro.common;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.JSONUtils;

/**
 * 分页列表：滑到底部且未取完时取下一页（pageNo从1起）；新的搜索或筛选用reload从第一页重取
 */
public abstract class ListPager implements AbsListView.OnScrollListener {
	public int pageNo = 1;
	/**
	 * have is the number of rows held so far and total is the server's count; paging stops once
	 * have reaches total.
	 */
	private int have, total;
	private boolean loading;

	/** 取第pageNo页 */
	protected abstract void load();

	/** 从第一页重取 */
	public void reload() {
		pageNo = 1;
		// Set before load so that scroll events fired by the list refresh cannot also request page
		// two.
		loading = true;
		load();
	}

	/** 一页已到：have为已取到的条数，total为服务器给的总数 */
	public void loaded(int have, int total) {
		this.have = have;
		this.total = total;
		loading = false;
	}

	/** 没取到：第一页时清空列表，否则下次滑到底部时重取这一页 */
	public void failed(List<?> rows, BaseAdapter adapter) {
		if (pageNo == 1) {
			rows.clear();
			adapter.notifyDataSetChanged();
		} else {
			// Undoes the increment from onScroll, so the next scroll to the bottom asks for the
			// same page again.
			pageNo--;
		}
		loading = false;
	}

	/** getUrlList1的回调：把一页的"data"装进rows（第一页先清空），没取到时提示 */
	public RequestData.RequestTwoInterface fill(final List<HashMap<String, Object>> rows, final BaseAdapter adapter) {
		return new RequestData.RequestTwoInterface() {
			@Override
			public void returnData(String result, int count) {
				// A reload leaves the old rows visible until the first page arrives, and then
				// replaces them.
				if (pageNo == 1)
					rows.clear();
				rows.addAll(JSONUtils.getListfromJsonStr(result));
				loaded(rows.size(), count);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void returnFailer(int type) {
				failed(rows, adapter);
				ShowToast.showText("没有搜索到相关信息");
			}
		};
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count) {
		// For example, with first 10, visible 5 and count 15 the bottom row is showing; with have
		// 15 and total 40 page pageNo+1 is requested. count > 0 skips empty lists.
		if (!loading && count > 0 && first + visible >= count && have < total) {
			pageNo++;
			loading = true;
			load();
		}
	}
}
