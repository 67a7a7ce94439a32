/*
 * Serializable holder for one route section: its id, column name, text and image path, with no
 * behaviour.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class RouteConment implements Serializable {
    private static final long serialVersionUID = -5565330615935452088L;
    public int id_r;
    public String colomn_r;
    public String routetxt;
    public String routeimg;
}
