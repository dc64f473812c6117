/*
 * Lists the employers of a job fair in a RecyclerView, one row per index across nine parallel
 * string lists: name, link text, logo file name and six status flags. Binding shows a status label
 * derived from the flags, plus the name, the link text and a logo that Glide fetches from a server
 * path prefix followed by the file name. The row count comes from the name list, so each other
 * list needs at least as many entries. Rows remain skeleton placeholders until the skeleton config
 * is turned off.
 */
package zenrilin.jobportald.DataJobCompany;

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

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;

/**
 * The fields hold the caller's lists directly, and the six status lists are read as string flags
 * in which only "1" counts as set.
 */
public class AdapterJobsfairComp extends AdapterSkeleton<DataObjectjobfaircomp, AdapterJobsfairComp.ViewHolder> {
    Context contextfff;
    ArrayList<String>employername;
    ArrayList<String>employerlink;
    ArrayList<String>profileimg;
    ArrayList<String>attentedstatus;
    ArrayList<String>arrcvshortliststatus;
    ArrayList<String>arrcalllettersendstatus;
    ArrayList<String>arrshortlistedstatus;
    ArrayList<String>arrofferlettersendstatus;
    ArrayList<String>arrrejectstatus;

    public AdapterJobsfairComp(Context context,ArrayList<String>employername,ArrayList<String>employerlink,ArrayList<String>profileimg,
                               ArrayList<String>attentedstatus,
                               ArrayList<String>arrcvshortliststatus,
                               ArrayList<String>arrcalllettersendstatus,
                               ArrayList<String>arrshortlistedstatus,
                               ArrayList<String>arrofferlettersendstatus,
                               ArrayList<String>arrrejectstatus,RecyclerView rv, IsCanSetAdapterListener isCanSetAdapterListener){
        // context is inherited from AdapterSkeleton and is the one Glide uses to load logos.
        // contextfff holds the same object.
        this.context=context;
        this.employername=employername;
        this.employerlink=employerlink;
        this.profileimg=profileimg;
        this.attentedstatus=attentedstatus;
        this.arrcvshortliststatus=arrcvshortliststatus;
        this.arrcalllettersendstatus=arrcalllettersendstatus;
        this.arrshortlistedstatus=arrshortlistedstatus;
        this.arrofferlettersendstatus=arrofferlettersendstatus;
        this.arrrejectstatus=arrrejectstatus;
        this.contextfff=context;
        this.isCanSetAdapterListener = isCanSetAdapterListener;

        // Passes the same item layout that onCreateViewHolder inflates.
        measureHeightRecyclerViewAndItem(rv, R.layout.item_jobfair_company);

    }

    @Override
    public AdapterJobsfairComp.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        getContext().getResources().getConfiguration();
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_jobfair_company, viewGroup, false);
        return new AdapterJobsfairComp.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return employername.size();
    }

    @Override
    public void onBindViewHolder(final AdapterJobsfairComp.ViewHolder viewHolder, int position) {
        // This is set before the skeleton check, so placeholder rows and filled rows get the same
        // corner handling.
        viewHolder.cardView.setPreventCornerOverlap(false);
        // In skeleton mode no list is read and the placeholder stays visible.
        if (skeletonConfig.isSkeletonIsOn()) {
            return;
        }

        viewHolder.skeletonGroup.setShowSkeleton(false);
        viewHolder.skeletonGroup.finishAnimation();
        // The stages are checked in order and each match overwrites the label, so the last "1"
        // wins. With CV shortlist and call letter both "1", the row shows "Call Letter Sent".
        // Reject is checked last, so it overrides every earlier stage. When attentedstatus is not
        // "1", the label is hidden, so a recycled row shows no earlier employer's stage.
        if(attentedstatus.get(position).equals("1"))
        {
            // Every attended row starts at "Applied", which stays as the label when none of the
            // later flags equals "1". Each flag is compared with equals called on the list entry,
            // so a null entry throws instead of counting as unset.
            viewHolder.viewedsta.setText("Applied");
            viewHolder.viewedsta.setVisibility(View.VISIBLE);
            if(arrcvshortliststatus.get(position).equals("1")){
                viewHolder.viewedsta.setText("CV Shortlisted");
                viewHolder.viewedsta.setVisibility(View.VISIBLE);
            }
            if(arrcalllettersendstatus.get(position).equals("1")){
                viewHolder.viewedsta.setText("Call Letter Sent");
                viewHolder.viewedsta.setVisibility(View.VISIBLE);
            }
            if(arrshortlistedstatus.get(position).equals("1")){
                viewHolder.viewedsta.setText("Shorlisted");
                viewHolder.viewedsta.setVisibility(View.VISIBLE);
            }
            if(arrofferlettersendstatus.get(position).equals("1")){
                viewHolder.viewedsta.setText("Offer Letter Sent");
                viewHolder.viewedsta.setVisibility(View.VISIBLE);
            }
            if(arrrejectstatus.get(position).equals("1")){
                viewHolder.viewedsta.setText("Rejected");
                viewHolder.viewedsta.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            viewHolder.viewedsta.setVisibility(View.GONE);
        }


        // The employer name goes into the view the holder calls jobtitlejobfair, and the link text
        // goes into companyname.
        viewHolder.jobtitlejobfair.setText(employername.get(position));
        viewHolder.companyname.setText(employerlink.get(position));

        // centerCrop scales the logo to fill the image view. The employerd drawable is shown
        // instead whenever the load fails.
        RequestOptions options=new RequestOptions()
                .centerCrop()
                .error(R.drawable.employerd);

        // The URL is Config.Can_Loc_employer followed by the list entry, so for "a.png" Glide
        // requests the prefix plus "a.png". Loading into a recycled view makes Glide drop that
        // view's earlier request, so a slow logo does not land on a row that now shows another
        // employer.
        Glide.with(context)
                .load(Config.Can_Loc_employer+profileimg.get(position))
                .apply(options)
                .into(viewHolder.imageView);

    }
    /**
     * Holds the views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private CardView cardView;
        private TextView jobtitlejobfair;
        private TextView companyname;
        private Button registerjobfair;
        private ImageView imageView;
        private SkeletonGroup skeletonGroup;
        private TextView viewedsta;

        ViewHolder(View itemView){
            super(itemView);

            cardView = (CardView)itemView.findViewById(R.id.cardViewjobfair);

            jobtitlejobfair = (TextView)itemView.findViewById(R.id.jobtitlejobfair);
            companyname = (TextView)itemView.findViewById(R.id.companynamejobfair);
            imageView = (ImageView)itemView.findViewById(R.id.companyimgjobfair);
            skeletonGroup = (SkeletonGroup)itemView.findViewById(R.id.skeletonGroupjobfair);
            viewedsta = (TextView)itemView.findViewById(R.id.companynamesta);

        }
    }
}
