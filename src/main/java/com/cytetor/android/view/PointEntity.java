/*
 * Plain holder for one marker's integer x, y drawing position.
 */
package com.cytetor.android.view;

public class PointEntity {
	int x;
	int y;
}
