/*
 * Declares an empty final class with no fields or methods.
 */
package com.mirelor.viplevels.uitls;

public final class ViewUtils {


}
