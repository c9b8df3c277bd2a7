/*
 * Lists the mahapurush entries stored under the user's locale and opens MahapurushDetailsActivity
 * with the tapped entry's alias. A child listener fills the list the adapter shows, one entry per
 * added child. The listener lives from onCreate to onDestroy.
 */
package san.kim.rssmobile.mahapurush.activities;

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
import san.kim.rssmobile.mahapurush.adapter.MahapurushAdapter;
import san.kim.rssmobile.mahapurush.model.Mahapurush;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.util.PrefManager;

/**
 * Lists the mahapurush entries of the user's language; a tap opens the entry by its alias.
 */
public class MahapurushActivity extends AppCompatActivity {
    /**
     * Shared with the adapter by reference. Appends made here only show after
     * notifyDataSetChanged.
     */
    private final List<Mahapurush> mahapurushList = new ArrayList<>();
    private MahapurushAdapter mahapurushAdapter;
    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mahapurush);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ProgressBar progressBar = findViewById(R.id.pbLoader);

        RecyclerView recyclerView = findViewById(R.id.mahapurush_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mahapurushAdapter = new MahapurushAdapter(this, mahapurushList, FirebaseStorage.getInstance().getReference());
        recyclerView.setAdapter(mahapurushAdapter);
        // Only the alias is sent. The details screen uses it to find the entry again in the same
        // locale node.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            Intent intent = new Intent(this, MahapurushDetailsActivity.class);
            intent.putExtra("alias", mahapurushAdapter.getAlias(position));
            startActivity(intent);
        }));

        // Reads the node for the current locale, for example /sections/mahapurush/en when the
        // locale is "en".
        myRef = FirebaseDatabase.getInstance().getReference().child("/sections/mahapurush/" + new PrefManager(this).getLocale());
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                // Called for every child already present when the listener attaches and for each
                // child added later. Each call appends one entry and refreshes the whole list.
                mahapurushList.add(dataSnapshot.getValue(Mahapurush.class));
                mahapurushAdapter.notifyDataSetChanged();
                // The loader is hidden once the first entry arrives. With no entries it stays
                // visible.
                progressBar.setVisibility(View.GONE);
            }

            // Edits, removals and reorders are not applied, so the list reflects the data as first
            // loaded plus later additions.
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
        // Detaching here stops further onChildAdded calls once the activity is destroyed.
        myRef.removeEventListener(childEventListener);
    }
}
