package zenrilin.jobportald.HomePage.DataMyJobs;

/**
 * A job-post row of the skeleton lists; only its job id is kept.
 */
public class DataObjectMyJobs {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
