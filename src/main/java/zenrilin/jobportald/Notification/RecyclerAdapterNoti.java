/*
 * Binds four parallel string lists to rows of notification_view_adapter: id, title, HTML content
 * and type. Tapping a row stores that row's notification id in SecureSessionManager. It then swaps
 * NotificationMess into content_frame, where the new fragment reads the id back.
 */
package zenrilin.jobportald.Notification;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;

/**
 * All four lists are indexed by the same position, so each must be at least as long as
 * Arrnotification_id, which sets the item count.
 */
class RecyclerAdapterNoti extends RecyclerView.Adapter<RecyclerAdapterNoti.ViewHolder>{

    private ArrayList<String> Arrcontent;
    private ArrayList<String> Arrnotification_id;
    private  ArrayList<String> Arrtitle;
    private  ArrayList<String> Arrtype;
    Context context;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    /**
     * The lists are kept by reference. Changes to them show up only after the caller notifies the
     * adapter.
     */
    public RecyclerAdapterNoti(Context context, ArrayList<String> Arrnotification_id,
                               ArrayList<String> Arrtitle,
                               ArrayList<String> Arrcontent,
                               ArrayList<String> Arrtype) {
        this.Arrnotification_id = Arrnotification_id;
        this.Arrtitle = Arrtitle;
        this.Arrcontent = Arrcontent;
        this.Arrtype = Arrtype;

        this.context =context;
    }

    @Override
    public RecyclerAdapterNoti.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_view_adapter, parent, false);

        return new RecyclerAdapterNoti.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fresh managers are made on every bind and the fields are overwritten. The click listener
        // uses the field as it stands at click time.
        sessionManager= new SessionManager(context);
        secureSessionManager= new SecureSessionManager(context);
        holder.notiid.setText(Arrnotification_id.get(position));
        holder.txttitnoti.setText(Arrtitle.get(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            holder.txttitcontent.setText(Html.fromHtml(Arrcontent.get(position), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.txttitcontent.setText(Html.fromHtml(Arrcontent.get(position)));
        }
        holder.txttitnotitype.setText(Arrtype.get(position));
        // The position is captured at bind time. If the lists change without a rebind, the click
        // still uses the old index.
        holder.noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NotificationMess notificationMess =new NotificationMess();
                // The id must be stored before the commit: NotificationMess reads it in getParams
                // when its request goes out.
                secureSessionManager.setNotiid(Arrnotification_id.get(position));
                // The cast needs the adapter's context to be an AppCompatActivity; an application
                // or other context throws ClassCastException on click.
                FragmentTransaction fragmentTransaction=((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Added to the back stack, so Back returns to this list.
                fragmentTransaction.replace(R.id.content_frame,notificationMess).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the id list only.
        return Arrnotification_id.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txttitnoti;
        public TextView txttitcontent;
        public TextView notiid;
        public TextView txttitnotitype;
        public RelativeLayout noti;


        public ViewHolder(View itemView) {
            super(itemView);
            txttitnoti =itemView.findViewById(R.id.txttitnoti);
            txttitcontent=itemView.findViewById(R.id.txttitcontent);
            notiid= itemView.findViewById(R.id.notiid);
            txttitnotitype= itemView.findViewById(R.id.txttitnotitype);
            noti=itemView.findViewById(R.id.noti);
        }
    }
}
