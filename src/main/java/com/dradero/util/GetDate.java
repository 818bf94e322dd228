/*
 * Supplies the current time, shifted back one hour when the zone offset is exactly -18000 seconds,
 * and a value five minutes earlier.
 */
package com.dradero.util;

import java.time.OffsetTime;
import java.util.Date;

public class GetDate {

    public static Date getDate() {
        int sec = OffsetTime.now().getOffset().getTotalSeconds();
        if (sec == -18000) {
            return new Date(new Date().getTime() - 3600000L);
        }
        return new Date();
    }
    
    public static Date getDateMenosCinco() {
        long t = getDate().getTime() - 300000L;
        return new Date(t);
    }   
}
