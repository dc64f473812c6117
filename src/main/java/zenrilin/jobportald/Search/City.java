/*
 * Holds one location filter option: its label, its job count kept as text, and a numeric id that
 * RecyclerAdapterCity uses as the selection key.
 */
package zenrilin.jobportald.Search;

public class City {
    private String jobloc;
    private String jobcount;
    private int locid;

    /**
     * No checks are made, so a null label or count is stored as given.
     */
    public City(String jobloc, String jobcount, int locid) {
        this.jobloc = jobloc;
        this.jobcount = jobcount;
        this.locid = locid;
    }

    public String getloc() {
        return jobloc;
    }

    public void setloc(String jobloc) {
        this.jobloc = jobloc;
    }

    public String getjobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public int getLocid() {
        return locid;
    }

    public void setlocid(int locid) {
        this.locid = locid;
    }
}
