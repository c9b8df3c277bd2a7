/*
 * Lets the signed-in user write a text post, optionally attach one image uploaded to Firebase
 * Storage, and publish it to Firebase Realtime Database. onCreate fills the author header from the
 * FirebaseAuth user, and shows the image controls for one account only. selectImage checks the
 * storage read permission, then opens a picker whose result is shown with Glide and uploaded. The
 * share menu item is switched on and off by the text watcher and the upload callbacks through the
 * shared fields isImageUploading, isReadyToShare and imageURL. publishPosts builds a Post, writes
 * it under two paths in one update, and returns to PostStreamActivity.
 */
package san.kim.rssmobile.poststream.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import san.kim.rssmobile.R;
import san.kim.rssmobile.poststream.model.Post;

public class NewPostActivity extends AppCompatActivity {
    /**
     * The two request codes let onActivityResult and onRequestPermissionsResult tell the picker
     * result apart from the permission answer.
     */
    private  final static int REQUEST_CODE_BROWSE_PICTURE = 1;
    private  final static int REQUEST_PERMISSION_READ_EXTERNAL = 2;
    private  final static String TAG_BROWSE_PICTURE = "BROWSE_PICTURE";

    //UI
    private ImageView userImageView;
    private TextView usernameTextView;
    private EditText postEditText;
    private ImageView imageView1;
    private  ImageView uploadImageView;
    private  ImageView clearUploadImageView;
    private Uri fileUri;
    private Menu menu;

    //User and image Url
    private String mUserId;
    private String mUserProfilePhoto;
    private String mUsername;
    private String mUserEmail;
    private int currentDisplayedUserSelectImageIndex = 0;
    /**
     * Holds the download URL once an upload succeeds; clearImage resets it, and publishPosts
     * stores it as the post's first image.
     */
    private String imageURL = "";
    /**
     * Checked in onOptionsItemSelected before publishing; it is set true by non-empty text or by a
     * finished upload.
     */
    private boolean isReadyToShare = false;

    //image browse and upload
    private FirebaseStorage storage;
    private StorageReference storageReference;
    /**
     * While this is true, validateShareForText does nothing, so typing cannot enable sharing
     * before the image URL is known.
     */
    private boolean isImageUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_new_post));
        }
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        imageView1 = (ImageView) findViewById(R.id.image1);
        uploadImageView = (ImageView) findViewById(R.id.uploadImageView);
        clearUploadImageView = (ImageView) findViewById(R.id.clearUploadImageView);

        // The preview and upload button start hidden and are shown again below only for one
        // matching account.
        imageView1.setVisibility(View.GONE);
        uploadImageView.setVisibility(View.GONE);

        userImageView = findViewById(R.id.userImageView);
        usernameTextView = findViewById(R.id.usernameTextView);
        postEditText = findViewById(R.id.postEditText);

        //FIREBASE
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user, the author fields stay null and the header stays empty.
        if(firebaseUser != null) {
            mUsername = firebaseUser.getDisplayName();
            mUserEmail = firebaseUser.getEmail();
            mUserId = firebaseUser.getUid();

            //User name get from profile
            usernameTextView.setText(mUsername);

            //only this account may attach images
            if (mUserId.equals("uHMIp2dPRafcbZPel52c8zXHn1Q2")){
                // Only an account whose uid equals the fixed string above gets the image controls.
                imageView1.setVisibility(View.VISIBLE);
                uploadImageView.setVisibility(View.VISIBLE);
            }

            //Profile image get from profile
            if(firebaseUser.getPhotoUrl() != null) {
                mUserProfilePhoto = firebaseUser.getPhotoUrl().toString();
                Glide.with(this).load(mUserProfilePhoto).into(userImageView);
            }
        }

        postEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks whether the share button should be enabled.
                validateShareForText();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void selectImage(View view){
        // If the permission is missing, the picker opens later from onRequestPermissionsResult
        // once the user grants it.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_EXTERNAL);
        } else {
            openPictureGallery();
        }
    }

    public void clearImage(View view){
        imageView1.setVisibility(View.GONE);
        clearUploadImageView.setVisibility(View.GONE);
        // The post no longer carries the image, and the text alone decides whether it can go.
        imageURL = "";
        isImageUploading = false;
        validateShareForText();
    }

    private void openPictureGallery(){
        Intent intent = new Intent();
        // ACTION_GET_CONTENT with an image MIME type lets the user pick an image and get back a
        // content Uri.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,REQUEST_CODE_BROWSE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick has a result code other than RESULT_OK and leaves every field
        // unchanged.
        if(requestCode == REQUEST_CODE_BROWSE_PICTURE && resultCode == RESULT_OK){
            fileUri = data.getData();
            this.getContentResolver();
            // showImages starts the upload, so sharing is turned off until the upload callback
            // decides.
            showImages(fileUri);
            //button is disabled during uploading image
            enableShareButton(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_EXTERNAL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first entry is read because exactly one permission was requested.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openPictureGallery();
                    } else {
                        Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu iMenu) {
        getMenuInflater().inflate(R.menu.menu_new_post, iMenu);

        // The menu is kept so enableShareButton can reach the share item; before this runs,
        // enableShareButton does nothing.
        menu = iMenu;
        //disable button
        enableShareButton(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.create_post) {
            // The flag is checked as well as the item's enabled state, so a tap on the item alone
            // does not publish.
            if(isReadyToShare) {
                publishPosts();
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    private void showImages(Uri iUri){
        imageView1.setVisibility(View.VISIBLE);

        Glide.with(this).load(iUri).into(imageView1);
        uploadToFirebase(iUri);
        clearUploadImageView.setVisibility(View.VISIBLE);
    }

    private void uploadToFirebase(final Uri iUri) {
        // A random UUID as the object name keeps each upload from overwriting an earlier
        // attachment.
        final StorageReference ref = storageReference.child("posts-attachments/" + UUID.randomUUID().toString());
        UploadTask uploadTask = ref.putFile(iUri);

        isImageUploading = true;
        // The continuation rethrows an upload failure so the complete listener sees a failed task;
        // otherwise it chains to fetching the download URL.
        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if(!task.isSuccessful()) {
                    throw Objects.requireNonNull(task.getException());
                }
                return ref.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // On success the share item is enabled whatever the text is, so a post may carry
                // only an image; isImageUploading stays true, so later edits do not change the
                // button until clearImage runs.
                if(task.isSuccessful()){
                    imageURL = Objects.requireNonNull(task.getResult()).toString();
                    enableShareButton(true);
                    isReadyToShare = true;
                } else {
                    // Handle failures
                    isImageUploading = false;
                    // After a failure the flag is cleared, so the text alone decides whether
                    // sharing is allowed.
                    validateShareForText();
                    Toast.makeText(NewPostActivity.this,"Failed",Toast.LENGTH_SHORT).show();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // This listener also receives the failed chain, adding the exception message to
                // the toast from the complete listener.
                Toast.makeText(NewPostActivity.this,"Failed " + e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void enableShareButton(boolean iEnabled) {
        // menu is null until onCreateOptionsMenu has run.
        if (menu!= null){
            MenuItem menuItem = menu.findItem(R.id.create_post);
            menuItem.setEnabled(iEnabled);
        }
    }

    private void publishPosts() {
        Post post = new Post();
        // A new post starts approved, with every counter at zero and the extra and unused image
        // fields blank, false or zero.
        post.setApproved(true);
        post.setAuther_name(mUsername);
        post.setAuthor_image(mUserProfilePhoto);
        post.setComment_count(0L);
        post.setDislike_count(0L);
        post.setEmail(mUserEmail);
        post.setEnable_notifications(true);
        post.setExt1("");
        post.setExt2("");
        post.setExt3("");
        post.setExt4(false);
        post.setExt5(false);
        post.setExt6(0L);
        post.setExt7(0L);
        post.setImage1(imageURL);
        post.setImage2("");
        post.setImage3("");
        post.setImage4("");
        post.setLike_count(0L);
        post.setMobile("");
        post.setShare_count(0L);
        // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its own
        // time when it applies the write.
        post.setTimestamp(ServerValue.TIMESTAMP);
        post.setUser_id(mUserId);
        post.setView_count(0L);
        post.setContent(postEditText.getText().toString());

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        // Create new post at post_section/posts/$key and at
        // sections/users/$userid/posts/my_posts/$key simultaneously
        String key = mDatabase.child("post_section/posts/").child("post_section/posts/").push().getKey();

        // The one push key is used for both paths, so the shared post list and the user's own list
        // hold the same post under the same id.
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("post_section/posts/" + key, post);
        childUpdates.put("sections/users/" + mUserId + "/posts/my_posts/" + key, post);

        // updateChildren applies both paths in a single update; its result is not awaited, and the
        // activity leaves right away.
        mDatabase.updateChildren(childUpdates);

        //Go back
        Intent intent = new Intent();
        // The extra tells PostStreamActivity which screen it was opened from.
        intent.putExtra("incomingActivity","NewPostActivity");
        intent.setClass(this, PostStreamActivity.class);
        startActivity(intent);
        finish();
    }

    private void validateShareForText() {
        if(!isImageUploading) {
            // Any non-empty text, whitespace included, enables sharing; empty text disables it.
            if (postEditText.getText().toString().length() > 0) {
                enableShareButton(true);
                isReadyToShare = true;
            } else {
                enableShareButton(false);
            }

            // Text longer than 100 characters switches the editor to the bold font; nothing here
            // switches it back when the text gets shorter.
            if (postEditText.getText().toString().length() > 100) {
                changeFont();
            }
        }
    }

    private void changeFont(){

        // The typeface is loaded from the app's assets on each call, at 20 scaled pixels.
        String fontPath = "font/Roboto-Bold.ttf";
        postEditText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        postEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
    }
}
