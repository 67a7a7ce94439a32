/*
 * Walks a gift exchange against the stub server, from the list to the detail page, the order form
 * and the confirmation, and checks the refusals met on the way. detail() opens a gift page and
 * waits until its explanation text has loaded. fill() types one field and submits, so each call
 * brings up the next validation toast in order. The test user earns exactly the gold one gift
 * costs, so the wallet must end at zero.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.nio.file.Files;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.StubServer;
import mailing.leyouyuan.Activity.GiftDetailActivity;
import mailing.leyouyuan.Activity.GiftListActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SureOrderActivity;
import mailing.leyouyuan.Activity.WriteOrderActivity;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.*;

/** J22/J32: exchange points (gold) for a gift. */
public class GiftTest extends AppTest {

	private GiftDetailActivity detail(String giftId) throws Exception {
		GiftDetailActivity detail = open(GiftDetailActivity.class, new Intent().putExtra("GIFTID", giftId));
		// The explanation comes from the server, so an empty label means the reply has not been
		// applied yet.
		await(() -> text(detail, R.id.explain_tv).length() > 0);
		return detail;
	}

	private static void fill(WriteOrderActivity order, int id, String text) {
		((EditText) order.findViewById(id)).setText(text);
		// Submitting after each field lets the test see the validation toasts one at a time, in
		// the order the form checks them.
		order.findViewById(R.id.sure_pay).performClick();
	}

	@Test
	public void exchangeAGiftForGold() throws Exception {
		Screens.loggedOut();
		Account me = signUp("gift");
		// Together with the review award below, this gives 100 gold, which is the price of the
		// gift exchanged later.
		Screens.earn80Gold(me);
		AppTest.post("common/saveComment", "gid", "101", "userId", me.userid_a + "", "type", "1", "score", "5", "message", "好线路");
		AppTest.post("task/getTaskAward", "userId", me.userid_a + "", "taskId", "411"); // 写一条点评: 20 more

		GiftListActivity list = open(GiftListActivity.class, null);
		ListView gifts = list.findViewById(R.id.listgift);
		// The count holds five gifts plus two extra list rows, and the click at position 3 must
		// land on gift 403.
		await(() -> gifts.getAdapter().getCount() == 5 + 2);
		gifts.performItemClick(null, 3, 3);
		Intent it = started();
		assertEquals("403", it.getStringExtra("GIFTID"));
		GiftDetailActivity detail = open(GiftDetailActivity.class, it);
		await(() -> text(detail, R.id.gift_title_gda).equals("景区门票优惠码"));
		assertEquals("优惠码以短信发送，有效期30天\n 1、所有用户均可兑换\n 2、兑换所需等级无限制\n 3、兑换数量无限制哦！",
				text(detail, R.id.explain_tv));
		detail.findViewById(R.id.sure_pay).performClick();

		WriteOrderActivity order = open(WriteOrderActivity.class, started());
		assertEquals("总付金币：100", text(order, R.id.tatal_pay));
		order.findViewById(R.id.addbtn).performClick();
		// One more item doubles the total from 100 to 200. Removing one brings the count back to
		// 1.
		assertEquals("总付金币：200", text(order, R.id.tatal_pay));
		order.findViewById(R.id.removebtn).performClick();
		assertEquals("1", text(order, R.id.giftnum_value));
		order.findViewById(R.id.sure_pay).performClick();
		assertEquals("请输入联系人！", toast());
		fill(order, R.id.order_name_value, "小王");
		assertEquals("请输入手机号！", toast());
		fill(order, R.id.uphone_value, "1380013");
		assertEquals("请检查手机号格式", toast());
		fill(order, R.id.uphone_value, "13800138000");
		assertEquals("请输入收货地址！", toast());
		fill(order, R.id.uaddress_value, "广州市天河路1号");

		SureOrderActivity sure = open(SureOrderActivity.class, started());
		assertEquals("100", text(sure, R.id.g_money));
		sure.findViewById(R.id.sure_soa).performClick();
		waitFor(() -> "兑换成功，等着收宝贝吧！".equals(toast()));
		assertEquals(0, AppTest.post("user/getWallet", "userId", me.userid_a + "", "type", "2").getInt("gold"));
		// The stub server logs each SMS it sends, so finding this line shows a message went to the
		// number typed on the form.
		assertTrue(new String(Files.readAllBytes(StubServer.LOG.toPath()), "UTF-8").contains("SMS to 13800138000: TKT20"));
	}

	@Test
	public void exchangeRules() throws Exception {
		Screens.loggedOut();
		detail("401").findViewById(R.id.sure_pay).performClick();
		assertEquals("请先登录哦！", toast());
		// A refused exchange must not start the order screen, so started() yields null.
		assertNull(started());

		signUp("gift");
		detail("402").findViewById(R.id.sure_pay).performClick(); // 兑换所需等级LV2
		assertEquals("你的等级不够哦！", toast());
		assertNull(started());

		detail("401").findViewById(R.id.sure_pay).performClick(); // 200 gold, a new user has none
		WriteOrderActivity order = open(WriteOrderActivity.class, started());
		((EditText) order.findViewById(R.id.order_name_value)).setText("小王");
		((EditText) order.findViewById(R.id.uphone_value)).setText("13800138000");
		fill(order, R.id.uaddress_value, "广州市天河路1号");
		SureOrderActivity sure = open(SureOrderActivity.class, started());
		sure.findViewById(R.id.sure_soa).performClick();
		// The form accepts this order; the shortage is reported only after confirmation, once the
		// server has answered.
		waitFor(() -> "金币不足，无法兑换！".equals(toast()));
	}
}
