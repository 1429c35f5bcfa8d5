/*
 * Static, stateless helpers that turn server data into display text and back. API timestamps are
 * cut to date or date-time text, and Date values are formatted and parsed with caller patterns.
 * Decimals are rounded to two places in French style, access tokens gain or lose a "Bearer "
 * prefix, and model lists are flattened to their labels. ConnectionHelper uses getErrorCode and
 * the token helpers when it builds requests and messages.
 */
package com.zalreza.livedata.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalreza.livedata.data.Company;
import com.zalreza.livedata.data.Subscription;

import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArrayHelper {

    /**
     * Returns the app's versionName, or null after printing the trace when its own package is not
     * found.
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Prefix for HTTP error messages, with a trailing space so text can be appended directly: 404
     * gives "(404) ".
     */
    public static String getErrorCode(int code) {
        String errorCode = "(";
        errorCode += code;
        errorCode += ") ";
        return errorCode;
    }

    /**
     * Keeps list order, so the result has the same size as the input; an empty list gives an empty
     * list.
     */
    public static List<CharSequence> getCompaniesStrList(List<Company> compList)
    {
        List<CharSequence> compStrList = new ArrayList<>();
        for (Company comp: compList) {
            compStrList.add(comp.getName());
        }

        return compStrList;
    }

    public static List<CharSequence> getSubscriptionStrList(List<Subscription> subList)
    {
        List<CharSequence> subStrList = new ArrayList<>();
        for (Subscription sub: subList) {
            subStrList.add(sub.getLabel());
        }

        return subStrList;
    }

    /**
     * Null input yields "". Otherwise a midnight time, "null" and the placeholder "0001-01-01" are
     * removed, "T" becomes a space and at most the first 10 characters are kept.
     */
    public static String formatDate(String date) {
        String dateStr = "";
        if (date != null) {
            // Midnight is stripped before "T" becomes a space, because afterwards it would no
            // longer match; any other time part is dropped by the 10-character cut.
            date = date.replace("T00:00:00", "")
                    .replace("null", "")
                    .replace("0001-01-01", "");
            dateStr = StringUtils.left(date.replace("T", " "), 10);}
        return dateStr;
    }

    /**
     * Keeps the yyyy-MM-dd HH:mm part after swapping "T" for a space; null gives "". At least 16
     * characters must remain after the replacements, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String formatDateTime(String date) {
        String dateStr = "";
        if (date != null) {
            date = date.replace("T", " ").replace("null", "").replace("0001-01-01", "");
            dateStr = date.substring(0, 16);}
        return dateStr;
    }

    public static String formatToken(String token) {
        return "Bearer " + token;
    }

    public static String reFormatToken(String token) {
        return token.replace("Bearer ", "");
    }

    public static String dateToString(Date date, String format) {
        if (date == null)
            return "";
        else {
            // The French locale makes month and weekday names in the pattern come out in French.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.FRANCE);
            return sdf.format(date);
        }
    }

    public static String createDateStr(int day, int month, int year) {
        // Parts are not zero-padded: day 5 and month 3 give "5/3/" followed by the year, and the
        // month is written exactly as passed.
        return String.valueOf(day) + '/' + month + '/' + year;
    }

    /**
     * Null returns null, but unparseable text returns the current time after printing the trace,
     * so callers cannot tell bad input from now.
     */
    public static Date stringToDate(String date, String format) {
        if (date != null) {
            Date dateResult = getCurrentDate();
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                dateResult = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dateResult;
        }
        else {
            return null;
        }
    }

    public static Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    public static boolean isDateValid(String fromDate, String toDate) {
        Date startDate = ArrayHelper.stringToDate(fromDate, "dd/MM/yyyy");
        Date endDate = ArrayHelper.stringToDate(toDate, "dd/MM/yyyy");
        // True when the start is on or after the end; false only when fromDate is strictly
        // earlier. A null argument makes startDate or endDate null, and this line then throws.
        return !startDate.before(endDate);
    }

    public static String formatAmount(BigDecimal amount) {
        String amountFormat = "0";

        if( amount == null) {
            return amountFormat;
        }

        // Rounds half up here first, because the formatter would otherwise round with its default
        // HALF_EVEN mode. Example: 1234.567 becomes 1234.57 and is shown as 1 234,57. Null gives
        // plain "0", not "0,00".
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        NumberFormat formatter = NumberFormat.getInstance(Locale.FRENCH);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        return formatter.format(amount);
    }

    /**
     * Same steps and output as formatAmount.
     */
    public static String formatQuantity(BigDecimal amount) {
        String amountFormat = "0";

        if( amount == null) {
            return amountFormat;
        }

        amount = amount.setScale(2, RoundingMode.HALF_UP);
        NumberFormat formatter = NumberFormat.getInstance(Locale.FRENCH);
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        return formatter.format(amount);
    }
}
