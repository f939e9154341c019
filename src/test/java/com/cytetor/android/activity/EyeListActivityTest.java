/*
 * Checks the channel grid: it has seven cells. A tap on cell 2 starts EyeInfoActivity with eyeNum
 * 3, the position plus one, and a tap on the last cell, 6, finishes the list.
 */
package com.cytetor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.cytetor.android.R;
import com.cytetor.android.StandInTest;

import org.junit.Test;

public class EyeListActivityTest extends StandInTest {

	@Test
	public void aTapOpensThatChannelAndTheBackCellCloses() {
		EyeListActivity list = open(EyeListActivity.class, null).get();
		GridView grid = list.findViewById(R.id.gridview);
		assertEquals(7, grid.getAdapter().getCount());
		// Populating the items creates child views, so getChildAt returns a view to pass to
		// performItemClick.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(EyeInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("eyeNum", -1));

		grid.performItemClick(grid.getChildAt(6), 6, 6);
		assertTrue(list.isFinishing());
	}
}
