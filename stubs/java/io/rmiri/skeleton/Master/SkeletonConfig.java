// A small stand-in for the Skeleton library (SkeletonConfig), written for this app, with only the
// members the app calls plus the setter AdapterSkeleton needs.
package io.rmiri.skeleton.Master;

/** Whether an adapter still shows placeholder rows (true until its data arrives). */
public class SkeletonConfig {

    private boolean skeletonIsOn = true;

    public boolean isSkeletonIsOn() {
        return skeletonIsOn;
    }

    public SkeletonConfig setSkeletonIsOn(boolean skeletonIsOn) {
        this.skeletonIsOn = skeletonIsOn;
        return this;
    }
}
