/*
 * Builds the backend's addresses and request header from JVM system properties, and names the API
 * endpoints. SERVER is read once when the class loads. The API root, the upload folders and the
 * token root are each SERVER plus a fixed subpath. A request URL is BASE_URL followed by one of
 * the endpoint names, and createBasicAuthHeader supplies the key header that goes with it.
 */
package zenrilin.jobportald.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the web API. The server is a setting: the system property "jobportal.server",
 * by default the backend on this machine. Every call is POST BASE_URL + one of the names below.
 */
public class Config {
    public static final String SERVER = System.getProperty("jobportal.server", "http://127.0.0.1:8080/");
    public static final String BASE_URL = SERVER + "api/";
    /**
     * Folder prefixes under the server root, one for each kind of upload. Each ends in a slash so
     * a file name can be appended directly.
     */
    public static final String Can_Loc = SERVER + "uploads/candidate/";
    public static final String Can_Loc_employer = SERVER + "uploads/employer/";
    public static final String DownloadOfferletter = SERVER + "uploads/offerletter/";
    /**
     * This root sits beside api/ rather than under it, so TokenGen is joined to TOKEN_URL and not
     * to BASE_URL.
     */
    public static final String TOKEN_URL = SERVER + "token/";
    public static final String TokenGen = "generate";

    /**
     * Each value is appended to BASE_URL exactly as written, so its case and spelling must match
     * the server's route. Renaming a constant is harmless, but changing its value changes the URL.
     */
    public static final String Login = "Login";
    public static final String Masterdata = "Masterdata";
    public static final String Profiledetails = "Profiledetails";
    public static final String LogoutDet = "LogoutDet";
    public static final String RegistrationCandi = "RegistrationCandi";
    public static final String Checkmobile = "Checkmobile";
    public static final String Checkmailid = "Checkmailid";
    public static final String Generateotp_Mobile = "Generateotp_Mobile";
    public static final String Verifyoup_Mobile = "Verifyoup_Mobile";
    public static final String Generateotp_Mail = "Generateotp_Mail";
    public static final String Verifyoup_Mail = "Verifyoup_Mail";
    public static final String Changepasswordcheck = "Changepasswordcheck";
    public static final String Updatepassword = "Updatepassword";
    public static final String Notification = "Notification";
    public static final String Notificationdet = "Notificationdet";

    public static final String Recommended = "Recommended";
    public static final String Latestjob = "Latestjob";
    public static final String JObPost = "JObPost";
    public static final String AppliedJob = "AppliedJob";
    public static final String Bookmarkedjobs = "Bookmarkedjobs";
    public static final String ParticularSector = "ParticularSector";
    public static final String Bookmarkjob = "Bookmarkjob";
    public static final String Removebookmarkjob = "Removebookmarkjob";
    public static final String Viewedstatus = "Viewedstatus";
    public static final String ApplyJob = "ApplyJob";
    public static final String Singlepagejob = "Singlepagejob";
    public static final String Relatedjobs = "Relatedjobs";
    public static final String Postedcountjob = "Postedcountjob";
    public static final String Searchjob = "Searchjob";

    public static final String JobFair = "JobFair";
    public static final String BookmarkedJobfair = "BookmarkedJobfair";
    public static final String Appliedjobfair = "Appliedjobfair";
    public static final String Applyjobfair = "Applyjobfair";
    public static final String Bookmarkjobfair = "Bookmarkjobfair";
    public static final String Removejobfair = "Removejobfair";
    public static final String Viewedstatusfair = "Viewedstatusfair";
    public static final String Singlepagejobfair = "Singlepagejobfair";
    public static final String Participatingcompanies = "Participatingcompanies";
    public static final String ViewEmployeerJob = "ViewEmployeerJob";
    public static final String ViewJobTypeFair = "ViewJobTypeFair";
    public static final String Viewstatusfair = "Viewstatusfair";
    public static final String QrCode = "QrCode";
    public static final String getEmployerdet = "getEmployerdet";

    public static final String getEdudet = "getEdudet";
    public static final String UpdateEducationaldetailsedit = "UpdateEducationaldetailsedit";
    public static final String DeletEdu = "DeletEdu";
    public static final String UpdateExperiencedetailsedit = "UpdateExperiencedetailsedit";
    public static final String DeletExp = "DeletExp";
    public static final String getLangexp = "getLangexp";
    public static final String EditLanguageUpdate = "EditLanguageUpdate";
    public static final String DeleteLang = "DeleteLang";
    public static final String DeleteSkill = "DeleteSkill";
    public static final String UpdatePersonaldetails = "UpdatePersonaldetails";

    /**
     * Returns a new map on every call, so a caller can add its own headers without affecting other
     * requests.
     */
    public static Map<String, String> createBasicAuthHeader() {
        Map<String, String> headerMap = new HashMap<>();
        // Unlike SERVER, this property is read on every call, so a changed key takes effect on the
        // next request.
        headerMap.put("x-api-key", System.getProperty("jobportal.apikey", "jobportal"));
        return headerMap;
    }
}
