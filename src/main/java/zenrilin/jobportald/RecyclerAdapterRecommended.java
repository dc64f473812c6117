/*
 * Shows recommended jobs as cards and lets the user open a job's details or apply to it. The data
 * comes from six parallel string lists that share one index. Binding a row fills three text views
 * and wires two click handlers, both of which capture the row's bind-time position. Tapping the
 * card stores the job id and a back marker in the secure session, then swaps in a job description
 * fragment on the back stack. Tapping the button calls applyjob, which checks connectivity, shows
 * a progress dialog and posts employer, candidate and job ids through the shared Volley queue; a
 * true status in the reply replaces the content with the main page.
 */
package zenrilin.jobportald;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RecyclerAdapterRecommended extends RecyclerView.Adapter<RecyclerAdapterRecommended.ViewHolder> {
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * Written by onResponse with the "status" and "message" fields of the latest apply reply;
     * every row shares these two fields.
     */
    Boolean statusapply;
    String messageapply;
    /**
     * Replaced on every bind, so applyjob shows and dismisses whichever dialog the most recent
     * bind created.
     */
    ProgressDialog progressBar;
    /**
     * Index i of each list describes the same job. getItemCount uses job_id's size, so every other
     * list must be at least that long, or get throws IndexOutOfBoundsException while binding or
     * clicking.
     */
    private ArrayList<String> job_id,empdistrict,jobtitle,companyname,minsalary,employerid;

    /**
     * The lists are kept by reference, not copied, so the caller's later changes show up once the
     * adapter is notified.
     */
    public RecyclerAdapterRecommended(Context context,  ArrayList<String> job_id, ArrayList<String> empdistrict,ArrayList<String> jobtitle, ArrayList<String> companyname, ArrayList<String> minsalary, ArrayList<String> employerid) {
        this.job_id = job_id;
        this.empdistrict = empdistrict;
        this.jobtitle = jobtitle;
        this.companyname = companyname;
        this.minsalary = minsalary;
        this.employerid = employerid;
        this.context = context;
        // The queue is built from the same context that later dialogs and fragment transactions
        // use.
        this.requestQueue = Volley.newRequestQueue(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommended_jobs, parent, false);
        return new ViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // set the data in items
        progressBar = new ProgressDialog(context);
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        holder.jobtitle.setText(jobtitle.get(position));
        holder.company.setText(companyname.get(position));
        // The salary and the district are joined with a bar; for example "15000" and "North" give
        // "15000 | North".
        holder.locatirecc.setText(minsalary.get(position)+" | "+empdistrict.get(position));
        holder.registerjobfair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the row is bound, so the row must be rebound after the
                // lists shift, or the click applies to another job.
                applyjob(job_id.get(position),employerid.get(position));

            }
        });

        holder.cardViewrecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The job id and the back marker are written to the secure session before the
                // transaction commits.
                secureSessionManager.setJobpostid(job_id.get(position));
                Fragment fragment = new JobDescription();
                secureSessionManager.setbackjobdesc("3");
                // The cast holds only when the context is an AppCompatActivity; any other context
                // throws ClassCastException on tap.
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return to this list from the description.
                transaction.replace(R.id.content_frame, fragment).addToBackStack(null);
                transaction.commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return job_id.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView jobtitle,company,locatirecc;
        CardView cardViewrecommended;
        Button registerjobfair;

        public ViewHolder(View view) {
            super(view);

            jobtitle = (TextView) view.findViewById(R.id.jobtitlereco);
            registerjobfair = (Button) view.findViewById(R.id.registerjobfair);
            cardViewrecommended = (CardView) view.findViewById(R.id.cardViewrecommended);
            company = (TextView) view.findViewById(R.id.company);
            locatirecc = (TextView) view.findViewById(R.id.locatirecc);
        }
    }


    /**
     * Sends one apply request for the given job and employer, with the candidate id taken from the
     * secure session. Results arrive later through the Volley callbacks, not through a return
     * value.
     */
    public void applyjob(final String jobid, final String employerid) {
        // When offline, no dialog is shown and no request is queued; only the alert appears.
        boolean isInternetPresent = new ConnectionDetector(context).isConnectingToInternet(); // Creating an object for connection detector
        if (isInternetPresent) {
            progressBar.setMessage("Please Wait...");
            // Cancelable means Back can close the dialog, but the queued request still runs and
            // its callbacks still fire.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // The full address is the base URL followed by the apply path.
            String urlapplyjob = Config.BASE_URL +  Config.ApplyJob;
            final StringRequest strRequestapplyjob = new StringRequest(Request.Method.POST, urlapplyjob,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // getBoolean throws JSONException when "status" is missing or not
                                // a boolean, and the catch below then closes the dialog.
                                statusapply = jsonobject.getBoolean("status");
                                messageapply = jsonobject.getString("message");
                                // On success the main page replaces the content without a back
                                // stack entry, so Back does not return here.
                                if(statusapply){
                                    Fragment fragment = new Mainpage();
                                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.content_frame, fragment);
                                    transaction.commit();
                                }
                                else {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.dismiss();
                }
            }) {

                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                Map<String, String> createBasicAuthHeader(String username, String password) {
                    Map<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("x-api-key", "YOUR_API_KEY");
                    return headerMap;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this while building the POST body, so the candidate id is read
                    // from the session at send time, not at click time.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("employer_id", employerid);
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("job_id", jobid);

                    return params;
                }
            };
            // The headers come from Config and are set on the request before it is queued.
            strRequestapplyjob.setHeaders(Config.createBasicAuthHeader());
            // Queuing sends the request asynchronously; Volley delivers the listener callbacks on
            // the main thread.
            requestQueue.add(strRequestapplyjob);
        } else {
            Utils.AlertInternet(context);
        }
    }



}
