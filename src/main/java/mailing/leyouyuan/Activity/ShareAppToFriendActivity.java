package mailing.leyouyuan.Activity;

import android.app.Activity;

/**
 * An empty activity with no layout or behaviour of its own.
 */
public class ShareAppToFriendActivity extends Activity {

}
