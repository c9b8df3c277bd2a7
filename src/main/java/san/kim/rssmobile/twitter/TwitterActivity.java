/*
 * Shows a live list of twitter buzz entries from the Realtime Database. onCreate builds an inline
 * RecyclerView adapter over buzzList, then attaches a child listener to the locale's node. Each
 * added child is mapped to a TwitterSocialBuzz, appended to the list, and the list is redrawn.
 * onDestroy removes the same listener.
 */
package san.kim.rssmobile.twitter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.home.model.TwitterSocialBuzz;
import san.kim.rssmobile.twitter.adapter.TweetAdapter;
import san.kim.rssmobile.util.PrefManager;

/**
 * Lists the twitter buzz entries of the user's language, the ones the home card shows the latest
 * of.
 */
public class TwitterActivity extends AppCompatActivity {
    /**
     * Shared by the adapter and the listener; both run on the main thread, where Firebase delivers
     * its callbacks, so no locking is needed.
     */
    private final List<TwitterSocialBuzz> buzzList = new ArrayList<>();
    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.twitter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // TweetAdapter serves as the view holder type, so each row is a TweetAdapter wrapping an
        // inflated tweet_row.
        final RecyclerView.Adapter<TweetAdapter> adapter = new RecyclerView.Adapter<TweetAdapter>() {
            @Override
            public TweetAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TweetAdapter(LayoutInflater.from(parent.getContext()).inflate(R.layout.tweet_row, parent, false));
            }

            @Override
            public void onBindViewHolder(TweetAdapter holder, int position) {
                // Every row hides the name and shows only the entry's home_desc text.
                holder.hideName();
                holder.setContent(buzzList.get(position).getHome_desc());
            }

            @Override
            public int getItemCount() {
                return buzzList.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // The path ends with the language code from PrefManager.getLocale, so each language reads
        // its own node. A change of language takes effect the next time this screen is created.
        myRef = FirebaseDatabase.getInstance().getReference("/socialmedia/socialbuzz/twitter/" + new PrefManager(this).getLocale());
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                // onChildAdded fires once for each existing child on attach and then once for each
                // new child, so entries append in key order and then in arrival order.
                buzzList.add(dataSnapshot.getValue(TwitterSocialBuzz.class));
                adapter.notifyDataSetChanged();
            }

            // Changes, removals and moves are not applied, so buzzList only grows while the screen
            // is open.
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
        // Firebase keeps a listener attached until it is removed, so without this it would keep
        // appending to this destroyed activity's list.
        myRef.removeEventListener(childEventListener);
    }
}
