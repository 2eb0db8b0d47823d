/*
 * Robolectric test of the list screen opened with type "1" for 成都市. It seeds the cached level
 * filter, then narrows the rows first by a level picked from the dialog and then by a name search.
 */
package com.dravevel.android.emergentpro.scenery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.Constant1;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class SceneryListActivityTest extends TestSupport {
	/** Waits for n rows and gives the field of the first. */
	private static String first(ListView list, int n, String field) {
		TestSupport.waitFor(() -> list.getCount() == n);
		// The "" + concatenation turns a missing field into the text "null" instead of throwing.
		return "" + ((Map<?, ?>) list.getItemAtPosition(0)).get(field);
	}

	@Test
	public void hotelLevelChoiceAndNameSearchNarrowTheList() {
		// Seeds the cached level filter with two entries before the screen is built. The level
		// dialog later offers 五星级.
		SpFile.putString(Constant1.FILTER4HOTEL,
				"[{\"slevel\":\"三星级\",\"type\":\"hotelStarLevel_3\"},{\"slevel\":\"五星级\",\"type\":\"hotelStarLevel_5\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneryListActivity.class)
				.putExtra("type", "1").putExtra("identifying", "").putExtra("region", "510100").putExtra("regionName", "成都市");
		SceneryListActivity a = Robolectric.buildActivity(SceneryListActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.scenery_list_lv);
		first(list, 3, "name");
		a.findViewById(R.id.scenery_list_btn_level).performClick();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		int five = 0;
		while (!"五星级".equals(choices.getItemAtPosition(five))) five++;
		choices.performItemClick(null, five, five);
		// Choosing 五星级 leaves 2 of the 3 rows, and the first row carries that level.
		assertEquals("五星级", first(list, 2, "levels"));
		((EditText) a.findViewById(R.id.scenery_list_et_search)).setText("锦江");
		a.findViewById(R.id.scenery_list_btn_search).performClick();
		assertEquals("锦江宾馆", first(list, 1, "name"));
	}
}
