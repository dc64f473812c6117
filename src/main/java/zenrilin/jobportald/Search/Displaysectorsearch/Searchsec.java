/*
 * Holds one sector entry: a numeric id, an image value kept as text, and a topic that serves both
 * as the shown label and as the value handed on when the sector is tapped.
 */
package zenrilin.jobportald.Search.Displaysectorsearch;

public class Searchsec {
    private int id;
    private String careerimage;
    private String careertopic;
    public Searchsec(int id,String careerimage,String careertopic){
        this.id=id;
        this.careerimage=careerimage;
        this.careertopic=careertopic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns careerimage, which the adapter parses as a drawable resource id.
     */
    public String getImage() {
        return careerimage;
    }

    public void setImage(String careerimage) {
        this.careerimage = careerimage;
    }

    public String getTopic() {
        return careertopic;
    }

    public void setTopic(String careertopic) {
        this.careertopic = careertopic;
    }
}
