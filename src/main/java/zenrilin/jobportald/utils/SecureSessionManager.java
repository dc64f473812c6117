/*
 * Persists one user's session and many values passed between screens through the SecurePreferences
 * library, one fixed string key per value. Each setter writes under its key and catches
 * SecureStorageException, logging it at debug level instead of passing it on, so after a failed
 * write a getter returns the earlier value or the fallback. Each getter reads the same key with a
 * fallback: an empty string for most text values, "0" for a few, 0 for integers and false for the
 * login flag. Some setter and getter pairs share a key, and sessclear wipes the store so every
 * getter returns its fallback again.
 */
package zenrilin.jobportald.utils;

import android.content.Context;
import android.util.Log;

import de.adorsys.android.securestoragelibrary.SecurePreferences;
import de.adorsys.android.securestoragelibrary.SecureStorageException;

/**
 * Holds no values itself; every getter and setter calls SecurePreferences directly, so reads
 * always go to the store rather than to a copy kept in this object.
 */
public class SecureSessionManager {
    /**
     * Tag for the debug line in setLogin only; every other method logs under the literal
     * "SecureSession".
     */
    private static String TAG = SessionManager.class.getSimpleName();
    // Context
    Context mContext;
    // Secure preference keys
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    /**
     * Key for the integer handled by getTopic and setTopic.
     */
    private static final String KEY_Topic = "jobtoicsector";
    /**
     * Key for the string handled by setbackjobdesc and getbackjobdesc.
     */
    private static final String KEY_JobDes = "jobdesbackpage";

    // Constructor
    public SecureSessionManager(Context context) {
        // The Context is kept and handed to every SecurePreferences call; nothing is read or
        // written here, so construction cannot raise a storage error.
        this.mContext = context;
    }

    public String getToken() {

        // Returns "" when no token has been saved or after sessclear, so callers can treat an
        // empty string as no token.
        return SecurePreferences.getStringValue(mContext, "Key_Token", "");
    }

    public void setToken(String token){
        try {
            // If the store throws, the caller is not told; getToken then still returns the
            // previous token, or "" if none was saved.
            SecurePreferences.setValue(mContext, "Key_Token", token);

        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public void setLogin(boolean isLoggedIn) {
        try {
            // Stored as a boolean under "isLoggedIn", the same key name SessionManager declares,
            // but in the secure store rather than in its SharedPreferences file.
            SecurePreferences.setValue(mContext, KEY_IS_LOGGED_IN, isLoggedIn);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
        // Sits after the catch, so this message is logged even when the write above failed.
        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn() {

        // Falls back to false, so a fresh install, a failed setLogin or a cleared store all read
        // as logged out.
        return SecurePreferences.getBooleanValue(mContext, KEY_IS_LOGGED_IN, false);
    }

    public void setbackjobdesc(String val) {

        try {
            // Null or empty text is handed to the library as given; getbackjobdesc returns ""
            // until a value is stored.
            SecurePreferences.setValue(mContext, KEY_JobDes, val);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getbackjobdesc() {

        return SecurePreferences.getStringValue(mContext, KEY_JobDes, "");
    }


    public int getTopic() {

        // Defaults to 0, so a stored 0 and a topic that was never set look the same to callers.
        return SecurePreferences.getIntValue(mContext, KEY_Topic, 0);
    }

    public void setTopic(int val) {

        try {
            SecurePreferences.setValue(mContext, KEY_Topic, val);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void setOtpmobile(String mobile) {

        try {
            // The mobile and mail OTP values use separate keys, so setting one leaves the other as
            // it was.
            SecurePreferences.setValue(mContext, "otpmobile", mobile);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getOtpMobile() {

        return SecurePreferences.getStringValue(mContext, "otpmobile", "");
    }


    public void setOtpmail(String mailid) {

        try {
            SecurePreferences.setValue(mContext, "otpmail", mailid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getOtpMail() {

        return SecurePreferences.getStringValue(mContext, "otpmail", "");
    }


    public void setUserid(String userid) {

        try {
            // Key is "candidateid"; getUSerid reads the same key back.
            SecurePreferences.setValue(mContext, "candidateid", userid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getUSerid() {

        return SecurePreferences.getStringValue(mContext, "candidateid", "");
    }


    public String getFirstname() {

        return SecurePreferences.getStringValue(mContext, "firstname", "");
    }

    public void setFirstname(String firstname) {
        try {
            // Example: after setFirstname with a name, getFirstname returns that name until it is
            // overwritten or sessclear runs; before that it returns "".
            SecurePreferences.setValue(mContext, "firstname", firstname);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public void setmailid(String mailid) {

        try {
            // Kept under "mailid", separate from the "otpmail" key used by setOtpmail, so the two
            // mail values never overwrite each other.
            SecurePreferences.setValue(mContext, "mailid", mailid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getMailid() {

        return SecurePreferences.getStringValue(mContext, "mailid", "");
    }


    public String getMobilenumber() {

        return SecurePreferences.getStringValue(mContext, "mobilenumber", "");
    }

    public void setMobilenumber(String mobilenumber) {
        try {
            // Kept under "mobilenumber", separate from "otpmobile".
            SecurePreferences.setValue(mContext, "mobilenumber", mobilenumber);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getUserPhoto() {

        return SecurePreferences.getStringValue(mContext, "userphotoloc", "");
    }

    public void setUserPhoto(String mPhotoLoc) {
        try {
            // Stores the photo location string exactly as passed; nothing here checks that it
            // points to a file.
            SecurePreferences.setValue(mContext, "userphotoloc", mPhotoLoc);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void setJobfairId(String jobfairid) {

        try {
            // Shares the "jobfairid" key with setJobfairIdqr, so whichever of the two ran last
            // decides what getJobfiarId and getJobfairIdqr both return.
            SecurePreferences.setValue(mContext, "jobfairid", jobfairid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getJobfiarId() {

        return SecurePreferences.getStringValue(mContext, "jobfairid", "");
    }


    public String getJobpostid() {

        return SecurePreferences.getStringValue(mContext, "jobpostid", "");
    }

    public void setJobpostid(String jobpostid) {

        try {
            // Only this setter and getJobpostid use "jobpostid".
            SecurePreferences.setValue(mContext, "jobpostid", jobpostid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void setloaddatabase(String loaddatabase) {


        try {
            // Stored under "logoutupdate", which getLogoutdetails reads back.
            SecurePreferences.setValue(mContext, "logoutupdate", loaddatabase);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void sessclear() {

        try {
            // Wipes everything saved through SecurePreferences for this app, not just the keys
            // named in this class, including the token and login flag; if it throws, values may
            // remain and only a debug line records it.
            SecurePreferences.clearAllValues(mContext);

        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getLogoutdetails() {
        // Returns "" until setloaddatabase has stored a value, and again after sessclear.
        return SecurePreferences.getStringValue(mContext, "logoutupdate", "");
    }


    public void setuseridforg(String userid) {

        try {
            // Uses its own key, separate from "candidateid", so writing it leaves getUSerid
            // unchanged.
            SecurePreferences.setValue(mContext, "forgoruserid", userid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getForuserid() {

        return SecurePreferences.getStringValue(mContext, "forgoruserid", "");
    }


    public void setEmployerid(String empid) {
        try {
            // Kept under "empid", read by getEmpid; this key is separate from "arremployerid" and
            // "employeridpost" below.
            SecurePreferences.setValue(mContext, "empid", empid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getEmpid() {

        return SecurePreferences.getStringValue(mContext, "empid", "");
    }

    public String getJobfairIdqr() {

        // Reads the same key as getJobfiarId, so the two always return the same string.
        return SecurePreferences.getStringValue(mContext, "jobfairid", "");
    }

    public void setJobfairIdqr(String jobfyairidqr) {
        try {
            SecurePreferences.setValue(mContext, "jobfairid", jobfyairidqr);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getNotiid() {

        return SecurePreferences.getStringValue(mContext, "notimess", "");
    }

    public void setNotiid(String notiid) {

        try {
            // Stored under "notimess" and returned by getNotiid, "" when unset.
            SecurePreferences.setValue(mContext, "notimess", notiid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void setlanguageid(String langid) {

        try {
            // Uses "langiddel", while setideditlang uses "langidedit", so both language ids can be
            // held at once.
            SecurePreferences.setValue(mContext, "langiddel", langid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getLangid() {

        return SecurePreferences.getStringValue(mContext, "langiddel", "");
    }

    public void setideditlang(String langidedt) {
        try {
            SecurePreferences.setValue(mContext, "langidedit", langidedt);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String geteditLang() {

        return SecurePreferences.getStringValue(mContext, "langidedit", "");
    }


    public String getEduid() {

        return SecurePreferences.getStringValue(mContext, "edudelid", "");
    }

    public void setEduid(String eduid) {

        try {
            // Uses "edudelid", distinct from the "eduidedit" key of setIdEduedit, so writing one
            // leaves the other intact.
            SecurePreferences.setValue(mContext, "edudelid", eduid);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public void setIdEduedit(String iedit) {

        try {
            SecurePreferences.setValue(mContext, "eduidedit", iedit);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getIdediedit() {

        return SecurePreferences.getStringValue(mContext, "eduidedit", "");
    }


    public void setExperidetid(String expedit) {

        try {
            // Only this setter and getExpid use "expedelid".
            SecurePreferences.setValue(mContext, "expedelid", expedit);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getExpid() {

        return SecurePreferences.getStringValue(mContext, "expedelid", "");
    }


    public void setjobfair(String jobfairpage) {

        try {
            // Stored under "fairpage" and read by getJobfair.
            SecurePreferences.setValue(mContext, "fairpage", jobfairpage);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getJobfair() {

        return SecurePreferences.getStringValue(mContext, "fairpage", "");
    }


    public String getJopartiback() {

        return SecurePreferences.getStringValue(mContext, "setJopartiback", "");
    }

    public void setJopartiback(String backpress) {

        try {
            // The key here is the literal "setJopartiback", which getJopartiback reads.
            SecurePreferences.setValue(mContext, "setJopartiback", backpress);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public void setApplied(String appliedst) {

        try {
            // Stored under "setjobstaapp" and read back by getAppliedStat.
            SecurePreferences.setValue(mContext, "setjobstaapp", appliedst);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getAppliedStat() {

        return SecurePreferences.getStringValue(mContext, "setjobstaapp", "");
    }


    public String getUploadresume() {

        return SecurePreferences.getStringValue(mContext, "stacertifi", "");
    }

    public void setUploadresume(String cerst) {

        try {
            // Kept under "stacertifi", read by getUploadresume.
            SecurePreferences.setValue(mContext, "stacertifi", cerst);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }


    public void setPathcerti(String cerpath) {

        try {
            // Kept under "cerpath", read by getpathcerti; distinct from the "certiidedit" key of
            // setCertifiid.
            SecurePreferences.setValue(mContext, "cerpath", cerpath);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getpathcerti() {

        return SecurePreferences.getStringValue(mContext, "cerpath", "");
    }


    public void setCertifiid(String idcer) {

        try {
            SecurePreferences.setValue(mContext, "certiidedit", idcer);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getCertiid() {

        return SecurePreferences.getStringValue(mContext, "certiidedit", "");
    }


    public void setdateofbirthtype(String dobtype) {
        try {
            // Saved as text under "dobtype"; getDobtype returns "" when unset.
            SecurePreferences.setValue(mContext, "dobtype", dobtype);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getDobtype() {

        return SecurePreferences.getStringValue(mContext, "dobtype", "");
    }

    public void setdobpass(String dobpass) {
        try {
            // Stored under "dobpass", separate from the "temprorydob" key of setTempararydob.
            SecurePreferences.setValue(mContext, "dobpass", dobpass);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getdobpass() {

        return SecurePreferences.getStringValue(mContext, "dobpass", "");
    }


    // set Gender type

    public void setgendertype( int type){

        try {
            // Example: after setgendertype(2) getGendertype returns 2, while after sessclear it
            // returns 0, which is also what an explicit setgendertype(0) would give.
            SecurePreferences.setValue(mContext, "genpositontype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }
    public int getGendertype() {

        return SecurePreferences.getIntValue(mContext, "genpositontype", 0);
    }


    // Get District

    public int getDistricttype(){
       // The key literal "getdistricttype" is also what setDistricttype writes, so the pair stays
       // consistent.
       return SecurePreferences.getIntValue(mContext, "getdistricttype", 0);
    }

    public void setDistricttype( int type){

        try {
            SecurePreferences.setValue(mContext, "getdistricttype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public int getCitytype(){
        return SecurePreferences.getIntValue(mContext, "getCitytype", 0);
    }

    public void setCitytype( int type){

        try {
            // Uses "getCitytype", a different key from the "getcurrcitytype" of setCurrentLoctype,
            // so the two city values are independent.
            SecurePreferences.setValue(mContext, "getCitytype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getPincodeType(){

        // The pin code is kept as a string, unlike the int district and city values, so text such
        // as leading zeros is stored as given.
        return SecurePreferences.getStringValue(mContext, "getpincodetype", "");

    }

    public void setPincodeType(String pincode){
        try {
            SecurePreferences.setValue(mContext, "getpincodetype", pincode);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getCurrentLoctype(){

        return SecurePreferences.getIntValue(mContext, "getcurrcitytype", 0);
    }

    public void setCurrentLoctype( int type){

        try {
            // Stored as an int under "getcurrcitytype"; getCurrentLoctype returns 0 when unset.
            SecurePreferences.setValue(mContext, "getcurrcitytype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getCommentType(){

        return SecurePreferences.getStringValue(mContext, "getcommenttype", "");
    }

    public void setCommentType(String value){

        try {
            // Comment text goes under "getcommenttype"; the short description uses
            // "getshortdesctype", so each keeps its own value.
            SecurePreferences.setValue(mContext, "getcommenttype", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public String getShordestype(){

        return SecurePreferences.getStringValue(mContext, "getshortdesctype", "");
    }

    public void setShordestype(String value){

        try {
            SecurePreferences.setValue(mContext, "getshortdesctype", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public void setfilepathtype(String filepath){
        try {
            // The key "setfilepathtype" is shared with getfilepathtype; the path string is not
            // checked.
            SecurePreferences.setValue(mContext, "setfilepathtype", filepath);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getfilepathtype(){
      return   SecurePreferences.getStringValue(mContext, "setfilepathtype", "");
    }

    public void setdispertype(String type){
        try {
            SecurePreferences.setValue(mContext, "dispertype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }


    public String getdispertype(){
       return SecurePreferences.getStringValue(mContext, "dispertype", "");
    }

    public void setdisablespintype(int type){
        try {
            // Each of the int flags from here on has its own key, so setting one leaves the others
            // at their stored value or 0.
            SecurePreferences.setValue(mContext, "disspintype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getdisablespintype(){
      return SecurePreferences.getIntValue(mContext, "disspintype", 0);
    }

    public void setyeschecktype(int type){
        try {
            // Example: setyeschecktype(1) followed by getyeschecktype() returns 1; with nothing
            // stored it returns 0.
            SecurePreferences.setValue(mContext, "yesclicktype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getyeschecktype(){
       return SecurePreferences.getIntValue(mContext, "yesclicktype", 0);
    }

    public void setwithintntype(int type){
        try {
            SecurePreferences.setValue(mContext, "setwithintn", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }

    public int getwithintntype(){
        return SecurePreferences.getIntValue(mContext, "setwithintn", 0);
    }

    public void setwithouttype(int type){
        try {
            SecurePreferences.setValue(mContext, "setwithouttype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getwithouttype(){
        return SecurePreferences.getIntValue(mContext, "setwithouttype", 0);
    }

    public void setanyytpe(int type){
        try {
            SecurePreferences.setValue(mContext, "setanyytpe", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getanyytpe(){
      return SecurePreferences.getIntValue(mContext, "setanyytpe", 0);
    }

    public void setindustype(int type){
        try {
            SecurePreferences.setValue(mContext, "setindustype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public int getindustype(){
       return SecurePreferences.getIntValue(mContext, "setindustype", 0);
    }

    public void setinedtype(int type) {
        try {
            // Stored under "setinedtype", separate from "setindustype" used by setindustype.
            SecurePreferences.setValue(mContext, "setinedtype", type);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }
    public int getinedtype(){
      return SecurePreferences.getIntValue(mContext, "setinedtype", 0);
    }


    public void SaveMultipleLocation(String value){
        try {
            // The value is stored as one string under "multipleids"; nothing here splits or checks
            // it.
            SecurePreferences.setValue(mContext, "multipleids", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public void SaveMultipleIndustry(String value){
        try {
            SecurePreferences.setValue(mContext, "multiindus", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String GetMultipleLocation(){
       // Unlike most getters this falls back to "0" rather than "", so before any
       // SaveMultipleLocation call it returns "0".
       return SecurePreferences.getStringValue(mContext, "multipleids", "0");
    }

    public String GetMultipleIndustry(){
      // Also falls back to "0" when "multiindus" has never been written.
      return   SecurePreferences.getStringValue(mContext, "multiindus", "0");
    }


    public void setempdetfair(String employerid, String jobfair){


        try {
            // Both writes share one try: if storing the employer id throws, the fair id write is
            // skipped too, while a failure on the second write leaves the first one saved.
            SecurePreferences.setValue(mContext, "arremployerid", employerid);
            SecurePreferences.setValue(mContext, "jobfairidl", jobfair);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public void setTempararydob(String value){
        try {
            // Kept under "temprorydob", read by getTemporarydob.
            SecurePreferences.setValue(mContext, "temprorydob", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getTemporarydob(){
       return SecurePreferences.getStringValue(mContext, "temprorydob", "");
    }


    public String getemployerid(){
       // Reads "arremployerid", written only by setempdetfair; setemployerid writes a different
       // key.
       return  SecurePreferences.getStringValue(mContext, "arremployerid", "");
    }
    public String getjobfairid(){
       // Reads "jobfairidl", written only by setempdetfair, not the "jobfairid" key of
       // setJobfairId.
       return SecurePreferences.getStringValue(mContext, "jobfairidl", "");
    }

    public void setemployerid(String value){
        try {
            // Writes "employeridpost", read by getemployeridpost and not by getemployerid.
            SecurePreferences.setValue(mContext, "employeridpost", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

    public String getemployeridpost(){
       return SecurePreferences.getStringValue(mContext, "employeridpost", "");
    }

    public String getUserloginid(){
        // Falls back to "0", as getLogid does, so these ids read as "0" rather than "" when unset.
        return SecurePreferences.getStringValue(mContext, "userloginid", "0");
    }

    public void setUserloginid(String value){
        try {
            SecurePreferences.setValue(mContext, "userloginid", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }

    }


    public String getLogid(){
        return SecurePreferences.getStringValue(mContext, "logid", "0");
    }

    public void setLogid(String value){
        try {
            // Stored under "logid", separate from "userloginid".
            SecurePreferences.setValue(mContext, "logid", value);
        } catch (SecureStorageException e) {
            Log.d("SecureSession", e.toString());
        }
    }

}
