/*
 * Shows Treatment records in a RecyclerView, using the same event__item_view row layout and holder
 * shape as the RDVM list, but it also fills in an end date. The list passed to the constructor or
 * to refresh is held by reference; getItemCount and onBindViewHolder read it directly. Each row is
 * created as a ViewHolderEvent in onCreateViewHolder and cast back to that type when it is bound.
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
import ma.altensoftwareawards.mbo.models.Treatment;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

public class TreatmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Instance field set by the constructor; nothing in this class reads it.
     */
    private Activity activity;
    private ECancer application = ECancer.getInstance();
    private static DAOFactory daoFactory = DAOFactory.getInstance();
    private List<Treatment> treatments;

    /**
     * Never created here, because onCreateViewHolder only returns ViewHolderEvent.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Caches the row's child views when the holder is built, so binding does not search the view
     * tree again.
     */
    public static class ViewHolderEvent extends RecyclerView.ViewHolder {
        private TextView contact_name;
        private TextView event_location;
        private TextView start;
        private TextView end;
        private ImageView alarm;
        private TextView title;
        private LinearLayout bar;

        public ViewHolderEvent(View v) {
            super(v);
            contact_name = (TextView) v.findViewById(R.id.contact_name);
            event_location = (TextView) v.findViewById(R.id.location);
            start = (TextView) v.findViewById(R.id.start);
            end = (TextView) v.findViewById(R.id.end);
            alarm = (ImageView) v.findViewById(R.id.alarm);
            title = (TextView) v.findViewById(R.id.title);
            bar = (LinearLayout) v.findViewById(R.id.bar);
        }
    }

    public TreatmentListAdapter(List<Treatment> treatments, Activity context) {
        this.treatments = treatments;
        activity = context;
    }

    /**
     * attachToRoot is false because RecyclerView adds the returned row to the parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.event__item_view, parent, false);
        ViewHolderEvent vh = new ViewHolderEvent(v);
        return vh;

    }

    /**
     * Binds one Treatment to a recycled row by setting every field the row shows, so no value left
     * over from an earlier item stays visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderEvent holder = (ViewHolderEvent) viewHolder;
        Treatment treatment = treatments.get(position);
        Calendar calendar = Calendar.getInstance();
        // A single Calendar is reused for both dates, so the start text is formatted and set
        // before the next line overwrites the time with end_date.
        calendar.setTimeInMillis(treatment.getStart_date());
        holder.start.setText(DateFormatHelper.getDateFormatOne(calendar));
        calendar.setTimeInMillis(treatment.getEnd_date());
        holder.end.setText(DateFormatHelper.getDateFormatOne(calendar));
        // Both outcomes are set explicitly, because a recycled row may still show the alarm icon
        // from the previous treatment.
        if (treatment.isHasAlarm()) {
            holder.alarm.setVisibility(View.VISIBLE);
        } else {
            holder.alarm.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(treatment.getName());
        holder.event_location.setText(treatment.getDescription());
    }

    @Override
    public int getItemCount() {
        return treatments.size();
    }

    /**
     * Returning 0 for every position means all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Keeps the new list by reference and redraws all rows; callers that change the list later
     * must call this again or the rows go stale.
     */
    public void refresh(List<Treatment> treatments) {
        this.treatments = treatments;
        notifyDataSetChanged();
    }
}
