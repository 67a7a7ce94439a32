/*
 * Collects a start city, a destination, a start date and a title, either through picker screens or
 * by filling them from a chosen route, and then opens PubCallUpActivity with "kind" 1, 2 or 3.
 * Each tappable view starts a sub-activity for a result. onActivityResult branches on the returned
 * resultCode, not the requestCode, and writes into the fields and views. While a route object is
 * held in nag, the city and date views are not clickable, the title is disabled, and the next
 * button sends the route itself instead of the typed values.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;

/**
 * 发布召集
 */
public class PubNewCallupActivity extends Activity {
	@ViewInject(R.id.nextbtn_pnca)
	private Button nextbtn_pnca;
	@ViewInject(R.id.pnca_e1)
	private TextView pnca_e1;
	@ViewInject(R.id.pnca_e2)
	private TextView pnca_e2;
	@ViewInject(R.id.pnca_e3)
	private TextView pnca_e3;
	@ViewInject(R.id.pnca_e4)
	private EditText pnca_e4;
	@ViewInject(R.id.rlayout_u)
	private RelativeLayout rlayout_u;
	@ViewInject(R.id.user_head)
	private CircleImageView user_head;
	@ViewInject(R.id.selectR)
	private Button selectR;
	@ViewInject(R.id.tip_rid)
	private TextView tip_rid;
	/**
	 * Set to the current instance in every onCreate, so it holds the most recently created screen.
	 */
	public static Activity instance = null;
	private Intent intent = null;
	private String s_city = null;
	private String e_city = null;
	private String startdate;//开始时间
	private ArrayList<HashMap<String, String>> array_address;
	private MyDetailInfo mdi = null;
	/**
	 * True only when the phone status check passes and a head image is stored; otherwise the
	 * rlayout_u row becomes visible and opens the user center.
	 */
	private boolean isagreen = false;
	private Nag nag=null;
	/**
	 * Read by the selectR handler: 1 opens the route picker, and 0 means a route is held, so the
	 * next tap clears it.
	 */
	private int btntype = 1;// 0取消选择1选行程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubnewcallup_layout);
		instance = this;
		ViewUtils.inject(this);
		mdi = new MyDetailInfo(this);
		array_address = new ArrayList<HashMap<String, String>>();
		rlayout_u.setOnClickListener(new MyOnClickListener());
		pnca_e1.setOnClickListener(new MyOnClickListener());
		pnca_e2.setOnClickListener(new MyOnClickListener());
		pnca_e3.setOnClickListener(new MyOnClickListener());
		selectR.setOnClickListener(new MyOnClickListener());
		nextbtn_pnca.setOnClickListener(new MyOnClickListener());
		if (mdi.getPhoneStatus()&&!AppsCommonUtil.stringIsEmpty(mdi.getMyHeadImg())) {
			isagreen = true;
		} else {
			isagreen = false;
			rlayout_u.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent date_s) {
		super.onActivityResult(requestCode, resultCode, date_s);
		// The numbers match the request codes used in onClick, but the picker screens must return
		// them as result codes for this dispatch to work.
		if (resultCode == 108) {// 返回出发城市
			String date_temp = date_s.getStringExtra("CITYNAME");
			Log.d("xwj", "定位城市108：" + date_temp);
			// The suffix "市" is removed and whitespace is trimmed, so a returned " X市" is stored
			// and shown as "X".
			s_city = date_temp.replace("市", "").trim();
			pnca_e1.setText(s_city);
		}else if (resultCode == 109) {// 返回目的地城市
			String date_temp = date_s.getStringExtra("CITYNAME");
			Log.d("xwj", "定位城市108：" + date_temp);
			e_city = date_temp.replace("市", "").trim();
			// The entry carries only a name and a city; lat, lng and uid are empty strings because
			// a city pick has no coordinates.
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("name", e_city);
			hm.put("city", e_city);
			hm.put("lat", "");
			hm.put("lng", "");
			hm.put("uid", "");
			Log.d("xwj","选择的地点："+ hm.get("name") + "***" + hm.get("city"));
			// Each destination pick replaces the previously collected entry.
			array_address.clear();
			array_address.add(hm); 
			pnca_e2.setText(e_city);
		}else if (resultCode == 1300) {
			if (date_s!=null) {
				String datetime = date_s.getStringExtra("DateTime").toString();
				// Adds two spaces and a midnight time, so a picked day D becomes "D  00:00:00".
				// The field shows only D.
				startdate=datetime+"  "+"00:00:00";
				pnca_e3.setText(datetime);
			}
		}else if (resultCode == 106) {
			// A route was chosen, so the button switches to cancel mode and the date comes from
			// the route. The city, date and title views are locked so they cannot drift from the
			// route.
			selectR.setText("取消选择");
			btntype = 0;
			nag = (Nag) date_s.getSerializableExtra("Nag");
			pnca_e4.setText(nag.title);
			tip_rid.setText("已选行程ID "+nag.routeid);
			startdate = nag.startdate+"  "+ "00:00:00" ;
			pnca_e3.setText(nag.startdate);
			pnca_e1.setClickable(false);
			pnca_e2.setClickable(false);
			pnca_e3.setClickable(false);
			pnca_e4.setEnabled(false);
			Log.d("xwj", "线路:"+nag.route_brief+"****"+nag.startdate);
			if (!AppsCommonUtil.stringIsEmpty(nag.route_brief)) {
				// The first segment becomes the start city, and the whole brief is shown as the
				// destination; for example, "A-B-C" gives "A" and "A-B-C". When the brief is
				// empty, both city views keep their earlier text.
				if (nag.route_brief.contains("-")) {
					String [] address=nag.route_brief.split("-");
					pnca_e1.setText(address[0]);
					pnca_e2.setText(nag.route_brief);
				} else {
					pnca_e1.setText(nag.route_brief);
					pnca_e2.setText(nag.route_brief);
				}
			}
		}else if (resultCode==901) {//提示对话框
			// Only a "SURE" reply from ExitDialog continues; the route then goes out with kind 2.
			if((date_s != null) && date_s.getStringExtra("WACTION").equals("SURE")){
				intent=new Intent(PubNewCallupActivity.this,PubCallUpActivity.class);
	 			intent.putExtra("NAG", nag);
	 			intent.putExtra("WhatAction","N");
	 			intent.putExtra("kind", 2);
				startActivity(intent);
			}
		}
	}

	/**
	 * Closes the screen. It is public and takes a View, which is the signature a layout XML
	 * onClick attribute needs.
	 */
	public void back(View v) {
		this.finish();
	}

	/**
	 * A new instance is attached to each of the six views, and the view id selects the action.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pnca_e1:
				intent = new Intent(PubNewCallupActivity.this,
						CityListSelecterActivity.class);
				intent.putExtra("WhoFlag", 108);
				startActivityForResult(intent, 108);
				break;
			case R.id.pnca_e2:
				intent = new Intent(PubNewCallupActivity.this,
						CityListSelecterActivity.class);
				intent.putExtra("WhoFlag", 109);
				startActivityForResult(intent, 109);
				break;
			case R.id.pnca_e3:
				intent = new Intent(PubNewCallupActivity.this,DateTimePickerActivity.class);
				intent.putExtra("VSHOW", "VD");
				intent.putExtra("WCODE", 1300);
				startActivityForResult(intent, 1300);
				break;
			case R.id.selectR:
				if (btntype==1) {
					intent = new Intent(PubNewCallupActivity.this,SelectRouteActivity.class);
					intent.putExtra("WHO", 6);
					startActivityForResult(intent, 106);
				}else {
					// Cancel mode resets the button label, the route ID tip, nag and all four
					// texts, then makes every field editable again.
					btntype = 1;
					selectR.setText("可选行程");
					tip_rid.setText("");
					nag=null;
					pnca_e1.setText("");
					pnca_e2.setText("");
					pnca_e3.setText("");
					pnca_e4.setText("");
					pnca_e1.setClickable(true);
					pnca_e2.setClickable(true);
					pnca_e3.setClickable(true);
					pnca_e4.setEnabled(true);
				}
				break;
			case R.id.rlayout_u:
				intent = new Intent(PubNewCallupActivity.this,UserCenterActivity.class);
				startActivity(intent);
				break;
			case R.id.nextbtn_pnca:
				/*判断是否选择行程*/
				if (nag!=null) {
					// A route with status 3 must be confirmed first. ExitDialog is expected to
					// answer with result code 901, which the onActivityResult branch handles.
					if (nag.routestatu==3) {//弹出确认对话框
						intent=new Intent(PubNewCallupActivity.this, ExitDialog.class);
						intent.putExtra("WHO", "PNCA");//PubNewCallupActivity
						intent.putExtra("RECODE", 901);
						intent.putExtra("kind", 2);
						startActivityForResult(intent, 901);
					}else {//进入发布
						nextbtn_pnca.setVisibility(View.VISIBLE);
						intent=new Intent(PubNewCallupActivity.this,PubCallUpActivity.class);
						intent.putExtra("WhatAction", "N");
			 			intent.putExtra("NAG", nag);
			 			intent.putExtra("kind", 1);
						startActivity(intent);
					}
					return;
				}
				// Manual path: all four texts must be non-empty, or only a toast is shown.
				String rtitle = pnca_e4.getText().toString();
				String scity = pnca_e1.getText().toString();
				String ecity = pnca_e2.getText().toString();
				String starttime = pnca_e3.getText().toString().trim();
				if (AppsCommonUtil.stringIsEmpty(rtitle)
						|| AppsCommonUtil.stringIsEmpty(scity)
						|| AppsCommonUtil.stringIsEmpty(ecity)
						|| AppsCommonUtil.stringIsEmpty(starttime)) {
					AppsToast.showToast(PubNewCallupActivity.this, "内容不能为空哦！", Toast.LENGTH_SHORT);
				} else {
					nextbtn_pnca.setVisibility(View.VISIBLE);
					intent = new Intent(PubNewCallupActivity.this,PubCallUpActivity.class);
					intent.putExtra("WhatAction", "N");
					intent.putExtra("kind", 3);
					intent.putExtra("RTITLE", rtitle);
					intent.putExtra("SCITY", scity);
					// The destination is sent as the list built in the 109 branch, which holds at
					// most the last picked city, not as the ecity text.
					intent.putExtra("ECITY", array_address);
					intent.putExtra("STARTDATE", starttime);
					startActivity(intent);
				}
				break;
			}
		}
	}

}
