/*
 * Robolectric tests of the multi-step flow that makes an amenity booking. Tests either walk the
 * steps through next(), which taps Next, checks which screen was started and builds it from the
 * intent after a Parcel round trip, or build a later step directly from a request that request()
 * fills the way the earlier steps would. They cover a free booking stored on the server, calendar
 * days shut by existing bookings, paying by card, PayPal or cash, which pay buttons step 6 shows,
 * screens rebuilt after recreation or a new process, and calendar days refreshed on resume.
 * Calendar cells are found by walking the view tree with dayView(), because the cells are reached
 * through reflection.
 */
package com.melrerex.eastbourne.Activity.Amenity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityFinish;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep1;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep2;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep3;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep4;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep5;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep6;
import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.eastbourne.Activity.Stripe.StripeActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.Data.Model.Amenity.InfoGetCSKey;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewAmenityTest {
    /**
     * Fixed once when the class loads, in ISO year-month-day form, which matches the date stored
     * with a new booking.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Test
    public void aFreeAmenityIsBookedInFiveStepsAndItsSlotIsNoLongerOffered() throws Exception {
        BackendServer server = AppTest.startServer();
        AmenityListActivityTest.loginAlice();

        Activity step1 = Robolectric.buildActivity(NewAmenityStep1.class).setup().get();
        RecyclerView categories = step1.findViewById(R.id.rclAmenityCategory);
        // The server offers three categories, and the first row is the one picked below.
        AppTest.waitUntil(() -> categories.getChildCount() == 3);
        step1.findViewById(R.id.btnNext).performClick();
        // Next with no category selected shows an error alert and does not move on.
        assertEquals(step1.getString(R.string.new_amenity_step1_no_amenity_selected_error), messageOf(ShadowDialog.getLatestDialog()));
        categories.getChildAt(0).findViewById(R.id.background).performClick(); // BBQ Area
        // The check icon appearing shows the selection took effect before Next is tapped.
        AppTest.waitUntil(() -> categories.getChildAt(0).findViewById(R.id.icCheck).getVisibility() == View.VISIBLE);
        Activity step2 = next(step1, NewAmenityStep2.class);

        assertEquals("Clean the grill and take your rubbish with you.", text(step2, R.id.txtTerms));
        RecyclerView files = step2.findViewById(R.id.rclFile);
        AppTest.waitUntil(() -> files.getChildCount() == 1);
        // The attachment opens the document viewer, and the file's URL travels as an extra.
        files.getChildAt(0).findViewById(R.id.attachmentFile).performClick();
        Intent document = shadowOf(step2).getNextStartedActivity();
        assertEquals(DocumentsAndFormsDisplayActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18457/files/bbq-rules.pdf",
                document.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY"));
        Activity step3 = next(step2, NewAmenityStep3.class);

        View today = day(step3);
        assertTrue(today.isEnabled());
        // Today is enabled because no existing booking fills all of its slots.
        today.performClick();
        Activity step4 = next(step3, NewAmenityStep4.class);

        RecyclerView times = step4.findViewById(R.id.rclTimeList);
        // The chosen day offers four time slots.
        AppTest.waitUntil(() -> times.getChildCount() == 4);
        times.getChildAt(0).findViewById(R.id.cardView).performClick(); // 10:00-12:00
        Activity step5 = next(step4, NewAmenityStep5.class);

        assertEquals("BBQ Area", text(step5, R.id.txtCategory));
        assertEquals("10:00-12:00", text(step5, R.id.txtTime));
        ((EditText) step5.findViewById(R.id.txtComment)).setText("  Family lunch ");
        step5.findViewById(R.id.btnNext).performClick();
        // The booking request is asynchronous, so the test waits for the screens it starts.
        AppTest.waitUntil(() -> shadowOf(step5).peekNextStartedActivity() != null);
        // Latest first: the finish screen over the list over the dashboard.
        assertEquals(NewAmenityFinish.class.getName(), shadowOf(step5).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AmenityListActivity.class.getName(), shadowOf(step5).getNextStartedActivity().getComponent().getClassName());

        JSONArray bookings = server.data.getJSONArray("amenityBookings");
        // A new booking is appended to the end of the server's array.
        JSONObject made = bookings.getJSONObject(bookings.length() - 1);
        assertEquals(TODAY + " 10:00-12:00 confirm Family lunch", made.getString("date") + " " + made.getString("time")
                + " " + made.getString("status") + " " + made.getString("comment"));

        // The same day again: the booked slot is no longer offered.
        Activity again = Robolectric.buildActivity(NewAmenityStep4.class, step4.getIntent()).setup().get();
        RecyclerView left = again.findViewById(R.id.rclTimeList);
        AppTest.waitUntil(() -> left.getChildCount() == 3);
        assertEquals("12:00-14:00", ((TextView) left.getChildAt(0).findViewById(R.id.txtEmail)).getText().toString());
    }

    @Test
    public void aDayWithNoFreeSlotIsNotOffered() throws Exception {
        BackendServer server = AppTest.startServer();
        AmenityListActivityTest.loginAlice();
        // Another resident's booking whose slots cover all four of today's slots fills the day,
        // even though its status is pending and its time is empty.
        server.data.getJSONArray("amenityBookings").put(new JSONObject().put("id", 50).put("residentId", 2).put("calendar", 1)
                .put("calendarName", "BBQ Area").put("date", TODAY).put("time", "").put("status", "pending").put("statusText", "Pending")
                .put("token", "t").put("slots", new JSONArray(Arrays.asList("10:00-12:00", "12:00-14:00", "16:00-18:00", "18:00-20:00"))));

        Activity step3 = Robolectric.buildActivity(NewAmenityStep3.class,
                new Intent().putExtra(NewAmenityStep3.AMENITY_REQUEST_KEY, request(1, 0, 1, "", ""))).setup().get();
        assertFalse(day(step3).isEnabled());
    }

    @Test
    public void aPaidBookingIsPaidInCashByCardOrThroughPayPal() throws Exception {
        AmenityListActivityTest.loginAlice();
        // Calendar 2 with the fee on, cash allowed, and both PayPal and card enabled by non-empty
        // values; it books two slots.
        NewAmenityRequest tennis = request(2, 1, 1, "tennis@harbourview.example", "acct_harbourview");
        tennis.setTime(Arrays.asList("07:00-08:00", "08:00-09:00"));
        Activity step5 = Robolectric.buildActivity(NewAmenityStep5.class,
                new Intent().putExtra(NewAmenityStep5.AMENITY_REQUEST_KEY, tennis)).setup().get();
        step5.findViewById(R.id.btnNext).performClick();
        AppTest.waitUntil(() -> shadowOf(step5).peekNextStartedActivity() != null);
        // A booking with a fee goes from step 5 to step 6 rather than to the finish screen.
        Activity step6 = Robolectric.buildActivity(NewAmenityStep6.class, marshalled(shadowOf(step5).getNextStartedActivity())).setup().get();
        // The fee of 20 and the currency AUD set by request() are shown as the number, a space,
        // then the currency.
        assertEquals("20 AUD", text(step6, R.id.txtFee));

        step6.findViewById(R.id.btnPayByStripe).performClick();
        AppTest.waitUntil(() -> shadowOf(step6).peekNextStartedActivity() != null);
        Intent card = shadowOf(step6).getNextStartedActivity();
        // Step 6 fetches a payment key from the server and hands it to the card screen as the
        // CSKEY extra.
        assertTrue(card.getStringExtra("CSKEY").startsWith("pi_"));
        Activity stripe = Robolectric.buildActivity(StripeActivity.class, card).setup().get();
        ViewGroup cardInput = stripe.findViewById(R.id.cardInputWidget);
        // The card widget's first three children are filled in order: number, expiry, then
        // security code.
        String[] typed = {"4242424242424242", "12/30", "123"};
        for (int i = 0; i < typed.length; i++) ((EditText) cardInput.getChildAt(i)).setText(typed[i]);
        stripe.findViewById(R.id.payButton).performClick();
        // With the default outcome, the first confirmation fails and shows the network alert.
        AppTest.waitUntil(() -> "Please! check your network!".equals(messageOf(ShadowDialog.getLatestDialog())));
        // testOutcome is a static field that sets how the next card confirmation ends, so the
        // finally block puts back the default for the other tests.
        Stripe.testOutcome = StripeIntent.Status.Succeeded;
        try {
            stripe.findViewById(R.id.payButton).performClick();
            AppTest.waitUntil(() -> "Your booking has been confirmed".equals(ShadowToast.getTextOfLatestToast()));
            // A successful payment finishes the card screen and starts the booking list.
            assertTrue(stripe.isFinishing());
            assertEquals(AmenityListActivity.class.getName(), shadowOf(stripe).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Stripe.testOutcome = StripeIntent.Status.RequiresPaymentMethod;
        }

        // PayPal gets a pay key from the server and opens it as a VIEW intent in the browser.
        step6.findViewById(R.id.btnPayByPaypal).performClick();
        AppTest.waitUntil(() -> shadowOf(step6).peekNextStartedActivity() != null);
        Intent browser = shadowOf(step6).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://www.paypal.com/webscr?cmd=_ap-payment&paykey=AP-"));

        // Cash starts the finish screen at once, with no server round trip to wait for.
        step6.findViewById(R.id.btnPayByCash).performClick();
        Intent finish = shadowOf(step6).getNextStartedActivity();
        assertEquals(NewAmenityFinish.class.getName(), finish.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(NewAmenityFinish.class, finish).setup().get();
        assertEquals(done.getString(R.string.new_amenity_reserve_main_message), text(done, R.id.txtMainMessage));

        // Back to my bookings: nothing was paid, so the booking waits among the pending ones.
        shadowOf(done).clearNextStartedActivities(); // the list and dashboard Step6 put under the finish screen
        done.findViewById(R.id.btnbackToList).performClick();
        Intent mine = shadowOf(done).getNextStartedActivity();
        assertEquals(AmenityListActivity.class.getName(), mine.getComponent().getClassName());
        AmenityListActivity list = Robolectric.buildActivity(AmenityListActivity.class, mine).setup().get();
        RecyclerView pending = AmenityListActivityTest.list(list, "pending");
        // Two pending rows: the booking already on the server, and the tennis booking second, with
        // both slots joined by a comma.
        AmenityListActivityTest.waitForRows(pending, 2);
        AmenityListActivityTest.assertRow(pending, 1, "Tennis Court",
                LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "07:00-08:00,08:00-09:00", "Pending");
    }

    @Test
    public void cashIsOfferedOnlyWhereTheAmenityTakesItAndAKeyOnlyForABookingMade() throws Exception {
        AmenityListActivityTest.loginAlice();
        // Cash set to 0 and an empty PayPal value hide those two buttons, and the non-empty card
        // value keeps the card button.
        NewAmenityRequest room = request(3, 1, 0, "", "acct_harbourview");
        Activity step6 = Robolectric.buildActivity(NewAmenityStep6.class,
                marshalled(new Intent().putExtra(NewAmenityStep6.AMENITY_REQUEST_KEY, room))).setup().get();
        assertEquals(View.GONE, step6.findViewById(R.id.btnPayByCash).getVisibility());
        assertEquals(View.GONE, step6.findViewById(R.id.btnPayByPaypal).getVisibility());
        assertEquals(View.VISIBLE, step6.findViewById(R.id.btnPayByStripe).getVisibility());

        // The payment names a booking alice does not have: no key.
        InfoGetCSKey.currentBooking.setCalendarId("3");
        // currentBooking is static, and its calendar and slots decide which booking the key
        // request names.
        InfoGetCSKey.currentBooking.setSlots(new ArrayList<>(Arrays.asList("12:00-17:00")));
        step6.findViewById(R.id.btnPayByStripe).performClick();
        AppTest.waitUntil(() -> "Can't connect to Stripe".equals(ShadowToast.getTextOfLatestToast()));
        // With no key, nothing is started.
        assertNull(shadowOf(step6).getNextStartedActivity());
    }

    @Test
    public void step2MadeAgainAfterTheProcessWasRestartedShowsItsCategory() {
        AmenityCategory bbq = new AmenityCategory();
        // The Attributes object is set by hand, because getAttributes() returns the object the
        // terms are written to.
        bbq.setAttributes(new AmenityCategory.Attributes());
        bbq.getAttributes().setTerms("Clean the grill.");
        NewAmenityStep2.setSelectedCategory(null); // statics go with the process
        Activity step2 = Robolectric.buildActivity(NewAmenityStep2.class, marshalled(new Intent()
                .putExtra(NewAmenityStep2.AMENITY_CATEGORY_KEY, bbq).putExtra(NewAmenityStep2.AMENITY_REQUEST_KEY, request(1, 0, 1, "", "")))).setup().get();
        assertEquals("Clean the grill.", text(step2, R.id.txtTerms));
    }

    @Test
    public void theCalendarKeepsTheDaysOfTheMonthItShows() throws Exception {
        BackendServer server = AppTest.startServer();
        AmenityListActivityTest.loginAlice();
        ActivityController<NewAmenityStep3> controller = Robolectric.buildActivity(NewAmenityStep3.class,
                new Intent().putExtra(NewAmenityStep3.AMENITY_REQUEST_KEY, request(1, 0, 1, "", ""))).setup();
        NewAmenityStep3 step3 = controller.get();
        day(step3);
        MaterialCalendarView calendar = step3.findViewById(R.id.calendarView);
        // goToNext() moves the calendar to the next month, which must be inside the range the BBQ
        // Area allows for booking.
        calendar.goToNext(); // next month, within the BBQ Area's 60 days
        // getCurrentDate() gives the month shown; second is day 2 of that month, a day left free
        // as a control.
        CalendarDay first = calendar.getCurrentDate(), second = CalendarDay.from(first.getYear(), first.getMonth(), 2);
        // The test waits until the new month's days have been fetched and day 1 is enabled.
        AppTest.waitUntil(() -> dayView(calendar, first) != null && dayView(calendar, first).isEnabled());

        // Its 1st is booked out meanwhile (on to Step4 and back): on resume that month is fetched again.
        server.data.getJSONArray("amenityBookings").put(new JSONObject().put("id", 50).put("residentId", 2).put("calendar", 1)
                .put("calendarName", "BBQ Area").put("date", LocalDate.now().plusMonths(1).withDayOfMonth(1).toString()).put("time", "")
                .put("status", "pending").put("statusText", "Pending").put("token", "t")
                .put("slots", new JSONArray(Arrays.asList("10:00-12:00", "12:00-14:00", "16:00-18:00", "18:00-20:00"))));
        // pause() then resume() must fetch the shown month again, which closes the day booked out
        // in the meantime.
        controller.pause().resume();
        AppTest.waitUntil(() -> !dayView(calendar, first).isEnabled());
        // Only the booked-out day changes; day 2 of the same month stays open.
        assertTrue(dayView(calendar, second).isEnabled());

        // A late reply for the month shown before changes nothing.
        step3.getValidDate(new Date());
        // The loading dialog closing marks the end of that request.
        AppTest.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dayView(calendar, second).isEnabled());
    }

    @Test
    public void theCardResultReachesAPaymentScreenMadeAgain() throws Exception {
        Activity stripe = Robolectric.buildActivity(StripeActivity.class, new Intent().putExtra("CSKEY", "pi_1_secret_x"))
                .setup().recreate().get();
        // onActivityResult is protected on Activity, so it is called through reflection.
        Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        // As the Stripe stand-in answers confirmPayment: its request code and an unpaid status.
        onActivityResult.invoke(stripe, 50000, Activity.RESULT_OK, new Intent().putExtra("com.stripe.android.status", "RequiresPaymentMethod"));
        assertEquals("Please! check your network!", messageOf(ShadowDialog.getLatestDialog()));
    }

    /** A request as Step1 to Step4 fill it, for today. */
    private static NewAmenityRequest request(int calendar, int fee, int cash, String paypal, String stripe) {
        // Arguments are the calendar id, the fee flag, the cash flag and the PayPal and card
        // values; the fee is always 20 AUD, multiple slots are allowed, and the date is the
        // current moment.
        NewAmenityRequest request = new NewAmenityRequest();
        request.setCalendarId(calendar);
        request.setCalendarName("Amenity " + calendar);
        request.setCalendarFeeEnable(fee);
        request.setCalendarFee(20);
        request.setCalendarFeeCurency("AUD");
        request.setMultiSlot(1);
        request.setCash_payment(cash);
        request.setPayPalEnable(paypal);
        request.setStripeEnable(stripe);
        request.setDate(new Date());
        return request;
    }

    /** The intent as another screen gets it: written to a Parcel and read back. */
    private static Intent marshalled(Intent intent) {
        // The Intent is written to a Parcel so its extras are serialized as they would be between
        // screens, and this catches Parcelable fields that do not make the round trip.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read has to start from position 0, where writing began.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Setting the app's class loader lets the NewAmenityRequest extra be read back from the
        // bundle.
        copy.setExtrasClassLoader(NewAmenityRequest.class.getClassLoader());
        return copy;
    }

    /** Taps Next and builds the screen it starts, which must be of this class. */
    private static Activity next(Activity from, Class<? extends Activity> to) {
        from.findViewById(R.id.btnNext).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A screen of the wrong class fails here, before anything is built from its intent.
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, marshalled(intent)).setup().get();
    }

    /** Today's cell of Step3's calendar, once the offered days have arrived and the calendar is built. */
    private static View day(Activity step3) {
        // The loading dialog must be closed as well, so the cell's enabled state reflects the days
        // the server returned.
        AppTest.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                && dayView(step3.findViewById(R.id.calendarView), CalendarDay.today()) != null);
        return dayView(step3.findViewById(R.id.calendarView), CalendarDay.today());
    }

    /** The visible day cell of the calendar for that day, or null. */
    private static View dayView(View view, CalendarDay day) {
        try {
            // Cells are matched by class simple name and read through getDate() by reflection;
            // hidden cells are skipped, so only a shown cell can match.
            if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                return day.equals(getDate.invoke(view)) ? view : null;
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an assertion error, which fails the test with the cause
            // attached.
            throw new AssertionError(e);
        }
        // The search is depth-first through child views and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayView(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The alert's message; null for the loading screen. */
    private static String messageOf(Dialog dialog) {
        // The loading screen has no message view, which is what makes this return null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : null;
    }
}
