package reports;

import static dashboard.SalesSteps.sum;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;

/** The sale trend by hour, weekday and month against a second range. */
public class TrendReportTest extends AppTest {

    @Test
    public void eachTrendComparesTwoRanges() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B01");
        LocalDate day = Reports.TODAY;
        // The hours: today against the same day a week before.
        SalesSteps.assertChartSum(revenue(day, day), SalesSteps.chartSum(host, "linechart_hour", 0));
        SalesSteps.assertChartSum(revenue(day.minusDays(7), day.minusDays(7)), SalesSteps.chartSum(host, "linechart_hour", 1));
        // The weekdays: this week against the week before (weeks from Sunday, as the app counts).
        LocalDate sunday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        SalesSteps.assertChartSum(revenue(sunday, sunday.plusDays(6)), SalesSteps.chartSum(host, "linechart_day", 0));
        SalesSteps.assertChartSum(revenue(sunday.minusDays(7), sunday.minusDays(1)), SalesSteps.chartSum(host, "linechart_day", 1));
        // The months: this year against the last (the sales go back 45 days).
        SalesSteps.assertChartSum(revenue(day.withDayOfYear(1), day), SalesSteps.chartSum(host, "linechart_month", 0));
        SalesSteps.assertChartSum(revenue(day.minusYears(1).withDayOfYear(1), day.withDayOfYear(1).minusDays(1)),
                SalesSteps.chartSum(host, "linechart_month", 1));
    }

    private long revenue(LocalDate first, LocalDate last) {
        return sum(SalesSteps.sales(host, first, last, 6, SalesSteps.brand(SalesSteps.PHO)), "total_amount");
    }
}
