package com.dravevel.android.emergentpro.common;

import android.widget.AbsListView;

/**
 * 分页列表：滑到底部且未取完时取下一页（pageNo从1起）；新的搜索或筛选用reload从第一页重取
 */
public abstract class ListPager implements AbsListView.OnScrollListener {
	public int pageNo = 1;
	private int have, total;
	private boolean loading;

	/** 取第pageNo页 */
	protected abstract void load();

	/** 从第一页重取 */
	public void reload() {
		pageNo = 1;
		loading = true;
		load();
	}

	/** 一页已到：have为已取到的条数，total为服务器给的总数 */
	public void loaded(int have, int total) {
		this.have = have;
		this.total = total;
		loading = false;
	}

	/** 没取到：下次滑到底部时重取这一页 */
	public void failed() {
		if (pageNo > 1)
			pageNo--;
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int count) {
		if (!loading && count > 0 && first + visible >= count && have < total) {
			pageNo++;
			loading = true;
			load();
		}
	}
}
