/*
 * Asks the system media scanner to index one image file so it shows up in the gallery. The
 * constructor stores the path and connects right away. Scanning can only start in
 * onMediaScannerConnected, which scans the path as image/jpeg, and onScanCompleted then
 * disconnects. With a null path nothing is scanned.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/*
 * 刷新手机相册
 */
public class PicScanner {
	private MediaScannerConnection  mediaScanConn=null;
	private PicSannerClient client=null;
	private String filepath;
	public PicScanner(Context context,String filepath){
		this.filepath=filepath;
		if(client==null){
			client=new  PicSannerClient();
		}
		
		if(mediaScanConn==null){
			mediaScanConn=new  MediaScannerConnection(context,client);
		}
		// 连接成功后在回调中扫描文件
		mediaScanConn.connect();
	}
	class PicSannerClient implements MediaScannerConnection.MediaScannerConnectionClient{
		@Override
		public void onMediaScannerConnected() {
			    if(filepath!=null){
			    	mediaScanConn.scanFile(filepath, "image/jpeg");
			    }
			}
		@Override
		public void onScanCompleted(String path, Uri uri) {
			mediaScanConn.disconnect();
		}
	}
}
