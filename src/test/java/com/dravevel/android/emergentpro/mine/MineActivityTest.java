/*
 * Robolectric tests of the "mine" tab's address list, reached through the tab host. One test
 * starts the stub back end with six extra rows and checks the paging and every row's name against
 * addresses.tsv. The other starts no back end and expects the network toast.
 */
package com.dravevel.android.emergentpro.mine;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.TestSupport;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
	private static ListView openMineTab() {
		TestSupport.setUpAsSplash();
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		tab.findViewById(R.id.rb_mainf_menu_mine).performClick();
		// The tab's activity runs inside the tab host and is fetched from its local activity
		// manager under TAB02.
		return (ListView) tab.getLocalActivityManager().getActivity("TAB02").findViewById(R.id.mine_lv_address);
	}

	@Test
	public void mineTabListsTheAddressesPageByPage() throws Exception {
		// 12 records: the second page of ten comes when the list is scrolled to its end
		String[] more = IntStream.rangeClosed(1, 6).mapToObj(i -> "联络员" + i + "\t1390000000" + i + "\t地址\t单位").toArray(String[]::new);
		BackEnd server = TestSupport.startWith("addresses.tsv", more);
		try {
			ListView lv = openMineTab();
			TestSupport.waitFor(() -> lv.getAdapter().getCount() == 10);
			TestSupport.scrollToEnd(lv);
			TestSupport.waitFor(() -> lv.getAdapter().getCount() == 12);
			List<String> rows = Files.readAllLines(TestSupport.dataDir.resolve("addresses.tsv"));
			assertEquals(13, rows.size());
			for (int i = 1; i < rows.size(); i++) {
				String[] f = rows.get(i).split("\t");
				TextView name = (TextView) lv.getAdapter().getView(i - 1, null, lv).findViewById(R.id.item_address_tv_name);
				assertEquals(f[0], name.getText().toString());
			}
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void noServerToastsTheNetworkHint() {
		openMineTab();
		TestSupport.waitForToast("请检查网络是否连接，或者网络状态良好！");
	}
}
