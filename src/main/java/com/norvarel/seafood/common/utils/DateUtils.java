/*
 * Computes the calendar-day difference between two timestamp strings, parsing both with one shared
 * formatter.
 */
package com.norvarel.seafood.common.utils;

import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * describe（日期工具类）
 */
public class DateUtils {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Every call shares this fixed yyyy-MM-dd HH:mm:ss pattern, and text that fails to parse makes
     * daysBetween return -1.
     */
    private static final DateFormat dateFormat;

    static {
        MethodBeat.i(974);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        MethodBeat.o(974);
    }

    public static int daysBetween(String smdate, String bdate) {
        MethodBeat.i(973);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8673, null,
                    new Object[]{smdate, bdate}, int.class);
            if (trampolineResult.b && !trampolineResult.d) {
                int result = (int) trampolineResult.c;
                MethodBeat.o(973);
                return result;
            }
        }
        int days = 0;
        // Null or empty input returns -1 before any parsing.
        if (TextUtils.isEmpty(smdate) || TextUtils.isEmpty(bdate) || smdate == "" || bdate == "") {
            MethodBeat.o(973);
            return -1;
        }
        try {
            Date sdate = dateFormat.parse(smdate);
            Date edate = dateFormat.parse(bdate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(edate);
            int sday = cal.get(Calendar.DAY_OF_YEAR);
            int eday = calendar.get(Calendar.DAY_OF_YEAR);
            int sYear = cal.get(Calendar.YEAR);
            int eYear = calendar.get(Calendar.YEAR);
            // The time of day is dropped, and only year and day-of-year are compared. Across
            // years, the full lengths of the years from sYear up to eYear are summed and the
            // day-of-year difference is added, so 2019-12-31 to 2020-01-02 gives 365 + (2 - 365) =
            // 2.
            if (sYear != eYear) {
                for (int i = sYear; i < eYear; i++) {
                    // This is the Gregorian leap rule: a year divisible by 4 but not by 100, or
                    // divisible by 400, adds 366, so 2000 adds 366 and 1900 adds 365.
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                        days += 366;
                    } else {
                        days += 365;
                    }
                }
                MethodBeat.o(973);
                return days + (eday - sday);
            } else {
                // Within one year the result is eday - sday, which is negative when bdate falls
                // earlier in that year.
                days = eday - sday;
                MethodBeat.o(973);
                return days;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            MethodBeat.o(973);
            return -1;
        }
    }
}
