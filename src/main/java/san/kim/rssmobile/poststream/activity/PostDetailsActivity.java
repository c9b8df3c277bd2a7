/*
 * Reads one post from the Realtime Database and mirrors it into the detail layout. onCreate
 * attaches a value listener to the post's node, and each snapshot that maps to a Post goes through
 * showPost. showPost fills the text views, formats the timestamp through ActionUtil.getTimeAgo and
 * loads both images with Glide.
 */
package san.kim.rssmobile.poststream.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;

import san.kim.rssmobile.R;
import san.kim.rssmobile.poststream.model.Post;
import san.kim.rssmobile.util.ActionUtil;

/**
 * Shows one post, post_section/posts/<post_id>, as the post rows do: author, time, content,
 * image and counts.
 */
public class PostDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // addValueEventListener fires once with the current value and again on every later change,
        // so a new like or comment count redraws the screen while it is open.
        FirebaseDatabase.getInstance().getReference().child("post_section/posts/" + getIntent().getStringExtra("post_id"))
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Post post = dataSnapshot.getValue(Post.class);
                        // getValue returns null when the node holds no data, for example after the
                        // post is deleted; the views then keep what they showed last.
                        if (post != null) {
                            showPost(post);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    private void showPost(Post post) {
        ((TextView) findViewById(R.id.usernameTextView)).setText(post.getAuther_name());
        // The field is typed Object, so only a Long is formatted; any other value leaves the
        // layout's own text in place.
        if (post.getTimestamp() instanceof Long) {
            ((TextView) findViewById(R.id.timestampTextView)).setText(ActionUtil.getTimeAgo(new Date((Long) post.getTimestamp())));
        }
        ((TextView) findViewById(R.id.post_summary)).setText(post.getContent());
        ((TextView) findViewById(R.id.post_like_count)).setText(String.valueOf(Math.abs(post.getLike_count())));
        ((TextView) findViewById(R.id.post_comment_count)).setText(String.valueOf(post.getComment_count()));
        ((TextView) findViewById(R.id.post_share_count)).setText(String.valueOf(post.getShare_count()));
        Glide.with(this).load(post.getAuthor_image()).into((ImageView) findViewById(R.id.userImageView));
        ImageView postImage = findViewById(R.id.image);
        // A post without image1 hides the image view; image2 to image4 are not shown on this
        // screen.
        if (post.getImage1() == null || post.getImage1().isEmpty()) {
            postImage.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(post.getImage1()).into(postImage);
        }
    }
}
