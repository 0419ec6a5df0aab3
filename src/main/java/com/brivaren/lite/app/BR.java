/*
 * Fixed integer ids for the bindable variable names, 0 through 8; InnerBrLookup in
 * DataBinderMapperImpl maps these same numbers back to names.
 */
package com.brivaren.lite.app;

public class BR {
    public static final int _all = 0;
    public static final int noncash = 1;
    public static final int reward = 2;
    public static final int handlers = 3;
    public static final int registration = 4;
    public static final int event = 5;
    public static final int user = 6;
    public static final int salute = 7;
    public static final int status = 8;
}
