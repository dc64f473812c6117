// Part of the stand-in for the app's web server (for tests and local runs): sign-in, registration,
// OTPs, passwords, notifications and master data.
package jobportal.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountCalls extends Calls {
    /** Master tables in the order of DatabaseHelper; each seed table's columns are its insert method's parameters. */
    static final String[] MASTER = {"coursetype", "state", "district", "city", "educationtype", "specialization",
            "education", "gender", "employertype", "experience", "gradingsystem", "jobtype", "language", "noofstaffs",
            "phydisable", "proficiency", "reasonforrejection", "role", "salary", "sector", "skill"};
    private static final SecureRandom RANDOM = new SecureRandom();

    AccountCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Call> r) {
        r.put("Login", this::login);
        r.put("LogoutDet", this::logout);
        r.put("TokenGen", this::tokenGen);
        r.put("Masterdata", this::masterdata);
        r.put("Profiledetails", this::profiledetails);
        r.put("RegistrationCandi", this::registration);
        r.put("Checkmobile", p -> mobileTaken(p.get("mobilenumber")) ? fail("Mobile number already registered")
                : validMobile(p.get("mobilenumber")) ? ok("Mobile number available") : fail("Enter a valid mobile number"));
        r.put("Checkmailid", p -> mailTaken(p.get("emailid")) ? fail("Email id already registered")
                : validMail(p.get("emailid")) ? ok("Email id available") : fail("Enter a valid email id"));
        r.put("Generateotp_Mobile", p -> generateOtp("mobile", p.get("mobilenumber")));
        r.put("Generateotp_Mail", p -> generateOtp("mail", p.get("emailid")));
        r.put("Verifyoup_Mobile", p -> verifyOtp("mobile", p.get("mobilenumber"), p.get("mobileotp")));
        r.put("Verifyoup_Mail", p -> verifyOtp("mail", p.get("emailid"), p.get("emailotp")));
        r.put("Changepasswordcheck", this::passwordCheck);
        r.put("Updatepassword", this::updatePassword);
        r.put("Notification", this::notifications);
        r.put("Notificationdet", this::notification);
    }

    private Map<String, String> byUsername(String username) {
        for (Map<String, String> c : s.table("candidates")) {
            if (c.get("mobilenumber").equals(username) || c.get("emailid").equalsIgnoreCase(username)) return c;
        }
        return null;
    }

    static String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    private Map<String, Object> login(Call.Params p) {
        Map<String, String> c = byUsername(p.get("username"));
        if (c == null || p.raw("password").isEmpty() || !c.get("password").equals(p.raw("password"))) {
            return fail("Invalid username or password");
        }
        Map<String, String> log = s.insert("logins", Store.row("userloginid", c.get("userloginid"),
                "candidate_id", c.get("candidate_id"), "accesstoken", token(), "logintime", Store.now(), "status", "1"));
        Map<String, Object> r = ok("Login Successful");
        r.put("candidate_id", c.get("candidate_id"));
        r.put("accesstoken", log.get("accesstoken"));
        r.put("logid", log.get("logid"));
        r.put("userloginid", c.get("userloginid"));
        r.put("photo", c.get("photo"));
        r.put("firstname", c.get("firstname"));
        r.put("emailid", c.get("emailid"));
        r.put("mobilenumber", c.get("mobilenumber"));
        return r;
    }

    private Map<String, Object> logout(Call.Params p) {
        Map<String, String> log = s.find("logins", "logid", p.get("logid"), "userloginid", p.get("userloginid"),
                "accesstoken", p.get("accesstoken"), "status", "1");
        if (log == null) return fail("Invalid session");
        log.put("status", "0");
        log.put("logouttime", Store.now());
        return ok("Logout Successful");
    }

    private Map<String, Object> tokenGen(Call.Params p) {
        if (p.get("username").isEmpty() || p.get("password").isEmpty()) return fail("Invalid credentials");
        Map<String, Object> r = ok("Token generated");
        r.put("accesstoken", token());
        return r;
    }

    private Map<String, Object> masterdata(Call.Params p) {
        Map<String, Object> r = ok("Master data");
        for (String t : MASTER) r.put(t, new ArrayList<>(s.table(t)));
        return r;
    }

    private Map<String, Object> profiledetails(Call.Params p) {
        Map<String, String> c = candidate(p);
        Map<String, Object> r = c == null ? fail("Invalid candidate") : ok("Success");
        List<Map<String, Object>> bio = new ArrayList<>();
        if (c != null) {
            Map<String, Object> b = new LinkedHashMap<>();
            for (String k : new String[]{"profile_stage", "candidate_id", "firstname", "lastname", "mobilenumber",
                    "emailid", "dateofbirth", "gender", "district", "photo"}) {
                b.put(k, c.get(k));
            }
            // The profile page's lists: the candidate's rows, with master ids as stored.
            for (String t : new String[]{"candidate_education", "candidate_experience", "candidate_language", "candidate_skill"}) {
                b.put(t, new ArrayList<>(s.where(t, "candidate_id", c.get("candidate_id"))));
            }
            bio.add(b);
        }
        r.put("candidatebiodata", bio);
        return r;
    }

    static boolean validMobile(String m) {
        return m.matches("[6-9][0-9]{9}");
    }

    static boolean validMail(String m) {
        return m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private boolean mobileTaken(String m) {
        return s.find("candidates", "mobilenumber", m) != null;
    }

    private boolean mailTaken(String m) {
        for (Map<String, String> c : s.table("candidates")) if (c.get("emailid").equalsIgnoreCase(m)) return true;
        return false;
    }

    private Map<String, Object> registration(Call.Params p) {
        String first = p.get("candidate_first_name"), last = p.get("candidate_last_name");
        String mobile = p.get("candidate_mobile"), mail = p.get("candidate_email"), pass = p.raw("candidate_password");
        if (first.isEmpty() || last.isEmpty()) return fail("First name and last name are required");
        if (!validMobile(mobile)) return fail("Enter a valid mobile number");
        if (!validMail(mail)) return fail("Enter a valid email id");
        if (pass.trim().length() < 8) return fail("Password must have at least 8 characters");
        if (mobileTaken(mobile)) return fail("Mobile number already registered");
        if (mailTaken(mail)) return fail("Email id already registered");
        long loginId = 0;
        for (Map<String, String> c : s.table("candidates")) loginId = Math.max(loginId, num(c.get("userloginid")));
        String usertype = p.get("candidate_usertype").isEmpty() ? "3" : p.get("candidate_usertype");
        Map<String, String> c = s.insert("candidates", Store.row("firstname", first, "lastname", last,
                "mobilenumber", mobile, "emailid", mail, "password", pass, "usertype", usertype,
                "userloginid", String.valueOf(loginId + 1), "profile_stage", "1",
                "mobileverified", flag(s.find("otps", "channel", "mobile", "target", mobile, "used", "1") != null),
                "registereddate", Store.today()));
        Map<String, Object> r = ok("Registration Successful");
        r.put("candidate_id", c.get("candidate_id"));
        return r;
    }

    private Map<String, Object> generateOtp(String channel, String target) {
        if ("mobile".equals(channel) ? !validMobile(target) : !validMail(target)) {
            return fail("mobile".equals(channel) ? "Enter a valid mobile number" : "Enter a valid email id");
        }
        String otp = String.valueOf(10000 + RANDOM.nextInt(90000));
        s.delete("otps", "channel", channel, "target", target);
        s.insert("otps", Store.row("channel", channel, "target", target, "otp", otp, "createdtime", Store.now(), "used", "0"));
        System.out.println("[" + ("mobile".equals(channel) ? "SMS" : "mail") + " to " + target + "] Your OTP is " + otp);
        return ok("OTP sent to " + target); // the code stays here: Verifyoup_* checks it
    }

    private Map<String, Object> verifyOtp(String channel, String target, String otp) {
        Map<String, String> row = s.find("otps", "channel", channel, "target", target, "used", "0");
        if (row == null) return fail("OTP expired or not requested");
        if (!row.get("otp").equals(otp)) return fail("Invalid OTP");
        row.put("used", "1");
        return ok("mobile".equals(channel) ? "Mobile number verified" : "Email id verified");
    }

    private Map<String, Object> passwordCheck(Call.Params p) {
        Map<String, String> c = s.find("candidates", "candidate_id", p.get("user_id"));
        if (c == null) return fail("Invalid user");
        return c.get("password").equals(p.raw("old_password").trim()) ? ok("Old password is correct")
                : fail("Old password is incorrect");
    }

    private Map<String, Object> updatePassword(Call.Params p) {
        Map<String, String> c = s.find("candidates", "candidate_id", p.get("user_id"));
        if (c == null) return fail("Invalid user");
        String pass = p.raw("new_password");
        if (pass.trim().length() < 8) return fail("Password must have at least 8 characters");
        c.put("password", pass);
        return ok("Password updated successfully");
    }

    private Map<String, Object> notifications(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            List<Map<String, String>> rows = s.where("notifications", "candidate_id", c.get("candidate_id"));
            rows.sort((a, b) -> b.get("senddate").compareTo(a.get("senddate")) != 0
                    ? b.get("senddate").compareTo(a.get("senddate"))
                    : Long.compare(num(b.get("notification_id")), num(a.get("notification_id"))));
            for (Map<String, String> n : rows) list.add(notice(n));
        }
        Map<String, Object> r = c == null ? fail("Invalid candidate") : ok(listMessage(list));
        r.put("notification", list);
        return r;
    }

    private Map<String, Object> notification(Call.Params p) {
        Map<String, String> n = s.find("notifications", "candidate_id", p.get("candidate_id"),
                "notification_id", p.get("notification_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (n != null) {
            n.put("readstatus", "1");
            list.add(notice(n));
        }
        Map<String, Object> r = n == null ? fail("Notification not found") : ok("Success");
        r.put("notification", list);
        return r;
    }

    private static Map<String, Object> notice(Map<String, String> n) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"notification_id", "notificationtype", "notificationtitle", "notificationdata", "senddate"}) {
            m.put(k, n.get(k));
        }
        return m;
    }
}
