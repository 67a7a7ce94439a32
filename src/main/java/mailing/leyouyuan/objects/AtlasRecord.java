/*
 * Serializable bundle of six public string fields, with no behaviour.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class AtlasRecord implements Serializable {

	private static final long serialVersionUID = -7173755712795122008L;
	public String title_r, author, record, pubtime, img_record, address;
}
