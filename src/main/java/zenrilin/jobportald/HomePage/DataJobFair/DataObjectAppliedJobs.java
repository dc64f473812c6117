package zenrilin.jobportald.HomePage.DataJobFair;

/**
 * A job-fair row of the skeleton lists; only its job-fair id is kept.
 */
public class DataObjectAppliedJobs {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
