/*
 * Lists the members of a group for GroupMemberListActivity. Each row shows a name, an optional
 * signature and an avatar, plus a delete badge whose visibility follows the delete mode given at
 * construction. Each bind attaches a click listener carrying that member's id and position. A
 * click on the current user's own id shows a toast; any other click hands the id and position to
 * the activity's deleteMember.
 */
package mailing.leyouyuan.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.Activity.GroupMemberListActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 群组成员 适配器
 */
@SuppressLint("UseSparseArrays")
public class GroupMemberAdapter extends BaseAdapter {
	private GroupMemberListActivity mcon;
	private LayoutInflater mInflater;
	private ArrayList<HxUserInfo> hxuserinfos;
	private boolean isdeletemode;
	/**
	 * Maps each index present at construction to VISIBLE in delete mode or to GONE otherwise.
	 * Members added to the list later get no entry.
	 */
	private HashMap<Integer, Integer> visibleDeletev;
	private DefaultHXSDKModel hxsdkmodel;
	private DisplayImageOptions defaultOptions;

	public GroupMemberAdapter(GroupMemberListActivity mcon,ArrayList<HxUserInfo> hxuserinfos,boolean isdeletemode) {
		super();
		this.mcon = mcon;
		this.hxuserinfos = hxuserinfos;
		this.isdeletemode = isdeletemode;
		// Supplies the current user's HX id, which the click listener compares with each member's
		// id.
		hxsdkmodel = new DefaultHXSDKModel(mcon);
		mInflater = LayoutInflater.from(mcon);
		visibleDeletev = new HashMap<Integer, Integer>();
		if(isdeletemode) {
			for (int i = 0; i < hxuserinfos.size(); i++) {
				visibleDeletev.put(i, View.VISIBLE);
			}
		}else {
			for (int i = 0; i < hxuserinfos.size(); i++) {
				visibleDeletev.put(i, View.GONE);
			}
		}
		// Built once and passed to every avatar load: cached in memory and on disk, scaled exactly
		// and decoded as RGB_565.
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.imageScaleType(ImageScaleType.EXACTLY) // 保留图像的宽高比例,缩放到合适的尺寸
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return hxuserinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return hxuserinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		if (cv == null) {
			cv = mInflater.inflate(R.layout.groupmemberitem, null);
			vh = new ViewHolder();
			vh.badge_delete = (ImageView) cv.findViewById(R.id.badge_delete);
			// Visibility is applied only when a row is inflated. It follows the delete mode, so
			// positions at or beyond the size at construction get the same value.
			vh.badge_delete.setVisibility(isdeletemode ? View.VISIBLE : View.GONE);
			vh.avatar = (ImageView) cv.findViewById(R.id.avatar);
			vh.hisremark_n = (TextView) cv.findViewById(R.id.hisremark_n);
			vh.sign_n = (TextView) cv.findViewById(R.id.sign_n);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		// 复用的视图也要绑定当前位置的成员
		vh.badge_delete.setOnClickListener(new MyOnClickListener(hxuserinfos.get(position).hxuid_f, position));
		
		vh.hisremark_n.setText(hxuserinfos.get(position).username0);
		String sign_str = hxuserinfos.get(position).signature;
		// signature must be non-null. An empty one hides the view, so a recycled row does not keep
		// an earlier member's text.
		if(sign_str.length()>0) {
			vh.sign_n.setVisibility(View.VISIBLE);
			vh.sign_n.setText(sign_str);
		}
		else vh.sign_n.setVisibility(View.GONE);
		
		// A null or empty imghead shows group_icon, which also replaces an avatar left on a
		// recycled row.
		if(hxuserinfos.get(position).imghead==null || hxuserinfos.get(position).imghead.length()<=0) {
			vh.avatar.setImageResource(R.drawable.group_icon);
		}else {
			ImageHelper.showUserHeadimg(hxuserinfos.get(position).imghead, defaultOptions, vh.avatar);
		}
		
		return cv;
	}
	
	class ViewHolder {
		ImageView badge_delete;
		ImageView avatar;
		TextView hisremark_n,sign_n; //备注、签名
	}
	
	/**
	 * Captures the member id and position at bind time, so a click acts on the row as it was last
	 * bound.
	 */
	private class MyOnClickListener  implements View.OnClickListener {
		String uid;
		int position;
		public MyOnClickListener (String uidstr,int position) {
			this.uid = uidstr;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// getHXId must be non-null because equals is called on it. A match stops here, and
			// deleteMember is not called.
			if(hxsdkmodel.getHXId().equals(uid)) {
				AppsToast.toast(mcon, Toast.LENGTH_SHORT, "不能删除自己！");
				return;
			}
			Log.d("xwj", "删除参数："+uid+"***"+position);
			// Passes both the member id and the bind-time index to the activity, which does the
			// removal.
			mcon.deleteMember(uid,position);
		}
	}

}
