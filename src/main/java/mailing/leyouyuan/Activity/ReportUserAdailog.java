/*
 * Offers five fixed reasons for reporting a user in a title-less list. Tapping one returns that
 * reason to the caller under the extra "ReportContent" with result code 102, then closes. The
 * screen does nothing else with the choice.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;


/**
 * 举报用户
 */
public class ReportUserAdailog extends Activity {

    @ViewInject(R.id.list_str)
    private ListView list_str;

    private ArrayAdapter<String> adapter;
    private ArrayList<String> array_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉titile
        setContentView(R.layout.reportuser_layout);
        ViewUtils.inject(this);

        array_list = new ArrayList<String>();
        array_list.add("骚扰信息");
        array_list.add("个人资料不符");
        array_list.add("盗用他人资料");
        array_list.add("垃圾广告");
        array_list.add("色情相关");

        // Each reason is drawn in item_textview's value_edit1 view, in the order added above, so a
        // list position indexes array_list directly.
        adapter = new ArrayAdapter<String>(this, R.layout.item_textview, R.id.value_edit1, array_list);
        list_str.setAdapter(adapter);

        list_str.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ReportUserAdailog.this, MyFriendOfImActivity.class);
                intent.putExtra("ReportContent", array_list.get(position));
                // The result goes back only through setResult; the intent's target class is never
                // started.
                ReportUserAdailog.this.setResult(102, intent);
                ReportUserAdailog.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
