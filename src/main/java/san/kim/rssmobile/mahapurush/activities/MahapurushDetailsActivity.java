/*
 * Finds one mahapurush by alias and shows its name (also as the title), description and image. It
 * has no direct lookup by key. Instead it listens to every child of the locale node and fills the
 * views for each child whose alias equals the "alias" extra. The listener is removed in onDestroy.
 */
package san.kim.rssmobile.mahapurush.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import san.kim.rssmobile.R;
import san.kim.rssmobile.mahapurush.model.Mahapurush;
import san.kim.rssmobile.util.PrefManager;

/**
 * Shows the whole entry of one mahapurush, found by the "alias" extra in the user's language.
 */
public class MahapurushDetailsActivity extends AppCompatActivity {
    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mahapurush_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView nameView = findViewById(R.id.mahapurush_name);
        final TextView descriptionView = findViewById(R.id.mahapurush_des);
        final ImageView imageView = findViewById(R.id.image);
        final String alias = getIntent().getStringExtra("alias");

        // The same locale node the list screen reads, so an alias taken from that list is looked
        // for here.
        myRef = FirebaseDatabase.getInstance().getReference().child("/sections/mahapurush/" + new PrefManager(this).getLocale());
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                Mahapurush mahapurush = dataSnapshot.getValue(Mahapurush.class);
                // Children that fail to map, lack an alias or carry another alias are skipped. If
                // no child matches, the views stay empty. If several match, the last one delivered
                // wins, because each match overwrites the views.
                if (mahapurush != null && mahapurush.getAlias() != null && mahapurush.getAlias().equals(alias)) {
                    getSupportActionBar().setTitle(mahapurush.getName());
                    nameView.setText(mahapurush.getName());
                    descriptionView.setText(mahapurush.getDescription());
                    // Glide loads the image address into the view asynchronously, tied to this
                    // activity's lifecycle.
                    Glide.with(MahapurushDetailsActivity.this).load(mahapurush.getImage_url()).into(imageView);
                }
            }

            // Only additions are handled, so a change to the shown entry is not reflected while
            // the screen is open.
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
        // Stops delivery of children once the screen is destroyed.
        myRef.removeEventListener(childEventListener);
    }
}
