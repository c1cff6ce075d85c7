/*
 * Formats a byte count as a short size string with a binary unit. bytesToHuman picks the largest
 * 1024-power unit that the count reaches, and format divides by it and rounds to at most two
 * decimals.
 */
package com.solviro.reader.util.ttadutils;

import java.text.DecimalFormat;

/**
 * 字符串工具类：
 */
public class StringUtils {
    
    /**
     * Units are powers of 1024, so one TB here is 1024^4 bytes.
     */
    private static final long TERABYTES = 1024L * 1024L * 1024L * 1024L;
    private static final long GIGABYTES = 1024L * 1024L * 1024L;
    private static final long MEGABYTES = 1024L * 1024L;
    private static final long KILOBYTES = 1024L;
    
    /**
     * bytes转换为 KB,MB这种格式
     */
    public static String bytesToHuman(long bytes) {
        
        // Units are ordered largest first, so the first unit the count reaches wins. The trailing
        // 1 matches every count of 1 or more, so result is always set. Example: 1536 is below TB,
        // GB and MB but reaches KB, giving "1.5 KB".
        long[] values = {TERABYTES, GIGABYTES, MEGABYTES, KILOBYTES, 1};
        
        String[] names = {"TB", "GB", "MB", "KB", "B"};
        
        // Zero and negative counts both print as "0 B".
        if (bytes < 1) {
            return "0 " + names[names.length - 1];
        }
        
        String result = null;
        for (int i = 0; i < values.length; i++) {
            if (bytes >= values[i]) {
                result = format(bytes, values[i], names[i]);
                break;
            }
        }
        return result;
    }
    
    private static String format(long value, long divider, String suffix) {
        
        // A divider of 1 skips the division. "#.##" keeps at most two decimals and drops trailing
        // zeros, so 2048 bytes print as "2 KB". The decimal separator follows the default locale.
        double result = divider > 1 ? (double) value / (double) divider : (double) value;
        
        return new DecimalFormat("#.##").format(result) + " " + suffix;
    }
    
    
}
