/*
 * Callback with one method that receives a path string after an upload succeeds.
 */
package mailing.leyouyuan.interfaces;

public interface OnUploadSuccessListener {

	public void onUploadSuccess(String path);
}
