/*
 * Converts between strings, java.util.Date and java.sql.Timestamp using caller-supplied
 * SimpleDateFormat patterns. The conversion methods return null both for null or empty input and
 * for any failure, and log the exception only at debug level, so null means either missing or
 * invalid.
 */
package org.melvilin.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 日期型帮助类
 */
public class DateTimeUtil
{
    private static final Logger log = Logger.getLogger(DateTimeUtil.class);

    /**
     * 按指定格式将日期转为字符串
     */
    public static String getDateToStr(Date date, String strFormat) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        String strDate = format.format(date);

        return strDate;
    }

    public static java.sql.Timestamp getSqlTimestamp(String dateValue, String dateFormat)
    {
        try
        {
            // The formatter is built inside the try, so an invalid pattern is also caught and
            // turned into null.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            if (dateValue == null || "".equals(dateValue))
            {
                return null;
            }
            else
            {
                // parse accepts a matching prefix, so text after the pattern is ignored.
                Date oldDate = sdf.parse(dateValue);
                Timestamp newDate = new Timestamp(oldDate.getTime());
                return newDate;
            }
        }
        catch (Exception e)
        {
            log.debug(e.getMessage(), e);

            return null;
        }
    }
    public static java.sql.Timestamp getSqlTimestamp(Date dateValue)
    {
        try
        {
            if (dateValue == null || "".equals(dateValue))
            {
                return null;
            }
            else
            {
                // Only the millisecond value is carried over into the new Timestamp.
                Timestamp newDate = new Timestamp(dateValue.getTime());
                return newDate;
            }
        }
        catch (Exception e)
        {
            log.debug(e.getMessage(), e);

            return null;
        }
    }
    public static java.util.Date getUtilDate(String dateValue, String dateFormat)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            if (dateValue == null || "".equals(dateValue))
            {
                return null;
            }
            else
            {
                // As in getSqlTimestamp, a matching prefix is enough and trailing text is ignored.
                return sdf.parse(dateValue);
            }
        }
        catch (Exception e)
        {
            log.debug(e.getMessage(), e);

            return null;
        }
    }
}
