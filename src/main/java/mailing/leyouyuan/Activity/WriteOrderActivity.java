/*
 * Shows an order form for the gift passed in the intent extra "GIFT". The user picks a quantity
 * from 1 to 10, and the total gold shown is givegold times that quantity. On submit it checks the
 * contact fields and sends an OrderInfo, plus the gift's limit data, to SureOrderActivity.
 * onCreate builds the image options, injects the views, reads the gift and fills the form through
 * setDate. The click listener reads the quantity back from giftnum_value, so the displayed text is
 * the only place the count is kept.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.objects.GiftObject;
import mailing.leyouyuan.objects.OrderInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

public class WriteOrderActivity extends Activity {
	@ViewInject(R.id.removebtn)
	private ImageButton removebtn;
	@ViewInject(R.id.giftnum_value)
	private TextView giftnum_value;
	@ViewInject(R.id.addbtn)
	private ImageButton addbtn;
	@ViewInject(R.id.sure_pay)
	private Button sure_pay;
	@ViewInject(R.id.tatal_pay)
	private TextView tatal_pay;
	@ViewInject(R.id.gift_name)
	private TextView gift_name;
	@ViewInject(R.id.gift_gold)
	private TextView gift_gold;
	@ViewInject(R.id.gift_send)
	private TextView gift_send;
	@ViewInject(R.id.img_gda)
	private ImageView img_gda;
	private GiftObject gift_o;
	// 填写属性
	@ViewInject(R.id.order_name_value)
	private EditText order_name_value;
	@ViewInject(R.id.uphone_value)
	private EditText uphone_value;
	@ViewInject(R.id.uaddress_value)
	private EditText uaddress_value;
	@ViewInject(R.id.postcode_value)
	private EditText postcode_value;
	@ViewInject(R.id.edit_record)
	private EditText edit_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftorder);
		// 图片显示的一些属性
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		// Injection must follow setContentView and come before the listeners are attached, because
		// the annotated fields stay null until then.
		ViewUtils.inject(this);
		removebtn.setOnClickListener(new MyOnClickListener());
		addbtn.setOnClickListener(new MyOnClickListener());
		sure_pay.setOnClickListener(new MyOnClickListener());
		// setDate and the submit branch both dereference gift_o, so the intent must carry a
		// GiftObject under "GIFT".
		gift_o = (GiftObject) getIntent().getSerializableExtra("GIFT");
		setDate(gift_o);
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

	/**
	 * Fills the gift details and shows a total for a quantity of one. Delivery takes precedence
	 * over an SMS code; if both flags are not 1, gift_send keeps its layout text.
	 */
	private void setDate(GiftObject gift_o2) {
		gift_name.setText(gift_o2.gift_title);
		gift_gold.setText(gift_o2.givegold + "");
		if (gift_o2.isdelivery == 1) {
			gift_send.setText("快递");
		} else if (gift_o2.isvcode == 1) {
			gift_send.setText("短信电子码");
		}
		tatal_pay.setText("总付金币：" + gift_o2.givegold * 1);
		ImageHelper.showImg(2, defaultOptions, gift_o2.topurl, img_gda);

		// The saved address, name, phone and postcode are prefilled together, and only when the
		// gift carries a non-empty hisAdress.
		if (!AppsCommonUtil.stringIsEmpty(gift_o2.hisAdress)) {
			uaddress_value.setText(gift_o2.hisAdress);
			order_name_value.setText(gift_o2.name);
			uphone_value.setText(gift_o2.phone);
			postcode_value.setText(gift_o2.postcode);
		}
	}

	/**
	 * Assigned in onCreate before setDate reads it in ImageHelper.showImg.
	 */
	private DisplayImageOptions defaultOptions;

	// 顶部返回按钮
	public void back(View view) {
		finish();
	}

	/**
	 * One class handles the minus, plus and submit buttons, dispatching on the view id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.removebtn:
				// Parses the trimmed count text; if the text is not numeric, Integer.valueOf
				// throws NumberFormatException.
				int num0 = Integer.valueOf(giftnum_value.getText()
						.toString().trim());
				// Lower bound of 1: with "3" shown, the count becomes 2 and the total becomes
				// givegold*2; with "1" shown, nothing changes.
				if (num0 > 1) {
					num0 = num0 - 1;
					giftnum_value.setText(num0 + "");
					tatal_pay.setText("总付金币：" + gift_o.givegold * num0);
				}
				break;
			case R.id.addbtn:
				int num1 = Integer.valueOf(giftnum_value.getText()
						.toString().trim());
				// Upper bound of 10: with givegold 50 and "9" shown, the count becomes 10 and the
				// total 500; at 10 the click is ignored.
				if (num1 < 10) {
					num1 = num1 + 1;
					giftnum_value.setText(num1 + "");
					tatal_pay.setText("总付金币：" + gift_o.givegold * num1);
				}
				break;
			case R.id.sure_pay:
				// Checks run in order and stop at the first empty or malformed field with a toast.
				// Postcode and remarks are never checked.
				String order = order_name_value.getText().toString();
				if (order.length() < 1) {
					AppsToast.toast(WriteOrderActivity.this,
							Toast.LENGTH_SHORT, "请输入联系人！");
					return;
				}
				String phonestr = uphone_value.getText().toString();
				if (phonestr.length() < 1) {
					AppsToast.toast(WriteOrderActivity.this,
							Toast.LENGTH_SHORT, "请输入手机号！");
					return;
				}
				if (!AppsCommonUtil.matchPhone(phonestr)) {
					AppsToast.toast(WriteOrderActivity.this,
							Toast.LENGTH_SHORT, "请检查手机号格式");
					return;
				}
				String address = uaddress_value.getText().toString();
				if (address.length() < 1) {
					AppsToast.toast(WriteOrderActivity.this,
							Toast.LENGTH_SHORT, "请输入收货地址！");
					return;
				}
				// 用于跳转确认支付界面
				Intent intent = new Intent(WriteOrderActivity.this,
						SureOrderActivity.class);
				OrderInfo oinfo = new OrderInfo();
				oinfo.giftid = gift_o.giftid;
				oinfo.giftname = gift_o.gift_title;
				oinfo.needgold = gift_o.givegold;
				oinfo.exname = order;
				// Parses the count text as it stands, without the trim used by the plus and minus
				// handlers.
				oinfo.exchnum = Integer
						.valueOf(giftnum_value.getText().toString());
				oinfo.phone = phonestr;
				oinfo.address = address;
				oinfo.postcode = postcode_value.getText().toString();
				oinfo.record = edit_record.getText().toString();

				intent.putExtra("OrderInfo", oinfo);
				// Only numlimit == 1 maps to true; every other value sends false.
				if (gift_o.numlimit == 1) {
					intent.putExtra("NumLimit", true);
				} else {
					intent.putExtra("NumLimit", false);
				}
				intent.putExtra("HasNum", gift_o.owncount);
				intent.putExtra("NumInfo", gift_o.numinfo);
				WriteOrderActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

}
