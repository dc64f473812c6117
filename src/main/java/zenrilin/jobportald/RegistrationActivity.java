/*
 * Runs a candidate sign-up screen that checks form input locally, confirms the mobile number and
 * email address with one-time codes from the server, and then posts the account. The mobile path
 * goes from the verify link to checkmobilenumber, whose success calls mobileverify to request a
 * code and open the mobile dialog. A five-character entry there goes to sendconfirmationmsgmobile,
 * which sets validmobile to 1 and locks the field. Email follows the same chain through
 * checkmaidid, mailverify and sendconfirmationmsgmail, and checkmaidid also runs validatefields,
 * which calls sendData only when every check flag, both verification flags and tncheck agree. All
 * requests share one ProgressDialog and report their outcome by writing activity fields, not by
 * returning values.
 */
package zenrilin.jobportald;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.broooapps.otpedittext2.OtpEditText;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import zenrilin.jobportald.utils.Config;
import zenrilin.jobportald.utils.ConnectionDetector;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;
import zenrilin.jobportald.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form and verification state lives in fields of this instance, which click listeners and
 * Volley callbacks read and overwrite on the main thread, so a new instance starts unverified with
 * every flag at its initial value.
 */
public class RegistrationActivity extends AppCompatActivity {


    /**
     * Tooltip colour, content width and tip size are read from resources in onCreate; showTooltip
     * reads them, so they must be set before any help icon can be tapped.
     */
    private int tooltipColor;
    private int tooltipSize;
    private int tipSizeRegular;
    /**
     * The labels ending in er mark a malformed value and those ending in req mark a missing one;
     * validation toggles them between VISIBLE and GONE while the matching rel layout switches
     * between red and black borders.
     */
    TextView copasser, repasser, copassreq, repassreq,tnc,firnameer, firnamereq, lasnameer, lasnamereq, mober, mobreq, emailer, emailreq, locreq;
    EditText mobilenumber,reenpassword,firstname,lastname,mailidedt,copassword;
    TextView message;
    ProgressDialog progressBar;
    TextView firstnametooltip,mobilenumbertooltip,mailidtooltip,chospasstooltip,reenpasstooltip;
    /**
     * These wrapper layouts around each input carry the border drawable that signals an error;
     * submitreg resets all six to black before a new check.
     */
    RelativeLayout relname,rellastname,mobileonerel,emailrel,relpassword,relrepassword;
    Button submitreg;
    /**
     * The dialogs are built once in dialogue(), so the two OTP dialogs and their inner views are
     * reused for every send, resend and retry.
     */
    Dialog openmobile,openemail,opentac;
    /**
     * These OTP entry widgets sit inside the dialogs; their text is read by the validate buttons
     * and cleared each time a new code is requested.
     */
    OtpEditText otp_view,otp_view_mail;
    Button validatemobile,validate_button_mail;
    Button resend_button_mail;
    ImageView closebtnverify,closebtnverifymail,closebtntc;
    /**
     * Both values are set to an empty string when a code is generated and then written to the
     * secure session manager; nothing else in this class reads them.
     */
    String mobileotp,mailotp;
    LinearLayout existing;
    Button resend_button;
    TextView verifimobile,verifymail;
    ImageView mobileverified,mobileedit;
    ImageView mailverified,mailedit;
    TextView  message_mail;
    SecureSessionManager secureSessionManager;
    SessionManager sessionManager;
    CheckBox checktc;
    private ViewGroup root;
    /**
     * These hold the last status and message parsed from each endpoint's JSON reply, one pair per
     * request type, starting as null and overwritten on every successful parse.
     */
    String messagereg,messagecheck,messagegenotp,messagecheckmail,messagegenmailotp,messagegenotpveri,messagegenotpmobveri;
    Boolean statusgenotpmobveri;
    Boolean statusgenotpveri,statuscheckmail,statusreg,statuscheck,statusgenotp,statusgenmailotp;
    /**
     * validatefields sets these: 1 means accepted and 0 means empty or rejected, while checkmobile
     * and checkemail use 0 only for an empty field and 2 for a filled but malformed one.
     */
    int checkfirst = 0, checklast = 0, checkmobile = 0, checkemail = 0, checkchoopass = 0, checkrepass = 0;
    int validemailcheck;
    /**
     * This mirrors the terms checkbox, 1 when ticked and 0 when not, and is the last condition
     * validatefields tests before sendData.
     */
    int tncheck=0;
    /**
     * Only a true status from an OTP confirmation sets these to 1; a new verify attempt, an edit
     * tap, closing the dialog, a wrong-length code or a failed confirmation sets them back to 0.
     */
    int validmobile=0;int validemail=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // init must run before dialogue and before the listeners below, because every listener
        // dereferences the fields it binds; dialogue must also precede the listeners that attach
        // to its validate, resend and close buttons.
        init();
        dialogue();

        final Resources res = getResources();
        // getDimensionPixelOffset truncates the width to whole pixels, while getDimensionPixelSize
        // rounds the tip size and keeps a non-zero dimension at least one pixel.
        tooltipSize = res.getDimensionPixelOffset(R.dimen.tooltip_width);
        tooltipColor = ContextCompat.getColor(this, R.color.textColorPrimary);
        tipSizeRegular = res.getDimensionPixelSize(R.dimen.tip_dimen_regular);

        firstnametooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each help icon opens a fading tooltip of width tooltipSize and wrapped height;
                // the name, mobile and email icons place it to the right, and the two password
                // icons place it above.
                showTooltip(v, R.string.firstname, Tooltip.RIGHT, true,TooltipAnimation.FADE,false,tooltipSize,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mobilenumbertooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(v, R.string.mobilenumber, Tooltip.RIGHT, true,TooltipAnimation.FADE,false,tooltipSize,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mailidtooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(v, R.string.emailid, Tooltip.RIGHT, true,TooltipAnimation.FADE,false,tooltipSize,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        chospasstooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(v, R.string.choosepassword, Tooltip.TOP, true,TooltipAnimation.FADE,false,tooltipSize,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        reenpasstooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(v, R.string.reenterpassword, Tooltip.TOP, true,TooltipAnimation.FADE,false,tooltipSize,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        existing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started without finishing this activity, so registration
                // remains on the back stack beneath it.
                Intent subintent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(subintent);
            }
        });

        mobileedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking the number clears validmobile, so submit fails until a fresh OTP round
                // succeeds, and restoring the verify link is the only way to start that round.
                validmobile=0;
                verifimobile.setVisibility(View.VISIBLE);
                mobileverified.setVisibility(View.GONE);
                mobileedit.setVisibility(View.GONE);
                mobilenumber.setEnabled(true);
            }
        });

        mailedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the mobile edit icon, the address becomes editable again and must be
                // re-verified through the verify link before validemail is 1 again.
                validemail=0;
                verifymail.setVisibility(View.VISIBLE);
                mailverified.setVisibility(View.GONE);
                mailedit.setVisibility(View.GONE);
                mailidedt.setEnabled(true);
            }
        });

        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms dialog is cancelable, so back or an outside tap closes it as well as
                // closebtntc.
                opentac.show();
            }
        });

        closebtntc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opentac.dismiss();
            }
        });

        verifimobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is taken once here for isValidPhone, while the field is read
                // again for the empty and length tests.
                final String mobileotpno = mobilenumber.getText().toString().trim();
                // Clearing the flag first means an earlier verification stops counting as soon as
                // a new check begins, even if that check then fails locally.
                validmobile=0;
                // The empty test uses the raw text but the length test trims it, so an input of
                // three spaces is not empty, yet has length 0, and shows the format label mober
                // instead of mobreq.
                if (!mobilenumber.getText().toString().equals("")){
                    if (mobilenumber.getText().toString().trim().length() == 10) {
                        // A 10-character value must still pass isValidPhone: 9876543210 passes,
                        // while 5123456789 fails the leading-digit rule and shows mober with a red
                        // border.
                        if (isValidPhone(mobileotpno)) {
                            mobileonerel.setBackgroundResource(R.drawable.blackborder);
                            mober.setVisibility(View.GONE);
                            mobreq.setVisibility(View.GONE);
                            // This only starts the server chain: checkmobilenumber asks whether
                            // the number may be used, and its success requests the OTP that opens
                            // the mobile dialog.
                            checkmobilenumber();
                        } else {
                            mobileonerel.setBackgroundResource(R.drawable.redborder);
                            mober.setVisibility(View.VISIBLE);
                            mobreq.setVisibility(View.GONE);
                        }
                    } else {
                        mobileonerel.setBackgroundResource(R.drawable.redborder);
                        mober.setVisibility(View.VISIBLE);
                        mobreq.setVisibility(View.GONE);
                    }
                } else {
                    mobileonerel.setBackgroundResource(R.drawable.redborder);
                    mobreq.setVisibility(View.VISIBLE);
                    mober.setVisibility(View.GONE);
                }
            }
        });

        verifymail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address needs a local part, an at sign, and a host whose last dot-separated
                // part has at least two letters, so a host without any dot never matches.
                String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                // Cleared before any check, so a verify tap always starts unverified; checkmaidid
                // relies on this to request a new code.
                validemail=0;
                if (mailidedt.getText().toString().trim() != null && !mailidedt.getText().toString().trim().equals("")) {
                    if (!Pattern.compile(EMAIL_PATTERN).matcher(mailidedt.getText().toString().trim()).matches()) {
                        emailrel.setBackgroundResource(R.drawable.redborder);
                        emailer.setVisibility(View.VISIBLE);
                        emailreq.setVisibility(View.GONE);
                    } else {
                        emailrel.setBackgroundResource(R.drawable.blackborder);
                        emailer.setVisibility(View.GONE);
                        emailreq.setVisibility(View.GONE);
                        // checkmaidid is asynchronous, so the text set on the next line shows
                        // first; mailverify later replaces it with the server's message when it
                        // opens the dialog. Because checkmaidid's success also runs
                        // validatefields, tapping verify can mark other empty fields red, but
                        // sendData cannot run, since validemail was just set to 0.
                        checkmaidid();
                        message_mail.setText("One Time Password Sent to "+mailidedt.getText().toString()+". Please enter OTP for verification.");
                    }

                } else {
                    emailrel.setBackgroundResource(R.drawable.redborder);
                    emailreq.setVisibility(View.VISIBLE);
                    emailer.setVisibility(View.GONE);
                }
            }
        });

        submitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every earlier error label and border is cleared first, so only the problems
                // found by this press are shown.
                firnameer.setVisibility(View.GONE);
                firnamereq.setVisibility(View.GONE);
                lasnameer.setVisibility(View.GONE);
                lasnamereq.setVisibility(View.GONE);
                mober.setVisibility(View.GONE);
                mobreq.setVisibility(View.GONE);
                emailer.setVisibility(View.GONE);
                emailreq.setVisibility(View.GONE);
                copasser.setVisibility(View.GONE);
                copassreq.setVisibility(View.GONE);
                repasser.setVisibility(View.GONE);
                repassreq.setVisibility(View.GONE);
                relname.setBackgroundResource(R.drawable.blackborder);
                rellastname.setBackgroundResource(R.drawable.blackborder);
                mobileonerel.setBackgroundResource(R.drawable.blackborder);
                emailrel.setBackgroundResource(R.drawable.blackborder);
                relpassword.setBackgroundResource(R.drawable.blackborder);
                relrepassword.setBackgroundResource(R.drawable.blackborder);
                String EMAIL_EDITTEXT = mailidedt.getText().toString().trim();
                String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                // Only the email is checked locally here; an empty or malformed address stops the
                // flow, so the other fields get no error marks until the address passes the
                // pattern.
                if (EMAIL_EDITTEXT != null && !EMAIL_EDITTEXT.equals("")) {
                    checkemail = 1;
                    final boolean emailValid = Pattern.compile(EMAIL_PATTERN).matcher(EMAIL_EDITTEXT).matches();
                    if (!emailValid) {
                        checkemail = 2;
                        emailrel.setBackgroundResource(R.drawable.redborder);
                        emailer.setVisibility(View.VISIBLE);
                    } else {
                        // checkmaidid's success runs validatefields, which calls sendData when all
                        // flags pass; if the address is still unverified, it also requests an
                        // email OTP first.
                        checkmaidid();
                    }
                } else {
                    emailrel.setBackgroundResource(R.drawable.redborder);
                    emailreq.setVisibility(View.VISIBLE);
                    checkemail = 0;
                }
            }
        });
    
        validatemobile.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String otp = otp_view.getText().toString();
                 // A code must be exactly five characters; any other length, such as 1234 or
                 // 123456, sends nothing and shows nothing, and only clears validmobile.
                 if(otp.length()!=5){
                     validmobile=0;
                 }else {
                     // The server compares the code with the number currently in the field, so
                     // success or failure arrives asynchronously in sendconfirmationmsgmobile's
                     // callbacks.
                     sendconfirmationmsgmobile(otp);
                 }
             }
         });

        validate_button_mail.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Email codes follow the same five-character rule, and a wrong length only clears
                 // validemail without a request or a message.
                 String otp_mail = otp_view_mail.getText().toString();
                 if(otp_mail.length()!=5){
                     validemail=0;
                 }else {
                     sendconfirmationmsgmail(otp_mail);
                 }
             }
         });

        resend_button.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                String mobileotpnoagain = mobilenumber.getText().toString().trim();
                // Resend goes straight to code generation and skips the availability check in
                // checkmobilenumber; it reads the field again, trimmed.
                mobileverify(mobileotpnoagain);
             }
         });

        resend_button_mail.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String mailotpno = mailidedt.getText().toString().trim();
                 // Like the mobile resend, this calls mailverify directly with the trimmed address
                 // and skips checkmaidid.
                 mailverify(mailotpno);
             }
         });

        closebtnverify.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The OTP dialog is not cancelable, so this button is the only way to leave it
                 // without confirming, and leaving counts as not verified.
                 validmobile=0;
                 openmobile.dismiss();
             }
         });

        closebtnverifymail.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Closing the email dialog leaves the address unverified, so a later submit
                 // reaches validatefields but stops at its final check.
                 validemail=0;
                 openemail.dismiss();
             }
         });

        checktc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  if(isChecked){
                      // Only this flag carries the box state into validatefields; unticking after
                      // verification still blocks sendData.
                      tncheck=1;
                  }else{
                      tncheck=0;
                  }
             }
         });
    }

    private void showTooltip(View anchor, int visiblestring, int position, boolean autoAdjust,int animationStyle,boolean animated,int width,int height) {
        // This local root is the tooltip content and shadows the activity's root field; inflated
        // with no parent, the layout's own root parameters are not applied.
        final ViewGroup root = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.tooltip_textview, null);


        // The layout's first child must be the TextView, because it receives the string resource
        // and the caller's size.
        TextView tt = (TextView) root.getChildAt(0);
        tt.setText(visiblestring);

        // Every caller passes tooltipSize as the width and WRAP_CONTENT as the height, so the text
        // wraps within a fixed width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        tt.setLayoutParams(layoutParams);


        // show the tooltip
        showTooltip(anchor, root, position, autoAdjust,animationStyle,animated, tooltipColor);
    }

    private void showTooltip(View anchor, View content, int position, boolean autoAdjust,int animationStyle,boolean animated,int color) {
        // The tooltip is attached to the activity's root field set in init, not to the local view
        // of the other overload, and uses a 500 ms animation whose style and flag come from the
        // caller. The tip is square, tipSizeRegular on both sides, in the given colour.
        new Tooltip.Builder(this)
                .anchor(anchor, position)
                .animate(new TooltipAnimation(animationStyle, 500, animated))
                .autoAdjust(autoAdjust)
                .content(content)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, color))
                .into(root)
                .debug(true).show();
    }

    /**
     * Re-reads all six inputs, sets each check flag and marks every bad field, then calls sendData
     * only when everything passes. Within this class it runs only from checkmaidid's success path,
     * so by then the email has already passed the server check.
     */
    public void validatefields(){
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        String firname = firstname.getText().toString().trim();
        String lasname = lastname.getText().toString().trim();
        String mobilenum = mobilenumber.getText().toString().trim();
        String emailid = mailidedt.getText().toString().trim();
        String chosepass = copassword.getText().toString().trim();
        String repass = reenpassword.getText().toString().trim();

        // at least 1 digit, 1 lower case and 1 upper case letter, no white spaces, at least 8 characters
        Pattern PASSWORD_PATTERN;
        // Abcdefg1 matches with eight characters, a digit, a lowercase and an uppercase letter;
        // abcdefg1 fails for lack of an uppercase letter, and Abc 1234x fails for its inner space.
        // Leading and trailing spaces were already trimmed off.
        PASSWORD_PATTERN = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?=^.{8,}$).*$");
        // Names may hold letters of any script, spaces, dots, apostrophes and hyphens, from 1 to
        // 50 characters: O'Neil-Smith passes, while J0hn shows firnameer. A longer name that
        // otherwise matches sets checkfirst to 0 but shows neither label.
        if (firname != null && firname.matches("^[\\p{L} .'-]+$") && !(firname.equals("")) && firname.length()<=50) {
            checkfirst = 1;
        } else {
            checkfirst = 0;
            if (firname.length() == 0) {
                relname.setBackgroundResource(R.drawable.redborder);
                firnamereq.setVisibility(View.VISIBLE);
            } else if (firname.length()>0 && !firname.matches("^[\\p{L} .'-]+$")) {
                relname.setBackgroundResource(R.drawable.redborder);
                firnameer.setVisibility(View.VISIBLE);
            }
        }
        // The last name follows exactly the same rule and label choice as the first name, writing
        // checklast and the rellastname border.
        if (lasname != null && lasname.matches("^[\\p{L} .'-]+$") && !(lasname.equals("")) && lasname.length()<=50) {
            checklast = 1;
        } else {
            checklast = 0;
            if (lasname.length() == 0) {
                rellastname.setBackgroundResource(R.drawable.redborder);
                lasnamereq.setVisibility(View.VISIBLE);
            } else if (lasname.length()>0 && !lasname.matches("^[\\p{L} .'-]+$")) {
                rellastname.setBackgroundResource(R.drawable.redborder);
                lasnameer.setVisibility(View.VISIBLE);
            }
        }
        // A 10-character value goes through isValidPhone; any other non-empty length gives
        // checkmobile 2 straight away, and an empty field gives 0 with the required label.
        if (mobilenum != null && !(mobilenum.equals("")) && mobilenum.length() == 10) {
            if(isValidPhone(mobilenum)) {
                checkmobile = 1;
            } else {
                checkmobile = 2;
                mobileonerel.setBackgroundResource(R.drawable.redborder);
                mober.setVisibility(View.VISIBLE);
            }
        } else if(mobilenum.length()>0){
            checkmobile = 2;
            mobileonerel.setBackgroundResource(R.drawable.redborder);
            mober.setVisibility(View.VISIBLE);
        } else {
            mobileonerel.setBackgroundResource(R.drawable.redborder);
            mobreq.setVisibility(View.VISIBLE);
            checkmobile = 0;
        }
        // A non-empty address sets checkemail to 1 before matching, and a failed match downgrades
        // it to 2 and marks the field.
        if (emailid != null && !(emailid.equals(""))) {
            checkemail = 1;
            final boolean emailValid = Pattern.compile(EMAIL_PATTERN).matcher(emailid).matches();
            if (!emailValid) {
                checkemail = 2;
                emailrel.setBackgroundResource(R.drawable.redborder);
                emailer.setVisibility(View.VISIBLE);
            }
        } else {
            emailrel.setBackgroundResource(R.drawable.redborder);
            emailreq.setVisibility(View.VISIBLE);
            checkemail = 0;
        }
        if (chosepass != null && !(chosepass.equals(""))) {
            checkchoopass = 1;

            // checkchoopass stays 1 only on a pattern match; a failure sets it to 0 and shows
            // copasser.
            if (PASSWORD_PATTERN.matcher(chosepass).matches()) {
                checkchoopass = 1;
            } else {
                checkchoopass = 0;
                relpassword.setBackgroundResource(R.drawable.redborder);
                copasser.setVisibility(View.VISIBLE);
            }

        } else {
            checkchoopass = 0;
            if (chosepass.length() == 0) {
                relpassword.setBackgroundResource(R.drawable.redborder);
                copassreq.setVisibility(View.VISIBLE);
            } else if (chosepass.length()>0 && !chosepass.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?=^.{8,}$).*$")) {
                relpassword.setBackgroundResource(R.drawable.redborder);
                copasser.setVisibility(View.VISIBLE);
            }
        }
        // The re-entered password is compared to the trimmed chosen one, not matched against the
        // pattern, so a mismatch shows repasser, and an empty value shows repassreq.
        if (repass != null && !(repass.equals(""))) {
            checkrepass = 1;
            if (repass.equals(chosepass)) {
                checkrepass = 1;
            } else {
                checkrepass = 0;
                relrepassword.setBackgroundResource(R.drawable.redborder);
                repasser.setVisibility(View.VISIBLE);
            }

        } else {
            checkrepass = 0;
            if (repass.length() == 0) {
                relrepassword.setBackgroundResource(R.drawable.redborder);
                repassreq.setVisibility(View.VISIBLE);
            } else if (repass.length()>0 && !repass.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?=^.{8,}$).*$")) {
                relrepassword.setBackgroundResource(R.drawable.redborder);
                repasser.setVisibility(View.VISIBLE);
            }
        }
        // The gate has three stages: all four local checks must be 1; then mobile and email must
        // be non-empty, and a well-formed mobile must already be OTP-verified; finally both OTP
        // flags and the terms box must be set. With every field fine but the box unticked, the
        // last test fails and nothing is shown.
        if (checkfirst == 1 && checklast == 1 && checkchoopass ==1 && checkrepass == 1) {
            if(checkmobile != 0 && checkemail != 0 && !(checkmobile == 1 && validmobile == 0)){
                if (validmobile == 1&& validemail == 1&&tncheck==1) {

                    sendData();
                }
            }
        }
    }

    /**
     * Posts the new account; on a true status it opens the login screen, otherwise it only closes
     * the progress dialog and keeps the server's reason in messagereg.
     */
    public void sendData(){
        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        // Without a connection nothing is queued and Utils shows its internet alert, so no flag
        // changes.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            // The dialog is cancelable, so the user can dismiss it while the request runs; the
            // response is still handled when it arrives.
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            // Each call builds a new request queue for this single request, as every request
            // method in this class does.
            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.RegistrationCandi;
            StringRequest stringRequest = new StringRequest (Request.Method.POST, URL,
                    new Response.Listener<String> () {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // A body that is not JSON, or that lacks status or message, throws
                                // JSONException, which only closes the dialog.
                                JSONObject jsonObject = new JSONObject(response);
                                statusreg = jsonObject.getBoolean("status");
                                messagereg = jsonObject.getString("message");
                                if(statusreg == true){
                                    Intent subintent = new Intent(RegistrationActivity.this, LoginActivity.class);
                                    // The login screen is started without finishing this activity,
                                    // so back from login returns to the filled form.
                                    startActivity(subintent);
                                }else {
                                    progressBar.dismiss();
                                }
                                // This runs after both branches, so the dialog closes whatever the
                                // status.
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressBar.dismiss();
                        }
                    }) {

                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError) {
                    // This override only delegates to Volley's default, so network errors reach
                    // onErrorResponse unchanged.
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
                    // Runs of whitespace in the names collapse to one space, but the names are not
                    // trimmed here, whereas mobile, email and password are sent trimmed, as
                    // validatefields checked them.
                    params.put("candidate_first_name", firstname.getText().toString().replaceAll("\\s+"," "));
                    params.put("candidate_last_name", lastname.getText().toString().replaceAll("\\s+", " "));
                    // The user type is sent as the same fixed value on every registration.
                    params.put("candidate_usertype", "3");
                    params.put("candidate_mobile", mobilenumber.getText().toString().trim());
                    params.put("candidate_email", mailidedt.getText().toString().trim());
                    params.put("candidate_password", copassword.getText().toString().trim());
                    return params;
                }
            };
            // Headers come from Config's shared helper and are set after construction but before
            // the request is queued.
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Binds each activity view to its field and creates the progress dialog and both session
     * managers, so it must finish before any listener fires or any request is made.
     */
    public void init(){
        root = (ViewGroup) findViewById(R.id.root);
        existing = (LinearLayout) findViewById(R.id.existing);
        firstnametooltip = (TextView) findViewById(R.id.firstnametooltip);
        mobilenumbertooltip = (TextView) findViewById(R.id.mobilenumbertooltip);
        mailidtooltip = (TextView) findViewById(R.id.mailidtooltip);
        chospasstooltip = (TextView) findViewById(R.id.chospasstooltip);
        reenpasstooltip = (TextView) findViewById(R.id.reenpasstooltip);
        submitreg = (Button) findViewById(R.id.submitreg);
        firnameer = (TextView) findViewById(R.id.firnameer);
        firnamereq = (TextView) findViewById(R.id.firnamereq);
        lasnameer = (TextView) findViewById(R.id.lasnameer);
        lasnamereq = (TextView) findViewById(R.id.lasnamereq);
        mober = (TextView) findViewById(R.id.mober);
        mobreq = (TextView) findViewById(R.id.mobreq);
        emailer = (TextView) findViewById(R.id.emailer);
        emailreq = (TextView) findViewById(R.id.emailreq);

        locreq = (TextView) findViewById(R.id.locreq);
        copasser = (TextView) findViewById(R.id.copasser);
        copassreq = (TextView) findViewById(R.id.copassreq);
        repasser = (TextView) findViewById(R.id.repasser);
        repassreq = (TextView) findViewById(R.id.repassreq);
        relname = (RelativeLayout) findViewById(R.id.relname);
        rellastname = (RelativeLayout) findViewById(R.id.rellastname);
        mobileonerel = (RelativeLayout) findViewById(R.id.mobileonerel);
        emailrel = (RelativeLayout) findViewById(R.id.emailrel);
        relpassword = (RelativeLayout) findViewById(R.id.relpassword);
        relrepassword = (RelativeLayout) findViewById(R.id.relrepassword);
        firstname = (EditText) findViewById(R.id.firstname_txt);
        lastname = (EditText) findViewById(R.id.lastname_txt);
        mobilenumber = (EditText) findViewById(R.id.mobi_txt_reg);
        mailidedt = (EditText) findViewById(R.id.mail_txt_edittext);
        copassword = (EditText) findViewById(R.id.pass_txt);
        reenpassword = (EditText) findViewById(R.id.repass_txt);
        verifimobile = (TextView) findViewById(R.id.verifi_mobile_reg);
        // This single ProgressDialog is shared by all six request methods, so one request's
        // dismiss also closes a dialog shown by another.
        progressBar= new ProgressDialog(RegistrationActivity.this);
        sessionManager = new SessionManager(RegistrationActivity.this);
        secureSessionManager = new SecureSessionManager(RegistrationActivity.this);
        mobileverified = (ImageView) findViewById(R.id.mobileverified);
        mobileedit = (ImageView) findViewById(R.id.mobileedit);
        verifymail = (TextView) findViewById(R.id.verifiemail_reg);
        mailverified = (ImageView) findViewById(R.id.mailverified);
        mailedit = (ImageView) findViewById(R.id.mailedit);
        checktc=(CheckBox) findViewById(R.id.checktc);
        tnc=(TextView) findViewById(R.id.tnc);
    }

    /**
     * Builds the two OTP dialogs and the terms dialog and binds their inner views; it must run
     * after init and before onCreate attaches listeners to those views.
     */
    public void dialogue(){
        openmobile = new Dialog(RegistrationActivity.this);
        openmobile.setContentView(R.layout.generateotp);
        // The OTP dialogs are not cancelable, so back or an outside tap cannot close them; only
        // their close buttons or a successful confirmation do.
        openmobile.setCancelable(false);
        // The window size is set after setContentView, so the dialog spans the full width and
        // wraps its height.
        openmobile.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        opentac = new Dialog(RegistrationActivity.this);
        opentac.setContentView(R.layout.termsandcondition);
        opentac.setCancelable(true);
        // The terms dialog fills the whole screen and stays cancelable.
        opentac.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closebtntc = (ImageView) opentac.findViewById(R.id.closebtntc);

        openemail = new Dialog(RegistrationActivity.this);
        openemail.setContentView(R.layout.generateotpemail);
        openemail.setCancelable(false);
        openemail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Buttons and fields are looked up in each dialog's own content, not in the activity
        // layout, which is why this follows setContentView on each dialog.
        validatemobile = (Button) openmobile.findViewById(R.id.validate_button);
        resend_button = (Button) openmobile.findViewById(R.id.resend_button);
        message = (TextView) openmobile.findViewById(R.id.message);
        closebtnverify = (ImageView) openmobile.findViewById(R.id.closebtnverify);
        otp_view = (OtpEditText) openmobile.findViewById(R.id.otp_view);

        closebtnverifymail= (ImageView) openemail.findViewById(R.id.closebtnverify_mail);
        validate_button_mail = (Button) openemail.findViewById(R.id.validate_button_mail);
        otp_view_mail = (OtpEditText) openemail.findViewById(R.id.otp_view_mail);
        message_mail = (TextView) openemail.findViewById(R.id.message_mail);
        resend_button_mail = (Button) openemail.findViewById(R.id.resend_button_mail);
    }

    /**
     * Asks the server whether the typed number may be registered; a true status moves on to
     * mobileverify, while a false one only closes the progress dialog and keeps the reason in
     * messagecheck.
     */
    public void checkmobilenumber(){
        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Checkmobile;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statuscheck = jsonObject.getBoolean("status");
                                messagecheck = jsonObject.getString("message");
                                if (statuscheck == true) {
                                    // mobileverify shows the shared progress dialog again
                                    // synchronously, and the dismiss that follows closes it, so
                                    // the OTP request continues with no dialog on screen. The
                                    // untrimmed field text is passed, though the verify link only
                                    // got here after a trimmed length of 10.
                                    mobileverify(mobilenumber.getText().toString());
                                } else {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    // The number is sent trimmed, as it was checked by the verify link.
                    params.put("mobilenumber", mobilenumber.getText().toString().trim());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Asks the server whether the address may be registered; on a true status it may request an
     * email OTP and then always runs validatefields, while a false status clears validemail and
     * closes the dialog.
     */
    public void checkmaidid(){
        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Checkmailid;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statuscheckmail = jsonObject.getBoolean("status");
                                messagecheckmail = jsonObject.getString("message");
                                if (statuscheckmail == true) {
                                    // When the address is already verified, as on a submit press
                                    // after a finished OTP round, no new code is requested and
                                    // only the field check runs.
                                    if (validemail == 0) { mailverify(mailidedt.getText().toString().trim()); }
                                    // This runs for both the verify link and the submit button,
                                    // which is how submit reaches sendData.
                                    validatefields();
                                } else {
                                    // A rejected address drops any earlier verification, so a
                                    // changed or taken address cannot keep a previous success.
                                    validemail =0;
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    params.put("emailid", mailidedt.getText().toString().trim());
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Requests a new mobile OTP for the given number; the availability check and the resend button
     * both use it. On success it clears the code entry, opens the mobile dialog and shows the
     * server's message.
     */
    public void mobileverify(final String mobilenumberveri){

        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Generateotp_Mobile;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusgenotp = jsonObject.getBoolean("status");
                                messagegenotp = jsonObject.getString("message");
                                if(statusgenotp == true){
                                    mobileotp = ""; // the server keeps the OTP and checks it (Verifyoup_Mobile)
                                    // The value written to the secure session is the empty string
                                    // just assigned, replacing whatever was stored before.
                                    secureSessionManager.setOtpmobile(mobileotp);
                                    // The entry is cleared so that a code typed in an earlier
                                    // round is not confirmed against the new one.
                                    otp_view.setText("");
                                    openmobile.show();

                                    message.setText(messagegenotp);
                                    
                                }else {
                                    // On a false status the dialog is not opened, and the server's
                                    // reason stays only in messagegenotp.
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    // The number goes out exactly as the caller passed it: untrimmed from
                    // checkmobilenumber, trimmed from the resend button.
                    params.put("mobilenumber", mobilenumberveri);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Requests a new email OTP, the mail counterpart of mobileverify, called from checkmaidid's
     * success and from the mail resend button.
     */
    public void mailverify(final String mailid){

        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Generateotp_Mail;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusgenmailotp = jsonObject.getBoolean("status");
                                messagegenmailotp = jsonObject.getString("message");
                                if(statusgenmailotp == true){
                                    mailotp = ""; // the server keeps the OTP and checks it (Verifyoup_Mail)
                                    secureSessionManager.setOtpmail(mailotp);
                                    otp_view_mail.setText("");
                                    // The dialog opens only after the server confirms a code was
                                    // generated, and the message set next replaces the text the
                                    // verify link wrote earlier.
                                    openemail.show();

                                    message_mail.setText(messagegenmailotp);

                                }else {
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    // Both callers pass the trimmed address, so this matches what checkmaidid
                    // checked.
                    params.put("emailid", mailid);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Sends the typed code with the current number for confirmation; only a true status marks the
     * mobile as verified.
     */
    public void sendconfirmationmsgmobile(final String otp){

        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Verifyoup_Mobile;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusgenotpmobveri = jsonObject.getBoolean("status");
                                messagegenotpmobveri = jsonObject.getString("message");
                                if(statusgenotpmobveri == true){
                                    // Setting the flag is what lets validatefields pass the mobile
                                    // condition of its gate.
                                    validmobile = 1;
                                    verifimobile.setVisibility(View.GONE);
                                    mobileverified.setVisibility(View.VISIBLE);
                                    mobileedit.setVisibility(View.VISIBLE);
                                    // Disabling the field stops the verified number from being
                                    // changed; the edit icon shown above re-enables it and clears
                                    // validmobile.
                                    mobilenumber.setEnabled(false);
                                    openmobile.dismiss();
                                }else {
                                    validmobile = 0;
                                    // On a rejected code the dialog stays open so the user can
                                    // retype or resend, and the server's reason appears as a
                                    // Toast.
                                    Toast.makeText(RegistrationActivity.this, messagegenotpmobveri, Toast.LENGTH_SHORT).show();
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    // The number is read again from the field, trimmed, and is paired with the
                    // code under separate keys.
                    params.put("mobilenumber", mobilenumber.getText().toString().trim());
                    params.put("mobileotp", otp);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    /**
     * Sends the typed code with the current address for confirmation; a true status marks the
     * email verified and locks the field, mirroring the mobile version.
     */
    public void sendconfirmationmsgmail(final String otp){

        ConnectionDetector connectionDetector = new ConnectionDetector(RegistrationActivity.this);
        if (connectionDetector.isConnectingToInternet()) {
            progressBar.setMessage("Please Wait...");
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.show();

            RequestQueue requestQueue = Volley.newRequestQueue(RegistrationActivity.this);
            String URL = Config.BASE_URL + Config.Verifyoup_Mail;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                statusgenotpveri = jsonObject.getBoolean("status");
                                messagegenotpveri = jsonObject.getString("message");
                                if(statusgenotpveri == true){
                                    validemail = 1;
                                    verifymail.setVisibility(View.GONE);
                                    mailverified.setVisibility(View.VISIBLE);
                                    mailedit.setVisibility(View.VISIBLE);
                                    // The locked address stays fixed until the mail edit icon
                                    // re-enables it and clears validemail.
                                    mailidedt.setEnabled(false);
                                    openemail.dismiss();
                                }else {
                                    // Unlike the mobile path, a rejected email code shows no
                                    // message and leaves the dialog open for another try.
                                    validemail = 0;
                                    progressBar.dismiss();
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                progressBar.dismiss();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                    // The address is read again from the field, trimmed, and sent with the code.
                    params.put("emailid", mailidedt.getText().toString().trim());
                    params.put("emailotp", otp);
                    return params;
                }
            };
            stringRequest.setHeaders(Config.createBasicAuthHeader());
            requestQueue.add(stringRequest);
        } else {
            Utils.AlertInternet(RegistrationActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        Intent subintent = new Intent(RegistrationActivity.this, LoginActivity.class);
        startActivity(subintent);
    }

    /**
     * Returns true only for a value that is not made entirely of letters, is 6 to 13 characters
     * long and starts with 6, 7, 8 or 9. For example, 9876543210 returns true, 12345 fails the
     * length test, and 5123456789 fails the leading-digit test.
     */
    public boolean isValidPhone(String phone){
        String check="";
        // This test matches only a string made entirely of letters, so a mixed value such as
        // 98abc12345 passes on to the length and prefix tests.
        if(!Pattern.matches("[a-zA-Z]+", phone)) {
            // The callers in this class pass only 10-character values, so in practice only the
            // leading-digit rule decides.
            if(phone.length() < 6 || phone.length() > 13) {
                check = "Recheck Number"; //Phone Number out of range
            } else if (phone.startsWith("6") || phone.startsWith("7") || phone.startsWith("8") || phone.startsWith("9")) {
                check = "Valid Number";
            } else {
                check = "Pattern Miss";
            }
        } else {
            check="Alphabet"; //Dont use alphabet
        }
        // The other labels exist only inside this method; any label other than Valid Number yields
        // false.
        if(check.equals("Valid Number")){
            return true;
        }else {
            return false;
        }
    }
    }
