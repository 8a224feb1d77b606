/*
 * Renders one store's revenue card: yesterday's revenue with its weekday, plus two comparisons,
 * one against a reference day from earlier weeks and one against the day before. Each comparison
 * is shown as a colored increase or decrease percentage with an arrow or star icon and a
 * compare-to label. bind computes every figure from the StoreReport passed through setElement, and
 * the analysis view forwards the bound report to an OnRevenueAnalysisListener. When a comparison
 * source is missing (an empty list or a null previous day), its two views are hidden.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.FA.DailyRevenue;
import com.norrevik.fabimanager.model.FA.StoreReport;

import java.util.ArrayList;
import java.util.Calendar;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;

public class StoreRevenueHolder extends BaseRowHolder {

    private TextView storeName;
    private TextView revenue;
    private TextView previousWeeks;
    private TextView previousDay;
    private TextView iconPreviousWeeks;
    private TextView iconPreviousDay;
    private TextView time;
    private View viewAnalysis;
    private StoreReport summary;
    private View line;
    private OnRevenueAnalysisListener listener;

    public StoreRevenueHolder(final Context context, final View v, OnRevenueAnalysisListener listener) {
        super(context, v);
        this.listener = listener;
        findViewd(getConvertView());

    }

    public static StoreRevenueHolder create(final Context context, final LayoutInflater inflater, final OnRevenueAnalysisListener listener) {
        final View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StoreRevenueHolder(context, convertView, listener);
    }

    private void bind(StoreReport item) {
        this.summary = item;
        // Builds midnight of the previous day for the header label. Calendar is lenient by
        // default, so on the 1st day 0 rolls back to the last day of the previous month; for
        // example, 1 March becomes 28 or 29 February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
        time.setText(App.getInstance().getLocalizedString(R.string.yesterday_revenue) + " - " + DateUtils.getDayOfWeekName(c.getTimeInMillis()));
        storeName.setText(summary.getStoreName());
        revenue.setText(CurrencyFormat.formatWithCurrencySymbol(summary.getRevenue()));
        // This empty list is replaced on both branches; the list that is used comes from the
        // report and must not be null, since size() is called on it.
        ArrayList<DailyRevenue> listSummary = new ArrayList<>();
        // Holiday reports compare against previous holidays and other days against previous weeks;
        // only the first entry of the chosen list is used.
        if (summary.isHoliday()) {
            listSummary = summary.getPreviousHoliday();
        } else {
            listSummary = summary.getPreviousWeeks();
        }
        if (listSummary.size() > 0) {
            DailyRevenue dayResult = listSummary.get(0);
            // perWeek is the reference revenue. The weekly branches below are, in order: both
            // zero, zero reference with positive revenue, revenue above the reference, and
            // everything else.
            double perWeek = dayResult.getRevenue();
            double rePerWeek = 0;
            String htmlWeeks = "";
            String week = "";
            // Both values are zero: only the "no data" text is shown. The icon is cleared and the
            // comparison label stays empty.
            if (perWeek == 0 && summary.getRevenue() == 0) {
                iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                htmlWeeks = App.getInstance().getLocalizedString(R.string.not_data);
            } else if (perWeek == 0 && summary.getRevenue() > 0) {
                if (summary.isNewRecord()) {
                    iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_star_green, 0, 0, 0);
                    htmlWeeks = "<span><b>" + "<font color=\"" + "#0E9347" + "\">" +
                            App.getInstance().getLocalizedString(R.string.new_record)
                            + " - "
                            + App.getInstance().getLocalizedString(R.string.increase)
                            + " "
                            + CurrencyFormat.formatFourDigits(100.0)
                            + "%" +
                            "</font>" + "</b></span>";
                    // The label names the reference day by weekday and date, followed by the
                    // last-week text.
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + DateUtils.getDayOfWeekWithDayMonth(dayResult.getDateTime())
                            + " " + App.getInstance().getLocalizedString(R.string.last_week);
                } else {
                    iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_up, 0, 0, 0);
                    htmlWeeks = " " + "<span><b>" + "<font color=\"" + "#0E9347" + "\">"
                            + App.getInstance().getLocalizedString(R.string.increase)
                            + " " +
                            CurrencyFormat.formatFourDigits(100.0)
                            + "%" +
                            "</font>" + "</b></span>";
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + DateUtils.getDayOfWeekWithDayMonth(dayResult.getDateTime())
                            + " " + App.getInstance().getLocalizedString(R.string.last_week);
                }
            } else if (summary.getRevenue() > dayResult.getRevenue()) {
                // Relative growth against the reference: revenue 150 against 100 gives (150 - 100)
                // / 100 * 100 = 50, shown as an increase of 50%. The reference is nonzero here
                // because a zero reference with higher revenue was caught by the branch above.
                rePerWeek = (summary.getRevenue() - dayResult.getRevenue()) / dayResult.getRevenue() * 100;
                String temp;
                // Only holiday comparisons put the reference day's name before its date, and this
                // label is used only in this increase branch; the other branches show the date
                // alone.
                if (summary.isHoliday()) {
                    temp = dayResult.getDayName() + " " + DateUtils.getDayOfWeekWithDayMonth(dayResult.getDateTime());
                } else {
                    temp = DateUtils.getDayOfWeekWithDayMonth(dayResult.getDateTime());
                }
                if (summary.isNewRecord()) {
                    iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_star_green, 0, 0, 0);
                    htmlWeeks = " " + "<span><b>" + "<font color=\"" + "#0E9347" + "\">" +
                            App.getInstance().getLocalizedString(R.string.new_record)
                            + " - "
                            + App.getInstance().getLocalizedString(R.string.increase)
                            + " " +
                            CurrencyFormat.formatFourDigits(rePerWeek)
                            + "%" +
                            "</font>" + "</b></span>";
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + temp
                            + " " + App.getInstance().getLocalizedString(R.string.last_week);
                } else {
                    iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_up, 0, 0, 0);
                    htmlWeeks = " " + "<span><b>" + "<font color=\"" + "#0E9347" + "\">"
                            + App.getInstance().getLocalizedString(R.string.increase)
                            + " " +
                            CurrencyFormat.formatFourDigits(rePerWeek)
                            + "%" +
                            "</font>" + "</b></span> ";
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + temp
                            + " " + App.getInstance().getLocalizedString(R.string.last_week);
                }
            } else {
                // Reached when revenue does not exceed the reference, including equal values:
                // revenue of 100 against 100 shows a decrease of 0% with the down arrow.
                iconPreviousWeeks.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_down_fa, 0, 0, 0);
                double reper = 100;
                if (summary.getRevenue() == 0) {
                    reper = 100;
                } else {
                    // Absolute relative drop: revenue 60 against a reference of 100 gives |(60 -
                    // 100) / 100 * 100| = 40, shown as a decrease of 40%. Zero revenue goes
                    // straight to 100%, the same value the formula would give.
                    reper = Math.abs((summary.getRevenue() - dayResult.getRevenue()) / dayResult.getRevenue() * 100);
                }
                htmlWeeks = "<span><b>"
                        + "<font color=\"" + "#EA454C" + "\">"
                        + App.getInstance().getLocalizedString(R.string.reduce)
                        + " " +
                        CurrencyFormat.formatFourDigits(reper)
                        + "%" +
                        "</font>" + "</b></span>";
                week = App.getInstance().getLocalizedString(R.string.compare_to)
                        + " "
                        + DateUtils.getDayOfWeekWithDayMonth(dayResult.getDateTime())
                        + " " + App.getInstance().getLocalizedString(R.string.last_week);
            }
            // The flag-taking fromHtml overload exists only from API 24 (N). The icon TextView
            // carries both the drawable and the colored percentage text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                iconPreviousWeeks.setText(Html.fromHtml(htmlWeeks, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            } else {
                iconPreviousWeeks.setText(Html.fromHtml(htmlWeeks));
            }
            this.previousWeeks.setText(week);
            // Visibility is set on both paths because the row is reused and may have hidden these
            // views for an earlier store.
            previousWeeks.setVisibility(View.VISIBLE);
            iconPreviousWeeks.setVisibility(View.VISIBLE);
        } else {
            previousWeeks.setVisibility(View.GONE);
            iconPreviousWeeks.setVisibility(View.GONE);
        }

        // The same comparison against the day before, shown only when the report has a previous
        // day.
        DailyRevenue yesterResult = summary.getPreviousDay();
        if (yesterResult != null) {
            double perWeek = yesterResult.getRevenue();
            double rePerWeek = 0;
            String htmlWeeks = "";
            String week = "";
            // Both values are zero: only the no-data text is set and the compare label stays
            // empty.
            if (perWeek == 0 && summary.getRevenue() == 0) {
                htmlWeeks = App.getInstance().getLocalizedString(R.string.not_data);
            } else if (perWeek == 0 && summary.getRevenue() > 0) {
                iconPreviousDay.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_up, 0, 0, 0);
                htmlWeeks = "<span><b>"
                        + "<font color=\"" + "#0E9347" + "\">"
                        + App.getInstance().getLocalizedString(R.string.increase)
                        + " " +
                        CurrencyFormat.formatFourDigits(100.0)
                        + "%" +
                        "</font>" + "</b></span>";
                // Previous-day labels put the R.string.ngay_truoc_do text before the date instead
                // of ending with the last-week text.
                week = App.getInstance().getLocalizedString(R.string.compare_to)
                        + " "
                        + App.getInstance().getLocalizedString(R.string.ngay_truoc_do)
                        + " "
                        + DateUtils.getDayOfWeekWithDayMonth(yesterResult.getDateTime());
            } else {
                // There is no new-record star here; an increase always uses the up arrow. For
                // example, revenue 120 against 80 gives (120 - 80) / 80 * 100 = 50, shown as an
                // increase of 50%.
                if (summary.getRevenue() > yesterResult.getRevenue()) {
                    rePerWeek = (summary.getRevenue() - yesterResult.getRevenue()) / yesterResult.getRevenue() * 100;
                    iconPreviousDay.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_up, 0, 0, 0);
                    htmlWeeks = "<span><b>"
                            + "<font color=\"" + "#0E9347" + "\">"
                            + App.getInstance().getLocalizedString(R.string.increase)
                            + " " +
                            CurrencyFormat.formatFourDigits(rePerWeek)
                            + "%" +
                            "</font>" + "</b></span>";
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + App.getInstance().getLocalizedString(R.string.ngay_truoc_do)
                            + " "
                            + DateUtils.getDayOfWeekWithDayMonth(yesterResult.getDateTime());
                } else {
                    // Covers equal and lower revenue; the percentage is the absolute relative
                    // drop, or 100% when revenue is zero.
                    iconPreviousDay.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_down_fa, 0, 0, 0);
                    double reper = 100;
                    if (summary.getRevenue() == 0) {
                        reper = 100;
                    } else {

                        reper = Math.abs((summary.getRevenue() - yesterResult.getRevenue()) / yesterResult.getRevenue() * 100);
                    }
                    htmlWeeks = "<span><b>"
                            + "<font color=\"" + "#EA454C" + "\">"
                            + App.getInstance().getLocalizedString(R.string.reduce)
                            + " " +
                            CurrencyFormat.formatFourDigits(reper)
                            + "%" +
                            "</font>" + "</b></span>";
                    week = App.getInstance().getLocalizedString(R.string.compare_to)
                            + " "
                            + App.getInstance().getLocalizedString(R.string.ngay_truoc_do)
                            + " "
                            + DateUtils.getDayOfWeekWithDayMonth(yesterResult.getDateTime());
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                iconPreviousDay.setText(Html.fromHtml(htmlWeeks, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            } else {
                iconPreviousDay.setText(Html.fromHtml(htmlWeeks));
            }
            this.previousDay.setText(week);
            previousDay.setVisibility(View.VISIBLE);
            iconPreviousDay.setVisibility(View.VISIBLE);
        } else {
            previousDay.setVisibility(View.GONE);
            iconPreviousDay.setVisibility(View.GONE);
        }
        // Runs on every bind, so a reused row that is bound again logs another action for its
        // store.
        EventTracker.trackAction(tag, "Check one store: " + summary.getStoreUid());
    }

    private void findViewd(View v) {
        previousWeeks = v.findViewById(R.id.previous_weeks);
        previousDay = v.findViewById(R.id.previous_day);
        revenue = v.findViewById(R.id.revenue);
        storeName = v.findViewById(R.id.store);
        time = v.findViewById(R.id.time);
        viewAnalysis = v.findViewById(R.id.view_analysis);
        line = v.findViewById(R.id.line);
        iconPreviousWeeks = v.findViewById(R.id.icon_previous_weeks);
        iconPreviousDay = v.findViewById(R.id.icon_previous_day);
        // Reads summary at tap time, so the listener gets the report from the latest bind.
        viewAnalysis.setOnClickListener(view -> listener.onAnalysisClick(summary));
    }

    private static int getItemLayout() {
        return R.layout.adapter_list_store_fa;
    }

    @Override
    public void setElement(Object item) {
        // The cast is unchecked; anything but a StoreReport throws ClassCastException.
        bind((StoreReport) item);
    }

    public interface OnRevenueAnalysisListener {
        void onAnalysisClick(StoreReport storeReport);
    }
}
