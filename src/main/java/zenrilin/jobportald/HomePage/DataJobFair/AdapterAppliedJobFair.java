/*
 * Binds the candidate's applied job fairs to RecyclerView rows, reading each row's data from
 * parallel lists at the same position. While the skeleton is on, rows keep their placeholder. Once
 * it is off, each bind formats the venue dates, counts the days and wires four actions. The star
 * toggle posts to the add or remove bookmark endpoint through one shared Volley queue and a
 * progress dialog. View Status, the card and the employer link each store the fair id in
 * SecureSessionManager and replace content_frame with a new fragment on the back stack.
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
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAppliedJobFair  extends AdapterSkeleton<DataObjectAppliedJobs,AdapterAppliedJobFair.ViewHolder> {

    /**
     * Holds the same Context as the inherited context field; the employer link casts it to
     * AppCompatActivity to reach the fragment manager.
     */
    Context contextff;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue queue;
    /**
     * Parallel lists: index i of each belongs to one fair, and each must be at least as long as
     * jobfairid, whose size sets the row count. Dates are parsed as yyyy-MM-dd and times as
     * HH:mm:ss; bookmarksta holds "1" for a bookmarked fair.
     */
    ArrayList<String> jobfairid,jobfairtitle,description,venuelocation,venueaddress ,venuelandmark ,jobfairorgaizer,venuefromdate,venuetodate,venuefromtime,venuetotime,statusjobfair ,bookmarksta;


    /**
     * The last parsed status and message of an add (bookmark) or remove (rbookmark) call.
     */
    Boolean status, statusbookmark,statusrbookmark ;
    String message,messagebookmark,messagerbookmark ;
    ConnectionDetector cd;
    /**
     * Made again on every bind; the bookmark calls show and dismiss whichever dialog the field
     * holds when they run.
     */
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    int i=0;
    /**
     * The lists are kept by reference, so writes to bookmarksta from the toggle show in the
     * caller's list too. The RecyclerView and item_jobfair are handed to
     * measureHeightRecyclerViewAndItem from AdapterSkeleton.
     */
    public AdapterAppliedJobFair(Context context,
                                 ArrayList<String> jobfairid,
                                 ArrayList<String> jobfairtitle,
                                 ArrayList<String> description,
                                 ArrayList<String> venuelocation,
                                 ArrayList<String> venueaddress,
                                 ArrayList<String> venuelandmark,
                                 ArrayList<String> jobfairorgaizer,
                                 ArrayList<String> statusjobfair,
                                 ArrayList<String> venuefromdate,
                                 ArrayList<String> venuetodate,
                                 ArrayList<String> venuefromtime,
                                 ArrayList<String> venuetotime,
                                 ArrayList<String> bookmarksta,
                                 RecyclerView recyclerView,
                                 IsCanSetAdapterListener isCanSetAdapterListener) {

        this.context = context;
        this.queue = Volley.newRequestQueue(context);
        this.jobfairid=jobfairid;
        this.jobfairtitle = jobfairtitle;
        this.description = description;
        this.venuelocation=venuelocation;
        this.venueaddress=venueaddress;
        this.venuelandmark=venuelandmark;
        this.jobfairorgaizer = jobfairorgaizer;
        this.venuefromdate = venuefromdate;
        this.venuetodate = venuetodate;
        this.venuefromtime=venuefromtime;
        this.venuetotime=venuetotime;
        this.statusjobfair=statusjobfair;
        this.bookmarksta=bookmarksta;
        this.isCanSetAdapterListener = isCanSetAdapterListener;

        contextff=context;
        measureHeightRecyclerViewAndItem(recyclerView, R.layout.item_jobfair);
    }

    /**
     * There is one row type, so the view type i is ignored; the row is inflated unattached because
     * RecyclerView adds it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jobfair, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Created before the skeleton check, so these helpers exist on every bind; the bookmark
        // methods rely on progressBar and secureSessionManager being set here.
        cd=new ConnectionDetector(getContext());
        progressBar=new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());
        secureSessionManager=new SecureSessionManager(getContext());
        holder.cardView.setPreventCornerOverlap(false);
        // A placeholder bind stops here, so no list is read and no listener is set until a later
        // bind with the skeleton off.
        if(skeletonConfig.isSkeletonIsOn()){

            return;
        }

        // Hides the placeholder and stops its animation before real data is shown.
        holder.skeletonGroup.setShowSkeleton(false);
        holder.skeletonGroup.finishAnimation();
        holder.applybtn.setVisibility(View.VISIBLE);
        // Only the string "1" counts as bookmarked; any other value shows the empty star and an
        // unchecked toggle.
        if(bookmarksta.get(position).equals("1")){
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
            holder.bookmarkid.setChecked(true);

        }
        else {
            holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
            holder.bookmarkid.setChecked(false);

        }
        // By the time onClick runs the toggle has already flipped, so unchecked means the user
        // just removed the bookmark. The icon and bookmarksta change at once, whatever the server
        // answers, so the row keeps its star when it is bound again.
        holder.bookmarkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToggleButton tb = (ToggleButton) view;
                if (!tb.isChecked()) {
                    removebookmarjobfair(jobfairid.get(position));
                    bookmarksta.set(position, "0");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                } else {
                    bookmarkjobfair(jobfairid.get(position));
                    bookmarksta.set(position, "1");
                    holder.bookmarkid.setBackgroundResource(R.drawable.ic_star_black_24dp);
                }
            }
        });
        // Every row in this list is already applied, so the button is always relabelled View
        // Status with the applied styling.
        holder.applybtn.setText("View Status");
        holder.applybtn.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        holder.applybtn.setBackgroundResource(R.drawable.appliedstaback);
        holder.applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes into the session before the transaction; back returns to this list
                // because of addToBackStack.
                secureSessionManager.setJobfairId(jobfairid.get(position));
                JobstatusJobFair jobstatusJobFair=new JobstatusJobFair();
                // The cast requires context to be an AppCompatActivity; any other Context type
                // throws ClassCastException here.
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, jobstatusJobFair).addToBackStack(null);
                transaction.commit();

            }
        });
        //Get Days
        long numberOfDays = 0;
        // A date and a time are joined with " - " to fit this pattern; the output uses a 12-hour
        // clock, so 14:30:00 prints as 2:30 PM. Both formats use the default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy - h:mm a");


        // These stay null when parsing fails, and string concatenation then prints the word null
        // in the date line.
        String fromDateTime = null;
        String toDateTime = null;
        Date ffrom= null; Date fto = null;
        // One ParseException ends the block: if the start fails, the end is not parsed either; in
        // any failure at least fto stays null, so the day count is 0.
        try {
            ffrom = inputFormat.parse(venuefromdate.get(position)+" - "+venuefromtime.get(position));
            fromDateTime = outputFormat.format(ffrom);

            fto = inputFormat.parse(venuetodate.get(position)+" - "+venuetotime.get(position));
            toDateTime = outputFormat.format(fto);



        } catch (ParseException e) {
        }

        // Both ends must parse; otherwise the line shows 0 Days.
        if (ffrom != null && fto != null) {
            // An end before the start gives a negative diff; one day earlier gives -1 + 1 = 0
            // days, since the division truncates toward zero.
            long diff = fto.getTime() - ffrom.getTime();
            // A day is 86,400,000 ms and division truncates; adding 1 counts the first and last
            // day, as AdapterJobFair does, so 09:00 on day one to 18:00 two days later gives 3
            // days and a one-day fair 1.
            numberOfDays = diff / (1000 * 60 * 60 * 24) + 1;
        }


        holder.jobtitle.setText(jobfairtitle.get(position));
        holder.description.setText(description.get(position));
        // Reads like "<location> | 3 Days".
        holder.locationtext.setText(venuelocation.get(position)+" | " +numberOfDays+" Days");
        holder.datetext.setText(fromDateTime+ " To "+toDateTime );


        // commit only schedules the transaction, so the two session values set right after it are
        // in place before it runs on the main thread.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobFairSinglePage jobfairsingle=new JobFairSinglePage();
                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, jobfairsingle).addToBackStack(null);
                transaction.commit();

                secureSessionManager.setjobfair("2");
                secureSessionManager.setJobfairId(jobfairid.get(position));
            }
        });
        // Stores the fair id and the value "1" through setJopartiback before opening
        // JobFairCompany; it reaches the activity through contextff.
        holder.viewemployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secureSessionManager.setJobfairId(jobfairid.get(position));
                JobFairCompany jobfairviewemployer=new JobFairCompany();
                secureSessionManager.setJopartiback("1");
                FragmentTransaction transaction = ((AppCompatActivity) contextff).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, jobfairviewemployer).addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from jobfairid alone, so a shorter parallel list throws
        // IndexOutOfBoundsException when its missing row is bound.
        return jobfairid.size();
    }

    /**
     * Finds each row view once; onBindViewHolder reuses these references whenever the holder is
     * bound to a new position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView jobtitle,description,datetext,locationtext,viewemployer;
        private Button applybtn;
        private ImageView imageView;
        private SkeletonGroup skeletonGroup;

        ToggleButton bookmarkid;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            skeletonGroup = itemView.findViewById(R.id.skeletonGroup);
            jobtitle=itemView.findViewById(R.id.jobtitle);
            description=itemView.findViewById(R.id.descriptionjobfair);
            locationtext=itemView.findViewById(R.id.locationtext);
            datetext=itemView.findViewById(R.id.datetext);
            imageView=itemView.findViewById(R.id.companyimg);
            bookmarkid=itemView.findViewById(R.id.bookmarkid);
            applybtn=itemView.findViewById(R.id.applybtn);
            viewemployer=itemView.findViewById(R.id.viewemployer);
        }
    }
    /**
     * Offline, only an alert is shown and no request is sent, though the caller has already
     * flipped the star and bookmarksta. Online, it shows the dialog and queues a form POST to
     * BASE_URL + Bookmarkjobfair on the shared queue.
     */
    public void bookmarkjobfair(String jobfairidbook) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable, so back can close the dialog while the request still runs.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String URL = Config.BASE_URL + Config.Bookmarkjobfair;

            StringRequest jsonArrReq = new StringRequest(
                    Request.Method.POST, URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String s) {
                            try {
                                // A body that is not JSON or lacks status or message throws
                                // JSONException, which also just dismisses the dialog; every path,
                                // including a network error, ends in dismiss.
                                JSONObject jsonRootObject = new JSONObject(s);
                                statusbookmark = jsonRootObject.getBoolean("status");
                                messagebookmark = jsonRootObject.getString("message");
                                if (!statusbookmark) {
                                    progressBar.dismiss();


                                }
                                progressBar.dismiss();


                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            progressBar.dismiss();


                        }
                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {

                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();

                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;
                }

                // Volley calls this when it builds the body, so the candidate id is read from the
                // session at send time; the two keys are candidate_id and job_fairid.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_fairid", jobfairidbook);

                    return params;
                }
            };

            // Headers from Config are set before the request is queued; Volley runs it off the
            // main thread and delivers the callbacks back on it.
            jsonArrReq.setHeaders(Config.createBasicAuthHeader());

            queue.add(jsonArrReq);
        } else {
            Utils.AlertInternet(getContext());
        }


    }
    /**
     * Same flow as bookmarkjobfair with the same form keys, but posts to BASE_URL + Removejobfair
     * and stores its result in statusrbookmark and messagerbookmark.
     */
    public void removebookmarjobfair(String jobfairidre) {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            String URL = Config.BASE_URL + Config.Removejobfair;

            StringRequest jsonArrReq = new StringRequest(
                    Request.Method.POST, URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String s) {
                            try {
                                // Any parse failure or missing key ends in the catch, which
                                // dismisses the dialog as every other path does.
                                JSONObject jsonRootObject = new JSONObject(s);
                                statusrbookmark = jsonRootObject.getBoolean("status");
                                messagerbookmark = jsonRootObject.getString("message");
                                if (!statusrbookmark) {
                                    progressBar.dismiss();


                                }
                                progressBar.dismiss();


                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // A network or server error only closes the dialog; the star stays as
                            // the user left it.
                            progressBar.dismiss();


                        }
                    }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {

                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();

                    headerMap.put("x-api-key", "YOUR_API_KEY");

                    return headerMap;
                }

                // Built at send time from the session's user id and the fair id captured as
                // jobfairidre.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_fairid", jobfairidre);

                    return params;
                }
            };

            jsonArrReq.setHeaders(Config.createBasicAuthHeader());

            queue.add(jsonArrReq);
        } else {
            Utils.AlertInternet(getContext());
        }


    }



}
