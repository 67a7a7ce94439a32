package mailing.leyouyuan.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import mailing.leyouyuan.Activity.EditTextDialog;
import mailing.leyouyuan.Activity.IamMerchantActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.guide.GuideCase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: a merchant's owner runs his page from Me: the coupon and the push message. Me shows the entry to guides only
 * (FragmentMy), so the owner is the seeded guide 张老马 with his merchant 421, whose texts the test puts back.
 */
public class MyMerchantJobTest extends GuideCase {

	@Test
	public void ownerSetsCouponAndPushMessage() throws Exception {
		JSONObject seeded = merchant("421");
		guide();
		try {
			MainActivity main = open(MainActivity.class, null);
			main.findViewById(R.id.rb_my).performClick();
			View entry = main.findViewById(R.id.text_menu6);
			await(() -> AppsSessionCenter.getMerChantId() == 421 && entry.getVisibility() == View.VISIBLE);
			entry.performClick();
			Intent mine = next(IamMerchantActivity.class);
			assertEquals("421", mine.getStringExtra("MCGID"));
			IamMerchantActivity page = open(IamMerchantActivity.class, mine);
			await(() -> text(page, R.id.showname).equals(seeded.getString("name")));
			assertEquals("通过", text(page, R.id.ica_va_status));
			assertEquals(seeded.getString("discount"), text(page, R.id.showcoupon));

			edit(page, R.id.menu_txt1, "优惠信息", seeded.getString("discount"), "满100减20");
			assertEquals("满100减20", text(page, R.id.showcoupon));
			await(() -> merchant("421").getString("discount").equals("满100减20"));
			edit(page, R.id.menu_txt2, "推送消息", seeded.getString("pushmsg"), "周末8折");
			assertEquals("周末8折", text(page, R.id.showpushmsg));
			await(() -> merchant("421").getString("pushmsg").equals("周末8折"));
			// the page's reloads after each upload run side by side and may answer in any order, so a fresh page is read
			IamMerchantActivity again = open(IamMerchantActivity.class, mine);
			await(() -> text(again, R.id.showpushmsg).equals("周末8折") && text(again, R.id.showcoupon).equals("满100减20"));
		} finally {
			post("merchant/updateDiscount", "id", "421", "txt", seeded.getString("discount"));
			post("merchant/updatePushMsg", "id", "421", "txt", seeded.getString("pushmsg"));
		}
	}

	/** Taps the menu, finds the dialog filled with the text shown, types the new one and confirms. */
	void edit(IamMerchantActivity page, int menu, String title, String shown, String text) throws Exception {
		page.findViewById(menu).performClick();
		Intent ask = next(EditTextDialog.class);
		EditTextDialog dialog = open(EditTextDialog.class, ask);
		assertEquals(title, text(dialog, R.id.title_etd));
		assertEquals(shown, text(dialog, R.id.edittxt));
		((EditText) dialog.findViewById(R.id.edittxt)).setText(text);
		dialog.findViewById(R.id.btn_sure).performClick();
		shadowOf(page).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	static JSONObject merchant(String id) throws Exception {
		return post("merchant/merchantDetailInfo", "id", id).getJSONObject("merchant");
	}
}
