// Stand-in for Appboy's (Braze's) Month (not served): months by their zero-based number.
package com.appboy.enums;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public static Month getMonth(int number) {
        return number >= 0 && number < 12 ? values()[number] : null;
    }
}
