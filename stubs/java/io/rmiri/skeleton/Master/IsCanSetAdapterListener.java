// A small stand-in for the Skeleton library (IsCanSetAdapterListener), written for this app, with
// only the members the app calls.
package io.rmiri.skeleton.Master;

/** Told when the RecyclerView may take the adapter (the app calls setAdapter in here). */
public interface IsCanSetAdapterListener {
    void isCanSet();
}
