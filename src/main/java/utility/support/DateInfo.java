/*
 * Gives today's date, and the date one month earlier, as yyyyMMdd text in the Thai Buddhist
 * calendar.
 */
package utility.support;

import java.time.chrono.ThaiBuddhistChronology;
import java.time.chrono.ThaiBuddhistDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** Dates as yyyyMMdd in the Buddhist era, such as "25600106". */
public class DateInfo {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withChronology(ThaiBuddhistChronology.INSTANCE);

    public static String sysDate() {
        return ThaiBuddhistDate.now().format(FORMAT);
    }

    public static String previousMonth(String date) {
        // Crosses years, so 25600106 gives 25591206. A day past the end of the earlier month moves
        // back to that month's last day.
        return ThaiBuddhistDate.from(FORMAT.parse(date)).minus(1, ChronoUnit.MONTHS).format(FORMAT);
    }
}
