/*
 * Declares an empty class in this package that has no members.
 */
package io.dcloud.uniplugin;

public class AdsUtils {
}
