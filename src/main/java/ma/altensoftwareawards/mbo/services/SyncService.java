/*
 * Keeps the local SQLite tables in step with the Parse backend each time the service is created.
 * onCreate stores the running service in a static field and starts the first query. Every later
 * step is a static method that uses that field as the Context for the network and preference
 * calls, and to stop the service. Progress is kept in Preferences as one long per class, under
 * keys such as last_update_title. Rows of nine classes are written through DAOFactory by the
 * overloaded createIfNoteExist, which updates a row found by its id or uuid and inserts it
 * otherwise; Version records go to preferences instead.
 */
package ma.altensoftwareawards.mbo.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;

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
 * Runs one pass of incremental sync from Parse into the local database as a chain of callbacks:
 * Title, State, Cancer, Citation and YouKnow, then, only with a logged-in user, Treatment, RDVM,
 * RDVE, Moral and Version. After that the service stops itself, as it does on a failed query. Each
 * step starts the next only from its success callback, so the steps never overlap. Each step fetches only rows whose
 * updatedAt is later than its own stored time.
 */
public class SyncService extends Service {

    /**
     * Set in onCreate and read by every step and every callback. The steps are static, so this
     * field is their route to the running service. A newly created instance replaces the value.
     */
    private static SyncService instance;

    public SyncService() {
    }

    /**
     * Returning null means bind requests get no interface; the service is used by starting it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only marks the service sticky. A pass begins in onCreate, so another startService while the
     * service is alive starts no new pass. If the process is killed, the system may recreate the
     * service, and onCreate then runs a fresh pass.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the first step, which reads it at once for the network check.
        instance = this;
        SyncService.getTitleList();
    }


    /**
     * Step one of the pass. Example: with a stored time of 1000 ms and server rows updated at 1200
     * and 1500, both rows come back in that order and are upserted, and 1500 becomes the new
     * stored time.
     */
    public static void getTitleList() {
        Log.d("SyncService", "SyncService:start 1 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_title");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Title");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            // Every row at once, oldest change first: the server's default page is only 100 rows.
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            // The result arrives later in this callback, and getTitleList has already returned by
            // then. Nothing after findInBackground may assume the rows are stored yet.
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> titleList,
                                 ParseException e) {
                    if (e == null) {
                        // Converts the rows in query order, so the loop below writes older changes
                        // before newer ones.
                        final List<Title> titles = Title.getList(titleList);
                        for (Title title : titles) {
                            createIfNoteExist(title);
                        }
                        // The saved time is the server's updatedAt of the newest row, which the next
                        // query compares with updatedAt; with no row the old time stays. It is saved
                        // only after every row has been written.
                        if (!titleList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_title",
                                    titleList.get(titleList.size() - 1).getUpdatedAt().getTime());
                        // The next step is started only from here, after every title row has been
                        // written and its time saved.
                        SyncService.getStateList();
                    } else {
                        // On a query error the chain ends here and the service stops. The stored
                        // time is kept, so the next pass asks for the same rows again.
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            // Offline at the first step: nothing is queried, every stored time stays as it was,
            // and no later step runs.
            instance.stopSelf();
        }
    }

    /**
     * Upsert keyed on title_id: an existing row is replaced with the fetched values whether or not
     * its last_update is newer. The two timestamps are only written to the log. The overloads
     * below follow the same pattern with different keys.
     */
    private static void createIfNoteExist(Title title) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Title existing = daoFactory.getTitleDAO().selectWithID(title.getTitle_id());
        if (existing != null) {
            daoFactory.getTitleDAO().update(title);
            Log.i("database", "updated" + title.getTitle_f() + " " + title.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getTitleDAO().insertOneTitle(title);
            Log.i("database", "created" + title.getTitle_f());
        }
    }

    /**
     * Step nine, reached from getRDVEList. It filters on user_id equal to the current user's
     * objectId without a null check. It relies on getYouKnowList having confirmed that a user is
     * logged in.
     */
    public static void getMoralList() {
        Log.d("SyncService", "SyncService:start 9 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_moral");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Moral");
            // Restricts the result to rows owned by the logged-in user, matched on that user's
            // objectId.
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> moralList,
                                 ParseException e) {
                    if (e == null) {
                        final List<Moral> morals = Moral.getList(moralList);
                        for (Moral moral : morals) {
                            createIfNoteExist(moral);
                        }
                        if (!moralList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_moral",
                                    moralList.get(moralList.size() - 1).getUpdatedAt().getTime());
                        // On success the pass moves on to the Version step, the last one.
                        SyncService.getVersionList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            // Unlike the other steps, being offline here does not stop the service directly.
            // getVersionList checks the network again and calls stopSelf itself.
            SyncService.getVersionList();
        }
    }

    /**
     * Personal rows are matched by uuid instead of a numeric id, then replaced or inserted as
     * titles are.
     */
    private static void createIfNoteExist(Moral moral) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Moral existing = daoFactory.getMoralDAO().selectWithUID(moral.getUuid());
        if (existing != null) {
            daoFactory.getMoralDAO().update(moral);
            Log.i("database", "updated" + moral.getTitle_id() + " " + moral.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getMoralDAO().insertOneMoral(moral);
            Log.i("database", "created" + moral.getTitle_id());
        }
    }

    /**
     * Last step of the pass. stopSelf is called on success and on error as well as when offline.
     */
    public static void getVersionList() {
        Log.d("SyncService", "SyncService:start 10 ");
        if (Validator.isNetworkAvailable(instance)) {
            // Reads its own stored time, last_update_version, as every step does. If nothing
            // changed on the server, the list is empty, the loop writes nothing and the saved
            // Version stays as it was.
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_version");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Version");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> versionList,
                                 ParseException e) {
                    if (e == null) {
                        // Versions are not written to the database; the only local copy is the one
                        // Version.saveInstance keeps in preferences.
                        final List<Version> versions = Version.getList(versionList);
                        // Every record is saved under the same key, so only the last one in the
                        // result, the most recently updated, remains.
                        for (Version version : versions) {
                            Version.saveInstance(instance, version);
                        }
                        if (!versionList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_version",
                                    versionList.get(versionList.size() - 1).getUpdatedAt().getTime());
                        // Success also ends the pass, because no step follows Version.
                        instance.stopSelf();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Step two; it follows the title pattern with the key last_update_state.
     */
    public static void getStateList() {
        Log.d("SyncService", "SyncService:start 2 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_state");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("State");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> stateList,
                                 ParseException e) {
                    if (e == null) {
                        final List<State> states = State.getList(stateList);
                        for (State state : states) {
                            createIfNoteExist(state);
                        }
                        if (!stateList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_state",
                                    stateList.get(stateList.size() - 1).getUpdatedAt().getTime());
                        SyncService.getCancerList();
                    } else {
                        // A failure here stops the service before the Cancer step, so Cancer and
                        // every later class keep their stored times and are asked for again next
                        // pass.
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on state_id; the fetched State overwrites the stored one in full.
     */
    private static void createIfNoteExist(State state) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        State existing = daoFactory.getStateDAO().selectWithID(state.getState_id());
        if (existing != null) {
            daoFactory.getStateDAO().update(state);
            Log.i("database", "updated" + state.getState_id() + " " + state.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getStateDAO().insertOneState(state);
            Log.i("database", "created" + state.getState_id());
        }
    }


    /**
     * Step three, using the key last_update_cancer. The filter is strictly greater than, so a row
     * whose updatedAt equals the stored time is not fetched again. With 1500 stored, a row last
     * updated at 1500 is skipped and one at 1501 is returned.
     */
    public static void getCancerList() {
        Log.d("SyncService", "SyncService:start 3 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_cancer");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Cancer");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> cancerList,
                                 ParseException e) {
                    if (e == null) {
                        final List<Cancer> cancers = Cancer.getList(cancerList);
                        for (Cancer cancer : cancers) {
                            createIfNoteExist(cancer);
                        }
                        if (!cancerList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_cancer",
                                    cancerList.get(cancerList.size() - 1).getUpdatedAt().getTime());
                        // Hands over to Citation only after all cancer rows are stored.
                        SyncService.getCitationList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on the Cancer's getId; both branches log the cancer name.
     */
    private static void createIfNoteExist(Cancer cancer) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Cancer existing = daoFactory.getCancerDAO().selectWithID(cancer.getId());
        if (existing != null) {
            daoFactory.getCancerDAO().update(cancer);
            Log.i("database", "updated" + cancer.getName() + " " + cancer.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getCancerDAO().insertOneCancer(cancer);
            Log.i("database", "created" + cancer.getName());
        }
    }

    /**
     * Step four, using the key last_update_citation. On success it hands over to YouKnow, the last
     * step that runs without a logged-in user.
     */
    public static void getCitationList() {
        Log.d("SyncService", "SyncService:start 4 ");

        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_citation");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Citation");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> citationList,
                                 ParseException e) {
                    if (e == null) {
                        final List<Citation> citations = Citation.getList(citationList);
                        for (Citation citation : citations) {
                            createIfNoteExist(citation);
                        }
                        if (!citationList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_citation",
                                    citationList.get(citationList.size() - 1).getUpdatedAt().getTime());
                        SyncService.getYouKnowList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on getId; both branches log the citation's description.
     */
    private static void createIfNoteExist(Citation citation) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Citation existing = daoFactory.getCitationDAO().selectWithID(citation.getId());
        if (existing != null) {
            daoFactory.getCitationDAO().update(citation);
            Log.i("database", "updated" + citation.getDescription() + " " + citation.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getCitationDAO().insertOneCitation(citation);
            Log.i("database", "created" + citation.getDescription());
        }
    }

    /**
     * Step five and the branch point of the pass: the user check in its callback decides whether
     * the four personal steps run at all.
     */
    public static void getYouKnowList() {
        Log.d("SyncService", "SyncService:start 5 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_know");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("YouKnow");
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> youKnowList,
                                 ParseException e) {
                    if (e == null) {
                        final List<YouKnow> youKnows = YouKnow.getList(youKnowList);
                        for (YouKnow youKnow : youKnows) {
                            createIfNoteExist(youKnow);
                        }
                        if (!youKnowList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_know",
                                    youKnowList.get(youKnowList.size() - 1).getUpdatedAt().getTime());
                        // A null current user ends the pass here, after the shared content is
                        // stored. The user-filtered steps that follow call getCurrentUser without
                        // a check of their own.
                        if (ParseUser.getCurrentUser() != null) {
                            SyncService.getTreatmentList();
                        } else {
                            instance.stopSelf();
                        }
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            // Offline at step five: the personal steps do not run, and their stored times stay
            // unchanged.
            instance.stopSelf();
        }
    }

    /**
     * Keyed on getId, which the YouKnow model reads from the "id_" column.
     */
    private static void createIfNoteExist(YouKnow youKnow) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        YouKnow existing = daoFactory.getYouKnowDAO().selectWithID(youKnow.getId());
        if (existing != null) {
            daoFactory.getYouKnowDAO().update(youKnow);
            Log.i("database", "updated" + youKnow.getDescription() + " " + youKnow.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getYouKnowDAO().insertOneYouKnow(youKnow);
            Log.i("database", "created" + youKnow.getDescription());
        }
    }


    /**
     * Step six. It fetches only Treatment rows whose user_id equals the current user's objectId
     * and tracks progress under last_update_you_treatment.
     */
    public static void getTreatmentList() {
        Log.d("SyncService", "SyncService:start 6 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_treatment");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Treatment");
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> treatmentList,
                                 ParseException e) {
                    if (e == null) {
                        final List<Treatment> treatments = Treatment.getList(treatmentList);
                        for (Treatment treatment : treatments) {
                            createIfNoteExist(treatment);
                        }
                        if (!treatmentList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_treatment",
                                    treatmentList.get(treatmentList.size() - 1).getUpdatedAt().getTime());
                        // Continues with the RDVM step only after every treatment row has been
                        // written.
                        SyncService.getRDVMList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on uuid; the fetched Treatment replaces any stored row with the same uuid.
     */
    private static void createIfNoteExist(Treatment treatment) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        Treatment existing = daoFactory.getTreatmentDAO().selectWithUID(treatment.getUuid());
        if (existing != null) {
            daoFactory.getTreatmentDAO().update(treatment);
            Log.i("database", "updated" + treatment.getDescription() + " " + treatment.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getTreatmentDAO().insertOneTreatment(treatment);
            Log.i("database", "created" + treatment.getDescription());
        }
    }

    /**
     * Step seven: RDVM rows for the current user, using the key last_update_you_rdvm and the same
     * ascending, strictly-later query.
     */
    public static void getRDVMList() {
        Log.d("SyncService", "SyncService:start 7 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_rdvm");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("RDVM");
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> rdvmList,
                                 ParseException e) {
                    if (e == null) {
                        final List<RDVM> rdvms = RDVM.getList(rdvmList);
                        for (RDVM rdvm : rdvms) {
                            createIfNoteExist(rdvm);
                        }
                        if (!rdvmList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_rdvm",
                                    rdvmList.get(rdvmList.size() - 1).getUpdatedAt().getTime());
                        SyncService.getRDVEList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on uuid, as with the other user-owned classes.
     */
    private static void createIfNoteExist(RDVM rdvm) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        RDVM existing = daoFactory.getRDVMDAO().selectWithUID(rdvm.getUuid());
        if (existing != null) {
            daoFactory.getRDVMDAO().update(rdvm);
            Log.i("database", "updated" + rdvm.getDescription() + " " + rdvm.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getRDVMDAO().insertOneRDVM(rdvm);
            Log.i("database", "created" + rdvm.getDescription());
        }
    }


    /**
     * Step eight: RDVE rows for the current user, using the key last_update_you_rdve. On success
     * it hands over to Moral, so the personal order is Treatment, RDVM, RDVE, Moral, then Version.
     */
    public static void getRDVEList() {
        Log.d("SyncService", "SyncService:start 8 ");
        if (Validator.isNetworkAvailable(instance)) {
            long lastUpdate = Preferences.readLongFromPreferences(instance, "last_update_you_rdve");
            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("RDVE");
            query1.whereEqualTo("user_id", ParseUser.getCurrentUser().getObjectId());
            query1.whereGreaterThan("updatedAt",
                    new Date(lastUpdate));
            query1.setLimit(Integer.MAX_VALUE).orderByAscending("updatedAt");
            query1.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> rdveList,
                                 ParseException e) {
                    if (e == null) {
                        final List<RDVE> rdves = RDVE.getList(rdveList);
                        for (RDVE rdve : rdves) {
                            createIfNoteExist(rdve);
                        }
                        if (!rdveList.isEmpty())
                            Preferences.saveLongToPreferences(instance, "last_update_you_rdve",
                                    rdveList.get(rdveList.size() - 1).getUpdatedAt().getTime());
                        SyncService.getMoralList();
                    } else {
                        Log.d("score", "Error: " + e.getMessage());
                        instance.stopSelf();
                    }
                }
            });
        } else {
            instance.stopSelf();
        }
    }

    /**
     * Keyed on uuid; an existing RDVE is overwritten in full, otherwise a new row is inserted.
     */
    private static void createIfNoteExist(RDVE rdve) {
        DAOFactory daoFactory = DAOFactory.getInstance();
        RDVE existing = daoFactory.getRDVEDAO().selectWithUID(rdve.getUuid());
        if (existing != null) {
            daoFactory.getRDVEDAO().update(rdve);
            Log.i("database", "updated" + rdve.getDescription() + " " + rdve.getLast_update() + " " + existing.getLast_update());
        } else {
            daoFactory.getRDVEDAO().insertOneRDVE(rdve);
            Log.i("database", "created" + rdve.getDescription());
        }
    }

    /**
     * Only logs the stop; the static instance field keeps its value after the service is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SyncService", "SyncService:stop 1 ");
    }
}
