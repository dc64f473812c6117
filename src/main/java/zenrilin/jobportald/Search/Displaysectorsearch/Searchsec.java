package zenrilin.jobportald.Search.Displaysectorsearch;

/**
 * One sector row holding an id, an image value and a topic.
 */
public class Searchsec {
    private int id;
    private String careeername;
    private String careertopic;
    public Searchsec(int id,String careeername,String careertopic){
        this.id=id;
        this.careeername=careeername;
        this.careertopic=careertopic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns careeername, which the adapter parses as a drawable resource id.
     */
    public String getImage() {
        return careeername;
    }

    public void setImage(String careeername) {
        this.careeername = careeername;
    }

    public String getTopic() {
        return careertopic;
    }

    public void setTopic(String careertopic) {
        this.careertopic = careertopic;
    }
}
