/*
 * Robolectric test of the tour-team screen, run against a local BackEnd seeded with extra guide
 * rows. It checks that scrolling pages the list from 20 to 21 rows, that a team search narrows it
 * to the one seeded row, whose bound fields are then checked, and that a search with no match
 * toasts and empties the list. setUp starts a fresh server before each test and tearDown stops it.
 */
package com.dravevel.android.emergentpro.tourteam;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class TourTeamListActivityTest {
	private BackEnd server;

	@Before
	public void setUp() throws Exception {
		// 数据副本里补一位导游：公司名截在"公"，证号、电话为空；再补15位，共21位，多于一页（20）
		String[] rows = new String[16];
		// Tab-separated row holding a name, a level key, a company and a team, with the other
		// columns left empty; the assertions below expect the code and phone shown as
		// placeholders.
		rows[0] = "赵敏\tguideLevel_2\t\t某旅行社有限公\t\t测试团\t\t510100";
		for (int i = 1; i < rows.length; i++) {
			rows[i] = "导游" + i + "\tguideLevel_1\t\t某旅行社\t\t散客团" + i + "\t\t510100";
		}
		server = TestSupport.startWith("guides.tsv", rows);
		TestSupport.setUpAsSplash();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void teamsPageAndSearchBindsTheGuidesThroughTheAdapter() {
		TourTeamListActivity activity = Robolectric.buildActivity(TourTeamListActivity.class).setup().get();
		final ListView lv = (ListView) activity.findViewById(R.id.ac_team_lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 20);
		// Scrolling to the end loads the second page, which adds only the 21st guide.
		TestSupport.scrollToEnd(lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 21);
		((EditText) activity.findViewById(R.id.ac_team_et_search)).setText("测试");
		activity.findViewById(R.id.ac_team_btn_search).performClick();
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
		// A null convertView makes the adapter inflate and bind a fresh row, so its text can be
		// read without laying out the list.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("赵敏", text(row, R.id.item_guide_tv_name));
		assertEquals("【中级】", text(row, R.id.item_guide_tv_level));
		// The seeded company ends one character short, yet the bound row shows the full name.
		assertEquals("某旅行社有限公司", text(row, R.id.item_guide_tv_company));
		assertEquals("导游证号：暂无", text(row, R.id.item_guide_tv_code));
		assertEquals("联系电话：暂无", text(row, R.id.item_guide_tv_phone));
		assertEquals("测试团", text(row, R.id.item_guide_leader_tv_team));

		((EditText) activity.findViewById(R.id.ac_team_et_search)).setText("无此团");
		activity.findViewById(R.id.ac_team_btn_search).performClick();
		TestSupport.waitForToast("没有搜索到相关信息");
		assertEquals(0, lv.getAdapter().getCount());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
