// A small stand-in for the tooltip library (TooltipAnimation), written for this app, with only the
// members the app calls.
package com.fenchtose.tooltip;

/** How a Tooltip appears: FADE or SCALE over duration ms, or at once when animated is false. */
public class TooltipAnimation {

    public static final int FADE = 0;
    public static final int SCALE = 1;

    final int type;
    final int duration;
    final boolean animated;

    public TooltipAnimation(int type, int duration, boolean animated) {
        this.type = type;
        this.duration = duration;
        this.animated = animated;
    }
}
