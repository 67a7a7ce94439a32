/*
 * Two helpers: one reads the class name of the running task's top activity, the other turns an
 * EMMessage into a short preview string taken from string resources or the text body.
 */
package mailing.leyouyuan.tools;

import android.app.ActivityManager;
import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import mailing.leyouyuan.Activity.R;

public class CommonUtils {

    @SuppressWarnings("deprecation")
	public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent running task is requested, so its top activity is the one in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).topActivity).getClassName();
        else
            return "";
    }

    /**
     * A received location returns early with the sender id formatted into its string resource,
     * while a sent one uses a prefix resource. Text messages flagged is_voice_call give an empty
     * digest, and unknown types print an error and return an empty string.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
        case LOCATION: // 位置消息
            if (message.direct == EMMessage.Direct.RECEIVE) {
                digest = getString(context, R.string.location_recv);
                digest = String.format(digest, message.getFrom());
                return digest;
            } else {
                digest = getString(context, R.string.location_prefix);
            }
            break;
        case IMAGE: // 图片消息
            digest = getString(context, R.string.picture);
            break;
        case VOICE:// 语音消息
            digest = getString(context, R.string.voice);
            break;
        case VIDEO: // 视频消息
            digest = getString(context, R.string.video);
            break;
        case TXT: // 文本消息
            if (!message.getBooleanAttribute("is_voice_call", false)) {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
            }
            break;
        case FILE: // 普通文件消息
            digest = getString(context, R.string.file);

            break;
        default:
            System.err.println("error, unknow type");
            return "";
        }

        return digest;
    }


    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

}
