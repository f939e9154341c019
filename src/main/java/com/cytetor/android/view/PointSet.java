package com.cytetor.android.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a CustomProgressView, left to right.
 */
public class PointSet {

	/** Horizontal distance between two points, and the margin before the first. */
	static final int SPACING = 40;

	List<PointEntity> pSet = new ArrayList<PointEntity>();

	/** Makes n more points, in a row after the ones there are. */
	public void add(int n) {
		for (int i = 0; i < n; i++) {
			PointEntity p = new PointEntity();
			p.x = SPACING / 2 + pSet.size() * SPACING;
			p.y = SPACING / 2;
			pSet.add(p);
		}
	}
}
