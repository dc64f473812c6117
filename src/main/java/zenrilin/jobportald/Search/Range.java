/*
 * Holds one range filter option: its label, its job count kept as text, and a numeric id. Access
 * goes through the location-style getloc and getLocid.
 */
package zenrilin.jobportald.Search;

public class Range {
    private String jobrange;
    private String jobcount;
    private int rangeid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public Range(String jobrange, String jobcount, int rangeid) {
        this.jobrange = jobrange;
        this.jobcount = jobcount;
        this.rangeid = rangeid;
    }

    public String getloc() {
        return jobrange;
    }

    public void setloc(String jobrange) {
        this.jobrange = jobrange;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return rangeid;
    }

    public void setlocid(int rangeid) {
        this.rangeid = rangeid;
    }
}
