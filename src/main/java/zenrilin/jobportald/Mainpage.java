/*
 * Builds the home page once the host activity exists. The sector tiles are read at once from the
 * local SQLite master data. The recommended jobs come from a Volley POST and are filled into
 * parallel lists when the reply arrives. init must run before both loaders, because they use the
 * views and the ProgressDialog it looks up. Five buttons replace content_frame with another page
 * through open(), and the bottom bar is set so that only the home bubble shows as active.
 */
package zenrilin.jobportald;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.HomePage.DataJobFair.JobsFair;
import zenrilin.jobportald.HomePage.DataMyJobs.Jobpost;
import zenrilin.jobportald.HomePage.DataMyJobs.LatestJobsall;
import zenrilin.jobportald.HomePage.DataMyJobs.RecommendedJobsall;
import zenrilin.jobportald.NavigationLib.BubbleToggleView;
import zenrilin.jobportald.QRProcess.QRCode;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page inside BottonNavi's content_frame: the recommended jobs in a horizontal strip, the
 * entries into the job lists, job fairs and QR check-in, and the sectors of the master data as
 * tiles. Back on it makes BottonNavi ask to exit.
 */
public class Mainpage extends Fragment {

    /**
     * Hold the status and message of the last recommended-jobs reply; status alone decides whether
     * the job array is read.
     */
    Boolean status;
    String message;
    /**
     * Shared by loadRecommended and its callbacks: shown before the request and dismissed in both
     * the reply path and the error path.
     */
    ProgressDialog progressBar;
    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    RecyclerView recyclerViewrecommended, recyclerViewsector;
    TextView norecommended, viewallrecommended;
    Button jobpostbtn, latestjobsbtn, jobfairbtn, qrcodebtn;
    /**
     * Items of the host activity's bottom bar, not of this page's layout, so they are found
     * through getActivity().
     */
    BubbleToggleView homebub, searchbub, favbub, appliedbub, profilebub;
    RecyclerAdapterRecommended recyclerAdapterRecommended;
    RecyclerAdaptersector recyclerAdaptersector;
    /**
     * Parallel lists: index i of each holds a field of the same job, already turned into the
     * display text RecyclerAdapterRecommended shows.
     */
    ArrayList<String> arrjob_id = new ArrayList<>();
    ArrayList<String> arrempdistrict = new ArrayList<>();
    ArrayList<String> arrjobtitle = new ArrayList<>();
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arrmonthlysalary = new ArrayList<>();
    ArrayList<String> arremployerid = new ArrayList<>();
    /**
     * Parallel lists for the sector grid: index i pairs a sectortab id with its short name.
     */
    ArrayList<Integer> arrsectorid = new ArrayList<>();
    ArrayList<String> arrsector = new ArrayList<>();

    /**
     * Only inflates the layout; init later looks up the views through the activity, which finds
     * them only once this layout has been added to content_frame.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (RelativeLayout) inflater.inflate(R.layout.mainpage, container, false);
    }

    /**
     * Order matters: init binds the views and the dialog that loadSectors and loadRecommended use,
     * so it runs first. The sector grid fills at once, and the recommended strip fills later, when
     * the network reply comes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened with the same file name and version that SearchFragment uses, so both pages read
        // the same master data.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        init();
        loadSectors();
        loadRecommended();

        homebub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_home);
        searchbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_search);
        favbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_profile_list);
        appliedbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_notification);
        profilebub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_profile);
        // Home is marked active and the other four are cleared, so the bar matches this page
        // however it was reached, including Back from a page opened from here.
        homebub.activate();
        searchbub.deactivate();
        favbub.deactivate();
        appliedbub.deactivate();
        profilebub.deactivate();
    }

    /**
     * Besides the views, this creates the ProgressDialog and the session that loadRecommended
     * reads the candidate id from.
     */
    public void init() {
        progressBar = new ProgressDialog(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        recyclerViewrecommended = (RecyclerView) getActivity().findViewById(R.id.recyclerViewrecommendedhome);
        recyclerViewsector = (RecyclerView) getActivity().findViewById(R.id.recyclerViewsectorhome);
        norecommended = (TextView) getActivity().findViewById(R.id.norecommendedhome);
        viewallrecommended = (TextView) getActivity().findViewById(R.id.viewallrecommendedhome);
        jobpostbtn = (Button) getActivity().findViewById(R.id.jobpostshome);
        latestjobsbtn = (Button) getActivity().findViewById(R.id.latestjobshome);
        jobfairbtn = (Button) getActivity().findViewById(R.id.jobfairshome);
        qrcodebtn = (Button) getActivity().findViewById(R.id.qrcodehome);

        // Each entry opens its page in content_frame; none of them reads a value the opener sets.
        viewallrecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new RecommendedJobsall());
            }
        });
        jobpostbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Jobpost());
            }
        });
        latestjobsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new LatestJobsall());
            }
        });
        jobfairbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new JobsFair());
            }
        });
        qrcodebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new QRCode());
            }
        });
    }

    /**
     * Replaces whatever page is in content_frame and puts the change on the back stack, so Back
     * pops it and this home page is rebuilt. The null name means the entry is not looked up by
     * name.
     */
    private void open(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment).addToBackStack(null);
        ft.commit();
    }

    /**
     * Sector tiles come from the master data loaded at sign-in (sectortab: id, shortname), read
     * through DatabaseHelper's own database. RecyclerAdaptersector picks each tile's icon by id.
     */
    public void loadSectors() {
        // Cleared first because returning to this page runs onActivityCreated again; without this,
        // each return would append another copy of every sector.
        arrsectorid.clear();
        arrsector.clear();
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT id, shortname FROM sectortab", null);
        // An empty sectortab makes moveToFirst false, which leaves both lists empty and the grid
        // without tiles.
        if (cursor.moveToFirst()) {
            do {
                arrsectorid.add(cursor.getInt(0));
                arrsector.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        // Closed once the rows are copied into the lists; the adapter is given only the lists.
        cursor.close();
        // Three tiles per row: seven sectors, for example, fill rows of 3, 3 and 1.
        recyclerViewsector.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Turned off so the grid moves with the rest of the page instead of scrolling on its own.
        recyclerViewsector.setNestedScrollingEnabled(false);
        recyclerAdaptersector = new RecyclerAdaptersector(getActivity(), arrsectorid, arrsector);
        recyclerViewsector.setAdapter(recyclerAdaptersector);
    }

    /**
     * Posts the signed-in candidate's id. On reply it fills the parallel job lists and shows them
     * as a horizontal strip, or shows norecommended when there are none.
     */
    public void loadRecommended() {
        // Cleared before the request, for the same reason as in loadSectors: a second visit must
        // not append to the first visit's jobs.
        arrjob_id.clear();
        arrempdistrict.clear();
        arrjobtitle.clear();
        arremployername.clear();
        arrmonthlysalary.clear();
        arremployerid.clear();

        // When offline, no request is made and only the alert appears; the strip and norecommended
        // keep the state the layout gave them.
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable, so the user can close the dialog; the request still completes and can
            // still fill the strip.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Recommended;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before anything else, so the dialog closes even when the
                            // reply can't be parsed or the page is gone.
                            progressBar.dismiss();
                            // The page may have been replaced while the request ran.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // A missing status or message throws JSONException and lands in
                                // the catch, which shows norecommended.
                                status = jObj.getBoolean("status");
                                message = jObj.getString("message");
                                if (status) {
                                    // The jobs sit two levels deep, in an object and then an array
                                    // that are both keyed recommendedjobs.
                                    JSONObject json_data = jObj.getJSONObject("recommendedjobs");
                                    JSONArray jobs = json_data.getJSONArray("recommendedjobs");
                                    for (int i = 0; i < jobs.length(); i++) {
                                        JSONObject getdatas = jobs.getJSONObject(i);
                                        // The six lists gain one entry per job, so index i is the
                                        // same job in each. A missing key throws partway through a
                                        // job, and the catch then shows norecommended instead of
                                        // the strip.
                                        arrjob_id.add(getdatas.getString("job_id"));
                                        arremployerid.add(getdatas.getString("employerid"));
                                        arrjobtitle.add(getdatas.getString("jobtitle"));
                                        arremployername.add(getdatas.getString("employername"));
                                        // Ids become text through the master data, as in
                                        // RecommendedJobsall.
                                        arrmonthlysalary.add(databaseHelper.getSalary(getdatas.getString("monthlysalary")));
                                        arrempdistrict.add(databaseHelper.getCity(getdatas.getString("empdistrictid")));
                                    }
                                }
                                // A false status and an empty array both reach this point with
                                // zero jobs. For example, a reply with status false skips the loop
                                // and shows norecommended.
                                if (arrjob_id.size() > 0) {
                                    norecommended.setVisibility(View.GONE);
                                    recyclerViewrecommended.setItemAnimator(new DefaultItemAnimator());
                                    // Horizontal and not reversed, so the jobs run left to right
                                    // in reply order.
                                    recyclerViewrecommended.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                    // The lists are passed in the order id, district, title,
                                    // employer name, salary, employer id.
                                    recyclerAdapterRecommended = new RecyclerAdapterRecommended(getActivity(), arrjob_id, arrempdistrict, arrjobtitle, arremployername, arrmonthlysalary, arremployerid);
                                    recyclerViewrecommended.setAdapter(recyclerAdapterRecommended);
                                } else {
                                    norecommended.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                norecommended.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                // A network or server error only closes the dialog; nothing else on the page
                // changes.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                // Volley asks for these when it builds the POST body, so the candidate id is read
                // from the session at that moment.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // The basic-auth header from Config goes on the request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }

    /**
     * Always true: BottonNavi then asks whether to exit.
     */
    public boolean onBackPressed() {
        return true;
    }
}
