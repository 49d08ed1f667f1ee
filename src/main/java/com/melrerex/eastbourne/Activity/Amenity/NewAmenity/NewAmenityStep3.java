/*
 * Third wizard step: shows a month calendar whose bookable days come from the server, one month
 * per fetch, and on Next stores the selected date in the request and passes it to Step4. The
 * calendar is set up only after the first successful fetch. Later fetches, triggered by month
 * changes or by resuming, only redraw which days are disabled. Days before today are blocked by a
 * minimum date, and each day the fetched map does not mark true is disabled.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.ArrayMap;

import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NewAmenityStep3 extends BaseNewAmenity {
    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep3.AMENITY_REQUEST_KEY";
    /**
     * Static, so the pending state is shared across instances of this screen; it records whether a
     * loading screen started here is showing.
     */
    private static boolean loading = false;
    private MaterialCalendarView calendarView;
    private NewAmenityRequest request;
    /**
     * Keyed by yyyy-MM-dd strings; while empty, every day would be disabled.
     */
    private Map<String, Boolean> validDateList = new ArrayMap<>();
    private NewAmenityController controller = new NewAmenityController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_step3);
        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        setupInitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the fetch runs after the view is attached, when a loading screen can be shown;
        // it is for the month the calendar shows, the current one before it is built.
        findViewById(R.id.btnNext).post(() -> getValidDate(calendarView != null ? calendarView.getCurrentDate().getDate() : new Date()));
    }

    public void setupInitUI() {
        setTitle(getString(R.string.new_amenity_step3_title));
        setSubTitle(getString(R.string.new_amenity_step3_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // calendarView is null until the first fetch succeeds, so Next before then shows the
            // same error as having no date selected.
            if (calendarView == null || calendarView.getSelectedDate() == null || request == null) {
                displayAlert(this.getString(R.string.Error), this.getString(R.string.new_amenity_step3_select_date_error), null);
            } else {
                Date date = calendarView.getSelectedDate().getDate();
                request.setDate(date);
                Intent intent = new Intent(this, NewAmenityStep4.class);
                intent.putExtra(NewAmenityStep4.AMENITY_REQUEST_KEY, request);
                startActivity(intent);
            }
        });
    }

    public void getValidDate(Date date) {
        // A month change while a fetch is pending dismisses the old loading screen first, so only
        // one is shown; the earlier reply may still arrive, and is dropped if its month is not shown.
        if (loading) {
            dismissLoadingScreen();
            loading = false;
        }
        displayLoadingScreen();
        loading = true;
        Building building = Building.get();
        // The two-digit month, e.g. "03" for March, and the four-digit year are sent as separate
        // strings.
        String month = (String) DateFormat.format("MM", date);
        String year = (String) DateFormat.format("yyyy", date);
        controller.getValidDate(this, building.getId(), request.getCalendarId(), month, year, validDate -> {
            dismissLoadingScreen();
            loading = false;
            // The reply is compared with the shown month as MMyyyy, the same order month + year
            // uses; e.g. a reply for 03 with the calendar already on 04 is discarded, though its
            // loading screen was already dismissed above.
            if (calendarView != null && !DateFormat.format("MMyyyy", calendarView.getCurrentDate().getDate()).toString().equals(month + year)) {
                return;
            }
            validDateList = validDate;
            if (calendarView != null) {
                addCalendarDecorator();
            } else {
                // The first success builds the calendar, and setupCalendar adds the decorator
                // itself.
                setupCalendar();
            }
        }, error -> {
            dismissLoadingScreen();
            loading = false;
            displayAlert(this.getString(R.string.Error), error, null);
        });

    }

    public void setupCalendar() {
        calendarView = findViewById(R.id.calendarView);
        Calendar calendar = Calendar.getInstance();
        // The minimum date is today, taken when the calendar is built, so earlier days can't be
        // selected.
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .commit();
        // Each month change starts a new fetch for that month, which redraws the decorator when it
        // arrives.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                getValidDate(date.getDate());
            }
        });
        addCalendarDecorator();
    }

    public void addCalendarDecorator() {
        // Old decorators are removed before adding one that reads validDateList at draw time.
        calendarView.removeDecorators();
        calendarView.invalidateDecorators();
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay date) {
                Boolean isValid = validDateList.get(DateUtils.getDateString(date.getDate(), "yyyy-MM-dd"));
                // A missing key counts as unavailable, so a day is enabled only when the map holds
                // true for it.
                return isValid == null || !isValid;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDaysDisabled(true);
            }
        });
    }
}
