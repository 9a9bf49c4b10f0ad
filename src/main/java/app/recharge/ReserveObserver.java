/*
 * One LiveData observer type serves seven screens: each constructor records a case id for its
 * argument's type, and onChanged uses that id to cast both the emitted value and the stored screen
 * before writing the data into that screen's views, adapters and fields. The value delivered must
 * match the type its branch expects, so an instance has to be registered only on the LiveData that
 * belongs to its screen. Several branches also leave state on the screen, such as the latest
 * device or seat response or the selected date, for the screen's own later use.
 */
package app.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.kizitonwose.calendarview.CalendarView;
import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.DayData;
import com.tortevan.official.network.api.dataModel.DayResponse;
import com.tortevan.official.network.api.dataModel.Device;
import com.tortevan.official.network.api.dataModel.DeviceResponse;
import com.tortevan.official.network.api.dataModel.MonthResponse;
import com.tortevan.official.network.api.dataModel.RechargeData;
import com.tortevan.official.network.api.dataModel.Seat;
import com.tortevan.official.network.api.dataModel.SeatResponse;
import com.tortevan.official.util.customView.CustomEditxtView;
import com.tortevan.official.util.customView.CustomWeekView;
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity;
import com.tortevan.official.view.reservation.device.MisaRixActivity;
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity;
import com.tortevan.official.view.reservation.seat.SeatReserveActivity;

import advisory.FinishReserveActivity;
import app.locale.ResponseErrorCallback;
import app.settle.ChoosePeriodFragment;
import recharge.RechargeViewModel;
import app.common.DialogUtils;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ReserveObserver implements Observer {
    /**
     * Fixed by the constructor and read on every onChanged call to choose the branch; it is never
     * changed afterwards.
     */
    public final int caseId;
    /**
     * The screen passed to the constructor, kept as Object and cast back in onChanged; the cast
     * succeeds because caseId and target are always set as a pair.
     */
    public final Object target;

    public ReserveObserver(RechargeChooseFragment rechargeChooseFragment) {
        this.caseId = 0;
        this.target = rechargeChooseFragment;
    }

    public ReserveObserver(RechargePaymentFragment rechargePaymentFragment) {
        this.caseId = 1;
        this.target = rechargePaymentFragment;
    }

    public ReserveObserver(AdvisoryReserveActivity advisoryReserveActivity) {
        this.caseId = 2;
        this.target = advisoryReserveActivity;
    }

    public ReserveObserver(MisaRixActivity misaRixActivity) {
        this.caseId = 3;
        this.target = misaRixActivity;
    }

    public ReserveObserver(CalendarActivity calendarActivity) {
        this.caseId = 4;
        this.target = calendarActivity;
    }

    public ReserveObserver(ChoosePeriodFragment choosePeriodFragment) {
        this.caseId = 5;
        this.target = choosePeriodFragment;
    }

    /**
     * Id 6 has no case label of its own; the default branch handles it, which is why that branch
     * casts to SeatReserveActivity.
     */
    public ReserveObserver(SeatReserveActivity seatReserveActivity) {
        this.caseId = 6;
        this.target = seatReserveActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SeatReserveActivity seatReserveActivity;
        SeatResponse seatResponse;
        ChoosePeriodFragment choosePeriodFragment;
        DayResponse dayResponse;
        CalendarActivity calendarActivity;
        MonthResponse monthResponse;
        MisaRixActivity misaRixActivity;
        DeviceResponse deviceResponse;
        AdvisoryReserveActivity advisoryReserveActivity;
        ApiResult apiResult;
        RechargePaymentFragment rechargePaymentFragment;
        View view;
        TextView textView;
        RechargeData rechargeData;
        RechargeChooseFragment rechargeChooseFragment;
        // Stays null when no candidate equals the current selection, and then no item is flagged.
        RechargeData matchedData = null;
        Iterator it;
        Object next;
        TextView priceView;
        switch (this.caseId) {
            case 0:
                rechargeChooseFragment = (RechargeChooseFragment) this.target;
                List list = (List) obj;
                it = list.iterator();
                // Mark the case that matches the currently selected one
                while (it.hasNext()) {
                    next = it.next();
                    RechargeData candidate = (RechargeData) next;
                    // The selection is read again for every candidate; a missing view model or
                    // selectedProduct LiveData counts as no selection.
                    RechargeViewModel viewModel = rechargeChooseFragment.getViewModel();
                    RechargeData selected;
                    LiveData selectedLiveData;
                    if (viewModel != null && (selectedLiveData = viewModel.selectedProduct) != null) {
                        selected = (RechargeData) selectedLiveData.getValue();
                    } else {
                        selected = null;
                    }
                    // Objects.equals makes a null candidate match when nothing is selected, but
                    // matchedData is then null and nothing gets flagged.
                    if (Objects.equals(candidate, selected)) {
                        matchedData = (RechargeData) next;
                        break;
                    }
                }
                // Only the first equal item is set as selected; flags already on other items are
                // left as they are.
                if (matchedData != null) {
                    matchedData.setSelected(true);
                }
                // The whole list replaces the adapter's items, followed by a full refresh rather
                // than per-item updates.
                rechargeChooseFragment.caseAdapter.setItems(list);
                rechargeChooseFragment.caseAdapter.notifyDataSetChanged();
                return;
            case 1:
                rechargePaymentFragment = (RechargePaymentFragment) this.target;
                rechargeData = (RechargeData) obj;
                // rootView can be null before the fragment's view exists; each lookup is guarded,
                // so the text updates are skipped rather than failing.
                view = rechargePaymentFragment.rootView;
                if (view == null) {
                    textView = null;
                } else {
                    textView = (TextView) view.findViewById(R.id.tv_recharge_case_content);
                }
                if (textView != null) {
                    textView.setText(rechargeData.getName());
                }
                // rootView is read again instead of reusing the first lookup, so the price is only
                // written when the view is present at this point.
                view = rechargePaymentFragment.rootView;
                if (view == null) {
                    priceView = null;
                } else {
                    priceView = (TextView) view.findViewById(R.id.tv_recharge_price_content);
                }
                if (priceView != null) {
                    // The amount is passed as the single format argument of the price_unit string
                    // resource.
                    priceView.setText(rechargePaymentFragment.getString(R.string.price_unit, new Object[]{Integer.valueOf(rechargeData.getAmount())}));
                    return;
                }
                return;
            case 2:
                advisoryReserveActivity = (AdvisoryReserveActivity) this.target;
                apiResult = (ApiResult) obj;
                // A null result is ignored and nothing is reset, so the null written back at the
                // end of this case is not reported again as an error.
                if ((apiResult == null ? null : apiResult.isSuccess()) != null) {
                    if (apiResult.isSuccess() && Objects.equals(apiResult.getType(), "addAdvisory")) {
                        DialogUtils dialogUtils = DialogUtils.INSTANCE;
                        String string = advisoryReserveActivity.getString(R.string.send_successfully);
                        // On a successful addAdvisory result the form fields and send button are
                        // set to GONE behind the dialog. A failure or any other type shows the
                        // shared error message as a short toast.
                        dialogUtils.showDialog(advisoryReserveActivity, string, new FinishReserveActivity(advisoryReserveActivity));
                        ((CustomEditxtView) advisoryReserveActivity.findCachedView(R.id.et_advisory_item)).setVisibility(View.GONE);
                        ((CustomEditxtView) advisoryReserveActivity.findCachedView(R.id.et_advisory_date)).setVisibility(View.GONE);
                        ((CustomEditxtView) advisoryReserveActivity.findCachedView(R.id.et_advisory_content)).setVisibility(View.GONE);
                        ((CustomEditxtView) advisoryReserveActivity.findCachedView(R.id.et_advisory_period)).setVisibility(View.GONE);
                        ((Button) advisoryReserveActivity.findCachedView(R.id.btn_send_request)).setVisibility(View.GONE);
                    } else {
                        Toast.makeText(advisoryReserveActivity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the result keeps the same outcome from being handled twice; the
                    // next emission of null falls through the check above.
                    advisoryReserveActivity.getViewModel().getResultLiveData().setValue(null);
                }
                return;
            case 3:
                misaRixActivity = (MisaRixActivity) this.target;
                deviceResponse = (DeviceResponse) obj;
                // Keeps the latest response on the activity in addition to feeding its adapter.
                misaRixActivity.deviceResponse = deviceResponse;
                List<Device> device = deviceResponse.getData().getDevice();
                misaRixActivity.getAdapter().setItems(device);
                misaRixActivity.getAdapter().notifyDataSetChanged();
                textView = (TextView) misaRixActivity.findCachedView(R.id.tv_point_device_reserve);
                int devicePoint = deviceResponse.getData().getPoint();
                // Evaluated left to right: with numeric points the free and regular points are
                // added before "P" is appended, for example 20 and 100 show as "120P".
                textView.setText(deviceResponse.getData().getFreePoint() + devicePoint + "P");
                return;
            case 4:
                calendarActivity = (CalendarActivity) this.target;
                monthResponse = (MonthResponse) obj;
                // Every date in this response belongs to the single year and month given here;
                // each list holds only day-of-month numbers.
                int year = monthResponse.getData().getYear();
                int month = monthResponse.getData().getMonth();
                List<Integer> full = monthResponse.getData().getFull();
                List<Integer> holiday = monthResponse.getData().getHoliday();
                int fullSize = full.size();
                for (int index = 0; index < fullSize; index++) {
                    // Fully booked days go to monthDays and holidays to weekDays; a day number not
                    // valid for the month makes LocalDate.of throw.
                    calendarActivity.getMonthDays().add(LocalDate.of(year, month, ((Number) full.get(index)).intValue()));
                }
                int holidaySize = holiday.size();
                for (int index = 0; index < holidaySize; index++) {
                    calendarActivity.getWeekDays().add(LocalDate.of(year, month, ((Number) holiday.get(index)).intValue()));
                }
                ((CalendarView) calendarActivity.findCachedView(R.id.calendar_view)).notifyCalendarChanged();
                return;
            case 5:
                choosePeriodFragment = (ChoosePeriodFragment) this.target;
                dayResponse = (DayResponse) obj;
                if (dayResponse != null) {
                    // Flat slot indices across the five-day grid, the shape the week view's
                    // setUnableHour receives.
                    ArrayList<Integer> unableHours = new ArrayList<>();
                    // Five days of 11 slots each; a reported time maps to slot (time - 10) of its day
                    for (int dayIndex = 0; dayIndex < 5; dayIndex++) {
                        // The response must hold at least five day entries, or get(dayIndex)
                        // throws.
                        List<Integer> time = ((DayData) dayResponse.getData().get(dayIndex)).getTime();
                        if (time != null) {
                            int timeSize = time.size();
                            for (int index = 0; index < timeSize; index++) {
                                // For example, time 14 on dayIndex 2 becomes 14 + 22 - 10 = 26,
                                // slot 4 of the third day.
                                unableHours.add(Integer.valueOf(((Number) time.get(index)).intValue() + dayIndex * 11 - 10));
                            }
                        } else {
                            // A day with no time list is treated as fully unavailable, for example
                            // day 3 blocks slots 33 through 43.
                            for (int slot = 0; slot < 11; slot++) {
                                unableHours.add(Integer.valueOf(dayIndex * 11 + slot));
                            }
                        }
                    }
                    ((CustomWeekView) choosePeriodFragment.findCachedView(R.id.week_view)).setUnableHour(unableHours);
                    // The first entry's date is the start of the five-day window and becomes the
                    // fragment's selected date.
                    choosePeriodFragment.selectedYear = Integer.valueOf(((DayData) dayResponse.getData().get(0)).getYear());
                    choosePeriodFragment.selectedMonth = Integer.valueOf(((DayData) dayResponse.getData().get(0)).getMonth());
                    choosePeriodFragment.selectedDay = Integer.valueOf(((DayData) dayResponse.getData().get(0)).getDay());
                    // Chinese locales show year, month and day with character suffixes; any other
                    // language uses dash-separated numbers without zero padding.
                    if (Objects.equals(Locale.getDefault().getLanguage(), "zh")) {
                        ((TextView) choosePeriodFragment.getRootView().findViewById(R.id.tv_reserve_date)).setText(choosePeriodFragment.getString(R.string.reservation_date) + ": " + choosePeriodFragment.selectedYear + "年" + choosePeriodFragment.selectedMonth + "月" + choosePeriodFragment.selectedDay + "日");
                    } else {
                        ((TextView) choosePeriodFragment.getRootView().findViewById(R.id.tv_reserve_date)).setText(choosePeriodFragment.getString(R.string.reservation_date) + ": " + choosePeriodFragment.selectedYear + "-" + choosePeriodFragment.selectedMonth + "-" + choosePeriodFragment.selectedDay);
                    }
                    CustomWeekView customWeekView = (CustomWeekView) choosePeriodFragment.getRootView().findViewById(R.id.week_view);
                    Integer savedYear = choosePeriodFragment.selectedYear;
                    if (savedYear != null) {
                        int yearValue = savedYear.intValue();
                        Integer savedMonth = choosePeriodFragment.selectedMonth;
                        if (savedMonth != null) {
                            int monthValue = savedMonth.intValue();
                            Integer savedDay = choosePeriodFragment.selectedDay;
                            if (savedDay != null) {
                                int dayValue = savedDay.intValue();
                                // Only en and zh are passed through as they are; every other
                                // language falls back to ja for the week header.
                                if (Objects.equals(Locale.getDefault().getLanguage(), "en")) {
                                    customWeekView.setFirstDateOfWeek("en", yearValue, monthValue, dayValue);
                                } else if (Objects.equals(Locale.getDefault().getLanguage(), "zh")) {
                                    customWeekView.setFirstDateOfWeek("zh", yearValue, monthValue, dayValue);
                                } else {
                                    customWeekView.setFirstDateOfWeek("ja", yearValue, monthValue, dayValue);
                                }
                            }
                        }
                    }
                }
                return;
            default:
                // Mirrors case 3 for seats: stores the response, refreshes the seat adapter and
                // shows the combined points.
                seatReserveActivity = (SeatReserveActivity) this.target;
                seatResponse = (SeatResponse) obj;
                seatReserveActivity.seatResponse = seatResponse;
                List<Seat> seat = seatResponse.getData().getSeat();
                seatReserveActivity.getSeatAdapter().setSeats(seat);
                seatReserveActivity.getSeatAdapter().notifyDataSetChanged();
                textView = (TextView) seatReserveActivity.findCachedView(R.id.tv_point_seat_reserve);
                int seatPoint = seatResponse.getData().getPoint();
                // The same left-to-right evaluation applies: numeric free and regular points are
                // summed before "P" is appended.
                textView.setText(seatResponse.getData().getFreePoint() + seatPoint + "P");
                return;
        }
    }
}
