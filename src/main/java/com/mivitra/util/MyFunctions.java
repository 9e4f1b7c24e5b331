package com.mivitra.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current date and time as stored in the database: the same yyyy-MM-dd dates as the other
 * date columns, and HH:mm:ss times.
 */
public class MyFunctions {

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }
}
