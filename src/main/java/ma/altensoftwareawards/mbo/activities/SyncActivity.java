/*
 * Copies server data into the local database while a logo spins and a text label shows which step
 * is running. onCreate stores the activity, its views, the current user, a handler and a
 * navigation runnable in static fields. Every step method and callback reads those fields, so they
 * must be set before the first step runs. For each class, an overload of createIfNoteExist, picked
 * by the model type, updates the local row if one is found and inserts it if not. The last step
 * posts goToNextActivity with a three-second delay, and that method picks the next screen from the
 * user's email-verified flag.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Cancer;
import ma.altensoftwareawards.mbo.models.Citation;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.models.RDVE;
import ma.altensoftwareawards.mbo.models.RDVM;
import ma.altensoftwareawards.mbo.models.State;
import ma.altensoftwareawards.mbo.models.Title;
import ma.altensoftwareawards.mbo.models.Treatment;
import ma.altensoftwareawards.mbo.models.Version;
import ma.altensoftwareawards.mbo.models.YouKnow;
import ma.altensoftwareawards.mbo.utils.Preferences;
import ma.altensoftwareawards.mbo.utils.Validator;

/**
 * Pulls ten Parse classes into the local database one after another, then opens the next screen.
 * Each step starts the next only from its callback, after success or failure, or from its
 * offline branch, so the steps never overlap. Chain order: Title, State, Cancer, Citation, YouKnow, Treatment, RDVM, RDVE,
 * Moral, Version. The "n/10" labels follow this order, not the order of the methods in this file.
 */
public class SyncActivity extends Activity {
    /**
     * The running activity. Steps use it as the Context for the network check, preferences,
     * Version.saveInstance, resources and starting the next screen. Each onCreate overwrites it,
     * so a callback that fires later uses whichever activity was created most recently.
     */
    private static Activity instance;
    /**
     * Loaded and started in onCreate. The final step stops the spin through logo_3.clearAnimation,
     * not through this field.
     */
    private static Animation animRotate2;
    private static ImageView logo_3;
    /**
     * Shows "n/10" while the steps run and the completed string once the last step succeeds or
     * runs offline.
     */
    private static TextView progress;
    /**
     * The user as it was when onCreate ran. goToNextActivity reads emailVerified from this object,
     * while the per-user queries call ParseUser.getCurrentUser() again.
     */
    private static ParseUser parseUser;
    /**
     * Created in onCreate, so it posts to the looper of the thread that ran onCreate, and r runs
     * on that thread.
     */
    private static Handler handler;
    /**
     * The single navigation runnable. onDestroy removes callbacks for this exact object, so it
     * must be the same instance that step 10 posts.
     */
    private static Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or both view lookups return null and the
        // first setText fails.
        setContentView(R.layout.activity_sync);
        // Set before any step runs, because the static steps have no other way to reach a Context.
        instance          = this;
        parseUser         = ParseUser.getCurrentUser();

        logo_3            = (ImageView) findViewById(R.id.logo_3);
        progress          = (TextView)  findViewById(R.id.progress);

        // Loads the rotate_r2 animation and starts it on the logo. It keeps running until step 10
        // clears it.
        animRotate2       = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_r2);
        logo_3.startAnimation(animRotate2);

        handler = new Handler();
        // Wraps navigation so it can be posted with a delay and removed again in onDestroy.
        r = new Runnable() {
            @Override
            public void run() {
                goToNextActivity();
            }
        };

        // Without network the whole chain runs synchronously and needs handler and r already set
        getTitleList();
    }

    /**
     * Step 1. Every step follows the same pattern. It fetches only rows whose server updatedAt is
     * later than the time saved under its own preference key, writes them locally, saves the
     * newest fetched row's updatedAt, then calls the next step. Offline, or when the query fails,
     * it goes straight on to the next step.
     */
    public static void getTitleList(){
        Log.d("SyncService", "SyncService:start 1 ");
        // With a network, each label stays until its query returns. Offline, all ten labels are
        // set inside this one call, so only the last text set is visible.
        progress.setText("1/10");
        if (Validator.isNetworkAvailable(instance)) {

            // The cutoff in epoch milliseconds, saved by an earlier run of this step. new
            // Date(lastUpdate) turns it back into the date the query compares against.
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_title");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Title");
            // The comparison is strict. If the saved time is 12, a row changed at 12 is not
            // fetched again, and one changed at 13 is.
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            // Every row at once, oldest change first: the server's default page is only 100 rows.
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            // Returns at once. The rows arrive later in done, so no row is written before
            // getTitleList returns.
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> titleList, ParseException e) {
                    // A null exception means the query succeeded. titleList can still be empty
                    // when nothing changed after the cutoff.
                    if (e == null) {
                        // Converts the fetched ParseObjects into Title models before they are
                        // written locally.
                        List<Title> titles = Title.getList(titleList);
                        for (Title title : titles)
                            createIfNoteExist(title);

                        // The empty check prevents get(size - 1) from throwing and keeps the old
                        // cutoff. Rows come sorted oldest first, so the last one is the newest. If
                        // rows at 5, 9 and 12 arrive, 12 is saved and the next run asks for times
                        // after 12.
                        if (!titleList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_title", titleList.get(titleList.size() - 1).getUpdatedAt().getTime());

                        // Starts step 2 from inside this callback, which keeps the steps one after
                        // another.
                        getStateList();
                    } else {
                        // On error the old time stays and the chain goes on, as it does offline.
                        Log.d("score", "Error: " + e.getMessage());
                        getStateList();
                    }
                }
            });
        }else{
            // Offline, this is a direct call. The next step runs nested inside this one with no
            // wait.
            getStateList();
        }
    }


    /**
     * Looks up the local Title by title_id, overwrites it with the server copy if found, and
     * inserts it if not. The same key appearing twice in one fetch is inserted once and then
     * updated.
     */
    private static void createIfNoteExist(Title title) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Title existing = daoFactory.getTitleDAO().selectWithID(title.getTitle_id());
        if(existing != null) {
            daoFactory.getTitleDAO().update(title);
            // Logs the incoming last_update next to the stored one.
            Log.i("database", "updated" + title.getTitle_f() + " " + title.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getTitleDAO().insertOneTitle(title);
            Log.i("database", "created" + title.getTitle_f());
        }
    }

    /**
     * Step 9. Moral rows are limited to the current user's objectId. getObjectId is called on the
     * user returned by getCurrentUser without a null check, so this query expects a user to be
     * logged in.
     */
    public static void getMoralList(){
        progress.setText("9/10");
        Log.d("SyncService", "SyncService:start 9 ");
        if  (Validator.isNetworkAvailable(instance)) {
            // Stored under the same last_update_moral key that the callback writes.
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_moral");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Moral");
            // Only rows whose user_id equals the current user's objectId are requested. The other
            // per-user steps filter the same way.
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            // Same unpaged, oldest-first fetch as step 1, so the last row gives the new cutoff.
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> moralList, ParseException e) {
                    if (e == null) {
                        List<Moral> morals = Moral.getList(moralList);
                        for (Moral moral : morals)
                            createIfNoteExist(moral);

                        // Same guard as step 1: the cutoff moves only when at least one row
                        // arrived.
                        if (!moralList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_moral", moralList.get(moralList.size() - 1).getUpdatedAt().getTime());

                        // Moral is followed by Version, the last step.
                        getVersionList ();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getVersionList ();
                    }
                }
            });
        }else{
            getVersionList ();
        }
    }

    /**
     * Step 10. Versions go through Version.saveInstance, not a DAO. Its success and its
     * failure both lead on to the next screen.
     */
    public static void getVersionList(){
        // The final label before it is replaced by the completed string.
        progress.setText("10/10");
        Log.d("SyncService", "SyncService:start 10 ");
        if (Validator.isNetworkAvailable(instance)) {

            // Version keeps its own cutoff key, independent of the other nine.
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_version");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Version");
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> versionList, ParseException e) {
                    if (e == null) {
                        List<Version> versions = Version.getList(versionList);
                        for (Version version : versions)
                            Version.saveInstance(instance, version);

                        // The cutoff is stored after all versions are saved, under
                        // last_update_version.
                        if (!versionList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_version", versionList.get(versionList.size() - 1).getUpdatedAt().getTime());

                        // Posts navigation for three seconds later. The label and the animation
                        // change right after posting, before r runs.
                        handler.postDelayed(r, 3000);
                        progress.setText(instance.getResources().getString(R.string.completed));
                        logo_3.clearAnimation();
                    } else {
                        // After an error, navigation is still scheduled, but the label stays at
                        // "10/10" and the logo keeps spinning until the screen changes.
                        Log.d("score", "Error: " + e.getMessage());
                        handler.postDelayed(r, 3000);
                    }
                }
            });
        }else{
            // The offline ending matches the success ending: spin stopped, navigation posted and
            // the label set to completed.
            logo_3.clearAnimation();
            handler.postDelayed(r, 3000);
            progress.setText(instance.getResources().getString(R.string.completed));
        }
    }

    /**
     * Runs from the handler three seconds after step 10. It reads emailVerified from the user
     * captured in onCreate, and Parse reads a missing key as false. True opens ActivityMain and
     * false opens TutorialActivity.
     */
    private static void goToNextActivity(){
        boolean value = parseUser.getBoolean("emailVerified");
        if(value){
            Intent intent = new Intent(instance, ActivityMain.class);
            instance.startActivity(intent);
            // Finishing removes this screen from the back stack, so Back does not return to the
            // sync.
            instance.finish();
        }else {
            Intent intent = new Intent(instance, TutorialActivity.class);
            instance.startActivity(intent);
            instance.finish();
        }
    }

    /**
     * Moral rows are matched by UUID through selectWithUID, not by a numeric id.
     */
    private static void createIfNoteExist(Moral moral) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Moral existing = daoFactory.getMoralDAO().selectWithUID(moral.getUuid());
        if(existing != null) {
            daoFactory.getMoralDAO().update(moral);
            // Logs the incoming and stored last_update values, with the title_id, for the updated
            // row.
            Log.i("database", "updated" + moral.getTitle_id() + " " + moral.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getMoralDAO().insertOneMoral(moral);
            Log.i("database", "created" + moral.getTitle_id());
        }
    }
    /**
     * Step 2. State rows are fetched for all users, with no user filter.
     */
    public static void getStateList(){
        progress.setText("2/10");
        Log.d("SyncService", "SyncService:start 2 ");
        if  (Validator.isNetworkAvailable(instance)) {
            // Stored under last_update_state, which the callback advances with the newest fetched
            // row.
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_state");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("State");
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> stateList, ParseException e) {
                    if (e == null) {
                        List<State> states = State.getList(stateList);
                        for (State state : states)
                            createIfNoteExist(state);

                        // Same guard as step 1: an empty result leaves the cutoff unchanged.
                        if (!stateList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_state", stateList.get(stateList.size() - 1).getUpdatedAt().getTime());

                        // State is followed by Cancer.
                        getCancerList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getCancerList();
                    }
                }
            });
        }else {

            // Offline, Cancer runs at once in the same call stack.
            getCancerList();
        }
    }
    /**
     * State rows are matched by state_id.
     */
    private static void createIfNoteExist(State state) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        State existing = daoFactory.getStateDAO().selectWithID(state.getState_id());
        if(existing != null) {
            daoFactory.getStateDAO().update(state);
            Log.i("database", "updated" + state.getState_id() + " " + state.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getStateDAO().insertOneState(state);
            Log.i("database", "created" + state.getState_id());
        }
    }


    /**
     * Step 3. Cancer rows are fetched for all users, after the saved last_update_cancer time.
     */
    public static void getCancerList(){
        progress.setText("3/10");
        Log.d("SyncService", "SyncService:start 3 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_cancer");


            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Cancer");
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> cancerList, ParseException e) {
                    if (e == null) {
                        List<Cancer> cancers = Cancer.getList(cancerList);
                        for (Cancer cancer : cancers)
                            createIfNoteExist(cancer);

                        // The cutoff moves to the newest Cancer row only if any row was returned.
                        if (!cancerList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_cancer", cancerList.get(cancerList.size() - 1).getUpdatedAt().getTime());

                        // Cancer is followed by Citation.
                        getCitationList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getCitationList();
                    }
                }
            });
        }else{

            getCitationList();
        }
    }

    /**
     * Cancer rows are matched by id, through the DAO returned by getCancerDAO.
     */
    private static void createIfNoteExist(Cancer cancer) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Cancer existing = daoFactory.getCancerDAO().selectWithID(cancer.getId());
        if(existing != null) {
            daoFactory.getCancerDAO().update(cancer);
            Log.i("database", "updated" + cancer.getName() + " " + cancer.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getCancerDAO().insertOneCancer(cancer);
            Log.i("database", "created" + cancer.getName());
        }
    }

    /**
     * Step 4. Citation rows are fetched for all users, after the saved last_update_citation time.
     */
    public static void getCitationList(){
        progress.setText("4/10");
        Log.d("SyncService", "SyncService:start 4 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_citation");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Citation");
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> citationList, ParseException e) {
                    if (e == null) {
                        List<Citation> citations = Citation.getList(citationList);
                        for (Citation citation : citations)
                            createIfNoteExist(citation);

                        // An empty fetch keeps the previous cutoff for this key.
                        if (!citationList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_citation", citationList.get(citationList.size() - 1).getUpdatedAt().getTime());

                        // Citation is followed by YouKnow.
                        getYouKnowList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getYouKnowList();
                    }
                }
            });
        }else{
            getYouKnowList();
        }
    }

    /**
     * Citation rows are matched by id. The same id is written by update if it is stored and by
     * insertOneCitation if not.
     */
    private static void createIfNoteExist(Citation citation) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Citation existing = daoFactory.getCitationDAO().selectWithID(citation.getId());
        if(existing != null) {
            daoFactory.getCitationDAO().update(citation);
            Log.i("database", "updated" + citation.getDescription() + " " + citation.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getCitationDAO().insertOneCitation(citation);
            Log.i("database", "created" + citation.getDescription());
        }
    }

    /**
     * Step 5. YouKnow rows are fetched for all users, after the saved last_update_you_know time.
     */
    public static void getYouKnowList(){
        progress.setText("5/10");
        Log.d("SyncService", "SyncService:start 5 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_know");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("YouKnow");
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> youKnowList, ParseException e) {
                    if (e == null) {
                        List<YouKnow> youKnows = YouKnow.getList(youKnowList);
                        for (YouKnow youKnow : youKnows)
                            createIfNoteExist(youKnow);

                        // The cutoff moves only when the list is not empty.
                        if (!youKnowList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_know", youKnowList.get(youKnowList.size() - 1).getUpdatedAt().getTime());

                        // YouKnow is followed by Treatment.
                        getTreatmentList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getTreatmentList();
                    }
                }
            });
        }else {

            getTreatmentList();

        }
    }

    /**
     * YouKnow rows are matched by id.
     */
    private static void createIfNoteExist(YouKnow youKnow) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        YouKnow existing = daoFactory.getYouKnowDAO().selectWithID(youKnow.getId());
        if(existing != null) {
            daoFactory.getYouKnowDAO().update(youKnow);
            Log.i("database", "updated" + youKnow.getDescription() + " " + youKnow.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getYouKnowDAO().insertOneYouKnow(youKnow);
            Log.i("database", "created" + youKnow.getDescription());
        }
    }

    /**
     * Step 6. Treatment rows are limited to the current user and read against
     * last_update_you_treatment.
     */
    public static void getTreatmentList(){
        progress.setText("6/10");
        Log.d("SyncService", "SyncService:start 6 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_treatment");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Treatment");
            // Same user filter as Moral, RDVM and RDVE. getCurrentUser is read again here, not
            // taken from parseUser.
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> treatmentList, ParseException e) {
                    if (e == null) {
                        List<Treatment> treatments = Treatment.getList(treatmentList);
                        for (Treatment treatment : treatments)
                            createIfNoteExist(treatment);

                        if (!treatmentList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_treatment", treatmentList.get(treatmentList.size() - 1).getUpdatedAt().getTime());

                        // Treatment is followed by RDVM.
                        getRDVMList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getRDVMList();
                    }
                }
            });
        }else {
            getRDVMList();

        }
    }


    /**
     * Treatment rows are matched by UUID through selectWithUID.
     */
    private static void createIfNoteExist(Treatment treatment) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Treatment existing = daoFactory.getTreatmentDAO().selectWithUID(treatment.getUuid());
        if(existing != null) {
            daoFactory.getTreatmentDAO().update(treatment);
            Log.i("database", "updated" + treatment.getDescription() + " " + treatment.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getTreatmentDAO().insertOneTreatment(treatment);
            Log.i("database", "created" + treatment.getDescription());
        }
    }

    /**
     * Step 7. RDVM rows are limited to the current user and read against last_update_you_rdvm.
     */
    public static void getRDVMList(){
        progress.setText("7/10");
        Log.d("SyncService", "SyncService:start 7 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_rdvm");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("RDVM");
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> rdvmList, ParseException e) {
                    if (e == null) {
                        List<RDVM> rdvms = RDVM.getList(rdvmList);
                        for (RDVM rdvm : rdvms)
                            createIfNoteExist(rdvm);

                        // The newest RDVM row's time becomes the next cutoff, and nothing changes
                        // when none arrive.
                        if (!rdvmList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_rdvm", rdvmList.get(rdvmList.size() - 1).getUpdatedAt().getTime());

                        // RDVM is followed by RDVE.
                        getRDVEList();

                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getRDVEList();
                    }
                }
            });

        }else {
            getRDVEList();

        }
    }


    /**
     * RDVM rows are matched by UUID. New rows go through insertOneRDVM.
     */
    private static void createIfNoteExist(RDVM rdvm) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        RDVM existing = daoFactory.getRDVMDAO().selectWithUID(rdvm.getUuid());
        if(existing != null) {
            daoFactory.getRDVMDAO().update(rdvm);
            Log.i("database", "updated" + rdvm.getDescription() + " " + rdvm.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getRDVMDAO().insertOneRDVM(rdvm);
            Log.i("database", "created" + rdvm.getDescription());
        }
    }

    /**
     * Step 8. RDVE rows are limited to the current user and read against last_update_you_rdve.
     */
    public static void getRDVEList(){
        progress.setText("8/10");
        Log.d("SyncService", "SyncService:start 8 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_rdve");

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("RDVE");
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt", new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> rdveList, ParseException e) {
                    if (e == null) {
                        List<RDVE> rdves = RDVE.getList(rdveList);
                        for (RDVE rdve : rdves)
                            createIfNoteExist(rdve);

                        // The cutoff moves only when the list is not empty, as in the other steps.
                        if (!rdveList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_rdve", rdveList.get(rdveList.size() - 1).getUpdatedAt().getTime());
                        // RDVE is followed by Moral, step 9.
                        getMoralList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        getMoralList();
                    }
                }
            });
        }else {
            getMoralList();

        }
    }


    /**
     * RDVE rows are matched by UUID. New rows go through insertOneRDVE.
     */
    private static void createIfNoteExist(RDVE rdve) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        RDVE existing = daoFactory.getRDVEDAO().selectWithUID(rdve.getUuid());
        if(existing != null) {
            daoFactory.getRDVEDAO().update(rdve);
            Log.i("database", "updated" + rdve.getDescription() + " " + rdve.getLast_update() + " " + existing.getLast_update());
        }else {
            daoFactory.getRDVEDAO().insertOneRDVE(rdve);
            Log.i("database", "created" + rdve.getDescription());
        }
    }
    /**
     * Removes the posted navigation, so leaving during the delay opens nothing. A query that is
     * still running is not stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacks matches by object, so this works only because r is the same runnable
        // that step 10 posted.
        handler.removeCallbacks(r);
        Log.d("SyncService", "SyncService:stop 1 ");
    }

}
