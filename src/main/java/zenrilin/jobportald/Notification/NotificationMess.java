/*
 * Shows one notification in full. It reads the candidate id and the notification id from
 * SecureSessionManager and posts them to the notification-detail endpoint. From the JSON reply it
 * fills a heading, an HTML body and a reformatted send date. onActivityCreated must call init
 * before loadnotimess, because the request callbacks use the dialog, the session manager and the
 * three TextViews that init looks up. It also lights the home bubble in the bottom navigation and
 * switches the other four bubbles off.
 */
package zenrilin.jobportald.Notification;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import zenrilin.jobportald.NavigationLib.BubbleToggleView;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMess extends Fragment {
    BubbleToggleView homebub,appliedbub,profilebub,favbub,searchbub;
    BottomNavigationView bottomNavigationView;
    TextView notititle,notimessage,notidate;

    /**
     * Each one is overwritten by every pass of the response loop, so after the loop it holds the
     * values of the last array element.
     */
    String notification_id,content,title,senddate,notificationtype;
    String message;
    /**
     * Boxed Boolean: the getBoolean result is auto-boxed here, and an unboxing `!status` later
     * reads it back.
     */
    Boolean status;
    ProgressDialog progressBar;
    SessionManager  sessionManager;
    SecureSessionManager secureSessionManager;

    /**
     * The cast needs the root of notification_message to be a RelativeLayout; any other root type
     * throws ClassCastException. The view is not attached here (false), because the fragment
     * manager attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (RelativeLayout) inflater.inflate(R.layout.notification_message,container,false);
    }

    /**
     * The fragment's view is attached to the activity by now, so the findViewById lookups through
     * getActivity() in init and below can reach it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        homebub=(BubbleToggleView) getActivity().findViewById(R.id.l_item_home);
        searchbub=(BubbleToggleView) getActivity().findViewById(R.id.l_item_search);
        favbub=(BubbleToggleView)getActivity().findViewById(R.id.l_item_profile_list);
        appliedbub=(BubbleToggleView)getActivity().findViewById(R.id.l_item_notification);
        profilebub=(BubbleToggleView)getActivity().findViewById(R.id.l_item_profile);

        // Exactly one bubble ends up active. A missing id would make its field null and throw
        // NullPointerException on these calls.
        homebub.activate();
        searchbub.deactivate();
        favbub.deactivate();
        appliedbub.deactivate();
        profilebub.deactivate();
        loadnotimess();
    }


    /**
     * Views are looked up in the whole activity, not in the fragment's root view. If another
     * visible layout used the same ids, the first match would be used.
     */
    public void init() {
        notititle=(TextView)getActivity().findViewById(R.id.activityTitle);
        notimessage=(TextView)getActivity().findViewById(R.id.activityContent);
        progressBar = new ProgressDialog(getActivity());
        sessionManager=new SessionManager(getActivity());
        secureSessionManager =new SecureSessionManager(getActivity());
        notidate=(TextView)getActivity().findViewById(R.id.notidate);
    }

    public boolean onBackPressed() {
        return true;
    }


    /**
     * Does nothing on the network when offline, apart from showing the alert. Otherwise it shows a
     * blocking dialog and sends one POST. The callbacks either fill the views or only dismiss the
     * dialog.
     */
    public void loadnotimess()
    {
        if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // Cancelable: the user can close the dialog, but the request is not cancelled, so a
            // later response still fills the views.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();
            // A new queue is created on every call rather than shared.
            RequestQueue requestQueue= Volley.newRequestQueue(getContext());

            String url= Config.BASE_URL+Config.Notificationdet;

            // Volley delivers this callback on the main thread, so it can set text on the views
            // directly.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A malformed body or any missing key throws JSONException. The catch
                        // below then only dismisses the dialog and the views keep whatever they
                        // showed before.
                        JSONObject jsonObject = new JSONObject(response);

                        status=jsonObject.getBoolean("status");
                        message=jsonObject.getString("message");

                        // Read before status is checked, so a reply without a "notification" array
                        // throws even when status is false.
                        JSONArray jsonArray = jsonObject.getJSONArray("notification");
                        int lenarray=jsonArray.length();
                        // Unboxes status; a reply where "status" is not a boolean has already
                        // thrown in getBoolean.
                        if (!status || lenarray == 0) { progressBar.dismiss(); return; }

                        // Each pass overwrites the same fields, so only the last element's values
                        // reach the views. A false status or an empty array fills nothing and
                        // leaves the page empty.
                        for(int i=0;i<lenarray;i++){

                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            notification_id=jsonObject1.getString("notification_id");
                            notificationtype=jsonObject1.getString("notificationtype");
                            title = jsonObject1.getString("notificationtitle");
                            content = jsonObject1.getString("notificationdata");
                            senddate = jsonObject1.getString("senddate");
                        }
                        // The heading is filled from notificationtype, read from the last element.
                        notititle.setText(notificationtype);

                        // API 24 (N) and up take the flag-based fromHtml with compact mode; older
                        // versions use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            notimessage.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            notimessage.setText(Html.fromHtml(content));
                        }
                        // Rewrites the date from year-month-day order to day-month-year order,
                        // keeping the dash separators. Both formats use the default locale.
                        String inputPattern = "yyyy-MM-dd";
                        String outputPattern = "dd-MM-yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                        Date date = null;
                        String str = null;
                        // The ParseException is caught here so that a bad date does not skip the
                        // dialog dismissal; str then stays null.
                        try {
                            date = inputFormat.parse(senddate);
                            str = outputFormat.format(date);

                        } catch (ParseException e) {

                        }

                        notidate.setText("DATE: "+str);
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

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("candidate_id",secureSessionManager.getUSerid());
                    params.put("notification_id",secureSessionManager.getNotiid());
                    return params;
                }

            };
            // Headers come from Config; setHeaders sets the request's header map to that result.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        }
        else{
            Utils.AlertInternet(getContext());
        }
    }

}
