/*
 * Shows a list of books, each row with its name and a cover image, and opens a book's content as a
 * PDF when its row is tapped. The adapter reads the list it was given for the row count, for
 * binding and for click lookups, so one position means the same book in all three. Each row's
 * views are found once when its holder is built. The tap handler reads the row's position only at
 * the moment of the click.
 */
package san.kim.rssmobile.books.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.books.model.Book;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    private static final String TAG = BooksAdapter.class.getSimpleName();
    private final Context mContext;
    private final StorageReference storageRef;
    private final List<Book> booksList;

    /**
     * The list reference is stored as given, so later changes by the caller appear in rows that
     * are bound after the change.
     */
    public BooksAdapter(Context context, List<Book> books, StorageReference storageRef) {
        mContext = context;
        this.storageRef = storageRef;
        booksList = books;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView itself, while
        // the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booksadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.txtBookName.setText(booksList.get(position).getName());

        // Glide loads the cover in the background and ties the request to mContext; when a
        // recycled row is bound again, the new load replaces the old one on the same ImageView.
        Glide.with(mContext).load(booksList.get(position).getImage_url()).into(holder.imgBook);
    }


    @Override
    public int getItemCount() {
        // This count sets the range of positions passed to onBindViewHolder, from 0 to size minus
        // 1.
        return booksList.size();
    }

    private void downloadData(Uri uri, String fileName) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(uri.toString());
        DownloadManager.Request request = new DownloadManager.Request(resource).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription(mContext.getResources().getString(R.string.download_sub));

        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            request.setDestinationInExternalPublicDir(dir.getAbsolutePath(), fileName);
            request.setVisibleInDownloadsUi(true);
            Long id = downloadManager.enqueue(request);
            request.allowScanningByMediaScanner();

            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.download) + " File is saved at location : " + dir.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgBook;
        final TextView txtBookName;

        ViewHolder(View view) {
            super(view);
            imgBook = view.findViewById(R.id.thumbnail);
            txtBookName = view.findViewById(R.id.title);

            // The listener is set once per holder rather than on each bind, so the book is looked
            // up by position at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(booksList.get(position).getContent_url()));
                        // setDataAndType overrides the plain URI from the constructor and adds the
                        // PDF MIME type, so only apps that declare PDF support match.
                        intent.setDataAndType(Uri.parse(booksList.get(position).getContent_url()), "application/pdf");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure here, such as no installed app handling PDFs, shows a short
                        // message and is recorded in Crashlytics rather than ending the app.
                        Toast.makeText(mContext, "Your device don't support this.", Toast.LENGTH_SHORT).show();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
        }
    }

}
