// Part of the stand-in for the app's web server (for tests and local runs): the keyword and filter
// job search behind the app's search page.
package jobportal.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SearchCalls extends Calls {
    /** Each filter: its parameter (and key of its options), its master table, the job column it narrows. */
    private static final String[][] FILTERS = {{"city", "city", "joblocation"}, {"sector", "sector", "sector"},
            {"jobtype", "jobtype", "jobtype"}, {"salary", "salary", "monthlysalary"},
            {"company", "employers", "employerid"}, {"education", "educationtype", "expected_qualification"},
            {"disability", "phydisable", null}, {"gender", "gender", "expected_gender"},
            {"experience", "experience", "minexperience"}};

    SearchCalls(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Call> r) {
        r.put("Searchjob", this::search);
    }

    /** Open jobs whose title, company or role holds the keyword and that have one of the ticked ids of each filter. */
    private Map<String, Object> search(Call.Params p) {
        Map<String, String> c = candidate(p);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> options = new LinkedHashMap<>();
        List<Map<String, String>> open = openJobs();
        String keyword = p.get("keyword").toLowerCase();
        if (c != null) {
            for (Map<String, String> j : open) {
                boolean match = keyword.isEmpty() || text(j).contains(keyword);
                for (String[] f : FILTERS) {
                    Set<String> wanted = new HashSet<>(Arrays.asList(p.get(f[0]).split("\\s*,\\s*")));
                    wanted.remove("");
                    if (!wanted.isEmpty() && Collections.disjoint(wanted, values(j, f))) match = false;
                }
                if (match) list.add(jobWithFlags(j, c.get("candidate_id")));
            }
            for (String[] f : FILTERS) options.put(f[0], options(open, f));
        }
        Map<String, Object> r = c == null ? fail("Invalid candidate") : ok(listMessage(list));
        r.put("Searchjobs", list);
        r.put("Filters", options);
        return r;
    }

    private String text(Map<String, String> job) {
        return (job.get("jobtitle") + "\n" + employer(job.get("employerid")).getOrDefault("employername", "") + "\n"
                + s.label("role", job.get("jobrole"))).toLowerCase();
    }

    /** The filter ids a job has: a job for any gender ("4") has every gender, disabilities come from job_disability. */
    private Set<String> values(Map<String, String> job, String[] f) {
        Set<String> v = new HashSet<>();
        if (f[2] == null) {
            for (Map<String, String> d : s.where("job_disability", "job_id", job.get("job_id"))) v.add(d.get("disability"));
        } else if (f[0].equals("gender") && job.get(f[2]).equals("4")) {
            for (Map<String, String> g : s.table("gender")) v.add(g.get("id"));
        } else {
            v.add(job.get(f[2]));
        }
        return v;
    }

    /** The filter's options that open jobs have, in master order: id, name and the number of open jobs. */
    private List<Map<String, Object>> options(List<Map<String, String>> open, String[] f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> row : s.table(f[1])) {
            String id = row.values().iterator().next();
            int count = 0;
            for (Map<String, String> j : open) if (values(j, f).contains(id)) count++;
            if (count == 0) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", id);
            o.put("name", f[1].equals("employers") ? row.get("employername")
                    : f[1].equals("sector") ? row.get("shortname") : s.label(f[1], id));
            o.put("jobcount", String.valueOf(count));
            out.add(o);
        }
        return out;
    }
}
