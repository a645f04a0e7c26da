/*
 * Small working replacement for Wilddog's SyncError (com.wilddog.client, not served): the in-process
 * store never refuses a listener, so none is made.
 */
package com.wilddog.client;

public class SyncError {
}
