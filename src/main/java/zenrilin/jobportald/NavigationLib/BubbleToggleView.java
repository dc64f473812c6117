package zenrilin.jobportald.NavigationLib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item of the bottom bar: the icon and title it holds in the layout. The active item is drawn
 * as a bubble with its title shown; the others show only their icon.
 */
public class BubbleToggleView extends LinearLayout {

    public BubbleToggleView(Context context) {
        this(context, null);
    }

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void activate() {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(100f);
        bubble.setColor(Color.parseColor("#BBDEFB"));
        setBackground(bubble);
        setSelected(true);
        showTitles(View.VISIBLE);
    }

    public void deactivate() {
        setBackground(null);
        setSelected(false);
        showTitles(View.GONE);
    }

    private void showTitles(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
