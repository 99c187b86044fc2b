// Stand-in for the string helpers bundled in the utdid library (com.ta.utdid2).
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
