/*
 * Shows the companies taking part in the job fair stored in the secure session, for the signed-in
 * candidate. onActivityCreated opens the local database, then init finds the views and picks a
 * layout manager, then getemployerdetails posts the job fair and candidate ids. The reply is split
 * into parallel string lists that share one index per company. The inner adapter reads those same
 * list objects by position and shows skeleton rows first; two seconds after it is built it gets
 * one data object per company. Tapping a card stores the employer and job fair ids in the secure
 * session and swaps in JobFairEmpJobDetails on the back stack.
 */
package zenrilin.jobportald.HomePage.DataJobFair;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import zenrilin.jobportald.DataJobCompany.AdapterEmployeerJobs;
import zenrilin.jobportald.DataJobCompany.DataObjectjobfaircomp;
import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import io.rmiri.skeleton.Master.AdapterSkeleton;
import io.rmiri.skeleton.Master.IsCanSetAdapterListener;
import io.rmiri.skeleton.SkeletonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobFairCompany extends Fragment {
    ProgressDialog progressBar;
    String employername;
    String message;
    Boolean status;
    int totlimit;
    /**
     * Scratch holders for the company being parsed. Each value is copied into its list before the
     * next company overwrites it.
     */
    String employerlink,cvshortliststatus,shortlistedstatus,offerlettersendstatus,rejectstatus,calllettersendstatus,profileimage,attentedstatus,employername1,vacancy1,salary1,jobrole1,location1,employerid,contactnosts,emailsts,addresssts;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Parallel lists with one entry per company, in reply order. Entry i of every list describes
     * the same company, and the adapter relies on this when it reads them by position.
     */
    ArrayList<String> arremployername = new ArrayList<String>();
    ArrayList<String> arremployerlink = new ArrayList<String>();
    ArrayList<String> arrprofileimage = new ArrayList<String>();
    ArrayList<String> arrattendedsta = new ArrayList<String>();
    ArrayList<String> arrcvshortliststatus = new ArrayList<String>();
    ArrayList<String> arrcalllettersendstatus = new ArrayList<String>();
    ArrayList<String> arrshortlistedstatus = new ArrayList<String>();
    ArrayList<String> arrofferlettersendstatus = new ArrayList<String>();
    ArrayList<String> arrrejectstatus = new ArrayList<String>();
    ArrayList<String> arremployeerid = new ArrayList<String>();
    ArrayList<String> arrcontnumber = new ArrayList<String>();
    ArrayList<String> arrempcontemail = new ArrayList<String>();
    ArrayList<String> arrempcontaddress = new ArrayList<String>();
    ArrayList<String> Arremployer1 = new ArrayList<String>();
    ArrayList<String> Arrjobrole = new ArrayList<String>();
    ArrayList<String> Arrlocation= new ArrayList<String>();
    ArrayList<String> Arrvacancy= new ArrayList<String>();
    ArrayList<String> Arrsalary= new ArrayList<String>();
    TextView noemployer;
    /**
     * Read once in init and passed on each card click.
     */
    String jobfairidl;
    SessionManager sessionManager;

    SecureSessionManager secureSessionManager;
    DatabaseHelper databaseHelper;
    private AdapterEmployeerJobs adapterEmployeerJobs;
    private AdapterJobsfairComp adapterSample1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up later through getActivity().findViewById, which only finds them once
        // this layout is attached to the activity. That is why init runs from onActivityCreated
        // and not here.
        return (RelativeLayout) inflater.inflate(R.layout.activity_jobfaircompany, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: init must set recyclerView, progressBar, noemployer and
        // secureSessionManager before getemployerdetails uses them.
        databaseHelper = new DatabaseHelper(getActivity(), "privatejobportal.sqlite", null, 1);
        init();
        getemployerdetails();
    }
    public void init() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerViewjobfaircompany);
        progressBar = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        noemployer = (TextView) getActivity().findViewById(R.id.noemployer);
        jobfairidl=secureSessionManager.getJobfiarId();
        // A smallest width of 600 dp or more gets a two-column grid, and narrower screens get a
        // single list. When the reply has companies, the response handler sets a vertical
        // LinearLayoutManager over either choice.
        if ((getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600)) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
        }
    }
    public void getemployerdetails(){
        // Back from an employer's jobs makes the view again on this same instance, so the lists
        // start empty each time, as JobFairSinglePage's do.
        arremployeerid.clear();
        arremployername.clear();
        arremployerlink.clear();
        arrprofileimage.clear();
        arrattendedsta.clear();
        arrcvshortliststatus.clear();
        arrcalllettersendstatus.clear();
        arrshortlistedstatus.clear();
        arrofferlettersendstatus.clear();
        arrrejectstatus.clear();
        arrcontnumber.clear();
        arrempcontemail.clear();
        arrempcontaddress.clear();
        // generateDataFake appends to dataObjects, so it is cleared as well. Without this, a
        // reload would hand the adapter the old objects followed by the new ones.
        dataObjects.clear();
        totlimit = 0;
        // Without a connection nothing is sent and only the alert below is shown. The lists stay
        // empty, and neither the list nor the empty-state text is updated.
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            // show progress before we make request
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Participatingcompanies;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment has left its activity. Returning
                    // here keeps the getActivity() calls below from running on null.
                    if (getActivity() == null) { return; }
                    try {
                        JSONObject json = new JSONObject(response);
                        // check json success tag
                        status = json.getBoolean("status");
                        message=json.getString("message");
                        if (status) {
                            JSONArray emparray = json.getJSONArray("Participating_Companies");
                            // totlimit is set only when status is true. It controls the
                            // empty-state text and the number of entries generateDataFake builds.
                            // Each load starts it at 0, so a false status shows the empty state.
                            totlimit=emparray.length();
                            for (int i = 0; i < totlimit; i++) {
                                JSONObject empobj = emparray.getJSONObject(i);
                                employername= empobj.getString("employername");
                                employerlink=empobj.getString("websiteurl");
                                profileimage=empobj.getString("profileimage");
                                attentedstatus=empobj.getString("attentedstatus");
                                employerid=empobj.getString("employerid");
                                contactnosts=empobj.getString("contactno");
                                emailsts=empobj.getString("email");
                                addresssts=empobj.getString("address");
                                // Stage fields are read only when attentedstatus is "1". Other
                                // companies get "0" in all five stage lists, so every list grows
                                // by exactly one per company and the indices stay aligned. For
                                // example, two companies with attentedstatus "1" then "0" leave
                                // arrrejectstatus as [the first one's rejectstatus, "0"].
                                if(attentedstatus.equals("1"))
                                {
                                    cvshortliststatus=empobj.getString("cvshortliststatus");
                                    calllettersendstatus=empobj.getString("calllettersendstatus");
                                    shortlistedstatus=empobj.getString("shortlistedstatus");
                                    offerlettersendstatus=empobj.getString("offerlettersendstatus");
                                    rejectstatus=empobj.getString("rejectstatus");
                                    arrcvshortliststatus.add(cvshortliststatus);
                                    arrcalllettersendstatus.add(calllettersendstatus);
                                    arrshortlistedstatus.add(shortlistedstatus);
                                    arrofferlettersendstatus.add(offerlettersendstatus);
                                    arrrejectstatus.add(rejectstatus);
                                }
                                else
                                {
                                    arrcvshortliststatus.add("0");
                                    arrcalllettersendstatus.add("0");
                                    arrshortlistedstatus.add("0");
                                    arrofferlettersendstatus.add("0");
                                    arrrejectstatus.add("0");
                                }
                                arremployeerid.add(employerid);
                                arremployername.add(employername);
                                arremployerlink.add(employerlink);
                                arrprofileimage.add(profileimage);
                                arrattendedsta.add(attentedstatus);
                                arrcontnumber.add(contactnosts);
                                arrempcontemail.add(emailsts);
                                arrempcontaddress.add(addresssts);
                            }
                        }
                        else {
                            progressBar.dismiss();
                        }
                        // Volley delivers replies on the main thread by default, so this block
                        // runs there. totlimit decides whether the list is built or the
                        // empty-state text is shown.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if(totlimit>0) {
                                    noemployer.setVisibility(View.GONE);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    // The adapter keeps references to these same lists, not
                                    // copies. The listener attaches the adapter to the
                                    // RecyclerView only when the skeleton library calls isCanSet.
                                    adapterSample1 = new AdapterJobsfairComp(getActivity(), arremployeerid, arremployername, arremployerlink, arrprofileimage, arrattendedsta, arrcvshortliststatus, arrcalllettersendstatus, arrshortlistedstatus, arrofferlettersendstatus, arrrejectstatus,arrcontnumber,arrempcontemail,arrempcontaddress,recyclerView, new IsCanSetAdapterListener() {
                                        @Override
                                        public void isCanSet() {
                                            recyclerView.setAdapter(adapterSample1);
                                        }
                                    });
                                    // After a fixed 2000 ms, generateDataFake builds one object
                                    // per company and these go to addMoreDataAndSkeletonFinish.
                                    // The Handler is created here on the main thread, so the
                                    // delayed runnable runs on it too.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            dataObjects = generateDataFake();
                                            adapterSample1.addMoreDataAndSkeletonFinish(dataObjects);
                                        }
                                    }, 2000);
                                }
                                else {
                                    noemployer.setVisibility(View.VISIBLE);

                                }

                            }
                        });
                        // The dialog is dismissed on every path: success, false status, malformed
                        // JSON and network error.
                        progressBar.dismiss();
                    } catch (JSONException e) {
                        progressBar.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog. The empty-state text keeps whatever
                    // visibility it already had.
                    progressBar.dismiss();
                }
            })
            {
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
                    // Both ids are read from the session when the request is sent. jobfairidl, by
                    // contrast, was stored once in init.
                    params.put("jobfairid", secureSessionManager.getJobfiarId());
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }
            };
            // The headers come from Config.createBasicAuthHeader. They are set on the request
            // before it joins the queue, and Volley sends it asynchronously.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(getContext());
        }
    }
    private ArrayList<DataObjectjobfaircomp> dataObjects = new ArrayList<>();
    /**
     * Appends one DataObjectjobfaircomp per company to the dataObjects field, each titled with the
     * name at the same index, and returns that same list. For example, totlimit 3 gives three
     * objects in reply order. A fresh list depends on the clear at the start of
     * getemployerdetails.
     */
    public ArrayList<DataObjectjobfaircomp> generateDataFake() {
        for (int i = 0; i < totlimit; i++) {
            DataObjectjobfaircomp dataObject = new DataObjectjobfaircomp();
            dataObject.setTitle(arremployername.get(i));
            dataObjects.add(dataObject);
        }
        return dataObjects;
    }

    private ArrayList<DataObjectEmployeerComp> dataObjects1 = new ArrayList<>();
    /**
     * Follows the same pattern over Arremployer1 and dataObjects1, still bounded by totlimit.
     * Arremployer1 must therefore hold at least totlimit entries when this is called, and
     * dataObjects1 keeps growing across calls because nothing here clears it.
     */
    public ArrayList<DataObjectEmployeerComp> generateDataFake1() {
        for (int i = 0; i < totlimit; i++) {
            DataObjectEmployeerComp dataObject = new DataObjectEmployeerComp();
            dataObject.setTitle(Arremployer1.get(i));
            dataObjects1.add(dataObject);
        }
        return dataObjects1;
    }
    /**
     * Always returns true and changes no state.
     */
    public boolean onBackPressed() {
        return true;
    }
    /**
     * Binds each company row from the fragment's parallel lists. It also reads the fragment's
     * secureSessionManager and jobfairidl when a card is clicked.
     */
    public class AdapterJobsfairComp extends AdapterSkeleton<DataObjectjobfaircomp, AdapterJobsfairComp.ViewHolder> {
        Context contextfff;
        ArrayList<String> employername;
        ArrayList<String> employerlink;
        ArrayList<String> profileimg;
        ArrayList<String> attentedstatus;
        ArrayList<String> arrcvshortliststatus;
        ArrayList<String> arrcalllettersendstatus;
        ArrayList<String> arrshortlistedstatus;
        ArrayList<String> arrofferlettersendstatus;
        ArrayList<String> arrrejectstatus;
        ArrayList<String>arremployerid;
        ArrayList<String>arrcontactnum;
        ArrayList<String>arrcontactmailid;
        ArrayList<String>arrcontactaddress;
        String message;
        boolean status;
        int totlimit;
        ProgressDialog progressBar;
        SessionManager sessionManager;
        /**
         * The lists are stored by reference, so they must stay aligned and keep their length while
         * this adapter is shown. rv and the row layout go to measureHeightRecyclerViewAndItem so
         * the skeleton library can size the placeholder rows.
         */
        public AdapterJobsfairComp(Context context, ArrayList<String> arremployeerid, ArrayList<String> employerName, ArrayList<String> employerlink, ArrayList<String> profileimg, ArrayList<String> attentedstatus, ArrayList<String> arrcvshortliststatus,ArrayList<String>arrcalllettersendstatus,ArrayList<String>arrshortlistedstatus,ArrayList<String>arrofferlettersendstatus,ArrayList<String>arrrejectstatus,ArrayList<String>arrcontactnum,ArrayList<String>arrcontactmailid,ArrayList<String>arrcontactaddress, RecyclerView rv, IsCanSetAdapterListener isCanSetAdapterListener) {
            this.context = context;
            this.employername = employerName;
            this.employerlink = employerlink;
            this.profileimg=profileimg;
            this.attentedstatus=attentedstatus;
            this.arrcvshortliststatus=arrcvshortliststatus;
            this.arrcalllettersendstatus=arrcalllettersendstatus;
            this.arrshortlistedstatus=arrshortlistedstatus;
            this.arrofferlettersendstatus=arrofferlettersendstatus;
            this.arrrejectstatus=arrrejectstatus;
            this.contextfff=context;
            this.isCanSetAdapterListener = isCanSetAdapterListener;
            this.arremployerid=arremployeerid;
            this.arrcontactnum=arrcontactnum;
            this.arrcontactmailid=arrcontactmailid;
            this.arrcontactaddress=arrcontactaddress;
            measureHeightRecyclerViewAndItem(rv, R.layout.item_jobfair_company);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            getContext().getResources().getConfiguration();
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jobfair_company, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count comes from the employer-name list and not from the data objects. Rows
            // therefore exist from the start and show as skeletons until real data is bound.
            return employername.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int Pos) {
            holder.cardView.setPreventCornerOverlap(false);
            sessionManager = new SessionManager(context);
            // While the skeleton is on, the row stays a placeholder: no text or image is bound and
            // no click listener is set.
            if (skeletonConfig.isSkeletonIsOn()) {
                return;
            }
            holder.skeletonGroup.setShowSkeleton(false);
            holder.skeletonGroup.finishAnimation();
            // Stage checks run in pipeline order, and each later "1" overwrites the text, so the
            // last stage set wins. For example, cv "1" and call letter "1" with the rest "0" shows
            // "Call Letter Sent". A reject "1" shows "Rejected" whatever else is set. Attended
            // with no stage set shows "Applied".
            if(attentedstatus.get(Pos).equals("1"))
            {
                holder.viewedsta.setText("Applied");
                holder.viewedsta.setVisibility(View.VISIBLE);
                if(arrcvshortliststatus.get(Pos).equals("1"))
                {
                    holder.viewedsta.setText("CV Shortlisted");
                    holder.viewedsta.setVisibility(View.VISIBLE);
                }
                if(arrcalllettersendstatus.get(Pos).equals("1"))
                {
                    holder.viewedsta.setText("Call Letter Sent");
                    holder.viewedsta.setVisibility(View.VISIBLE);
                }
                if(arrshortlistedstatus.get(Pos).equals("1"))
                {
                    holder.viewedsta.setText("Shorlisted");
                    holder.viewedsta.setVisibility(View.VISIBLE);
                }
                if(arrofferlettersendstatus.get(Pos).equals("1"))
                {
                    holder.viewedsta.setText("Offer Letter Sent");
                    holder.viewedsta.setVisibility(View.VISIBLE);
                }
                if(arrrejectstatus.get(Pos).equals("1"))
                {
                    holder.viewedsta.setText("Rejected");
                    holder.viewedsta.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Rows are recycled, so hiding the label here clears a status left from a
                // previously bound attended company.
                holder.viewedsta.setVisibility(View.GONE);
            }
            holder.jobtitlejobfair.setText(employername.get(Pos));
            holder.contactnumber.setText("Contact No. :" +arrcontactnum.get(Pos));
            holder.contactmailid.setText("Mail id :" +arrcontactmailid.get(Pos));
            holder.contactaddress.setText(arrcontactaddress.get(Pos));
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            requestOptions.error(R.drawable.employerd);
            // The image name is appended to Config.Can_Loc_employer. The image is center-cropped,
            // and the employerd drawable is shown if the load fails.
            Glide.with(context).load(Config.Can_Loc_employer + profileimg.get(Pos)).apply(requestOptions).into(holder.imageView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pos is captured when the row is bound, so the click uses that position's
                    // employer id. addToBackStack(null) lets Back return to this list.
                    secureSessionManager.setempdetfair(arremployerid.get(Pos),jobfairidl);
                    Fragment fragment = new JobFairEmpJobDetails();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment).addToBackStack(null);
                    ft.commit();
                }
            });
        }

        /**
         * Looks up the row's views once, when the holder is created, so onBindViewHolder only sets
         * values on them.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CardView cardView;
            private ImageView imageView;
            private TextView jobtitlejobfair,contactnumber,contactmailid,contactaddress,viewedsta;
            private Button registerjobfair;
            private SkeletonGroup skeletonGroup;

            ViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cardViewjobfair);
                jobtitlejobfair = (TextView) itemView.findViewById(R.id.jobtitlejobfair);
                contactnumber = (TextView) itemView.findViewById(R.id.companynamejobfair);
                imageView = (ImageView) itemView.findViewById(R.id.companyimgjobfair);
                skeletonGroup = itemView.findViewById(R.id.skeletonGroupjobfair);
                viewedsta=(TextView) itemView.findViewById(R.id.companynamesta);
                contactmailid=(TextView) itemView.findViewById(R.id.mailidemployerjobfair);
                contactaddress=(TextView) itemView.findViewById(R.id.addressemployerjobfair);
            }
        }

    }
}
