/*
 * Immutable pair of a numeric id and a display title for one pop-up menu entry.
 */
package mailing.leyouyuan.objects;

/**
 * 弹出菜单的一项
 */
public class MenuItem {
	private int itemId;
	private String title;

	public MenuItem(int itemId, String title) {
		this.itemId = itemId;
		this.title = title;
	}

	public int getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}
}
