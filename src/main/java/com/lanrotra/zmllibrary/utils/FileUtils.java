/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lanrotra.zmllibrary.utils;

public class FileUtils {

}
