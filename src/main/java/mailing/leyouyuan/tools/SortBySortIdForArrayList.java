/*
 * A comparator that orders LinePoint values ascending by their sort field, returning 1, -1 or 0.
 */
package mailing.leyouyuan.tools;

import java.util.Comparator;

import mailing.leyouyuan.objects.LinePoint;

public class SortBySortIdForArrayList implements Comparator<LinePoint> {
    //按排序号排序
	@Override
	public int compare(LinePoint lp1, LinePoint lp2) {
		return lp1.sort>lp2.sort?1:(lp1.sort<lp2.sort?-1:0);
	}

}
