/*
 * Shows job fair status rows in a RecyclerView, each built from the same index of three parallel
 * string lists holding a fair title, an employer name and a current status. The lists are kept by
 * reference, and each bind fills the three text views of the jobstatusjobfair layout.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;

public class AdapterFairDetailsStatus extends RecyclerView.Adapter<AdapterFairDetailsStatus.MyViewHolder> {


    Context contextfff;

    ProgressDialog progressBar;
    SessionManager sessionManager;

    ArrayList<String> empfairstatustitle;
    ArrayList<String> empnamefair;
    ArrayList<String> empcurrstafair;

    public AdapterFairDetailsStatus(Context contextfff,ArrayList<String> empfairstatustitle, ArrayList<String> empnamefair,
                                    ArrayList<String> empcurrstafair) {

        this.empfairstatustitle = empfairstatustitle;
        this.empnamefair = empnamefair;
        this.empcurrstafair = empcurrstafair;
        this.contextfff=contextfff;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.jobstatusjobfair,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int Position) {

        // A new SessionManager is built on every bind and kept in the adapter field, replacing the
        // one from the previous row.
        sessionManager=new SessionManager(contextfff);
        holder.fairtitle.setText(empfairstatustitle.get(Position));
        holder.employernamefair.setText(empnamefair.get(Position));
        holder.currentstafair.setText(empcurrstafair.get(Position));
    }

    @Override
    public int getItemCount() {

        // The row count follows the title list, so the name and status lists need at least that
        // many entries or binding throws IndexOutOfBoundsException.
        return empfairstatustitle.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already the inflated row
         * when these lookups happen.
         */
        private TextView fairtitle = (TextView) itemView.findViewById(R.id.fairtitle);

        private TextView employernamefair = (TextView) itemView.findViewById(R.id.employernamefair);

        private TextView currentstafair = (TextView) itemView.findViewById(R.id.currentstafair);

        public MyViewHolder(View itemView) {

            super(itemView);
        }
    }
}
