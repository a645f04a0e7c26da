/*
 * Small working replacement for Wilddog's ValueEventListener (com.wilddog.client, not served):
 * hears the value at a path of the in-process store of SyncReference.
 */
package com.wilddog.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(SyncError error);
}
