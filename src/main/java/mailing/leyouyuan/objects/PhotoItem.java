/*
 * Holds one photo's id, file path and time string, all fixed at construction, plus a section
 * number and a selected flag that start at 0 and false and change only through their setters.
 */
package mailing.leyouyuan.objects;

/**
 * 相册里的一张照片，按拍摄日期分组
 */
public class PhotoItem {
	private int photoID;
	private String path;
	private String time;
	private int section;
	private boolean select;

	public PhotoItem(int photoID, String path, String time) {
		this.photoID = photoID;
		this.path = path;
		this.time = time;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
