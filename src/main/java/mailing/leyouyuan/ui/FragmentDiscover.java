/*
 * Shows a menu of seven tappable rows and sends each tap to a different activity. onCreateView
 * inflates the layout, finds each row by id and gives it its own listener instance. All listeners
 * share one handler that switches on the tapped view's id. Six rows open their screen every time.
 * The task-orders row first checks the session login flag again and shows a short toast instead
 * when the user is not logged in.
 */
package mailing.leyouyuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import mailing.leyouyuan.Activity.AllMerchantActivity;
import mailing.leyouyuan.Activity.CarServerActivity;
import mailing.leyouyuan.Activity.GiftListActivity;
import mailing.leyouyuan.Activity.GoodRecordListActivity;
import mailing.leyouyuan.Activity.MyHelpActivity;
import mailing.leyouyuan.Activity.NearbyFriendActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.TaskOrdersActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsToast;

public class FragmentDiscover extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the framework; it stays null until that
     * method runs.
     */
    private View fv;
    private RelativeLayout menu_t1 = null;
    private RelativeLayout menu_t2 = null;
    private RelativeLayout menu_t3 = null;
    private RelativeLayout menu_t4 = null;
    private RelativeLayout menu_t5 = null;
    private RelativeLayout menu_t6 = null;
    private RelativeLayout menu_t7 = null;
    /**
     * Cached login flag; onCreate sets it and a menu5 tap overwrites it, so it holds whatever was
     * read last.
     */
    private boolean isLogin = false;

    /**
     * One Intent field is shared by every row and reassigned on each tap, so it only ever holds
     * the most recent navigation.
     */
    private Intent intent = null;

    public FragmentDiscover() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Login state is read when the fragment is created. The menu5 check in onClick reads it
        // again, so logging in or out afterwards is seen there.
        isLogin = AppsSessionCenter.getIsLogin();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice and fail.
        fv = inflater.inflate(R.layout.discoverlayout,container,false);
        menu_t1 = (RelativeLayout) fv.findViewById(R.id.layout_menu1);
        // Each row gets a fresh listener object, but every one of them dispatches through the same
        // switch in onClick.
        menu_t1.setOnClickListener(new MyOnClickListener());
        menu_t2 = (RelativeLayout) fv.findViewById(R.id.layout_menu2);
        menu_t2.setOnClickListener(new MyOnClickListener());
        menu_t3 = (RelativeLayout) fv.findViewById(R.id.layout_menu3);
        menu_t3.setOnClickListener(new MyOnClickListener());
        menu_t4 = (RelativeLayout) fv.findViewById(R.id.layout_menu4);
        menu_t4.setOnClickListener(new MyOnClickListener());
        menu_t5 = (RelativeLayout) fv.findViewById(R.id.layout_menu5);
        menu_t5.setOnClickListener(new MyOnClickListener());
        menu_t6 = (RelativeLayout) fv.findViewById(R.id.layout_menu6);
        menu_t6.setOnClickListener(new MyOnClickListener());
        menu_t7 = (RelativeLayout) fv.findViewById(R.id.layout_menu7);
        menu_t7.setOnClickListener(new MyOnClickListener());
        return fv;
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cases match on resource id, not on position in the layout; a view carrying none of
            // the seven ids falls to default and nothing happens.
            switch (v.getId()){

                case R.id.layout_menu4:
                    intent = new Intent(FragmentDiscover.this.getActivity(), GoodRecordListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_menu3:
                    intent = new Intent(FragmentDiscover.this.getActivity(), NearbyFriendActivity.class);
                    startActivity(intent);
                    break;

                case R.id.layout_menu7:
                    intent = new Intent(FragmentDiscover.this.getActivity(), AllMerchantActivity.class);
                    startActivity(intent);
                    break;

                case R.id.layout_menu1:
                    intent = new Intent(FragmentDiscover.this.getActivity(), MyHelpActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_menu2:
                    intent = new Intent(FragmentDiscover.this.getActivity(), CarServerActivity.class);
                    startActivity(intent);
                    break;

                case R.id.layout_menu5:

                    isLogin = AppsSessionCenter.getIsLogin();
                    // Only a logged-in session reaches TaskOrdersActivity; every other row opens
                    // its screen without this check.
                    if(isLogin){
                        intent = new Intent(FragmentDiscover.this.getActivity(), TaskOrdersActivity.class);
                        startActivity(intent);
                    }else{
                        // When logged out, no activity starts and the intent field keeps its
                        // previous value.
                        AppsToast.toast(FragmentDiscover.this.getActivity(), Toast.LENGTH_SHORT, "请先登录哦");
                    }
                    break;

                case R.id.layout_menu6:
                    intent = new Intent(FragmentDiscover.this.getActivity(), GiftListActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }
}
