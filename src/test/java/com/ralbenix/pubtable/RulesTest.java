/*
 * Checks two rules the jobs rest on. TableAdapter and BillingActivity must both give the same
 * 12-hour time text. An empty cart must be refused at the menu's cart icon and at Order now, with
 * no order posted.
 */
package com.ralbenix.pubtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbenix.pubtable.Billing.BillingActivity;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.Table.TableAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void twelveHourTimesAtMidnightAndNoon() {
        TableAdapter tables = new TableAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // Hour 0 must print as 12 AM and hour 12 as 12 PM; 13:07 becomes 01:07PM, padded to two
        // digits.
        int[][] times = {{0, 5}, {12, 0}, {13, 7}};
        String[] expected = {"12:05AM", "12:00PM", "01:07PM"};
        for (int i = 0; i < times.length; i++) {
            assertEquals(expected[i], tables.format(times[i][0], times[i][1]));
            assertEquals(expected[i], billing.format(times[i][0], times[i][1]));
        }
    }

    @Test
    public void emptyCartIsRefused() throws Exception {
        ItemMenuActivity menu = openMenu();
        menu.findViewById(R.id.imv_Cart).performClick();
        assertEquals("Please add items.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Built with no intent while the cart, cleared before each test, is empty: Open table and
        // Pay now both start disabled.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertFalse(billing.findViewById(R.id.btnOpenTable).isEnabled() || billing.findViewById(R.id.btnPayNow).isEnabled());
        billing.findViewById(R.id.btnOrderNow).performClick();
        assertEquals("Please add item to cart", ShadowToast.getTextOfLatestToast());
        // Idles about half a second, 20 × 25 ms, so a post sent in the background would have
        // reached the stub before the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("an order was posted", stub.orders.isEmpty());
    }
}
