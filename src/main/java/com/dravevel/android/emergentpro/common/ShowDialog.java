/*
 * Shows a single-choice dialog built from a list of EType options and hands the choice back
 * through DialogInterfaceThree.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.android.daqsoft.emergent.R;

import java.util.ArrayList;

import z.com.basic.ShowToast;

/**
 * 单选对话框
 */
public class ShowDialog {

	public interface DialogInterfaceThree {
		void returnData(ArrayList<EType> list, String typeId, String name);
	}

	/**
	 * 以列表的键为选项，选中项打勾；选择后只有该项选中，按钮显示其键，并回调列表、值和键
	 */
	public static void showRadioDialog(Activity activity, String title, final Button button, final ArrayList<EType> list,
			final DialogInterfaceThree iterface) {
		// A null or empty list shows a toast and opens no dialog.
		if (list == null || list.isEmpty()) {
			ShowToast.showText(R.string.tip_for_no_type);
			return;
		}
		String[] keys = new String[list.size()];
		// Stays -1, which means no item is checked, when nothing is selected; if several are
		// selected the first one wins.
		int checked = -1;
		for (int i = 0; i < keys.length; i++) {
			keys[i] = list.get(i).getKey();
			if (checked < 0 && list.get(i).isSelect()) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(keys, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears every other option so that exactly one stays selected after a
						// choice.
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setSelect(i == which);
						}
						EType type = list.get(which);
						button.setText(type.getKey());
						dialog.dismiss();
						// The callback receives the list already updated, after the button text
						// has changed.
						iterface.returnData(list, type.getValue(), type.getKey());
					}
				}).show();
	}
}
