/*
 * Holds one sector entry: its name, its job count kept as text, and an integer id, each with a
 * getter and a setter.
 */
package zenrilin.jobportald.Search;

public class Sector {
    private String jobsector;
    private String jobcount;
    private int sectorid;
    public Sector(String loc, String jcount, int locid){
        jobsector = loc;
        jobcount = jcount;
        sectorid = locid;
    }
    /**
     * The loc-named accessors read and write the sector name and the sector id.
     */
    public String getloc(){
        return jobsector;
    }
    public void setloc(String loc){
        jobsector= loc;
    }
    public String getjobcount(){
        return jobcount;
    }
    public void setJobcount(String jcount){
        jobcount = jcount;
    }
    public int getLocid(){
        return sectorid;
    }
    public void setlocid(int locid){
        sectorid= locid;
    }
}
