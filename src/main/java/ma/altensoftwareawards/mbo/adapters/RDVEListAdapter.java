/*
 * RecyclerView adapter that shows a list of RDVE events, one row per item, all of one view type
 * built from event__item_view. onBindViewHolder fills a row from the event at that position: start
 * date formatted by DateFormatHelper, name, description, and an alarm icon shown only when the
 * event has an alarm. refresh swaps in a new list and redraws every row. The activity passed to
 * the constructor is kept in a static field, so every instance shares the one passed last.
 */
package ma.altensoftwareawards.mbo.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.app.ECancer;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.RDVE;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

/*
* RecycleView for Events list.
 */
public class RDVEListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RDVE> rdves;
    private ECancer application;

    private static DAOFactory daoFactory = DAOFactory.getInstance();
    /**
     * Static: each new adapter overwrites it, so it always refers to the activity passed to the
     * latest constructor call.
     */
    private static Activity activity;

    /**
     * onCreateViewHolder always builds ViewHolderEvent rather than this class, which is why
     * onBindViewHolder can cast without checking.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View v) {
            super(v);
        }
    }

    /*
    *  Start Event view holder class declaration.
    *  Event item/event view layout holder.
     */
    public static class ViewHolderEvent extends RecyclerView.ViewHolder{
        private TextView start;
        private TextView end;

        private TextView title;
        private TextView event_location;

        private TextView contact_name;
        private ImageView alarm;

        private LinearLayout bar;
        /**
         * The views are looked up once here; onBindViewHolder only sets their content.
         */
        public ViewHolderEvent(View v) {
            super(v);
            contact_name = (TextView)v.findViewById(R.id.contact_name);

            event_location = (TextView)v.findViewById(R.id.location);
            start = (TextView)v.findViewById(R.id.start);
            end = (TextView)v.findViewById(R.id.end);
            alarm = (ImageView)v.findViewById(R.id.alarm);
            title = (TextView)v.findViewById(R.id.title);
            bar = (LinearLayout)v.findViewById(R.id.bar);
        }
    }
    /*
    * End Event view holder class declaration.
     */

    /*
    * Constructor to handle event list operations.
    *
    * @param rdves list of events.
    * @param context context to handle successive to event fonctions.
     */
    public RDVEListAdapter(List<RDVE> rdves, Activity context) {
        application = ECancer.getInstance();
        this.rdves = rdves;
        // Assigned through this, but it sets the shared static field.
        this.activity = context;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Attached to the parent only for layout parameters (false), since the RecyclerView adds
        // the row itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event__item_view,parent,false);
        vh = new ViewHolderEvent(v);
        return vh;

    }

    /*
    * Handle RecyclerView with data holders View.
    *
    * @param viewHolder ViewHolder object corresponding to APK view ui holders.
    * @param position related position to current event in RecycleView Items list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolderEvent holder = (ViewHolderEvent)viewHolder;
        RDVE rdve = this.rdves.get(position);
        // A new Calendar per bind, filled from the event's start time in milliseconds.
        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(rdve.getStart_date());
        // Only the start date is shown; its text format is set by
        // DateFormatHelper.getDateFormatOne.
        holder.start.setText(DateFormatHelper.getDateFormatOne(calendar));
        // The end view is always hidden; INVISIBLE keeps its space in the layout, so rows keep the
        // same layout.
        holder.end.setVisibility(View.INVISIBLE);
        // Set in both branches because holders are reused; without the else a recycled row could
        // keep the icon of an earlier event.
        if(rdve.isHasAlarm()){
            holder.alarm.setVisibility(View.VISIBLE);
        }else {
            holder.alarm.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(rdve.getName());
        // The location view shows the event's description.
        holder.event_location.setText(rdve.getDescription());
    }

    @Override
    public int getItemCount() {
        return rdves.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, which matches onCreateViewHolder ignoring viewType.
        return 0;
    }


    /**
     * Replaces the list reference instead of copying it, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void refresh(List<RDVE> rdves) {
        this.rdves = rdves;
        notifyDataSetChanged();
    }
}
