/*
 * Follows the hot-line pages for a seeded city: the city's lines and its theme menu, one theme's
 * own list, and the search screen by tag and by typed word. Along the way it checks the Gid that
 * each chosen line passes to its detail screen. title() reads a row's Hotline item straight from
 * the adapter, so no row view is inflated.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.HotLineActivity;
import mailing.leyouyuan.Activity.HotLineTwoActivity;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchResultActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.Hotline;

import static org.junit.Assert.*;

/** J17: hot lines of my city, by theme, and searched; a line opens its detail. */
public class HotLineTest extends AppTest {

	private static String title(ListView lines, int position) {
		return ((Hotline) lines.getAdapter().getItem(position)).title;
	}

	@Test
	public void linesByThemeAndSearch() throws Exception {
		Screens.loggedOut();
		AppsSessionCenter.setLastLocalCity("广州");
		HotLineActivity hot = open(HotLineActivity.class, null);
		ListView lines = hot.findViewById(R.id.list_allline);
		// The count is two lines plus two extra rows, and the lines are read at positions 1 and 2
		// below.
		await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2 + 2);
		RecyclerView menu = hot.findViewById(R.id.menu_index);
		assertEquals(3, menu.getAdapter().getItemCount());
		View box = menu.getChildAt(0).findViewById(R.id.rlayout_hottheme); // the themes side by side, each name on its picture
		// This requires all three cells as children at once, and the name view's bottom must not
		// pass the box's height.
		assertTrue(menu.getChildCount() == 3 && box.findViewById(R.id.mindex_txt).getBottom() <= box.getHeight());
		assertEquals("广州—阳朔 山水自驾三日", title(lines, 1));
		assertEquals("广州老城美食一日行", title(lines, 2));
		lines.performItemClick(null, 2, 2);
		Intent detail = started();
		assertEquals(LineRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("Gid"));

		box.performClick();
		HotLineTwoActivity theme = open(HotLineTwoActivity.class, started());
		assertEquals("自驾天下：一路向南", text(theme, R.id.title_hla2));
		ListView themed = theme.findViewById(R.id.list_typeline);
		await(() -> themed.getAdapter() != null && themed.getAdapter().getCount() == 2 + 2);
		assertEquals("成都—九寨沟 川西环线", title(themed, 2));

		theme.findViewById(R.id.go_btn_hla2).performClick();
		SearchResultActivity search = open(SearchResultActivity.class, started());
		TagCloudView tags = search.findViewById(R.id.tags_sr);
		// The tags come from a reply, so the test waits for all six tag views before clicking one.
		await(() -> tags.getChildCount() == 6);
		tags.getChildAt(4).performClick(); // 美食
		ListView found = search.findViewById(R.id.list_result);
		await(() -> found.getAdapter() != null && "广州老城美食一日行".equals(title(found, 0)));
		((EditText) search.findViewById(R.id.query_sra)).setText("阳朔");
		search.findViewById(R.id.btn_sra).performClick();
		// Here the results start at position 0, so a single match gives a count of one result plus
		// one extra row.
		await(() -> "广州—阳朔 山水自驾三日".equals(title(found, 0)));
		assertEquals(1 + 1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		assertEquals("101", started().getStringExtra("Gid"));

		((EditText) search.findViewById(R.id.query_sra)).setText("火星");
		search.findViewById(R.id.btn_sra).performClick();
		// A query with no match reports it only through a toast, which await polls for.
		await(() -> "暂无结果".equals(toast()));
	}
}
