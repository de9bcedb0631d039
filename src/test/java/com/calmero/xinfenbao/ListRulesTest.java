/*
 * Checks DateUtils formatting and parsing, and how the list adapters turn status codes into text,
 * amounts and colours. The adapters are built from fastjson arrays. It then runs the apply list
 * screen through an empty first page, a pull-to-refresh, and loading further pages until a page
 * comes back empty. The ListView counts asserted here include the one footer row that footer()
 * reads.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calmero.xinfenbao.activity.ApplyAndLoanActivity;
import com.calmero.xinfenbao.adapter.ApplyAndLoanAdapter;
import com.calmero.xinfenbao.adapter.ApplyAndLoanDetailAdapter;
import com.calmero.xinfenbao.adapter.BillDetailsBillsAdapter;
import com.calmero.xinfenbao.adapter.HistoricalBbillAdapter;
import com.calmero.xinfenbao.adapter.OrderCenterAdapter;
import com.calmero.xinfenbao.utils.DateUtils;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ListRulesTest extends ScreenSupport {
	@Test
	public void dateUtilsFormatsAndParsesItsOwnTextBack() {
		Context c = RuntimeEnvironment.getApplication();
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so day is midnight; month 2 is March because Calendar
		// months start at 0.
		cal.clear();
		cal.set(2016, 2, 5);
		// t adds 14:07:09, that is (14×60+7)×60+9 = 50829 seconds, to midnight.
		long day = cal.getTimeInMillis(), t = day + ((14 * 60 + 7) * 60 + 9) * 1000L;
		assertEquals("2016年03月05日", DateUtils.getYearMonthDay(c, t));
		assertEquals("03月05日", DateUtils.getMonthDay(c, t));
		assertEquals("2016-03-05 14:07:09", DateUtils.getYearMonthDayHourMinuteSecond(t));
		// Parsing the formatted date gives midnight back, so the time of day is lost.
		assertEquals(day, DateUtils.getlong(DateUtils.getYearMonthDay(c, t)));
		assertEquals(day, DateUtils.getlong("2016年3月5日"));
		// A date without a day, or null, parses to 0 rather than throwing.
		assertEquals(0, DateUtils.getlong("2016年3月"));
		assertEquals(0, DateUtils.getlong(null));
	}

	static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void adaptersShowTheStatusAndAmountOfEachState() {
		Context c = RuntimeEnvironment.getApplication();
		int[] states = {R.string.not_confirm, R.string.has_confirm, R.string.approval, R.string.approvalnot, R.string.fightmoney};
		ApplyAndLoanAdapter apply = new ApplyAndLoanAdapter(c, JSON.parseArray("[{state:0,goods:[{}]},{state:1,goods:[{}]},"
				+ "{state:2,goods:[{}]},{state:3,goods:[{}]},{state:4,goods:[{}]},{state:5,goods:[{}]}]"));
		View row = null;
		// The previous row is passed back as convertView, so each pass also checks that a recycled
		// row gets its status rewritten; state 5 has no string and shows empty.
		for (int s = 0; s < 6; s++) {
			row = apply.getView(s, row, null);
			assertEquals(s < 5 ? c.getString(states[s]) : "", shown(row, R.id.applyandloan_item_state_tv));
		}
		OrderCenterAdapter center = new OrderCenterAdapter(c, JSON.parseArray("[{orderstatus:0,ordercost:'900',orGoods:[{gdname:'g'}]},{orderstatus:1,orGoods:[{}]}]"));
		assertEquals(c.getString(R.string.unpaid) + "900", cell(center, 0, R.id.order_center_orderstatus_tv) + cell(center, 0, R.id.order_center_ordercost_tv));
		assertEquals(c.getString(R.string.paid), cell(center, 1, R.id.order_center_orderstatus_tv));
		// A status given as the number 0 or 2 or the string '1' maps the same way, and an item
		// without a status shows empty.
		HistoricalBbillAdapter history = new HistoricalBbillAdapter(c, JSON.parseArray("[{status:0},{status:'1'},{status:2},{}]"));
		int[] bill = {R.string.norepayment, R.string.repaid, R.string.overdue};
		for (int s = 0; s < 3; s++) assertEquals(c.getString(bill[s]), cell(history, s, R.id.history_bill_status_tv));
		assertEquals("", cell(history, 3, R.id.history_bill_status_tv));
		// The three bills share these amounts and differ only in status.
		String b = "originalprice:500,servicecharge:20,overdueprice:15,lastdate:0,gdnames:['A','B']}";
		BillDetailsBillsAdapter bills = new BillDetailsBillsAdapter(c, JSON.parseArray("[{status:0," + b + ",{status:1," + b + ",{status:2," + b + "]"));
		// Unpaid shows 500+20 = 520, repaid shows 0, and overdue adds the 15 penalty for 535;
		// goods names are each followed by a space.
		assertEquals("520|0|535|A B ", cell(bills, 0, R.id.detail_bills_repayment_tv) + "|" + cell(bills, 1, R.id.detail_bills_repayment_tv)
				+ "|" + cell(bills, 2, R.id.detail_bills_repayment_tv) + "|" + cell(bills, 0, R.id.bill_detail_item_gdnames_tv));
		ApplyAndLoanDetailAdapter detail = new ApplyAndLoanDetailAdapter(c, JSON.parseArray("[{status:2},{status:0},{status:1}]"));
		row = detail.getView(0, null, null);
		TextView status = (TextView) row.findViewById(R.id.order_detail_status_tv);
		assertEquals(c.getString(R.string.overdue) + c.getColor(R.color.overdue_color), status.getText() + "" + status.getCurrentTextColor());
		// Reusing the overdue row for an unpaid bill has to reset the colour to black as well as
		// change the text.
		detail.getView(1, row, null);
		assertEquals(c.getString(R.string.norepayment) + c.getColor(R.color.black), status.getText() + "" + status.getCurrentTextColor());
		assertEquals(c.getString(R.string.repaid), cell(detail, 2, R.id.order_detail_status_tv));
	}

	@Test
	public void emptyFirstPageSaysSoAndAFullLastPageEndsTheLoading() {
		signIn();
		final ApplyAndLoanActivity a = start(ApplyAndLoanActivity.class, intent(ApplyAndLoanActivity.class, "type", "0", "title", "申请件"));
		// The member has no applications yet, so the first load shows the empty toast and leaves
		// the list without an adapter.
		waitFor(() -> "暂无申请件".equals(ShadowToast.getTextOfLatestToast()));
		final ListView lv = (ListView) a.findViewById(R.id.apply_and_loan_lv);
		assertNull(lv.getAdapter());
		addOrders("1", 8);
		pull(a.findViewById(R.id.applay_and_loan_ptr));
		waitFor(() -> lv.getAdapter() != null);
		// Eight added orders plus the footer row give 9.
		assertEquals(9, lv.getCount());
		scrollToEnd(lv);
		// Scrolling to the end asks for the next page, which is empty, so the footer switches to
		// the no-more text.
		waitFor(() -> a.getString(R.string.have_no_more).equals(footer(lv)));
		scrollToEnd(lv);
		assertEquals(a.getString(R.string.have_no_more), footer(lv));
		// Scrolling again after the end adds no rows.
		assertEquals(9, lv.getCount());
		final ListView loans = (ListView) start(ApplyAndLoanActivity.class, intent(ApplyAndLoanActivity.class, "type", "1", "title", "放款件"))
				.findViewById(R.id.apply_and_loan_lv);
		waitFor(() -> loans.getAdapter() != null);
		// The same member's loan list, opened with type 1, shows one row.
		assertEquals(1, loans.getCount());
	}
}
