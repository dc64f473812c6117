/*
 * Lists sectors as tiles, each with an icon and a title from two parallel lists, and opens a
 * sector search when the icon is tapped. Binding sets the title, maps the sector id to a drawable
 * through an if-else chain and attaches a click listener. At click time the listener takes the
 * holder's current adapter position, saves that row's sector id as the topic in the secure session
 * and swaps the sector search fragment into the content frame on the back stack.
 */
package zenrilin.jobportald;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.Search.SearchDataObject.SectorSearchParticular;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;

class RecyclerAdaptersector extends RecyclerView.Adapter<RecyclerAdaptersector.ViewHolder> {
    Context context;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * arrid and arrsector are parallel: index i of both is one sector. The item count comes from
     * arrid, so arrsector must be at least as long.
     */
    private ArrayList<Integer> arrid;
    private ArrayList<String> arrsector;

    /**
     * The given lists are stored by reference, not copied.
     */
    public RecyclerAdaptersector(Context context,  ArrayList<Integer> arrid, ArrayList<String> arrsector) {
        this.arrid = arrid;
        this.arrsector = arrsector;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sectoritems, parent, false);
        return new ViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // set the data in items
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        // The layout's tag holds the position the row had when bound.
        holder.rellaysector.setTag(position);
        // A null title in arrsector shows as empty text.
        holder.sectortitle.setText(arrsector.get(position));

        // The Integer from arrid is unboxed for each comparison, so a null entry throws
        // NullPointerException. For example, id 3 selects apparel, while 0 or 41 reach the final
        // else.
        if (arrid.get(position) == 1) {
            holder.sectorimg.setImageResource(R.drawable.aerospace);
        } else if (arrid.get(position) == 2) {
            holder.sectorimg.setImageResource(R.drawable.agriculture);
        } else if (arrid.get(position) == 3) {
            holder.sectorimg.setImageResource(R.drawable.apparel);
        } else if (arrid.get(position) == 4) {
            holder.sectorimg.setImageResource(R.drawable.automovite);
        } else if (arrid.get(position) == 5) {
            holder.sectorimg.setImageResource(R.drawable.beauty);
        } else if (arrid.get(position) == 6) {
            holder.sectorimg.setImageResource(R.drawable.bfsi);
        } else if (arrid.get(position) == 7) {
            holder.sectorimg.setImageResource(R.drawable.capitalgoods);
        } else if (arrid.get(position) == 8) {
            holder.sectorimg.setImageResource(R.drawable.construction);
        } else if (arrid.get(position) == 9) {
            holder.sectorimg.setImageResource(R.drawable.domisticworker);
        } else if (arrid.get(position) == 10) {
            holder.sectorimg.setImageResource(R.drawable.electronics);
        } else if (arrid.get(position) == 11) {
            holder.sectorimg.setImageResource(R.drawable.food);
        } else if (arrid.get(position) == 12) {
            holder.sectorimg.setImageResource(R.drawable.furniture);
        } else if (arrid.get(position) == 13) {
            holder.sectorimg.setImageResource(R.drawable.jewellery);
        } else if (arrid.get(position) == 14) {
            holder.sectorimg.setImageResource(R.drawable.greenjobs);
        } else if (arrid.get(position) == 15) {
            holder.sectorimg.setImageResource(R.drawable.handcraft);
        } else if (arrid.get(position) == 16) {
            holder.sectorimg.setImageResource(R.drawable.hospitalhc);
        } else if (arrid.get(position) == 17) {
            holder.sectorimg.setImageResource(R.drawable.hydrocarbon);
        } else if (arrid.get(position) == 18) {
            holder.sectorimg.setImageResource(R.drawable.infrastructure);
        } else if (arrid.get(position) == 19) {
            holder.sectorimg.setImageResource(R.drawable.surveillance);
        } else if (arrid.get(position) == 20) {
            holder.sectorimg.setImageResource(R.drawable.ironsteel);
        } else if (arrid.get(position) == 21) {
            holder.sectorimg.setImageResource(R.drawable.itech);
        } else if (arrid.get(position) == 22) {
            holder.sectorimg.setImageResource(R.drawable.leather);
        } else if (arrid.get(position) == 23) {
            holder.sectorimg.setImageResource(R.drawable.lifescience);
        } else if (arrid.get(position) == 24) {
            holder.sectorimg.setImageResource(R.drawable.logistics);
        } else if (arrid.get(position) == 25) {
            holder.sectorimg.setImageResource(R.drawable.management);
        } else if (arrid.get(position) == 26) {
            holder.sectorimg.setImageResource(R.drawable.media);
        } else if (arrid.get(position) == 27) {
            holder.sectorimg.setImageResource(R.drawable.mining);
        } else if (arrid.get(position) == 28) {
            holder.sectorimg.setImageResource(R.drawable.paints);
        } else if (arrid.get(position) == 29) {
            holder.sectorimg.setImageResource(R.drawable.plumbing);
        } else if (arrid.get(position) == 30) {
            holder.sectorimg.setImageResource(R.drawable.power);
        } else if (arrid.get(position) == 31) {
            holder.sectorimg.setImageResource(R.drawable.retails);
        } else if (arrid.get(position) == 32) {
            holder.sectorimg.setImageResource(R.drawable.rubber);
        } else if (arrid.get(position) == 33) {
            holder.sectorimg.setImageResource(R.drawable.sports);
        } else if (arrid.get(position) == 34) {
            holder.sectorimg.setImageResource(R.drawable.manufacturing);
        } else if (arrid.get(position) == 35) {
            holder.sectorimg.setImageResource(R.drawable.telecommunication);
        } else if (arrid.get(position) == 36) {
            holder.sectorimg.setImageResource(R.drawable.textile);
        } else if (arrid.get(position) == 37) {
            holder.sectorimg.setImageResource(R.drawable.tourism);
        } else if (arrid.get(position) == 38) {
            holder.sectorimg.setImageResource(R.drawable.ramp);
        } else if (arrid.get(position) == 39) {
            holder.sectorimg.setImageResource(R.drawable.security);
        } else if (arrid.get(position) == 40) {
            // Id 40 and the fallback share one drawable, so every id outside 1 to 39 shows the
            // same "others" image.
            holder.sectorimg.setImageResource(R.drawable.others);
        } else {
            holder.sectorimg.setImageResource(R.drawable.others);
        }

        // Only the icon is clickable; taps on the title do nothing.
        holder.sectorimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // posi is the tile's current position in the list, not a sector id. A tile that is
                // no longer in the list (NO_POSITION) does nothing.
                int posi = holder.getAdapterPosition();
                if(posi != RecyclerView.NO_POSITION) {

                    // Using posi rather than the bound position keeps the stored id right after
                    // rows move.
                    secureSessionManager.setTopic(arrid.get(posi));
                    Fragment fragment = new SectorSearchParticular();
                    // The context must be an AppCompatActivity, or the cast throws
                    // ClassCastException on tap.
                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    // The back stack entry lets Back return to the sector grid.
                    transaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from arrid alone.
        return arrid.size();
    }

    /**
     * Caches the title, the icon and the layout of one sectoritems tile, found by id once per
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rellaysector;
        public TextView sectortitle;
        ImageView sectorimg;

        public ViewHolder(View view) {
            super(view);

            sectortitle = (TextView) view.findViewById(R.id.sectors);
            sectorimg = (ImageView) view.findViewById(R.id.thumbnail);
            rellaysector = (LinearLayout) view.findViewById(R.id.rellaysector);
        }
    }



}
