/*
 * Formats an epoch-millisecond timestamp as a medium-style date and time string, using the locale
 * recorded on PhoneInfo's shared instance.
 */
package com.lannorio.sdk.base.utils;

import com.lannorio.sdk.base.entity.PhoneInfo;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class InternationalUtil {

    public static String formatDateTime(Long time){

        DateFormat formater=DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,new Locale(PhoneInfo.instance().locale));

        // Unboxing a null time throws NullPointerException.
        return  formater.format(new Date(time));

    }
}
