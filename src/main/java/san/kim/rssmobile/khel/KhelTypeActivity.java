/*
 * Lists the khel types stored under the user's locale and opens KhelDetailActivity with the type's
 * name and alias when a row is tapped. A child listener on the locale node appends each type to
 * the list the adapter shows. The listener is attached in onCreate and removed in onDestroy.
 */
package san.kim.rssmobile.khel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.khel.adapter.KhelTypeAdapter;
import san.kim.rssmobile.khel.model.KhelType;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.util.PrefManager;

/**
 * Lists the khel types of the user's language; a tap opens the khel of that type.
 */
public class KhelTypeActivity extends AppCompatActivity {
    /**
     * Owned by this activity and passed by reference to the adapter, so appending here followed by
     * notifyDataSetChanged is what makes new rows appear.
     */
    private final List<KhelType> khelTypeList = new ArrayList<>();
    private KhelTypeAdapter khelTypeAdapter;
    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khel_type);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ProgressBar progressBar = findViewById(R.id.pbLoader);

        RecyclerView recyclerView = findViewById(R.id.khel_type_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        khelTypeAdapter = new KhelTypeAdapter(this, khelTypeList, FirebaseStorage.getInstance().getReference());
        recyclerView.setAdapter(khelTypeAdapter);
        // The position comes from the touch helper and is looked up through the adapter at tap
        // time, so it matches the row as currently listed.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            Intent intent = new Intent(this, KhelDetailActivity.class);
            intent.putExtra("khel_type_name", khelTypeAdapter.getKhelName(position));
            intent.putExtra("khel_type_alias", khelTypeAdapter.getKhelAlias(position));
            startActivity(intent);
        }));

        // The locale from PrefManager picks the sub-node. For example, a locale of "hi" reads
        // /sections/kheltypes/hi.
        myRef = FirebaseDatabase.getInstance().getReference().child("/sections/kheltypes/" + new PrefManager(this).getLocale());
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                // Fires once for each existing child when the listener attaches, then once for
                // each child added later, so the list grows in arrival order. A full
                // notifyDataSetChanged follows each append.
                khelTypeList.add(dataSnapshot.getValue(KhelType.class));
                khelTypeAdapter.notifyDataSetChanged();
                // Hidden on the first child. If the node has no children, the loader keeps
                // showing.
                progressBar.setVisibility(View.GONE);
            }

            // Changes, removals and moves are ignored, so edits to a type only show after the
            // screen is reopened.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        myRef.addChildEventListener(childEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops callbacks into the adapter after the screen is gone.
        myRef.removeEventListener(childEventListener);
    }
}
