/*
 * Class with no members, so it holds no state and offers no methods.
 */
package com.calnevan.kangbei.map;

public class MapUtils {

}
