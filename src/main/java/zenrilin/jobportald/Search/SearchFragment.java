/*
 * Runs a job search page whose results come from a Volley POST of the candidate id, the keyword
 * and nine filter sets read from SessionManager. onCreateView empties those sets and builds one
 * results adapter over fourteen parallel lists. It then wires the filter toggle and the search
 * button, and runs a first search with an empty keyword. Every parsed reply refills the lists and
 * refreshes the adapter. Only the first reply with a true status also builds the nine filter
 * lists, whose adapters then store the ticked ids for the next search.
 */
package zenrilin.jobportald.Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search page: a keyword and nine check-box filters, and the open jobs that match. The filter
 * adapters write the ticked ids to SessionManager; Search reads them back from there. The filter
 * options and their job counts come with the first reply after the page opens.
 */
public class SearchFragment extends Fragment {
    /**
     * Parallel lists for Searchtitleadapter, where index i is one job in each. District, salary,
     * role, sector and location hold the text that DatabaseHelper gives for the reply's ids, not
     * the ids themselves. The three status lists keep the reply's strings as they are.
     */
    ArrayList<String> arrjob_id = new ArrayList<>();
    ArrayList<String> arrempdistrictid = new ArrayList<>();
    ArrayList<String> arrjobtitle = new ArrayList<>();
    ArrayList<String> arrminexperience = new ArrayList<>();
    ArrayList<String> arrmonthlysalary = new ArrayList<>();
    ArrayList<String> arremployername = new ArrayList<>();
    ArrayList<String> arrjobrole = new ArrayList<>();
    ArrayList<String> arremployerid = new ArrayList<>();
    ArrayList<String> arrsector = new ArrayList<>();
    ArrayList<String> arrdistrict = new ArrayList<>();
    ArrayList<String> arrviewedsta = new ArrayList<>();
    ArrayList<String> arrappliedsta = new ArrayList<>();
    ArrayList<String> arrbookmarksta = new ArrayList<>();
    ArrayList<String> arremployerimage = new ArrayList<>();
    /**
     * False until the first reply with a true status has built the filter lists; it keeps
     * loadfilters from running twice.
     */
    boolean filtersloaded;
    Context context;
    /**
     * The inflated layout, kept so that fill can find the filter lists after onCreateView has
     * returned.
     */
    View view;
    EditText keyword;
    View filterpanel, resultbox;
    TextView noresult;
    Searchtitleadapter searchtitleadapter;
    DatabaseHelper databaseHelper;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    ProgressDialog progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up on the inflated layout itself, so the lookups work here, before the
        // layout is attached to the activity.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.searchfragment, container, false);
        view = rl;
        context = getActivity();
        databaseHelper = new DatabaseHelper(context, "privatejobportal.sqlite", null, 1);
        sessionManager = new SessionManager(context);
        secureSessionManager = new SecureSessionManager(context);
        progressBar = new ProgressDialog(context);
        keyword = (EditText) rl.findViewById(R.id.searchkeyword);
        filterpanel = rl.findViewById(R.id.searchfilterpanel);
        resultbox = rl.findViewById(R.id.searchresultbox);
        noresult = (TextView) rl.findViewById(R.id.searchnoresult);
        RecyclerView recyclerView = (RecyclerView) rl.findViewById(R.id.searchresults);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter takes jobrole before employerid and viewedsta before appliedsta.
        searchtitleadapter = new Searchtitleadapter(context, arrjob_id, arrempdistrictid, arrjobtitle, arrminexperience,
                arrmonthlysalary, arremployername, arrjobrole, arremployerid, arrsector, arrdistrict, arrviewedsta,
                arrappliedsta, arrbookmarksta, arremployerimage);
        // The adapter is built once. loadsearch refills the same list objects and calls
        // notifyDataSetChanged instead of making a new adapter.
        recyclerView.setAdapter(searchtitleadapter);

        // The adapters of a new page start with nothing ticked, so the stored sets start empty too.
        sessionManager.setFilterCity(new HashSet<String>());
        sessionManager.setFilterSector(new HashSet<String>());
        sessionManager.setFilterType(new HashSet<String>());
        sessionManager.setFilterRange(new HashSet<String>());
        sessionManager.setFilterTopcom(new HashSet<String>());
        sessionManager.setFilterEdutype(new HashSet<String>());
        sessionManager.setFilterDisability(new HashSet<String>());
        sessionManager.setFilterGender(new HashSet<String>());
        // These are reset before the first loadsearch below, so that search posts nine empty
        // filter strings.
        sessionManager.setFilterExperience(new HashSet<String>());

        // Toggles between the filter panel and the results: a visible panel is hidden and the
        // results are shown, and the other way round.
        rl.findViewById(R.id.searchfilters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = filterpanel.getVisibility() == View.VISIBLE;
                filterpanel.setVisibility(open ? View.GONE : View.VISIBLE);
                resultbox.setVisibility(open ? View.VISIBLE : View.GONE);
            }
        });
        // Searching always closes the panel first, so the new results are in view when they
        // arrive.
        rl.findViewById(R.id.searchbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterpanel.setVisibility(View.GONE);
                resultbox.setVisibility(View.VISIBLE);
                loadsearch();
            }
        });
        // The first search on opening uses an empty keyword and no filters; its reply also
        // supplies the filter options.
        loadsearch();
        return rl;
    }

    /** Posts the keyword and the nine stored filter sets (ids joined by commas) and shows the jobs. */
    public void loadsearch() {
        ConnectionDetector cd = new ConnectionDetector(context);
        // When offline, only the alert appears; the current results and filters stay as they were.
        if (cd.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable; cancelling only closes the dialog, and the request still runs.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Config.BASE_URL + Config.Searchjob;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // status is read before anything is cleared, so a reply without it throws
                        // and leaves the previous results on screen.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        // Cleared inside the reply rather than before the request, so the old
                        // results stay visible while the search runs.
                        arrjob_id.clear();
                        arrempdistrictid.clear();
                        arrjobtitle.clear();
                        arrminexperience.clear();
                        arrmonthlysalary.clear();
                        arremployername.clear();
                        arrjobrole.clear();
                        arremployerid.clear();
                        arrsector.clear();
                        arrdistrict.clear();
                        arrviewedsta.clear();
                        arrappliedsta.clear();
                        arrbookmarksta.clear();
                        arremployerimage.clear();
                        // A false status leaves all fourteen lists empty, and the code below then
                        // shows noresult.
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Searchjobs");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                arrjob_id.add(jObject.getString("job_id"));
                                // Each job appends one entry to all fourteen lists in the same
                                // order, which keeps index i aligned across them.
                                arrempdistrictid.add(databaseHelper.getCity(jObject.getString("empdistrictid")));
                                arrjobtitle.add(jObject.getString("jobtitle"));
                                arrminexperience.add(jObject.getString("minexperience"));
                                arrmonthlysalary.add(databaseHelper.getSalary(jObject.getString("monthlysalary")));
                                arremployername.add(jObject.getString("employername"));
                                arrjobrole.add(databaseHelper.getJobrole(jObject.getString("jobrole")));
                                arremployerid.add(jObject.getString("employerid"));
                                arrsector.add(databaseHelper.getSector(jObject.getString("sector")));
                                // joblocation is also a city id, so the same getCity lookup as
                                // empdistrictid turns it into text.
                                arrdistrict.add(databaseHelper.getCity(jObject.getString("joblocation")));
                                arrviewedsta.add(jObject.getString("Viewedstatus"));
                                arrappliedsta.add(jObject.getString("Appliedstatus"));
                                arrbookmarksta.add(jObject.getString("Bookmarkedstatus"));
                                arremployerimage.add(jObject.getString("employerimage"));
                            }
                            // Filter options are built from the first successful reply only. fill
                            // appends rows, so building them again would duplicate every option.
                            // If this throws, filtersloaded stays false and the next reply tries
                            // again.
                            if (!filtersloaded) {
                                loadfilters(jsonObject.getJSONObject("Filters"));
                                filtersloaded = true;
                            }
                        }
                        // Runs for both true and false status. For example, a reply with status
                        // true and 3 jobs shows 3 rows and hides noresult, while one with status
                        // false shows no rows and shows noresult.
                        searchtitleadapter.notifyDataSetChanged();
                        noresult.setVisibility(arrjob_id.isEmpty() ? View.VISIBLE : View.GONE);
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                // Network or server errors only close the dialog; the results on screen are kept.
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.dismiss();
                }
            }) {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    return super.parseNetworkError(volleyError);
                }

                // Read when Volley builds the body, so the keyword and filters are the ones in
                // place at send time. Each filter set becomes its ids joined by commas. For
                // example, a city set holding 4 and 9 gives "4,9" in the order the set iterates,
                // and an empty set gives an empty string.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    params.put("keyword", keyword.getText().toString().trim());
                    params.put("city", TextUtils.join(",", sessionManager.getFilterCity()));
                    params.put("sector", TextUtils.join(",", sessionManager.getFilterSector()));
                    params.put("jobtype", TextUtils.join(",", sessionManager.getFilterType()));
                    params.put("salary", TextUtils.join(",", sessionManager.getFilterRange()));
                    params.put("company", TextUtils.join(",", sessionManager.getFilterTopcom()));
                    params.put("education", TextUtils.join(",", sessionManager.getFilterEdutype()));
                    params.put("disability", TextUtils.join(",", sessionManager.getFilterDisability()));
                    params.put("gender", TextUtils.join(",", sessionManager.getFilterGender()));
                    params.put("experience", TextUtils.join(",", sessionManager.getFilterExperience()));
                    return params;
                }
            };
            // Config's basic-auth header is set before queueing, as on the home page.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(context);
        }
    }

    /** Builds the nine option lists (name, job count, id) and shows each through its adapter. */
    private void loadfilters(JSONObject filters) throws JSONException {
        // Each section reads one array of the Filters object. A missing array throws and stops the
        // sections after it, while the sections already built stay filled.
        ArrayList<City> citylist = new ArrayList<>();
        JSONArray options = filters.getJSONArray("city");
        for (int i = 0; i < options.length(); i++) citylist.add(new City(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchcitylist, new RecyclerAdapterCity(context, R.layout.searchfilteritem, citylist));
        ArrayList<Sector> sectorlist = new ArrayList<>();
        options = filters.getJSONArray("sector");
        for (int i = 0; i < options.length(); i++) sectorlist.add(new Sector(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchsectorlist, new RecyclerAdapterSector(context, R.layout.searchfilteritem, sectorlist));
        ArrayList<Type> typelist = new ArrayList<>();
        options = filters.getJSONArray("jobtype");
        for (int i = 0; i < options.length(); i++) typelist.add(new Type(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchtypelist, new RecyclerAdapterType(context, R.layout.searchfilteritem, typelist));
        ArrayList<Range> rangelist = new ArrayList<>();
        options = filters.getJSONArray("salary");
        for (int i = 0; i < options.length(); i++) rangelist.add(new Range(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchrangelist, new RecyclerAdapterRange(context, R.layout.searchfilteritem, rangelist));
        ArrayList<TopCom> topcomlist = new ArrayList<>();
        options = filters.getJSONArray("company");
        // Company ids are read as text with getString, while the other sections read an int
        // through id().
        for (int i = 0; i < options.length(); i++) topcomlist.add(new TopCom(name(options, i), count(options, i), options.getJSONObject(i).getString("id")));
        fill(R.id.searchtopcomlist, new RecyclerAdapterTopCom(context, R.layout.searchfilteritem, topcomlist));
        ArrayList<EduType> edutypelist = new ArrayList<>();
        options = filters.getJSONArray("education");
        for (int i = 0; i < options.length(); i++) edutypelist.add(new EduType(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchedutypelist, new RecyclerAdapterEdutype(context, R.layout.searchfilteritem, edutypelist));
        ArrayList<Disability> disabilitylist = new ArrayList<>();
        options = filters.getJSONArray("disability");
        for (int i = 0; i < options.length(); i++) disabilitylist.add(new Disability(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchdisabilitylist, new RecyclerAdapterDisability(context, R.layout.searchfilteritem, disabilitylist));
        ArrayList<Gender> genderlist = new ArrayList<>();
        options = filters.getJSONArray("gender");
        for (int i = 0; i < options.length(); i++) genderlist.add(new Gender(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchgenderlist, new RecyclerAdapterGender(context, R.layout.searchfilteritem, genderlist));
        ArrayList<Experience> experiencelist = new ArrayList<>();
        options = filters.getJSONArray("experience");
        for (int i = 0; i < options.length(); i++) experiencelist.add(new Experience(name(options, i), count(options, i), id(options, i)));
        fill(R.id.searchexperiencelist, new RecyclerAdapterExperience(context, R.layout.searchfilteritem, experiencelist));
    }

    /**
     * Returns the name of option i; count below keeps the job count as text too, since the filter
     * models take it as a String.
     */
    private static String name(JSONArray options, int i) throws JSONException {
        return options.getJSONObject(i).getString("name");
    }

    private static String count(JSONArray options, int i) throws JSONException {
        return options.getJSONObject(i).getString("jobcount");
    }

    /**
     * getInt throws JSONException when id can't be read as a number, which stops loadfilters.
     */
    private static int id(JSONArray options, int i) throws JSONException {
        return options.getJSONObject(i).getInt("id");
    }

    /** Every row of the adapter, one below the other (the panel scrolls as a whole). */
    private void fill(int listid, BaseAdapter adapter) {
        // No recycled view is offered (null), and each returned row is added to the LinearLayout
        // in adapter order, so 12 cities give 12 rows.
        LinearLayout list = (LinearLayout) view.findViewById(listid);
        for (int i = 0; i < adapter.getCount(); i++) {
            list.addView(adapter.getView(i, null, list));
        }
    }

    /**
     * Always true, the same answer the home page gives.
     */
    public boolean onBackPressed() {
        return true;
    }
}
