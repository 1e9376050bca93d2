/*
 * Shared SimpleDateFormat patterns for short dates and date-times.
 */
package org.melvilin.utils;

/**
 * 时间格式化样式
 */
public interface DateFormat
{
    /**
     * 短日期比如yyyy-MM-dd
     */
    String YYYY_MM_DD="yyyy-MM-dd";
    String YYYY_MM_DD_HH_MM_SS="yyyy-MM-dd HH:mm:ss";
}
