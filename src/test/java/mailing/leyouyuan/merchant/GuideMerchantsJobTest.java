/*
 * Covers a guide's merchant work on top of GuideCase. He signs a merchant up from his profile
 * menu, fills its edit page and tag dialog, writes its columns and their items, and registers a
 * merchant whose address was typed by hand. guide() is called after the owner's signUp, and the
 * owner's username is what the forms name as the platform account. Stored merchant data is read
 * back with MyMerchantJobTest.merchant and compared with what was typed.
 */
package mailing.leyouyuan.merchant;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import mailing.leyouyuan.Activity.AddColumnDialog;
import mailing.leyouyuan.Activity.CooperationActivity;
import mailing.leyouyuan.Activity.CooperationEditInfoActivity;
import mailing.leyouyuan.Activity.CooperationRegisterActivity;
import mailing.leyouyuan.Activity.CooprationDetailActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MerchantCommentActivity;
import mailing.leyouyuan.Activity.MerchantCommentEditActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.guide.GuideCase;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Merchant;

import static mailing.leyouyuan.merchant.MyMerchantJobTest.merchant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J25: a guide, from his own profile, signs a merchant up and fills in its page; J33: he writes the merchant's columns. */
public class GuideMerchantsJobTest extends GuideCase {

	@Test
	public void guideSignsUpAMerchantAndFillsItsPage() throws Exception {
		Account owner = signUp("农家乐老板");
		guide();
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_my).performClick();
		// The profile must show 认证 before its menu is used.
		await(() -> "认证".equals(text(main, R.id.s_statu_fm)));
		main.findViewById(R.id.text_menu4).performClick();
		LaoMaInfoActivity me = open(LaoMaInfoActivity.class, next(LaoMaInfoActivity.class));
		// loopup_lma is hidden on the guide's own profile.
		assertEquals(View.GONE, me.findViewById(R.id.loopup_lma).getVisibility());
		me.findViewById(R.id.morebtn_lma).performClick();
		// pick(1) answers the menu that the more button opens; that choice leads to
		// CooperationActivity.
		pick(1);
		CooperationActivity mine = open(CooperationActivity.class, next(CooperationActivity.class));
		mine.findViewById(R.id.btn_addcoop).performClick();

		CooperationRegisterActivity form = open(CooperationRegisterActivity.class, next(CooperationRegisterActivity.class));
		// locate() runs before the form's location button is used; setmylocal then fills cra_v3
		// with the address checked below.
		locate();
		form.findViewById(R.id.btn_sure).performClick();
		// Empty fields are refused one at a time, in this order: name, then account, then address.
		assertEquals("商家名称不能为空哦", toast());
		((EditText) form.findViewById(R.id.cra_v1)).setText("山脚农家乐");
		form.findViewById(R.id.btn_sure).performClick();
		assertEquals("平台账号不能为空哦", toast());
		((EditText) form.findViewById(R.id.cra_v2)).setText("no_such_user");
		form.findViewById(R.id.btn_sure).performClick();
		assertEquals("商家地址不能为空哦", toast());
		form.findViewById(R.id.setmylocal).performClick();
		assertEquals("广东省广州市天河区天河路", text(form, R.id.cra_v3));
		form.findViewById(R.id.btn_sure).performClick();
		// This refusal is awaited, unlike the three before it, which are read straight after the
		// click.
		await(() -> "该账号不存在哦".equals(toast()));
		((EditText) form.findViewById(R.id.cra_v2)).setText(owner.username_a);
		form.findViewById(R.id.btn_sure).performClick();
		Intent[] edit = new Intent[1];
		// started() returns the next started intent of any class, which here is the merchant's
		// edit page.
		await(() -> (edit[0] = started()) != null);

		CooperationEditInfoActivity page = open(CooperationEditInfoActivity.class, edit[0]);
		// The new merchant's id comes from the Merchant in the MC extra.
		String shop = ((Merchant) edit[0].getSerializableExtra("MC")).u_gid + "";
		assertEquals("山脚农家乐", text(page, R.id.shopname_tv));
		((EditText) page.findViewById(R.id.shopphone_tv)).setText("02088888888");
		((EditText) page.findViewById(R.id.cost_tv)).setText("¥50");
		page.findViewById(R.id.rlayout_tags).performClick();
		idle();
		DialogFragment tags = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog");
		GridView grid = tags.getDialog().findViewById(R.id.gv_tags);
		// Six tags are offered; items 0 and 2 are ticked, and the two chosen tags show joined by
		// --.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(2);
		tags.getDialog().findViewById(R.id.surebtn).performClick();
		assertEquals("自驾补给--民宿客栈", text(page, R.id.tags_tv));
		page.findViewById(R.id.sure_cea).performClick();
		// The save is awaited through the stored phone number before the other fields are read.
		await(() -> merchant(shop).getString("phone").equals("02088888888"));
		JSONObject m = merchant(shop);
		// The ¥ typed in front of the price is not stored; avgprice reads 50.
		assertEquals("50", m.getString("avgprice"));
		assertEquals("自驾补给--民宿客栈", m.getString("tags"));
		// The city comes from the located address, and userid is the owner's, not the guide's.
		assertEquals("广州", m.getString("city"));
		assertEquals(owner.userid_a, m.getInt("userid"));

		CooperationActivity list = open(CooperationActivity.class, null);
		ListView shops = list.findViewById(R.id.cooperation_list);
		// The list must have a row whose merchant carries the new id.
		await(() -> row(shops, s -> (((Merchant) s).u_gid + "").equals(shop)) > 0);
	}

	@Test
	public void guideWritesTheMerchantsColumns() throws Exception {
		Account owner = signUp("茶馆老板");
		// This shop is made directly through post under the owner's username, with no form
		// involved.
		String shop = post("merchant/addShop", "name", "湖边茶馆", "place", "杭州西湖边", "city", "杭州", "latitude", "30.25",
				"longitude", "120.15", "userName", owner.username_a, "userId", "431").getString("gId");
		guide();
		CooprationDetailActivity detail = open(CooprationDetailActivity.class, new Intent().putExtra("MCGID", shop).putExtra("TopPic", "").putExtra("WHO", "CA"));
		await(() -> text(detail, R.id.shopname).equals("湖边茶馆"));
		detail.findViewById(R.id.edit_mc).performClick();
		CooperationEditInfoActivity page = open(CooperationEditInfoActivity.class, next(CooperationEditInfoActivity.class));
		page.findViewById(R.id.rlayout_more).performClick();
		// screen returns the controller rather than the activity, so addItem can pause and resume
		// the columns screen.
		ActivityController<MerchantCommentActivity> columns = screen(MerchantCommentActivity.class, next(MerchantCommentActivity.class));
		// A merchant with no columns yet gets this prompt.
		await(() -> "请编辑商家栏目！".equals(toast()));

		columns.get().findViewById(R.id.addbtn_r).performClick();
		Intent ask = next(AddColumnDialog.class);
		AddColumnDialog name = open(AddColumnDialog.class, ask);
		name.findViewById(R.id.sure_acd).performClick();
		// An empty column name is refused at once, before any result is set.
		assertEquals("亲，你还没输入！", toast());
		((EditText) name.findViewById(R.id.edit_column)).setText("特色菜");
		name.findViewById(R.id.sure_acd).performClick();
		// The new column reaches the list only through the result passed back here.
		shadowOf(columns.get()).receiveResult(ask, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		RecyclerView list = columns.get().findViewById(R.id.list_content);
		assertEquals("特色菜", ((TextView) row(list, 0).findViewById(R.id.column)).getText().toString());

		// Only the first item also checks the empty-content refusal; both items go into the single
		// column.
		addItem(columns, list, "手撕鸡", true);
		await(() -> shows(list, R.id.route_txt1, "手撕鸡"));
		addItem(columns, list, "白切鸡", false);
		await(() -> shows(list, R.id.route_txt2, "白切鸡"));
		// The server must now hold two entries in merchantMoreList.
		assertEquals(2, post("merchant/merchantDetailInfo", "id", shop).getJSONArray("merchantMoreList").length());

		// A long press on the first item, answered with pick(0), removes it, so 白切鸡 moves up and
		// one item is left.
		row(list, 0).findViewById(R.id.layout_item1).performLongClick();
		pick(0);
		await(() -> shows(list, R.id.route_txt1, "白切鸡") && list.getAdapter().getItemCount() == 1);
		EventBus.getDefault().post(new EventAction(110, "Update", 0)); // as the item editor posts: the rows shown go too
		// After the event, no view holder remains at position 0.
		assertNull(list.findViewHolderForAdapterPosition(0));
	}

	@Test
	public void aMerchantSignedUpBeforeAnyFixOpensNoMap() throws Exception {
		Account owner = signUp("面馆老板");
		guide();
		CooperationActivity mine = open(CooperationActivity.class, null);
		mine.findViewById(R.id.btn_addcoop).performClick();
		CooperationRegisterActivity form = open(CooperationRegisterActivity.class, next(CooperationRegisterActivity.class));
		type(form, R.id.cra_v1, "巷口面馆");
		type(form, R.id.cra_v2, owner.username_a);
		type(form, R.id.cra_v3, "老街十号"); // typed: no location fix has come
		form.findViewById(R.id.btn_sure).performClick();
		Intent[] edit = new Intent[1];
		await(() -> (edit[0] = started()) != null);
		String shop = ((Merchant) edit[0].getSerializableExtra("MC")).u_gid + "";

		CooprationDetailActivity detail = open(CooprationDetailActivity.class, new Intent().putExtra("MCGID", shop).putExtra("TopPic", "").putExtra("WHO", "CA"));
		await(() -> text(detail, R.id.shopname).equals("巷口面馆"));
		// The shop was saved without a location fix, so tapping its address row starts nothing.
		detail.findViewById(R.id.ralyout_mcplace).performClick();
		idle();
		assertEquals(null, started()); // no position, no map
		assertEquals("巷口面馆", text(detail, R.id.shopname));
	}

	/** Taps + on the first column, writes the item and comes back to the column list. */
	void addItem(ActivityController<MerchantCommentActivity> columns, RecyclerView list, String text, boolean checkEmpty) throws Exception {
		// addson is taken from row 0, so every item goes into the first column.
		row(list, 0).findViewById(R.id.addson).performClick();
		MerchantCommentEditActivity item = open(MerchantCommentEditActivity.class, next(MerchantCommentEditActivity.class));
		// The item editor names the column it writes into.
		assertEquals("特色菜", text(item, R.id.column_d));
		if (checkEmpty) {
			item.findViewById(R.id.sure_btn_d).performClick();
			assertEquals("内容不能为空哦！", toast());
		}
		((EditText) item.findViewById(R.id.route_txt_d)).setText(text);
		item.findViewById(R.id.sure_btn_d).performClick();
		// The save must close the editor before the caller goes on.
		await(item::isFinishing);
		// The columns screen is paused and resumed as if the user had come back from the editor,
		// and the caller then waits for the new item.
		columns.pause().resume();
	}

	/**
	 * Only the first row is read, and the result stays false while the list has no adapter or no
	 * items, so await can call it repeatedly.
	 */
	static boolean shows(RecyclerView list, int id, String text) {
		return list.getAdapter() != null && list.getAdapter().getItemCount() > 0
				&& text.equals(((TextView) row(list, 0).findViewById(id)).getText().toString());
	}
}
