/*
 * Adds a comment to a post on a button press. It reads the signed-in user and the trimmed text,
 * then writes a new record holding the user id, display name, comment and server timestamp. After
 * starting the write it closes the screen without waiting for the result.
 */
package san.kim.rssmobile.poststream.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

import san.kim.rssmobile.R;

/**
 * Lets the signed-in user write a comment on the post "post_id". The comment is stored beside the
 * post's likes and shares, under post_section/post_comments/<post_id>/comments/.
 */
public class AddPostCommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post_comment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final EditText commentEditText = findViewById(R.id.commentEditText);
        // Read once here; every press of the button writes under this same post id.
        final String postId = getIntent().getStringExtra("post_id");

        findViewById(R.id.btnPostComment).setOnClickListener(v -> {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Trimmed, so text made only of spaces counts as empty and is not sent.
            String comment = commentEditText.getText().toString().trim();
            // With no signed-in user, a toast is shown and nothing is written. The screen stays
            // open so the text is kept.
            if (user == null) {
                Toast.makeText(this, "login to use this...", Toast.LENGTH_SHORT).show();
            } else if (!comment.isEmpty()) {
                Map<String, Object> values = new HashMap<>();
                values.put("user_id", user.getUid());
                values.put("user_name", user.getDisplayName());
                values.put("comment", comment);
                // A placeholder that the database server replaces with its own time when the write
                // is applied. This makes the time independent of the device clock.
                values.put("timestamp", ServerValue.TIMESTAMP);
                FirebaseDatabase.getInstance().getReference()
                        .child("post_section/post_comments/" + postId + "/comments").push().setValue(values);
                // finish runs right after setValue is called. A failed write is not reported to
                // the user.
                finish();
            }
        });
    }
}
