// A small stand-in for the barcode-reader library (BarcodeReader), written for this app, with only
// the members the app calls. There is no camera here: the fragment shows a text field and a "Scan"
// button, so the text of a QR code can be typed (or fed from code with scan(String)).
package info.androidhive.barcode;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * A fragment that turns typed QR text into a Barcode (rawValue and displayValue both hold the
 * text, format QR_CODE) and hands it to the listener's onScanned. The listener is the one given
 * to setListener, else the parent fragment, else the activity, if it implements
 * BarcodeReaderListener. Its views are built in code and carry the tags INPUT_TAG and SCAN_TAG.
 */
public class BarcodeReader extends Fragment {

    public static final String INPUT_TAG = "barcode_reader_input";
    public static final String SCAN_TAG = "barcode_reader_scan";

    /** What the host hears from the reader. */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private EditText input;
    private ToneGenerator tone;

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    private BarcodeReaderListener listener() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof BarcodeReaderListener) {
            return (BarcodeReaderListener) getParentFragment();
        }
        if (getActivity() instanceof BarcodeReaderListener) {
            return (BarcodeReaderListener) getActivity();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView hint = new TextView(context);
        hint.setText("No camera: type the QR code text, then tap Scan.");
        root.addView(hint);

        input = new EditText(context);
        input.setTag(INPUT_TAG);
        input.setHint("QR code text");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setMinLines(3);
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button scan = new Button(context);
        scan.setTag(SCAN_TAG);
        scan.setText("Scan");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan(input.getText().toString());
            }
        });
        root.addView(scan, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Feeds one scan: empty text goes to onScanError, any other text to onScanned as a QR code
     * Barcode. Returns the Barcode handed over, or null when there was no text or no listener.
     */
    public Barcode scan(String rawValue) {
        BarcodeReaderListener l = listener();
        if (l == null) {
            return null;
        }
        if (rawValue == null || rawValue.trim().length() == 0) {
            l.onScanError("Nothing to scan");
            return null;
        }
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.TEXT;
        barcode.rawValue = rawValue;
        barcode.displayValue = rawValue;
        l.onScanned(barcode);
        return barcode;
    }

    /** A short beep, as after a successful scan. */
    public void playBeep() {
        try {
            if (tone == null) {
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // No audio output available: the scan itself is unaffected.
            tone = null;
        }
    }

    @Override
    public void onDestroy() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
        super.onDestroy();
    }
}
