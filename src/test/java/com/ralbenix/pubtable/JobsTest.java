/*
 * Drives the app as a user would under Robolectric, against the stub server, one test per job: the
 * table floor and its categories, the menu tabs, sections and cards, adding to the cart, editing
 * cart lines and totals, and the full path from seating to payment. Each test starts from the
 * launch intent or openMenu and follows each started activity by hand. It idles the main looper
 * until the stub's answers land. Names, prices and table numbers checked here come from the stub's
 * seeded restaurant data and from bookings the tests post to it first.
 */
package com.ralbenix.pubtable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Billing.BillingActivity;
import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.Table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app, each run as a user runs it. */
public class JobsTest extends AppTestBase {

    /**
     * Gives the resource id the image was created from, so icons can be compared by id rather than
     * by drawable object.
     */
    private static int drawableOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsCategoriesAndFirstCategoryTables() throws Exception {
        // The bookings are posted for today before launch, so the floor's first load already sees
        // them; table 1 has no booking, and the stub reports such a table as Empty.
        book("2", "07:00PM", "07:30PM", "Dining");
        book("3", "08:00PM", "08:30PM", "Booked");
        TableActivity floor = startApp();
        RecyclerView header = floor.findViewById(R.id.recycleViewTableHeader);
        RecyclerView grid = floor.findViewById(R.id.rev_table);

        assertEquals("Lounge", text(row(header, 2), R.id.textTableHeader));
        assertEquals("Bar", text(row(header, 0), R.id.textTableHeader));
        // The first category holds four tables; rows 0 to 2 should then show Empty, Dining and
        // Booked, each with its own icon.
        assertEquals(4, grid.getAdapter().getItemCount());
        int[] icons = {R.drawable.table_empty, R.drawable.table_dining, R.drawable.table_booked};
        String[] states = {"Empty", "Dining", "Booked"};
        for (int i = 0; i < 3; i++) {
            assertEquals("# " + (i + 1), text(row(grid, i), R.id.textTableNo));
            assertEquals(states[i], text(row(grid, i), R.id.textTableStatus));
            assertEquals(icons[i], drawableOf(row(grid, i).findViewById(R.id.imageView)));
        }
    }

    @Test
    public void tappingCategoryShowsItsTables() {
        TableActivity floor = startApp();
        RecyclerView grid = floor.findViewById(R.id.rev_table);
        // Waits until the first category's four tables are shown, so the later count of three can
        // only come from the tapped category.
        row(grid, 3);
        row(floor.findViewById(R.id.recycleViewTableHeader), 1).performClick();

        // Header position 1 is Garden; its three tables run from 5 to 7.
        waitFor("the Garden tables", () -> grid.getAdapter().getItemCount() == 3);
        assertEquals("# 5", text(row(grid, 0), R.id.textTableNo));
        assertEquals("# 7", text(row(grid, 2), R.id.textTableNo));
    }

    @Test
    public void menuShowsTabsAndSectionsOfItemCards() {
        ItemMenuActivity menu = openMenu();
        RecyclerView tabs = menu.findViewById(R.id.menu_recycler_view);

        // Tab positions line up with section positions: Starters is both tab 0 and section 0.
        waitFor("the menu tabs", () -> tabs.getAdapter().getItemCount() == 4);
        assertEquals("Starters", text(row(tabs, 0), R.id.tab_starter));
        assertEquals("Drinks", text(row(tabs, 3), R.id.tab_starter));
        assertEquals("Starters", text(row(menu.findViewById(R.id.my_recycler_view), 0), R.id.itemTitle));
        View soup = card(menu, 0, 0);
        assertEquals("Soup of the Day", text(soup, R.id.tvTitle));
        // The card shows the price as sent, after a "Price : £ " prefix.
        assertEquals("Price : £ 4.50", text(soup, R.id.text_price1));
        assertEquals("Garlic Bread", text(card(menu, 0, 1), R.id.tvTitle));
    }

    @Test
    public void tappingTabMovesHighlightAndScrollsToSection() {
        ItemMenuActivity menu = openMenu();
        RecyclerView tabs = menu.findViewById(R.id.menu_recycler_view);
        RecyclerView sections = menu.findViewById(R.id.my_recycler_view);
        // Waits for the first card, so the sections are laid out before the tab is tapped.
        card(menu, 0, 0);

        row(tabs, 2).performClick();
        // Tapping tab 2 must scroll section 2 to the top of the section list.
        waitFor("Desserts at the top", () -> ((LinearLayoutManager) sections.getLayoutManager()).findFirstVisibleItemPosition() == 2);
        // The highlight is a background on the chosen tab only; the tab that held it before loses
        // it.
        assertNotNull(row(tabs, 2).getBackground());
        assertNull("the first tab is still highlighted", row(tabs, 0).getBackground());
    }

    @Test
    public void tappingItemAddsItOnce() {
        ItemMenuActivity menu = openMenu();
        // As a tap before a payment emptied the cart left it.
        Common.cartProductId = "101";
        View soup = card(menu, 0, 0);

        // Even with 101, the soup's id, left in cartProductId, the first tap must add the soup;
        // only the second is refused, with a toast and an unchanged count of 1.
        soup.performClick();
        assertEquals("1", text(menu, R.id.textAddedItems));
        soup.performClick();
        assertEquals("Item already added..", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(menu, R.id.textAddedItems));
    }

    @Test
    public void cartEditsChangeLineAndTotals() throws Exception {
        ItemMenuActivity menu = openMenu();
        card(menu, 0, 0).performClick();
        card(menu, 0, 1).performClick();
        menu.findViewById(R.id.imv_Cart).performClick();
        BillingActivity billing = follow(menu, BillingActivity.class, "Open the cart");
        RecyclerView lines = billing.findViewById(R.id.rev_billing);
        View soup = row(lines, 0);
        assertEquals("Soup of the Day", text(soup, R.id.textItemName));
        assertEquals("£ 4.50", text(soup, R.id.textAmount));

        // The plus doubles the soup line, 2 × 4.50 = 9.00, and the subtotal becomes 9.00 + 3.25
        // for the bread = 12.25.
        soup.findViewById(R.id.textAddItem).performClick();
        assertEquals("2", text(soup, R.id.textQuentity));
        assertEquals("£ 9.00", text(soup, R.id.textTotalAmount));
        assertEquals("£ 12.25", text(billing, R.id.textSubTotalprice));
        // Two minuses from 2 stop at 1, so the quantity never drops below one; the total is back
        // to 4.50 + 3.25 = 7.75.
        soup.findViewById(R.id.textSubtractItem).performClick();
        soup.findViewById(R.id.textSubtractItem).performClick();
        assertEquals("1", text(soup, R.id.textQuentity));
        assertEquals("£ 4.50", text(soup, R.id.textTotalAmount));
        assertEquals("£ 7.75", text(billing, R.id.textTotalprice));

        // Deleting the soup leaves only the bread, so the total falls to 3.25.
        soup.findViewById(R.id.imv_deleteItems).performClick();
        waitFor("one line left", () -> lines.getAdapter().getItemCount() == 1);
        assertEquals("Garlic Bread", text(row(lines, 0), R.id.textItemName));
        assertEquals("£ 3.25", text(billing, R.id.textTotalprice));

        // Under a comma-decimal default locale the screen may show "3,25", but the posted TotalPay
        // must keep a point. The plus then minus makes the total be worked out again under that
        // locale. The old locale is restored in finally so that later tests don't run under it.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            View bread = row(lines, 0);
            bread.findViewById(R.id.textAddItem).performClick();
            bread.findViewById(R.id.textSubtractItem).performClick();
            assertEquals("a comma-decimal locale", "£ 3,25", text(billing, R.id.textTotalprice));
            billing.findViewById(R.id.btnOrderNow).performClick();
            waitFor("the order", () -> stub.orders.size() == 1);
            assertEquals("a comma-decimal locale", "3.25", stub.orders.get(0).getString("TotalPay"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Seat, add, order, back to the floor, reopen the table, pay: each needs the one before. */
    @Test
    public void seatOrderOpenTableReopenAndPay() throws Exception {
        ItemMenuActivity menu = openMenu();
        SimpleDateFormat time = new SimpleDateFormat("hh:mma", Locale.US);
        // The seating window is the difference of two 12-hour times in minutes, taken modulo a
        // day, so a window across midnight still counts: 11:45PM to 12:15AM gives 15 − 1425 =
        // −1410, and floorMod makes that 30.
        long window = time.parse(Common.bookrdTableToTime).getTime() - time.parse(Common.bookrdTableTime).getTime();
        assertEquals("Seat a table: 30 minutes", 30, Math.floorMod(window / 60000, 24 * 60));
        assertEquals("Seat a table", "1", Common.tableNo);

        card(menu, 0, 0).performClick();
        card(menu, 1, 0).performClick();
        assertEquals("Add to cart", "2", text(menu, R.id.textAddedItems));
        menu.findViewById(R.id.imv_Cart).performClick();
        BillingActivity billing = follow(menu, BillingActivity.class, "Open the cart");
        // Raises the soup to 2 before ordering, so the order carries a quantity above one.
        row(billing.findViewById(R.id.rev_billing), 0).findViewById(R.id.textAddItem).performClick();

        // Asks the stub directly for today's tables of category 1, where table 1 is the first
        // entry.
        JSONObject tables = new JSONObject().put("RestaturentId_Fk", "35").put("CategoryId", "1")
                .put("SearchDate", today());
        View orderNow = billing.findViewById(R.id.btnOrderNow);
        String checkOut = Common.BASE_URL_NEW;
        // A check-out base URL the stub doesn't serve makes the order save fail. The button must
        // then be disabled while the save runs, enabled again afterwards, and table 1 must not be
        // booked.
        Common.BASE_URL_NEW = checkOut + "Missing";
        orderNow.performClick();
        assertFalse("Order now: one tap at a time", orderNow.isEnabled());
        waitFor("Order now: the failed save", orderNow::isEnabled);
        assertEquals("Order now: no booking without the order", "Empty", ((JSONArray) stub.call("CategoryTableStatusDetailsForPOSApp", tables)).getJSONObject(0).getString("TableStatus"));
        assertNull("Order now: no success shown", ShadowToast.getTextOfLatestToast());
        Common.BASE_URL_NEW = checkOut;

        orderNow.performClick();
        waitFor("Order now", () -> "Order successfully and table booked".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("Order now", billing.findViewById(R.id.btnOpenTable).isEnabled() && billing.findViewById(R.id.btnPayNow).isEnabled());
        JSONObject order = stub.orders.get(0);
        // 21.95 is 9.00 for two soups plus 12.95 for the section-1 item; three items in all, on
        // two lines.
        assertEquals("Order now", "21.95", order.getString("TotalPay"));
        assertEquals("Order now", "3", order.getString("TotaItemQty"));
        assertEquals("Order now", "2", order.getString("TotalItemCount"));
        JSONObject line = order.getJSONArray("lstShoppingCart").getJSONObject(0);
        // The soup line carries product 101, quantity 2 and unit price 4.50, and its total goes
        // out as "9.0", not with two decimals.
        assertEquals("Order now", "101/2/4.50/9.0", line.getString("ProductID") + "/" + line.getString("TotalNumber")
                + "/" + line.getString("IndividualAmt") + "/" + line.getString("Price"));

        // Open table returns to the floor, where table 1 shows Dining from the booking posted with
        // the order.
        billing.findViewById(R.id.btnOpenTable).performClick();
        TableActivity floor = follow(billing, TableActivity.class, "Open table");
        View table = row(floor.findViewById(R.id.rev_table), 0);
        waitFor("Open table: table 1 Dining", () -> "Dining".equals(text(table, R.id.textTableStatus)));

        // Clearing the cart first shows that tapping a Dining table reloads its lines from the
        // saved order rather than from the cart in memory.
        Common.arrItemQuentity.clear();
        table.performClick();
        waitFor("Reopen a dining table", () -> Common.arrItemQuentity.size() == 2);
        // The stub sends back only the unit price 4.50 and the quantity 2, so the line total "9.0"
        // is worked out again on reload.
        assertEquals("Reopen a dining table", "9.0", Common.arrItemQuentity.get(0).getTotalAmount());
        menu = follow(floor, ItemMenuActivity.class, "Reopen a dining table");
        assertEquals("Reopen a dining table", "2", text(menu, R.id.textAddedItems));

        menu.findViewById(R.id.imv_Cart).performClick();
        billing = follow(menu, BillingActivity.class, "Pay");
        billing.findViewById(R.id.btnPayNow).performClick();
        PaymentActivity payment = follow(billing, PaymentActivity.class, "Pay");
        ImageView cash = payment.findViewById(R.id.imv_cash), card = payment.findViewById(R.id.imv_card), debit = payment.findViewById(R.id.imv_debitcard);
        // The payment icons act as one choice: picking one swaps it to its hover image and resets
        // the others, so after card then cash only cash is highlighted. Cash's image after another
        // pick is cash1.
        card.performClick();
        cash.performClick();
        assertArrayEquals("Pay: cash", new int[] {R.drawable.cash_hover, R.drawable.card, R.drawable.d_card}, new int[] {drawableOf(cash), drawableOf(card), drawableOf(debit)});
        debit.performClick();
        assertArrayEquals("Pay: debit card", new int[] {R.drawable.cash1, R.drawable.card, R.drawable.d_card_hover}, new int[] {drawableOf(cash), drawableOf(card), drawableOf(debit)});
        // Cancel closes only the payment screen; billing stays, so Pay now can be tapped again.
        payment.findViewById(R.id.btn_cancle).performClick();
        assertTrue("Pay: Cancel", payment.isFinishing());

        billing.findViewById(R.id.btnPayNow).performClick();
        payment = follow(billing, PaymentActivity.class, "Pay");
        payment.findViewById(R.id.btn_Pay).performClick();
        waitFor("Pay", () -> "Payment Success.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("Pay", Common.arrItemQuentity.isEmpty());
        // The stub reports each table's latest booking for the date, so Empty here means paying
        // posted a new booking with status Empty after the Dining one.
        assertEquals("Pay", "Empty", ((JSONArray) stub.call("CategoryTableStatusDetailsForPOSApp", tables)).getJSONObject(0).getString("TableStatus"));
    }
}
