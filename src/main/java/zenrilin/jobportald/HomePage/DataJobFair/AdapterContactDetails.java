/*
 * Shows contact rows in a RecyclerView from four parallel string lists, where one index picks a
 * row's contact person, mobile number, email and organizer. The adapter keeps the caller's lists
 * by reference, inflates the contactdetails layout for each holder and fills its four text views
 * on every bind.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;

import java.util.ArrayList;

public class AdapterContactDetails extends RecyclerView.Adapter<AdapterContactDetails.MyViewHolder> {

    Context context;
    ArrayList<String> arrcontactper;
    ArrayList<String> mobilenum;
    ArrayList<String> emailid;
    ArrayList<String> organizer;

    public AdapterContactDetails(Context context,ArrayList<String> arrcontactper, ArrayList<String> mobilenum, ArrayList<String> emailid
            , ArrayList<String> organizer) {

        this.arrcontactper = arrcontactper;
        this.mobilenum = mobilenum;
        this.emailid = emailid;
        this.organizer = organizer;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.contactdetails,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int Position) {

        holder.contpernameval.setText(arrcontactper.get(Position));

        holder.mobnumcontlayval.setText(mobilenum.get(Position));

        holder.mailconval.setText(emailid.get(Position));

        holder.orgconval.setText(organizer.get(Position));
    }

    @Override
    public int getItemCount() {

        // The row count comes from the email list alone, so the other three lists must be at least
        // as long; with 3 emails, positions 0 to 2 each read that index from every list.
        return emailid.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(itemView) in the constructor has set itemView, so the
         * lookups find the views of the inflated row.
         */
        TextView contpernameval=(TextView) itemView.findViewById(R.id.contpernameval);
        TextView mobnumcontlayval=(TextView) itemView.findViewById(R.id.mobnumcontlayval);
        TextView mailconval=(TextView) itemView.findViewById(R.id.mailconval);
        TextView orgconval=(TextView) itemView.findViewById(R.id.orgconval);

        public MyViewHolder(View itemView) {

            super(itemView);
        }
    }
}
