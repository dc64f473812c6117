/*
 * Holds one gender filter option: its label, its job count kept as text, and a numeric id. Access
 * goes through the location-style getloc and getLocid.
 */
package zenrilin.jobportald.Search;

public class Gender {
    private String jobgentype;
    private String jobcount;
    private int gentypeid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public Gender(String jobgentype, String jobcount, int gentypeid) {
        this.jobgentype = jobgentype;
        this.jobcount = jobcount;
        this.gentypeid = gentypeid;
    }

    public String getloc() {
        return jobgentype;
    }

    public void setloc(String jobgentype) {
        this.jobgentype = jobgentype;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return gentypeid;
    }

    public void setlocid(int gentypeid) {
        this.gentypeid = gentypeid;
    }
}
