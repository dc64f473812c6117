/*
 * Shows one card per job-fair employer, filling each card from a set of parallel string lists that
 * all share the same index. The card count comes from the employer-name list. Each card first
 * shows a skeleton placeholder. Once the base class's skeleton config reports the skeleton as off,
 * the card is filled with the employer name, a second text, a logo loaded with Glide and a status
 * badge built from several "1"/other flags. The constructor measures the row layout against the
 * given RecyclerView; the caller's listener decides when the adapter is attached.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import zenrilin.jobportald.DataJobCompany.DataObjectjobfaircomp;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.SessionManager;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;


public class AdapterJobsfairComp extends AdapterSkeleton<DataObjectjobfaircomp, AdapterJobsfairComp.ViewHolder> {
    ProgressDialog progressBar;
    SessionManager sessionManager;
    int totlimit;
    String message;
    boolean status;

    /**
     * Parallel per-employer lists: index i in every list describes the same card. They are stored
     * as the caller's references, so later changes to those lists show on the next bind.
     */
    ArrayList<String> employername;
    ArrayList<String> employerlink;
    ArrayList<String> profileimg;
    ArrayList<String> attentedstatus;
    Context contextfff;
    ArrayList<String> arrcvshortliststatus;
    ArrayList<String> arrcalllettersendstatus;
    ArrayList<String> arrshortlistedstatus;
    ArrayList<String> arrofferlettersendstatus;
    ArrayList<String> arrrejectstatus;

    public AdapterJobsfairComp(Context context, ArrayList<String> arremployername, ArrayList<String> arremployerlink, ArrayList<String> arrprofileimg, ArrayList<String> arrattentedstatus, ArrayList<String> arrcvshortliststatus1, ArrayList<String> arrcalllettersendstatus1, ArrayList<String> arrshortlistedstatus1,
                               ArrayList<String> arrofferlettersendstatus1, ArrayList<String> arrrejectstatus1, RecyclerView rcv, IsCanSetAdapterListener isCanSetAdapterListener) {

        // context is a field of the AdapterSkeleton base class and is used later by Glide.
        // contextfff holds the same object.
        this.context = context;
        employername = arremployername;
        employerlink = arremployerlink;
        profileimg = arrprofileimg;
        attentedstatus = arrattentedstatus;
        arrcvshortliststatus = arrcvshortliststatus1;
        arrcalllettersendstatus = arrcalllettersendstatus1;
        arrshortlistedstatus = arrshortlistedstatus1;
        arrofferlettersendstatus = arrofferlettersendstatus1;
        arrrejectstatus = arrrejectstatus1;
        contextfff = context;

        // The listener is stored before measuring, so the base class already holds it when the
        // measurement runs.
        this.isCanSetAdapterListener = isCanSetAdapterListener;
        // Measures using the same layout that onCreateViewHolder inflates, so the skeleton rows
        // match the real rows.
        measureHeightRecyclerViewAndItem(rcv, R.layout.item_jobfair_company);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        getContext().getResources().getConfiguration();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jobfair_company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Only this list sets the row count, so every other list must hold at least as many
        // entries, or get(position) throws IndexOutOfBoundsException during binding.
        return employername.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Runs before the skeleton check, so placeholder cards and filled cards share the same
        // corner setting.
        holder.cardView.setPreventCornerOverlap(false);

        // While the skeleton is on, no data list is read and the card stays a placeholder.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }

        // Hides the placeholder and stops its animation before the real fields are written.
        holder.skeletonGroup.setShowSkeleton(false);

        holder.skeletonGroup.finishAnimation();


        // The badge shows only for attended entries. The later checks overwrite the earlier ones,
        // so the last matching flag wins. For example, cv-shortlist "1" plus call-letter "1" gives
        // "Call Letter Sent", and a reject flag of "1" overrides all the others.
        if (attentedstatus.get(position).equals("1")) {
            holder.viewedsta.setText("Applied");
            holder.viewedsta.setVisibility(View.VISIBLE);

            if (arrcvshortliststatus.get(position).equals("1")) {
                holder.viewedsta.setText("CV Shortlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

            if (arrcalllettersendstatus.get(position).equals("1")) {
                holder.viewedsta.setText("Call Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

            if (arrshortlistedstatus.get(position).equals("1")) {
                holder.viewedsta.setText("Shorlisted");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

            if (arrofferlettersendstatus.get(position).equals("1")) {
                holder.viewedsta.setText("Offer Letter Sent");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

            if (arrrejectstatus.get(position).equals("1")) {
                holder.viewedsta.setText("Rejected");
                holder.viewedsta.setVisibility(View.VISIBLE);
            }

        } else {
            // Hiding is needed because a recycled holder may still show the badge from a different
            // row.
            holder.viewedsta.setVisibility(View.GONE);
        }


        holder.jobtitlejobfair.setText(employername.get(position));
        // The companyname view shows the entry from the employerlink list.
        holder.companyname.setText(employerlink.get(position));

        // Crops the image to fill the view and falls back to the employerd drawable when the load
        // fails.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.employerd);


        // The URL is the Config.Can_Loc_employer prefix joined directly to the stored file name,
        // for example prefix + "logo.png". No separator is added.
        Glide.with(this.context)
                .load(Config.Can_Loc_employer + profileimg.get(position))
                .apply(myOptions)
                .into(holder.imageView);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Looks up the card's views once per inflated row, so binding reuses them without searching
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private Button registerjobfair;
        private TextView jobtitlejobfair, companyname, viewedsta;
        private CardView cardView;
        private ImageView imageView;

        private SkeletonGroup skeletonGroup;


        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewjobfair);
            jobtitlejobfair = itemView.findViewById(R.id.jobtitlejobfair);
            companyname = itemView.findViewById(R.id.companynamejobfair);
            imageView = itemView.findViewById(R.id.companyimgjobfair);
            skeletonGroup = itemView.findViewById(R.id.skeletonGroupjobfair);
            viewedsta = itemView.findViewById(R.id.companynamesta);


        }
    }
}
