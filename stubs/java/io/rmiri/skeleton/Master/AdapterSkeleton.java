// A small stand-in for the Skeleton library (AdapterSkeleton), written for this app, with only the
// members the app's adapters and their hosts use.
package io.rmiri.skeleton.Master;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters. It starts in skeleton mode (placeholder rows: every
 * SkeletonGroup of a bound row shows its placeholder look) and leaves it when
 * addMoreDataAndSkeletonFinish hands over the data, which rebinds every row with real content.
 * Subclasses set context and isCanSetAdapterListener, then call measureHeightRecyclerViewAndItem
 * from their constructor; the listener is called right after, once the constructor has returned.
 */
public abstract class AdapterSkeleton<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected IsCanSetAdapterListener isCanSetAdapterListener;
    protected SkeletonConfig skeletonConfig = new SkeletonConfig();
    protected ArrayList<T> items = new ArrayList<T>();

    public Context getContext() {
        return context;
    }

    /**
     * Tells the listener that the adapter can be set on the RecyclerView. The call is posted to
     * the main looper, so it runs after the subclass constructor has returned and the host has
     * stored the adapter in the field its listener reads. Placeholder rows use the adapter's own
     * item layout (the one named here), so nothing else has to be prepared.
     */
    public void measureHeightRecyclerViewAndItem(RecyclerView recyclerView, int idLayout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isCanSetAdapterListener != null) {
                    isCanSetAdapterListener.isCanSet();
                }
            }
        });
    }

    /** Ends skeleton mode with the given data and rebinds every row. */
    public void addMoreDataAndSkeletonFinish(ArrayList<T> dataObjects) {
        items = dataObjects == null ? new ArrayList<T>() : new ArrayList<T>(dataObjects);
        skeletonConfig.setSkeletonIsOn(false);
        notifyDataSetChanged();
    }

    /** Switches each row's SkeletonGroups to match skeleton mode before the subclass binds it. */
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        showSkeleton(holder.itemView, skeletonConfig.isSkeletonIsOn());
        onBindViewHolder(holder, position);
    }

    private static void showSkeleton(View view, boolean show) {
        if (view instanceof SkeletonGroup) {
            ((SkeletonGroup) view).setShowSkeleton(show);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showSkeleton(group.getChildAt(i), show);
            }
        }
    }
}
