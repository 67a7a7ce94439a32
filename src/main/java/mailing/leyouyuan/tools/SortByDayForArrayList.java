/*
 * A comparator that orders LinePoint values ascending by their day field, returning 1, -1 or 0.
 */
package mailing.leyouyuan.tools;

import java.util.Comparator;

import mailing.leyouyuan.objects.LinePoint;

public class SortByDayForArrayList implements Comparator<LinePoint> {
    //按天的顺序排序
	@Override
	public int compare(LinePoint lp1, LinePoint lp2) {
		return lp1.day>lp2.day?1:(lp1.day<lp2.day?-1:0);
	}

}
