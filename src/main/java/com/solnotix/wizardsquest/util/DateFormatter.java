/*
 * Turns a millisecond duration into text such as "1d 1h 1m 1s" by removing whole days, hours,
 * minutes and then seconds in turn.
 */
package com.solnotix.wizardsquest.util;

public final class DateFormatter
{
    public static long SECOND_MILLIS = 1000;
    public static long MINUTE_MILLIS = SECOND_MILLIS * 60;
    public static long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static long DAY_MILLIS = HOUR_MILLIS * 24;

    private DateFormatter()
    {
    }


    public static String formatDate(long millis)
    {
        return formatDate(millis,true);
    }

    public static String formatDate(long millis, boolean shortened)
    {
        long days = millis / DAY_MILLIS;
        millis = millis - days * DAY_MILLIS;

        long hours = millis / HOUR_MILLIS;
        millis = millis - hours * HOUR_MILLIS;

        long minutes = millis / MINUTE_MILLIS;
        millis = millis - minutes * MINUTE_MILLIS;

        long seconds = millis / SECOND_MILLIS;

        // Seconds are dropped only when at least one day is present and shortened is set; e.g.
        // 90061000 ms gives "1d 1h 1m" here and "1d 1h 1m 1s" otherwise, while 0 ms gives "0s".
        if (days > 0 && shortened) {
            return (days>0?days+"d ":"")+(hours>0?hours + "h ":"")+(minutes> 0 ? minutes + "m" : "");
        }
        else {
            return (days>0?days+"d ":"")+(hours>0?hours + "h ":"")+(minutes> 0 ? minutes + "m " : "")+seconds + "s";
        }
    }



}
