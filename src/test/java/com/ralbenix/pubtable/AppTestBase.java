package com.ralbenix.pubtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.Table.TableActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * Runs the app as its manifest starts it, against the stub server in this process, with Common's
 * base URLs pointed at it and the shared cart state of an earlier test cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(0);
        String base = "http://127.0.0.1:" + stub.port() + "/";
        Common.BASE_URL = base + "Presentation/Pages/ProductDetails.aspx/";
        Common.BASE_URL_NEW = base + "Presentation/Pages/CheckOutSec.aspx/";
        Common.BASE_URL_POS = base + "Mobile/order-service/OrderMobileService.svc/";
        Common.BASE_URL_REGISTER = base + "Presentation/Pages/Register.aspx/";
        Common.arrItemQuentity.clear();
        Common.itemPosition = 0;
        Common.cartProductId = "";
        Common.OrderNumber = "";
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Idles the main looper, where the HTTP callbacks arrive, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The launcher activity, started from the manifest's launch intent. */
    protected static TableActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TableActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(TableActivity.class, launch).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type, String job) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail(job + ": " + type.getSimpleName() + " was not started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row at a position once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Seats the first table of the floor, which opens the menu. */
    protected static ItemMenuActivity openMenu() {
        TableActivity floor = startApp();
        row(floor.findViewById(R.id.rev_table), 0).performClick();
        return follow(floor, ItemMenuActivity.class, "Seat a table");
    }

    /** An item card of a menu section, once the menu has loaded. */
    protected static View card(ItemMenuActivity menu, int section, int item) {
        return row(row(menu.findViewById(R.id.my_recycler_view), section).findViewById(R.id.recycler_view_list), item);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Today as the app sends it in SearchDate and BookingDate. */
    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    protected void book(String table, String from, String to, String status) throws Exception {
        stub.call("InsertValueAdvanceTableBookingForPOSApp", new JSONObject().put("ResTableId_Fk", table)
                .put("BookingDate", today())
                .put("BookingTime", from).put("BookingToTime", to).put("TableStatus", status));
    }
}
