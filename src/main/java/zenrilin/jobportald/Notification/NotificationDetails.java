/*
 * Fetches the signed-in candidate's notifications from the server and shows them in a list, or a
 * "no notification" label when there are none. onActivityCreated runs init first, which builds the
 * progress dialog, session managers and empty lists and finds the views through the host activity;
 * it then runs loadnoti, which needs all of those to exist. loadnoti sends a Volley POST carrying
 * candidate_id, and the response callback fills four parallel lists at matching indexes and hands
 * them to RecyclerAdapterNoti. The request is queued only when a connection is present, and the
 * response, parse-error and network-error paths all dismiss the dialog.
 */
package zenrilin.jobportald.Notification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import zenrilin.jobportald.NavigationLib.BubbleToggleView;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetails extends Fragment {

    /**
     * status and message are set from the most recent response and are not reset between calls.
     */
    Boolean status;
    String message;
   RecyclerAdapterNoti recyclerAdapter;
   RecyclerView recyclerView;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;
    /**
     * These are scratch fields, overwritten for every entry in the parse loop, so after a load
     * they hold only the last notification's values.
     */
    String notification_id,notificationtype,title,content;
    ProgressDialog progressBar;
    TextView nonotification;
    BubbleToggleView homebub,searchbub,favbub,appliedbub,profilebub;
    /**
     * Set to the length of the response's notification array, and it decides between showing the
     * list and showing the empty label.
     */
    int totalnotification;
    ArrayList<String>coursename,Arrtitle,Arrcontent,Arrnotification_id,Arrtype;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast only succeeds if the layout's root is a RelativeLayout. Passing false leaves
        // attaching the view to the fragment manager.
        return (RelativeLayout) inflater.inflate(
                R.layout.notification_details, container, false);
    }

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init();
    loadnoti();

    // These views belong to the activity's bottom bar: the home entry is activated and the other
    // four are deactivated. A missing id makes the activate or deactivate call fail with a null
    // pointer.
    homebub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_home);
    searchbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_search);
    favbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_profile_list);
    appliedbub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_notification);
    profilebub = (BubbleToggleView) getActivity().findViewById(R.id.l_item_profile);
    homebub.activate();
    searchbub.deactivate();
    favbub.deactivate();
    appliedbub.deactivate();
    profilebub.deactivate();

}

    public void loadnoti() {

        // The lists are cleared so that a repeated call does not append duplicates. The adapter
        // holds these same list objects.
        Arrnotification_id.clear();
        Arrtitle.clear();
        Arrcontent.clear();
        Arrtype.clear();

        ConnectionDetector connectionDetector = new ConnectionDetector(getContext());
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            String url = Config.BASE_URL + Config.Notification;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responses) {
                            try {
                                JSONObject jsonObject = new JSONObject(responses);
                                status = jsonObject.getBoolean("status");
                                message = jsonObject.getString("message");
                                    // A missing key or a wrong type throws JSONException here. The
                                    // catch then dismisses the dialog, no adapter is set and the
                                    // label keeps its visibility.
                                    JSONArray jsonArray = jsonObject.getJSONArray("notification");
                                    int jsonArraylength = jsonArray.length();
                                    totalnotification = jsonArraylength;
                                    // Index i in each of the four lists describes the same
                                    // notification. If an entry lacks a field, the loop stops with
                                    // the lists partly filled, but the adapter is never attached.
                                    for (int i = 0; i < jsonArraylength; i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        notification_id = object.getString("notification_id");
                                        notificationtype = object.getString("notificationtype");
                                        title = object.getString("notificationtitle");
                                        content = object.getString("notificationdata");
                                        Arrnotification_id.add(notification_id);
                                        Arrtitle.add(title);
                                        Arrcontent.add(content);
                                        Arrtype.add(notificationtype);
                                    }

                                // For example, three entries hide the label and show three rows,
                                // while an empty array shows the label and leaves the list
                                // untouched.
                                if (totalnotification > 0) {
                                    nonotification.setVisibility(View.GONE);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setHasFixedSize(true);
                                    // This call replaces the manager set a few lines above, so the
                                    // list uses a vertical, non-reversed layout.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    recyclerAdapter = new RecyclerAdapterNoti(getActivity(),Arrnotification_id,Arrtitle,Arrcontent,Arrtype);
                                    recyclerView.setAdapter(recyclerAdapter);
                                } else if (totalnotification == 0) {
                                    nonotification.setVisibility(View.VISIBLE);
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server failure, only the dialog is closed. No message is
                    // shown and the list and label stay as they were.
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
                    params.put("candidate_id", secureSessionManager.getUSerid());
                    return params;
                }

            };
            // The header map from Config is set on the request before it is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else {
            // With no connection, the user gets an alert, no request is made and the dialog is
            // never shown.
            Utils.AlertInternet(getContext());
        }
    }
    public void init(){

        progressBar = new ProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        secureSessionManager = new SecureSessionManager(getActivity());
        // The lookup goes through the activity, so these ids must be present in the activity's
        // view tree, which includes this fragment's inflated layout by now.
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.listView);
        nonotification = (TextView)getActivity().findViewById(R.id.nonotification);
        coursename = new ArrayList<>();
        Arrtitle = new ArrayList<>();
        Arrcontent = new ArrayList<>();
        Arrnotification_id = new ArrayList<>();
        Arrtype = new ArrayList<>();
    }
    /**
     * Always returns true. Fragment declares no such method, so this only has an effect if the
     * host activity calls it.
     */
    public boolean onBackPressed() {
        return true;
    }
}
