/*
 * Handler that owns a like button. show() records the target id and reads the current state from
 * the local table. A click sends the opposite state to the server when the user is logged in. The
 * server reply arrives as a message that flips the state, saves it locally and updates the label.
 * The Handler binds to the looper of the thread that constructs it.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;

/**
 * 详情页的喜欢按钮：按本地喜欢表（登录时从common/getLike取得）显示是否已喜欢，点击喜欢或取消喜欢。
 * 类型同MyLikeActivity：1线路，2行程，3精彩记录。
 */
public class LikeHelp extends Handler {
	private Activity act;
	private Button btn;
	private String type, gid;
	private int status;// 1已喜欢，0未喜欢

	public LikeHelp(Activity act, Button btn, String type) {
		this.act = act;
		this.btn = btn;
		this.type = type;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppsSessionCenter.getIsLogin()) {
					AppsToast.toast(act, Toast.LENGTH_SHORT, "请先登录哦！");
					return;
				}
				// Sends 1 - status, the opposite of the shown state: a status of 0 asks for "1".
				// gid is whatever the last show() call set.
				HttpHandHelp2.getInstance(act).AddToLike(1, act, "https://app.travelapp.example/laoma_inf/module/common/addLike.do",
						LikeHelp.this, null, AppsSessionCenter.getCurrentMemberId(), AppsSessionCenter.getSessionId(), type, gid, (1 - status) + "");
			}
		});
	}

	/** 显示目标gid的喜欢状态 */
	public void show(String gid) {
		this.gid = gid;
		status = new AttentionDao(act).isAttention(null, gid) == 1 ? 1 : 0;
		btn.setText(status == 1 ? "已喜欢" : "喜欢");
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Only a message with what == 1 changes state, and it writes the new value to the
			// local table so later show() calls agree.
			status = 1 - status;
			new AttentionDao(act).aTtentionOfGid(gid, status);
			btn.setText(status == 1 ? "已喜欢" : "喜欢");
			AppsToast.toast(act, Toast.LENGTH_SHORT, status == 1 ? "已喜欢！" : "已取消喜欢！");
		} else {
			AppsToast.toast(act, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
		}
	}
}
