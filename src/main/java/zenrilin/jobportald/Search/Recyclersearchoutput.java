/*
 * Binds a scrolling list of job results, each row showing a title from coursename and an image
 * from the drawable resource id at the same index in courseimg. The list length comes from
 * coursename alone.
 */
package zenrilin.jobportald.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenrilin.jobportald.R;
import zenrilin.jobportald.utils.SessionManager;

import java.util.ArrayList;

class Recyclersearchoutput extends RecyclerView.Adapter<Recyclersearchoutput.ViewHolder> {

    private ArrayList<String> coursename;
    private ArrayList<Integer> courseimg;
    Context context;
    SessionManager sessionManager;

    @NonNull
    @Override
    public Recyclersearchoutput.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the searchoutput row; the holder looks up its image and title views once, when
        // it is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchoutput, parent, false);
        return new Recyclersearchoutput.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Recyclersearchoutput.ViewHolder holder, int position) {

        sessionManager = new SessionManager(context);
        holder.jobtitle.setText(coursename.get(position));
        // courseimg needs at least as many entries as coursename, or get(position) throws
        // IndexOutOfBoundsException.
        holder.courseimage.setImageResource(courseimg.get(position));
    }

    @Override
    public int getItemCount() {
        return coursename.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView courseimage;
        public TextView jobtitle;

        public ViewHolder(View itemView) {

            super(itemView);

            courseimage = (ImageView)itemView.findViewById(R.id.companyimgjoblist);
            jobtitle  = (TextView)itemView.findViewById(R.id.jobtitlejoblist);

        }

    }

    /**
     * Keeps the given lists themselves, so later changes to them show after the adapter is
     * notified.
     */
    public Recyclersearchoutput(Context context, ArrayList<String> coursename, ArrayList<Integer> courseimg){
        this.coursename = coursename;
        this.courseimg = courseimg;
        this.context = context;
    }
}
