/*
 * Inherits the layout, listeners and name/description check of AddRDVMActivity and overrides only
 * save. The same form fields therefore go into an RDVE, through the RDVE DAO and its own Parse
 * object.
 */
package ma.altensoftwareawards.mbo.activities;

import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.RDVE;

/**
 * The RDVM form, saving an RDVE.
 */
public class AddRDVEActivity extends AddRDVMActivity {

    @Override
    protected void save(String uuid) {
        RDVE rdve = new RDVE();
        rdve.setUuid(uuid);
        rdve.setName(name.getText().toString());
        rdve.setDescription(description.getText().toString());
        rdve.setFrequency(frequency.getSelectedItemPosition());
        rdve.setFrequency_2(frequency2.getSelectedItemPosition());
        rdve.setStart_date(startCalendar.getTimeInMillis());
        rdve.setHasAlarm(alarm.isChecked());
        rdve.setUser_id(parseUser.getObjectId());
        DAOFactory.getInstance().getRDVEDAO().insertOneRDVE(rdve);
        // Runs after the local insert, so the entry is in the local table even before the Parse
        // upload goes through.
        RDVE.getParseObject(rdve).saveEventually();
    }
}
