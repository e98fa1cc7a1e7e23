/*
 * Holds one static, non-final package-name string that any code can reassign.
 */
package com.zallevio.bhaskar.svara.utils;

public class ProjectConstants {

    public static String PACKAGE_NAME = "com.example.svara";
}
