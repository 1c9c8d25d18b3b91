package ma.altensoftwareawards.mbo.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.fragments.MoralStatisticFragment;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.models.State;
import ma.altensoftwareawards.mbo.models.Title;

/*
* Represent Moral adapter for RecycleView  to hundle and saisie daily moral APK operations.
 */
public class MoralStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Moral> morals = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ParseUser parseUser = ParseUser.getCurrentUser();
    private MoralStatisticFragment moralStatisticFragment;
    private String language;
    private Calendar calendar;

    /*
    * Moral adapter constrator to handle moral traitement actions.
    *
    * @param context context to handle successive to dialog fonctions.
    * @param morales list of moral with updated state for each person daily morale.
    * @param moralStatisticFragment instance of Statistics fragment.
    * @param calendar instance of calender to set morale score data according to user.
    */
    public MoralStateAdapter(Context context, List<Moral> morales, MoralStatisticFragment moralStatisticFragment, Calendar calendar) {
        this.context = context;
        // Read once from the app's string resources, so titles follow the locale in effect when
        // the adapter is built; the fragment must be attached for getString to work.
        language = moralStatisticFragment.getString(R.string.language);
        inflater = LayoutInflater.from(context);
        morals = morales;
        this.moralStatisticFragment = moralStatisticFragment;
        this.calendar = calendar;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_moral_state, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type; onCreateViewHolder always builds an ItemHolder, and the cast in
        // onBindViewHolder relies on that.
        return 0;
    }

    /*
    * Handle adapter updated data for last user saisie.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder)holder;
        final Moral moral = morals.get(position);
        final Title title = DAOFactory.getInstance().getTitleDAO().selectWithID(moral.getTitle_id());
        // A score of 0 means no entry yet for this title and day; 1 to 5 choose one of the state's
        // five labels for the icon.
        if(moral.getScore()!=0){
            itemHolder.score.setText(""+moral.getScore());
            itemHolder.icon.setVisibility(View.VISIBLE);
            itemHolder.arrow.setVisibility(View.VISIBLE);
            // Each title points to a State whose five labels name the icon for scores 1 to 5,
            // lowercased to match updateIcon.
            State state = DAOFactory.getInstance().getStateDAO().selectWithID(title.getState_id());
            switch (moral.getScore()){
                case 1:
                    updateIcon(state.getState_1().toLowerCase(),itemHolder.icon, context);
                    break;
                case 2:
                    updateIcon(state.getState_2().toLowerCase(),itemHolder.icon, context);
                    break;
                case 3:
                    updateIcon(state.getState_3().toLowerCase(),itemHolder.icon, context);
                    break;
                case 4:
                    updateIcon(state.getState_4().toLowerCase(),itemHolder.icon, context);
                    break;
                case 5:
                    updateIcon(state.getState_5().toLowerCase(),itemHolder.icon, context);
                    break;
            }
            // The listener is set in both branches because holders are recycled: a scored row
            // opens the update dialog, an empty one the select dialog.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUpdateStateDialog(moral,context);
                }
            });

        }else {
            itemHolder.score.setText("...");
            itemHolder.icon.setVisibility(View.INVISIBLE);
            itemHolder.arrow.setVisibility(View.INVISIBLE);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectStateDialog(moral,context);
                }
            });
        }
        /*
        * Set title according to user proper local.
         */
        switch (language){
            case "fr":
                itemHolder.title.setText(title.getTitle_f());
                break;
            case "en":
                itemHolder.title.setText(title.getTitle_e());
                break;
            case "ar":
                itemHolder.title.setText(title.getTitle_a());
                break;
            // Language codes other than fr, en and ar fall back to the French title.
            default:
                itemHolder.title.setText(title.getTitle_f());
                break;
        }

    }

    /*
    * Dialog to offer user choice to select hi corresponding state
    *
    * @param moral one moral object with existed date (with 0 moral score/state).
    * @param context context to handle successive to dialog fonctions.
    * show dialog states with user corresponding member of life.
     */
    private void showSelectStateDialog(final Moral moral, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_state);
        LinearLayout l1 = (LinearLayout)dialog.findViewById(R.id.l1);
        LinearLayout l2 = (LinearLayout)dialog.findViewById(R.id.l2);
        LinearLayout l3 = (LinearLayout)dialog.findViewById(R.id.l3);
        LinearLayout l4 = (LinearLayout)dialog.findViewById(R.id.l4);
        LinearLayout l5 = (LinearLayout)dialog.findViewById(R.id.l5);
        // Rows l1 to l5 of the layout map to scores 1 to 5 in that order.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMoral(moral,1);
                dialog.dismiss();
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMoral(moral,2);
                dialog.dismiss();
            }
        });
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMoral(moral,3);
                dialog.dismiss();
            }
        });
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMoral(moral,4);
                dialog.dismiss();
            }
        });
        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMoral(moral,5);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /*
    * Dialog to offer user choice to change hi corresponding state
    *
    * @param moral one moral object with an already saved score/state.
    * @param context context to handle successive to dialog fonctions.
    * show dialog states with user corresponding member of life.
     */
    private void showUpdateStateDialog(final Moral moral, Context context) {
        // Same layout and score mapping as the select dialog, but updateMoral keeps the record's
        // uuid, date and server id.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_state);
        LinearLayout l1 = (LinearLayout)dialog.findViewById(R.id.l1);
        LinearLayout l2 = (LinearLayout)dialog.findViewById(R.id.l2);
        LinearLayout l3 = (LinearLayout)dialog.findViewById(R.id.l3);
        LinearLayout l4 = (LinearLayout)dialog.findViewById(R.id.l4);
        LinearLayout l5 = (LinearLayout)dialog.findViewById(R.id.l5);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoral(moral,1);
                dialog.dismiss();
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoral(moral,2);
                dialog.dismiss();
            }
        });
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoral(moral,3);
                dialog.dismiss();
            }
        });
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoral(moral,4);
                dialog.dismiss();
            }
        });
        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoral(moral,5);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
    * Save moral state for user
    *
    * @param moral one moral object with existed date (with 0 moral score/state).
    * @param i moral score with state associate.
     */
    private void saveMoral(final Moral moral, int i) {
        // A new entry gets a fresh uuid, the day held by the adapter's calendar, and the id of the
        // user read when the adapter was created.
        moral.setUuid(UUID.randomUUID().toString());
        moral.setDate_(calendar.getTimeInMillis());
        moral.setScore(i);
        moral.setUser_id(parseUser.getObjectId());
        final ParseObject parseObject = Moral.getParseObject(moral);

        // saveEventually queues the save when offline; the server id exists only once this
        // callback runs.
        parseObject.saveEventually(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if(e == null){
                    // The server id is copied back to the local record so later updates can find
                    // the server row.
                    moral.setObjectId(parseObject.getObjectId());
                    Log.i("object_id_",""+moral.getObjectId());
                    DAOFactory.getInstance().getMoralDAO().update(moral);
                }
            }
        });
        Log.i("object_id_",""+moral.getObjectId());
        // The local insert happens right away, without the server id, so the list shows the new
        // score even before the server save completes.
        DAOFactory.getInstance().getMoralDAO().insertOneMoral(moral);
        moralStatisticFragment.refresh();
    }

    /*
    * Update moral state for user
    *
    * @param moral one moral object with an already saved score/state.
    * @param i moral score with state associate.
     */
    private void updateMoral(final Moral moral, int i) {
        moral.setScore(i);
        // The first save's callback stores the server id in the local record, not in this row.
        if(moral.getObjectId() == null)
            moral.setObjectId(DAOFactory.getInstance().getMoralDAO().selectWithUID(moral.getUuid()).getObjectId());
        final ParseObject parseObject = Moral.getParseObject(moral);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Moral");
        // With a server id, the server copy is fetched and only score and state are changed (when
        // the fetch fails, they go to that row unfetched); without one, the object built from the
        // local record is saved as is, and its id is copied back as saveMoral does.
        if(moral.getObjectId() != null){
            query.getInBackground(moral.getObjectId(), new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e != null) parseObject = ParseObject.createWithoutData("Moral", moral.getObjectId());
                    parseObject.put("score",moral.getScore());
                    parseObject.put("state",moral.getState());
                    parseObject.saveEventually();
                }
            });
        }else {
            parseObject.saveEventually(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e == null){
                        moral.setObjectId(parseObject.getObjectId());
                        DAOFactory.getInstance().getMoralDAO().update(moral);
                    }
                }
            });
        }
        // The local update and refresh do not wait for the server, so the screen shows the new
        // score immediately.
        DAOFactory.getInstance().getMoralDAO().update(moral);
        moralStatisticFragment.refresh();
    }

    /**
     * Maps the state names "ok", "normal" and "ko" to drawables; any other name leaves the icon
     * unchanged. From API 21 the themed getDrawable is used.
     */
    private void updateIcon(String s, ImageView icon,Context context) {
        switch (s){
            case "ok":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.good,context.getTheme()));
                }else {
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.good));
                }
                break;
            case "normal":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.normal,context.getTheme()));
                }else {
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.normal));
                }
                break;
            case "ko":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.stop,context.getTheme()));
                }else {
                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.stop));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return morals.size();
    }
    class ItemHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        TextView score;
        ImageView arrow;

        public ItemHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            score = (TextView)itemView.findViewById(R.id.score);
            arrow = (ImageView)itemView.findViewById(R.id.arrow);
        }
    }

    /*
    * Refresh moral list to update data.
    *
    * @param morales list of updated morale data.
    */
    public void refresh(List<Moral> morales){
        // The given list is kept as is, not copied; notifyDataSetChanged rebinds every row.
        morals = morales;
        notifyDataSetChanged();
    }
}
