/*
 * Shows the candidate's skills in an edit layout with a delete icon per row, and removes a skill
 * on the server when its icon is tapped. Each bind fills the row's name from arrskillsid and wires
 * the icon to deleteskill with the matching Skillidarr entry. deleteskill posts candidate_id and
 * skill_id through the adapter's one Volley queue, keeping a progress dialog up until a reply or
 * error arrives. When the reply's status is true, content_frame is replaced by a new
 * EditDetailsbefore fragment on the back stack, so the edit screen reloads without the removed
 * skill. The dialog and SecureSessionManager are assigned in onBindViewHolder, so deleteskill
 * works only after a bind has happened, which a tap on a shown row guarantees.
 */
package zenrilin.jobportald.DataProfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillsAdaptereditBefore extends RecyclerView.Adapter<SkillsAdaptereditBefore.ViewHolder> {

    ArrayList<String> arrskiid;
    ArrayList<String> arrskillsid;
    ArrayList<String> Skillidarr;
    Context context;
    // One queue for every call of this adapter, made with the adapter.
    RequestQueue requestQueue;
    /**
     * Overwritten by each bind; a delete uses whichever dialog the last bind created, both to show
     * and to dismiss.
     */
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    String messagedel;
    /**
     * Holds the parsed "status" of the last reply and is null before any reply has parsed.
     */
    Boolean statusdel;
    public SkillsAdaptereditBefore(Context context, ArrayList<String> arrskiid, ArrayList<String> arrskillsid, ArrayList<String> Skillidarr) {
        this.arrskiid = arrskiid;
        this.arrskillsid = arrskillsid;
        this.Skillidarr = Skillidarr;
        this.context=context;
        this.requestQueue = Volley.newRequestQueue(context);
     }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Runs for every row bound, giving new helper objects and a new dialog each time;
        // deleteskill reads the ones assigned here.
        sessionManager=new SessionManager(context);
        secureSessionManager= new SecureSessionManager(context);
        progressBar=new ProgressDialog(context);

        holder.skillstxt.setText(arrskillsid.get(position));
        holder.deleteskills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, so the skill id sent is Skillidarr at
                // that index; Skillidarr needs at least as many entries as arrskiid.
                deleteskill(Skillidarr.get(position));
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editviewskillspage,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count follows arrskiid, while the bind reads arrskillsid and Skillidarr at the same
        // index, so all three must line up.
        return arrskiid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView skillstxt;
        ImageView deleteskills;
        public ViewHolder(View itemView)
        {
            super(itemView);
            skillstxt=itemView.findViewById(R.id.skillstxtedit);
            deleteskills=itemView.findViewById(R.id.closetxtedit);
        }
    }

    public void deleteskill(final String skilid){
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        // Without a connection nothing is queued, and Utils.AlertInternet tells the user instead.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // The user may cancel the dialog, but the request keeps going and its callbacks still
            // call dismiss.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            String DEllskillid = Config.BASE_URL + Config.DeleteSkill;

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, DEllskillid,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-boolean "status", or a missing "message",
                                // throws JSONException, and the catch then only hides the dialog.
                                statusdel = jsonObject.getBoolean("status");
                                messagedel = jsonObject.getString("message");
                                if (statusdel) {

                                    EditDetailsbefore cal = new EditDetailsbefore();
                                    // Requires the context given to the adapter to be an
                                    // AppCompatActivity; otherwise this cast throws
                                    // ClassCastException.
                                    FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    // Swapping in a new EditDetailsbefore reloads the edit screen,
                                    // and the back stack entry lets Back return to the previous
                                    // state.
                                    ft.replace(R.id.content_frame, cal).addToBackStack(null);
                                    ft.commit();


                                } else {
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
                    // On a failed call the dialog is closed and the shown list is not changed.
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

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // Form fields for the POST: the user id kept by SecureSessionManager and the
                    // skill id handed to deleteskill.
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("skill_id", skilid);
                    return params;
                }
            };

            stringRequest.setHeaders(Config.createBasicAuthHeader());

            // Responses and errors come back on the main thread, where dismissing the dialog and
            // committing the fragment must happen.
            requestQueue.add(stringRequest);
        } else {

            Utils.AlertInternet(context);
        }

    }
}
