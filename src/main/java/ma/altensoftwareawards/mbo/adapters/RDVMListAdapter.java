/*
 * Shows RDVM records in a RecyclerView, one row per record, inflated from the event__item_view
 * layout. The constructor or refresh supplies the list, which is kept by reference and read again
 * on every bind. onCreateViewHolder always builds a ViewHolderEvent, and onBindViewHolder casts
 * back to that type to fill in the start date, alarm icon, name and description.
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
import ma.altensoftwareawards.mbo.models.RDVM;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

public class RDVMListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every new adapter overwrites the single value that all instances share.
     */
    private static Activity activity;
    private ECancer application = ECancer.getInstance();
    private static DAOFactory daoFactory = DAOFactory.getInstance();
    private List<RDVM> rdvms;

    /**
     * Plain wrapper around a row view; onCreateViewHolder builds a ViewHolderEvent instead, so
     * this type never reaches onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so each bind only sets their
     * contents.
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

    public RDVMListAdapter(List<RDVM> rdvms, Activity context) {
        this.rdvms = rdvms;
        activity = context;
    }

    /**
     * Passing parent lets the layout's root resolve its layout params, and attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.event__item_view, parent, false);
        ViewHolderEvent vh = new ViewHolderEvent(v);
        return vh;

    }

    /**
     * The start time in milliseconds goes into a Calendar, and DateFormatHelper turns it into the
     * text shown; for example, a record whose start_date is a morning time shows that day
     * formatted by getDateFormatOne.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderEvent holder = (ViewHolderEvent) viewHolder;
        RDVM rdvm = rdvms.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(rdvm.getStart_date());
        holder.start.setText(DateFormatHelper.getDateFormatOne(calendar));
        // INVISIBLE rather than GONE keeps the end field's space, so this row lines up with rows
        // from the same layout that do show an end date.
        holder.end.setVisibility(View.INVISIBLE);
        // Both branches set visibility because recycled holders keep the state of the record they
        // showed before.
        if (rdvm.isHasAlarm()) {
            holder.alarm.setVisibility(View.VISIBLE);
        } else {
            holder.alarm.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(rdvm.getName());
        holder.event_location.setText(rdvm.getDescription());
    }

    @Override
    public int getItemCount() {
        return rdvms.size();
    }

    /**
     * Always 0, so there is only one view type and onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes every visible row rebind from
     * the new list.
     */
    public void refresh(List<RDVM> rdvms) {
        this.rdvms = rdvms;
        notifyDataSetChanged();
    }
}
