/*
 * Robolectric tests of the wallet screen, whose three tabs show trip expenses, gold income and
 * consumption such as call-up deposits. Each test first seeds data through the server, either an
 * expense and a gold award, or call-ups that the lead creates and agrees the member to. The pages
 * are fragments looked up by index in the support fragment manager, so a tab is checked before its
 * page is read. Deposits are also checked for loading ten at a time, and for a failed payment
 * leaving the deposit unpaid.
 */
package mailing.leyouyuan.discover;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.MyPurseActivity;
import mailing.leyouyuan.Activity.PayForActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Cost;

import static org.junit.Assert.*;

/** J08/J30: my wallet's three pages, and paying a call-up's deposit on the consumption page. */
public class WalletTest extends AppTest {

	/**
	 * Returns the root view of the i-th fragment the manager holds; the tests read 0, 1 and 2 as
	 * the expense, gold and consumption pages.
	 */
	private static View page(MyPurseActivity purse, int i) {
		Fragment f = purse.getSupportFragmentManager().getFragments().get(i);
		return f.getView();
	}

	@Test
	public void walletPages() throws Exception {
		Screens.loggedOut();
		Account me = signUp("wallet");
		String trip = Screens.journey(me, "五一桂林");
		AppTest.post("journey/newJourneyFee", "userId", me.userid_a + "", "journeyId", trip, "items", "餐费", "amount", "50",
				"payMode", "1", "comments", "午饭");
		// Claiming the award after three journeys gives the 80 gold and the single income record
		// checked on the second page.
		Screens.earn80Gold(me);

		MyPurseActivity purse = open(MyPurseActivity.class, null);
		assertEquals("费用", text(purse, R.id.tab_mpa_1)); // the first page lists the trips' expenses
		View costs = page(purse, 0);
		ListView costList = costs.findViewById(R.id.cost_list);
		// One expense plus the list's two extra rows; the expense is at position 1.
		await(() -> costList.getAdapter().getCount() == 1 + 2);
		View cost = costList.getAdapter().getView(1, null, costList);
		assertEquals("餐费", ((TextView) cost.findViewById(R.id.usetype)).getText().toString());
		assertEquals("现金付：50", ((TextView) cost.findViewById(R.id.amount_tv)).getText().toString());
		assertEquals("您在行程：五一桂林 中的消费", ((TextView) cost.findViewById(R.id.explain_tv)).getText().toString());

		((RadioButton) purse.findViewById(R.id.tab_mpa_2)).setChecked(true);
		View gold = page(purse, 1);
		ListView goldList = gold.findViewById(R.id.cost_list);
		await(() -> goldList.getAdapter().getCount() == 1 + 2);
		assertEquals("现有金币：80", ((TextView) gold.findViewById(R.id.showgold)).getText().toString());
		View award = goldList.getAdapter().getView(1, null, goldList);
		assertEquals("任务奖励", ((TextView) award.findViewById(R.id.usetype)).getText().toString());
		assertEquals("收入：80", ((TextView) award.findViewById(R.id.amount_tv)).getText().toString());

		((RadioButton) purse.findViewById(R.id.tab_mpa_3)).setChecked(true);
		MultiStateView consume = page(purse, 2).findViewById(R.id.statu_view);
		// The new user has no consumption, so the page shows its empty state.
		await(() -> consume.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
	}

	@Test
	public void depositsScrollOnToTheLastOnce() throws Exception {
		Screens.loggedOut();
		Account lead = signUp("lead"), me = signUp("member");
		// Twenty-one agreed deposits, each with its index as the amount, load as pages of 10, 10
		// and 1.
		for (int i = 1; i <= 21; i++) agreedDeposit(lead, me, Screens.journey(lead, "召集" + i), i + "");
		MyPurseActivity purse = open(MyPurseActivity.class, null);
		((RadioButton) purse.findViewById(R.id.tab_mpa_3)).setChecked(true);
		AutoListView list = page(purse, 2).findViewById(R.id.cost_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
		scrollToEnd(list);
		await(() -> list.getAdapter().getCount() == 20 + 2);
		scrollToEnd(list);
		await(() -> list.getAdapter().getCount() == 21 + 2);
		// All 21 rows have distinct cost ids, so no page was added twice.
		assertEquals(21, distinct(list, Cost.class, c -> c.costid).size());
	}

	@Test
	public void anAgreedApplicantsDepositStaysUnpaid() throws Exception {
		Screens.loggedOut();
		Account lead = signUp("lead");
		String trip = Screens.journey(lead, "国庆稻城");
		Account me = signUp("member");
		agreedDeposit(lead, me, trip, "200");

		MyPurseActivity purse = open(MyPurseActivity.class, null);
		((RadioButton) purse.findViewById(R.id.tab_mpa_3)).setChecked(true);
		ListView list = page(purse, 2).findViewById(R.id.cost_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("保证金：200元", ((TextView) row.findViewById(R.id.usefor)).getText().toString());
		assertEquals("乐友圆平台收款", ((TextView) row.findViewById(R.id.who_tv)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.cdate_tv)).getText().toString().endsWith("前")); // made just now
		assertEquals("去支付", ((TextView) row.findViewById(R.id.payment_btn)).getText().toString());
		row.findViewById(R.id.payment_btn).performClick();
		PayForActivity pay = open(PayForActivity.class, started());
		// The order number on the pay screen is the cost id of the row being paid.
		int oid = ((Cost) list.getAdapter().getItem(1)).costid;
		assertEquals("订单号：" + oid, text(pay, R.id.oid_pfa));
		pay.findViewById(R.id.wx_pay).performClick();
		// Waits for the payment attempt's result; the toast and the screen staying open show that
		// it did not complete.
		waitFor(() -> text(pay, R.id.payresult_pfa).length() > 0);
		assertEquals("未支付", text(pay, R.id.payresult_pfa));
		assertEquals("支付未完成！", toast());
		assertFalse(pay.isFinishing());
		// On the server, the member's first consumption record keeps status 0.
		assertEquals(0, AppTest.post("user/getWallet", "userId", me.userid_a + "", "type", "3").getJSONArray("recordList").getJSONObject(0).getInt("status"));
	}

	/** A call-up of the lead's trip with this deposit, which I applied to and the lead agreed. */
	private static void agreedDeposit(Account lead, Account me, String trip, String deposit) throws Exception {
		// Creates the call-up with the given deposit. The member then applies, and the lead agrees
		// with status 1, which puts the deposit on the member's consumption page.
		String gid = AppTest.post("gowith/saveGather", "userId", lead.userid_a + "", "journeyId", trip, "title", "召集", "deposit", deposit).get("id").toString();
		AppTest.post("gowith/applyJoin", "userId", me.userid_a + "", "gatherId", gid);
		AppTest.post("gowith/manageApply", "userId", lead.userid_a + "", "gatherId", gid, "applyUserId", me.userid_a + "", "status", "1");
	}
}
