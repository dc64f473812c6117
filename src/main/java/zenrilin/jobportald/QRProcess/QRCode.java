/*
 * Entry screen for QR check-in. Its button replaces content_frame with a new BarcodeFragment and
 * puts that swap on the back stack, so Back returns here.
 */
package zenrilin.jobportald.QRProcess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import zenrilin.jobportald.R;

public class QRCode extends Fragment {
    Button scanbtn;
    TextView completeadd,scanscan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return (RelativeLayout) inflater.inflate(R.layout.qrcode,container,false);
    }

    /**
     * The button is found through the activity, which works once the fragment's view is attached.
     * A missing scanbtn id makes setOnClickListener throw NullPointerException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        completeadd=(TextView)getActivity().findViewById(R.id.completeadd);
        scanscan=(TextView)getActivity().findViewById(R.id.scanscan);
        scanbtn=(Button) getActivity().findViewById(R.id.scanbtn);

        scanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new scanner fragment is made on every tap, so each one registers its own
                // reader listener.
                BarcodeFragment bf=new BarcodeFragment();
               FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame,bf).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    public void showToast(String status){

    }

    public boolean onBackPressed() {
        return true;
    }
}
