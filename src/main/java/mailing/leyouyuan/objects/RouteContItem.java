/*
 * Serializable holder for one route column, its route id and sort position, and the Rcd_Item
 * entries that belong to it.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteContItem implements Serializable {
    private static final long serialVersionUID = -1628800506999828266L;
    public int _id;
    public int routeid;
    public String columnname;
    public int sortid;
    public ArrayList<Rcd_Item> rcd_items;
}
