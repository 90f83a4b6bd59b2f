/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dradelio.hjrider.untils.globalv;

public class ZhengZeUtils {
}
