/*
 * Holds the folder name Utilities uses under external storage.
 */
package utilities;

public class AppConstants {
    public static String appFileName = "com.thinkdifferent.shareapk";
}
