/*
 * Abstract class with no members, usable only as a type to extend.
 */
package com.calnevan.kangbei.map;

public abstract class LocationNewHelper {



}
