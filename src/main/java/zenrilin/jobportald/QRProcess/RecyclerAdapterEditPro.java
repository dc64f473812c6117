/*
 * Read-only list adapter. It shows three parallel string lists (serial number, sector, job role)
 * as rows of listcompanies and attaches no click handling.
 */
package zenrilin.jobportald.QRProcess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;

import java.util.ArrayList;

/**
 * Every list is indexed by the same position. sector and jobqp must be at least as long as sno,
 * which sets the row count.
 */
class RecyclerAdapterEditPro extends RecyclerView.Adapter<RecyclerAdapterEditPro.ViewHolder>{


    private  ArrayList<String> sno;
    private ArrayList<String> sector;
    private  ArrayList<String> jobqp;
    Context context;

    /**
     * The lists are kept by reference, not copied.
     */
    public RecyclerAdapterEditPro(Context context, ArrayList<String> sno,
                                  ArrayList<String> sector,
                                  ArrayList<String> jobqp) {
        this.sno = sno;
        this.sector = sector;
        this.jobqp = jobqp;
        this.context =context;
    }

    @Override
    public RecyclerAdapterEditPro.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listcompanies, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.sno.setText(sno.get(position));

        holder.sector.setText(sector.get(position));
        // jobqp entries go into the view held as jobrole.
        holder.jobrole.setText(jobqp.get(position));
        }

    @Override
    public int getItemCount() {
        // The count comes from sno alone; a shorter sector or jobqp list throws
        // IndexOutOfBoundsException during binding.
        return sno.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sno;
        public TextView sector;
        public TextView jobrole;

        public ViewHolder(View itemView) {
            super(itemView);
            sno =itemView.findViewById(R.id.sno);
            sector=itemView.findViewById(R.id.sector);
            jobrole= itemView.findViewById(R.id.jobrole);
        }
    }
}
