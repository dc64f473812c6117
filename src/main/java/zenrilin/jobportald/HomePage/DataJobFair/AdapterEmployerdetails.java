/*
 * Lists the employers at a job fair as clickable cards, built from parallel string lists where one
 * index is one employer. Binding fills the name, contact number, mail id and address, and loads
 * the logo with Glide from a base path joined to the image name. Tapping a card records the
 * employer id together with the current job fair id in the secure session. It then swaps the
 * content frame to the employer's job details screen and adds a back stack entry. The context
 * passed in must be an AppCompatActivity for that swap.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;

public class AdapterEmployerdetails extends RecyclerView.Adapter<AdapterEmployerdetails.MyViewHolder> {

    Context contextfff;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ArrayList<String> employername;
    ArrayList<String> employerlink;
    ArrayList<String> profileimg;
    ArrayList<String> attentedstatus;
    ArrayList<String> arrcvshortliststatus;
    ArrayList<String> arrcalllettersendstatus;
    ArrayList<String> arrshortlistedstatus;
    ArrayList<String> arrofferlettersendstatus;
    ArrayList<String> arrrejectstatus;

    ArrayList<String> arrcontactnum,arrcontactmailid,arrcontactaddress;

    ArrayList<String> arremployerid;
    /**
     * Keeps the caller's lists as given. arremployerid, employername, profileimg and the three
     * contact lists are read for each row, so each must hold at least employername.size() entries.
     */
    public AdapterEmployerdetails(Context contextfff,ArrayList<String> arremployerid, ArrayList<String> employername, ArrayList<String> employerlink,
                                  ArrayList<String> profileimg,
                                  ArrayList<String> attentedstatus,ArrayList<String> arrcvshortliststatus,
                                  ArrayList<String> arrcalllettersendstatus,ArrayList<String> arrshortlistedstatus
                                  ,ArrayList<String> arrofferlettersendstatus,ArrayList<String> arrrejectstatus,
                                  ArrayList<String> arrcontactnum, ArrayList<String> arrcontactmailid,
                                  ArrayList<String> arrcontactaddress) {

        this.employername = employername;
        this.employerlink = employerlink;
        this.profileimg = profileimg;
        this.attentedstatus = attentedstatus;

        this.arrcvshortliststatus=arrcvshortliststatus;
        this.arrcalllettersendstatus=arrcalllettersendstatus;
        this.arrshortlistedstatus=arrshortlistedstatus;
        this.arrofferlettersendstatus=arrofferlettersendstatus;
        this.arrrejectstatus=arrrejectstatus;

        this.contextfff=contextfff;

        this.arremployerid=arremployerid;

        this.arrcontactnum=arrcontactnum;
        this.arrcontactmailid=arrcontactmailid;
        this.arrcontactaddress=arrcontactaddress;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jobfair_employer,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int Pos) {
        int Position=Pos;
        // Both session helpers are rebuilt on every bind and stored on the adapter, so a click
        // listener reads whichever instance the latest bind left in the field.
        sessionManager=new SessionManager(contextfff);
        secureSessionManager=new SecureSessionManager(contextfff);
        holder.jobtitlejobfair.setText(employername.get(Position));

        // The label and the value share one text view, so a value 12345 shows as "Contact No.
        // :12345" with no space after the colon.
        holder.contactnumber.setText("Contact No. :"+ arrcontactnum.get(Position));

        holder.contactmailid.setText("Mail id :"+ arrcontactmailid.get(Position));

        holder.contactaddress.setText(arrcontactaddress.get(Position));

        // When a load fails, Glide shows the employerd drawable; centerCrop fills the image view
        // and trims whatever overflows it.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.employerd);

        Glide.with(contextfff).load(Config.Can_Loc_employer + profileimg.get(Position))
                .apply(options)
                .into(holder.imageView);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The job fair id already in the session is written back together with the tapped
                // employer's id, so the details screen can read both from one place; Position is
                // the index captured at bind time.
                secureSessionManager.setempdetfair(arremployerid.get(Position),secureSessionManager.getJobfiarId());

                JobFairEmpJobDetails homeFragment = new JobFairEmpJobDetails();
                // The cast throws ClassCastException unless the adapter was built with an
                // AppCompatActivity as its context.
                FragmentTransaction transaction = ((AppCompatActivity) contextfff).getSupportFragmentManager()
                        .beginTransaction();
                // addToBackStack(null) lets Back pop the details fragment and return to this list
                // instead of leaving the screen.
                transaction.replace(R.id.content_frame, homeFragment).addToBackStack(null);
                transaction.commit();

            }
        });
    }

    @Override
    public int getItemCount() {

        // employername sets the row count; with 4 names, bind runs for positions 0 to 3.
        return employername.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView = (CardView) itemView.findViewById(R.id.cardViewjobfair);

        private TextView jobtitlejobfair = (TextView) itemView.findViewById(R.id.jobtitlejobfair);

        /**
         * The contact number goes into the view with id companynamejobfair, not into a view of its
         * own.
         */
        private TextView contactnumber=(TextView) itemView.findViewById(R.id.companynamejobfair);

        private ImageView imageView = (ImageView) itemView.findViewById(R.id.companyimgjobfair);


        private SkeletonGroup skeletonGroup = (SkeletonGroup) itemView.findViewById(R.id.skeletonGroupjobfair);
        private TextView viewedsta = (TextView) itemView.findViewById(R.id.companynamesta);
        private TextView contactmailid=(TextView) itemView.findViewById(R.id.mailidemployerjobfair);
        private TextView contactaddress=(TextView) itemView.findViewById(R.id.addressemployerjobfair);
        private Button registerjobfair;


        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
