/*
 * Serializable tag entry with its numeric id and name, filled by TagMenuParse.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class TagMenu implements Serializable {
    private static final long serialVersionUID = 8043064250831343901L;
    public int tagid;
    public String tagname;
}
