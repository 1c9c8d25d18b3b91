/*
 * Reads every cancer row through the cancer DAO once, in onCreate, and inflates one cancer_item
 * view per row into the cancers layout. A single language lookup drives both the back icon and
 * which name and description fields each row shows. The back image only finishes the activity, so
 * this screen keeps no state of its own.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Cancer;

/**
 * Lists the synced cancers with their descriptions, in Arabic when the app language is "ar".
 */
public class AboutMyCancerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_my_cancer_activity);
        // Read once here and reused for the icon and for every row, so all rows use the same
        // language.
        String language = getString(R.string.language);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (language.equals("ar")) {
            // Only the drawable changes; the listener set above still finishes the activity.
            back.setImageDrawable(getResources().getDrawable(R.drawable.go));
        }
        LinearLayout cancers = (LinearLayout) findViewById(R.id.cancers);
        // The list is built once per creation, so rows synced while this screen is open appear
        // only when it is created again.
        for (Cancer cancer : DAOFactory.getInstance().getCancerDAO().selectAll()) {
            // Passing the parent with attachToRoot false gives the item the parent's layout params
            // without adding it, so the addView below adds each item exactly once.
            View item = LayoutInflater.from(this).inflate(R.layout.cancer_item, cancers, false);
            TextView name = (TextView) item.findViewById(R.id.name);
            TextView description = (TextView) item.findViewById(R.id.description);
            if (language.equals("ar")) {
                name.setText(cancer.getName_a());
                description.setText(cancer.getDescription_a());
            } else {
                name.setText(cancer.getName());
                description.setText(cancer.getDescription());
            }
            cancers.addView(item);
        }
    }
}
