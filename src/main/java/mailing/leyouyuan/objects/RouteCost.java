/*
 * Plain holder for one route cost entry, with the amount kept as text.
 */
package mailing.leyouyuan.objects;

public class RouteCost {
    public int id_c;
    public String usetype;
    public String costrecord_c;
    public String cost_c;
}
