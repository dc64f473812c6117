/*
 * Handles QR scans from a BarcodeReader child fragment. Each scanned value is parsed as JSON, and
 * the job fair and employer ids are saved to SecureSessionManager. Those ids and the candidate id
 * are then posted to the QR endpoint. A reply with status true replaces content_frame with
 * qrcodecontent; false sends the user to Mainpage. Either way the transaction goes on the back
 * stack. The reader must be registered in onCreateView before any scan can arrive.
 */
package zenrilin.jobportald.QRProcess;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.vision.barcode.Barcode;

import zenrilin.jobportald.Mainpage;
import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import info.androidhive.barcode.BarcodeReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeFragment extends Fragment implements BarcodeReader.BarcodeReaderListener {
    private static final String TAG = BarcodeFragment.class.getSimpleName();
    private BarcodeReader barcodeReader;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SecureSessionManager secureSessionManager;

    /**
     * Filled by each scan and read again by getParams when the request is sent. The allocated*
     * values are parsed but not sent.
     */
    String jobfairid,employerid,employername,allocatedblock,allocatedfloor,allocatedroom;
    Boolean status;
    String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);

        progressBar = new ProgressDialog(getContext());
        sessionManager = new SessionManager(getContext());
        secureSessionManager = new SecureSessionManager(getContext());

        // R.id.barcode_fragment must be a BarcodeReader nested in fragment_barcode; otherwise the
        // cast fails or setListener throws NullPointerException.
        barcodeReader = (BarcodeReader) getChildFragmentManager().findFragmentById(R.id.barcode_fragment);
        barcodeReader.setListener(this);

        return view;
    }


    @Override
    public void onScanned(final Barcode barcode) {
        Log.e(TAG, "onScanned: " + barcode.rawValue);
        // playing barcode reader beep sound
        barcodeReader.playBeep();

        // The dialog and fragment transaction run on the main thread, whichever thread delivers
        // the scan.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The code must be a JSON object with all six keys. getString throws on the
                    // first missing one, and the empty catch below then drops the scan. Fields
                    // assigned before that key keep their new values, but nothing is stored or
                    // sent.
                    JSONObject object=new JSONObject(barcode.displayValue);
                     jobfairid=object.getString("jobfairid");
                    employerid=object.getString("employerid");
                    employername=object.getString("employername");

                    allocatedblock=object.getString("allocatedblock");
                    allocatedfloor=object.getString("allocatedfloor");
                    allocatedroom=object.getString("allocatedroom");

                    // Saved before the network check, so the ids are kept even when offline.
                    secureSessionManager.setEmployerid(employerid);
                    secureSessionManager.setJobfairIdqr(jobfairid);
                    Log.d("sdfswer",jobfairid+"  "+employerid+"  "+employername);
                    if (new ConnectionDetector(getContext()).isConnectingToInternet()) {
                        progressBar.setMessage("Please Wait...");
                        progressBar.setCancelable(true);
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                        RequestQueue requestQueue= Volley.newRequestQueue(getContext());

                        String url= Config.BASE_URL+Config.QrCode;
                        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The reply can arrive after the fragment is detached. Without an
                                // activity there is no fragment manager to swap content, so the
                                // reply is ignored and the dialog is left open.
                                if (getActivity() == null) { return; }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("statusbarcode", ""+jsonObject.getString("message"));
                                    status=jsonObject.getBoolean("status");
                                    message=jsonObject.getString("message");
                                    // A missing or non-boolean "status" throws JSONException
                                    // before this branch. The catch then only closes the dialog
                                    // and the scanner stays on screen.
                                    if(status) {
                                        qrcodecontent qc = new qrcodecontent();
                                        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame,qc).addToBackStack(null);
                                        // commitAllowingStateLoss lets the swap go through even if
                                        // the activity has already saved its state by the time the
                                        // asynchronous reply lands.
                                        fragmentTransaction.commitAllowingStateLoss();
                                    }
                                    else {
                                        Mainpage mb=new Mainpage();
                                        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame,mb).addToBackStack(null);
                                        fragmentTransaction.commitAllowingStateLoss();
                                        progressBar.dismiss();
                                    }


                                    progressBar.dismiss();
                                } catch (JSONException e) {
                                    progressBar.dismiss();

                                }

                            }
                        },  new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBar.dismiss();
                            }
                        }){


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

                                // The candidate id comes from the session, while jobfairid and
                                // employer_id come from the fields set by the scan.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("candidate_id",secureSessionManager.getUSerid());
                                params.put("jobfairid",jobfairid);
                                params.put("employer_id",employerid);
                                return params;
                            }

                        };
                        stringRequest.setHeaders(Config.createBasicAuthHeader());
                        requestQueue.add(stringRequest);
                    }
                    else{
                        Utils.AlertInternet(getContext());
                    }

                } catch (JSONException e) {

                }

            }
        });

    }


    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    /**
     * Scan errors are only logged; the reader keeps running.
     */
    @Override
    public void onScanError(String errorMessage) {
        Log.e(TAG, "onScanError: " + errorMessage);
    }

    @Override
    public void onCameraPermissionDenied() {


    }
    public boolean onBackPressed() {
        return true;
    }
}
