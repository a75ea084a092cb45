package com.telnodex.colorelax;

/**
 * What the data-binding compiler generates for this app: the ids of the layouts' variables, as
 * the Item*BindingImpl classes use them.
 */
public class BR {
    /**
     * Each value is the index of its name in DataBinderMapper.BR_NAMES, so both must change
     * together.
     */
    public static final int _all = 0;
    public static final int filter = 1;
    public static final int item = 2;
    public static final int scheme = 3;
    public static final int painting = 4;
    public static final int listener = 5;
    public static final int callback = 6;
    public static final int lock = 7;
    public static final int banner = 8;
    public static final int video = 9;
    public static final int position = 10;
    public static final int platform = 11;
    public static final int element = 12;
}
