/*
 * RecyclerView adapter that binds news rows from a list it holds by reference and does not copy.
 * Each row shows a title, publish date and description. A tap opens NewsWebViewActivity with the
 * row item's link as "page_url". The click handler is set once per holder, when the holder is
 * created.
 */
package san.kim.rssmobile.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.news.NewsWebViewActivity;
import san.kim.rssmobile.news.model.NewsFeed;

/**
 * News rows: title, date and description. A tap opens the item's link in NewsWebViewActivity.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    private final Context mContext;
    private final List<NewsFeed> newsList;

    public NewsListAdapter(Context mContext, List<NewsFeed> newsList) {
        this.mContext = mContext;
        // The caller keeps ownership of the list and must notify this adapter after changing it.
        this.newsList = newsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newslistadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsFeed newsFeed = newsList.get(position);
        holder.title.setText(newsFeed.getTitle());
        // pubDate is shown as the raw text from the feed; no date parsing is done.
        holder.date.setText(newsFeed.getPubDate());
        holder.description.setText(newsFeed.getDescription());
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * An inner class rather than a static one, so the click handler can reach mContext and
     * newsList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView description;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.news_title);
            date = view.findViewById(R.id.news_date);
            description = view.findViewById(R.id.news_description);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, NewsWebViewActivity.class);
                // getAdapterPosition is read when the tap happens, not when the holder is created,
                // so a recycled holder opens the link of the item it currently shows.
                intent.putExtra("page_url", newsList.get(getAdapterPosition()).getLink());
                mContext.startActivity(intent);
            });
        }
    }
}
