/*
 * Shows friend requests and group-join applications as list rows whose buttons and labels depend
 * on each InviteMessage's status. It also handles the row's accept and ignore buttons. Both
 * actions show a progress dialog, call the chat SDK on a new thread, and then use runOnUiThread to
 * update the row's views. After that they update the local invite-message store: accepting saves
 * the new status, and ignoring deletes the stored message. The hosting NewFriendsMsgActivity acts
 * as the Context, runs the UI callbacks, and receives addFriend after a friend request is
 * accepted.
 */
package mailing.leyouyuan.adapters;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.List;

import mailing.leyouyuan.Activity.NewFriendsMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.objects.InviteMessage;
import mailing.leyouyuan.objects.InviteMessage.InviteMesageStatus;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	/**
	 * Hosting activity, used as Context, for runOnUiThread and for addFriend after a friend
	 * request is accepted.
	 */
	private NewFriendsMsgActivity context;
	/**
	 * Created once in the constructor and used by acceptInvitation to save the new status.
	 */
	private InviteMessgeDao messgeDao;

	public NewFriendsMsgAdapter(NewFriendsMsgActivity context, int textViewResourceId,
			List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		messgeDao = new InviteMessgeDao(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when there is no recycled view. Its child views are cached in a
		// ViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reason = (TextView) convertView.findViewById(R.id.message);
			holder.status0 = (Button) convertView.findViewById(R.id.user_state0);
			holder.status1 = (Button) convertView.findViewById(R.id.user_state1);
			holder.tip_statu = (TextView) convertView.findViewById(R.id.tip_statu);
			holder.groupContainer = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupname = (TextView) convertView.findViewById(R.id.tv_groupName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InviteMessage msg = getItem(position);
		if (msg != null) {
			// A non-null group id marks a group application. The group bar is shown or hidden
			// explicitly so a recycled row does not keep the previous row's state.
			if (msg.getGroupId() != null) { // 显示群聊提示
				holder.groupContainer.setVisibility(View.VISIBLE);
				holder.groupname.setText(msg.getGroupName());
			} else {
				holder.groupContainer.setVisibility(View.GONE);
			}
			// The raw reason is set first; the status branches below may replace it.
			holder.reason.setText(msg.getReason());

			// BEAGREED means the other side agreed to our request, so no action buttons are shown.
			if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
				holder.status1.setVisibility(View.GONE);
				holder.status0.setVisibility(View.GONE);
				holder.reason.setText("已同意你的请求");
			} else if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED) // 如果是别人发过来的请求消息
			{
				// On recycled rows these lines restore both buttons and re-enable status0, which
				// acceptInvitation disables after a successful accept.
				holder.status1.setVisibility(View.VISIBLE);
				holder.status0.setVisibility(View.VISIBLE);
				holder.status0.setEnabled(true);
				holder.tip_statu.setVisibility(View.GONE);
				holder.status1.setText("同意");

				// A friend invite with an empty reason gets a default text. A group application
				// gets a default text only when its reason is empty; otherwise the text set above
				// stays.
				if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
					if (AppsCommonUtil.stringIsEmpty(msg.getReason())) {
						holder.reason.setText("请求加你为好友!");
					} else {
						holder.reason.setText(msg.getReason());
					}
				} else { 
					// 申请加入群聊
					if (TextUtils.isEmpty(msg.getReason())) {
						holder.reason.setText("申请加入群：" + msg.getGroupName());
					}
				}
				//忽略
				holder.status0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Listeners are reattached on every bind, so a recycled row always acts on
						// the message now at this position, with this holder's views.
						delayInvitation(holder.status0,holder.status1,holder.reason,holder.tip_statu,msg);
					}
				});
				//同意
				holder.status1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						acceptInvitation(holder.status0,holder.status1,holder.tip_statu,msg);
					}
				});
			} else if (msg.getStatus() == InviteMesageStatus.AGREED) {
				
				// AGREED, REFUSED and WATING show only the status label, with both buttons hidden.
				holder.tip_statu.setVisibility(View.VISIBLE);
				holder.tip_statu.setText("已同意");
				holder.status1.setVisibility(View.GONE);
				holder.status0.setVisibility(View.GONE);
				
			} else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
				holder.tip_statu.setVisibility(View.VISIBLE);
				holder.tip_statu.setText("已拒绝");
				holder.status1.setVisibility(View.GONE);
				holder.status0.setVisibility(View.GONE);
			}else if(msg.getStatus()==InviteMesageStatus.WATING){
				holder.tip_statu.setVisibility(View.VISIBLE);
				holder.tip_statu.setText("等待被验证");
				holder.status1.setVisibility(View.GONE);
				holder.status0.setVisibility(View.GONE);
				Log.d("xwj", "请等待验证吧");
					
			}

			// When there is no head image URL, the default drawable is set, so a recycled row
			// never shows the previous user's avatar.
			if (!AppsCommonUtil.stringIsEmpty(msg.getUserHeadImg())) {
				ImageHelper.showUserHeadimg(msg.getUserHeadImg(), holder.avator);
			} else {
				holder.avator.setImageResource(R.drawable.default_avatar);
			}
		}

		return convertView;
	}

	/**
	 * 同意好友请求或者群申请
	 * 
	 * @param status0
	 * @param status1
	 * @param tv_s
	 * @param msg
	 */
	private void acceptInvitation(Button status0,Button status1,TextView tv_s,final InviteMessage msg) {
		// The dialog cannot be closed by touching outside it. The success callback and the failure
		// callback both dismiss it.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在同意...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		// The SDK calls run on a new thread. Every view change is posted back with runOnUiThread,
		// because Android views may only be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				// 调用sdk的同意方法
				try {
					// With no group id this is a friend request: the SDK accepts it and the
					// activity adds the friend. Otherwise the sender is accepted into
					// msg.getGroupId().
					if (msg.getGroupId() == null) { // 同意好友请求
						EMChatManager.getInstance().acceptInvitation(msg.getFrom());
						context.addFriend(msg.getFrom());
					} else {
						// 同意加群申请
						EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
					}
					// Reached only when the SDK call did not throw.
					context.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							status0.setVisibility(View.GONE);
							status1.setVisibility(View.GONE);
							tv_s.setVisibility(View.VISIBLE);
							tv_s.setText("已同意");
							msg.setStatus(InviteMesageStatus.AGREED);
							// 更新db
							ContentValues values = new ContentValues();
							// The status is stored as the enum ordinal in the "status" column,
							// keyed by msg.getId(). Reordering the InviteMesageStatus constants
							// would change what stored rows mean.
							values.put("status", msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							// status0 loses its background and is disabled; getView re-enables it
							// when a pending message is bound to this row again.
							status0.setBackgroundDrawable(null);
							status0.setEnabled(false);

						}
					});
				} catch (Exception e) {
					// Any exception from the SDK or addFriend ends here. Only the dialog is
					// dismissed and a toast shown, so the buttons stay visible for another
					// attempt.
					context.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							AppsToast.toast(context, Toast.LENGTH_SHORT, "同意失败: " + e.getMessage());
						}
					});

				}

			}
		}).start();

	}

	/**
	 * 拒绝好友请求或者群申请
	 * 
	 * @param status0
	 * @param status1
	 * @param reason
	 * @param tv_s
	 * @param msg
	 */
	private void delayInvitation(Button status0,Button status1,TextView reason,TextView tv_s,final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在忽略...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// A friend request is refused through the chat manager. A group application is
					// declined with a fixed reason text.
					if (msg.getGroupId() == null) // 拒绝好友请求
						EMChatManager.getInstance().refuseInvitation(msg.getFrom());
					else {
						EMGroupManager.getInstance().declineApplication(msg.getFrom(), msg.getGroupId(), "sorry，不同意加入！");
					}

					context.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();

							status0.setVisibility(View.GONE);
							status1.setVisibility(View.GONE);
							tv_s.setVisibility(View.VISIBLE);
							tv_s.setText("已忽略");
							reason.setText("已忽略了TA的请求");
							// After a successful refusal the row shows the ignored labels. The
							// stored message is then deleted using the sender id as the key,
							// through a newly created DAO.
							InviteMessgeDao imdao=new InviteMessgeDao(context);
							imdao.deleteMessage(msg.getFrom());

						}
					});
				} catch (Exception e) {
					// On failure the dialog closes and a long toast shows the exception message;
					// the row is left unchanged.
					context.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();

							Toast.makeText(context, "拒绝失败: " + e.getMessage(), Toast.LENGTH_LONG).show();

						}
					});

				}
			}
		}).start();
	}

	/**
	 * Caches a row's child views; the instance lives in the row view's tag.
	 */
	private static class ViewHolder {
		ImageView avator;
		TextView reason;
		Button status0;
		Button status1;
		TextView tip_statu;
		LinearLayout groupContainer;
		TextView groupname;
	}
}
