/*
 * Lists the signed-in Parse user's RDVM records from the local database and opens AddRDVMActivity
 * to create one. The list is loaded in onResume rather than onCreate, so records added on the add
 * screen appear when the user comes back. Back simply closes the screen.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.adapters.RDVMListAdapter;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.RDVM;

public class MesRDVMActivity extends Activity {
    private ImageView back;
    private ImageView add;
    private RecyclerView eventListRV;
    private RecyclerView.LayoutManager rvLayoutManager;
    private RDVMListAdapter rdvmListAdapter;
    private String language;
    /**
     * Current Parse user, read once in onCreate; its objectId filters the query in onResume.
     */
    private ParseUser parseUser;

    private List<RDVM> rdvms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mes_rdvm_actvity);
        language = getString(R.string.language);
        parseUser = ParseUser.getCurrentUser();
        initViews();
        initOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume runs selectAll again and builds a new adapter over the fresh list, replacing
        // the previous adapter instead of updating it.
        rdvms = DAOFactory.getInstance().getRDVMDAO().selectAll(parseUser.getObjectId());
        rdvmListAdapter = new RDVMListAdapter(rdvms, this);
        eventListRV.setAdapter(rdvmListAdapter);
    }

    private void initOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MesRDVMActivity.this, AddRDVMActivity.class);
                // The add screen is started without finishing this one, so returning triggers
                // onResume and a reload.
                startActivity(intent);
            }
        });

    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        add = (ImageView) findViewById(R.id.add);
        // In this layout the list view uses the treatments_rv id.
        eventListRV = (RecyclerView) findViewById(R.id.treatments_rv);
        rvLayoutManager = new LinearLayoutManager(getApplicationContext());
        eventListRV.setLayoutManager(rvLayoutManager);
        // When the language resource is "ar", the back button shows the go drawable in place of
        // the layout's image.
        if (language.equals("ar")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.go));
        }
    }
}
