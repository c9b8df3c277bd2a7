package san.kim.rssmobile.poststream.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import san.kim.rssmobile.R;
import san.kim.rssmobile.poststream.fragments.MostPopularPostsFragment;
import san.kim.rssmobile.poststream.fragments.RecentPostsFragment;

/**
 * The post stream: the recent and the most popular posts as two tabs, and a button to write a
 * new post. The pager adapter tells each fragment when it becomes visible (setUserVisibleHint),
 * which is when the popular list loads.
 */
public class PostStreamActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_stream);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? RecentPostsFragment.newInstance(position + 1) : MostPopularPostsFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.recent_posts : R.string.popular_posts);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.fab).setOnClickListener(v -> startActivity(new Intent(this, NewPostActivity.class)));
    }
}
