/*
 * Shows the about-us screen as a one-column vertical list of three cards. The string array's
 * length sets how many cards appear, and the int array gives each position's view type, which
 * AboutUsAdapter maps to a developer, contact or credit card layout.
 */
package san.kim.rssmobile.aboutus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import san.kim.rssmobile.R;
import san.kim.rssmobile.aboutus.adapter.AboutUsAdapter;

public class AboutUsActivity extends AppCompatActivity {
	private final String[] mDataset = new String[]{"","",""};
	/**
	 * Positions 0, 1 and 2 map to the developer, contact and credit cards, and the array needs an
	 * entry for every index of mDataset.
	 */
	private final int[] mDatasetTypes = new int[]{0,1,2};
	final private static int DEVELOPERS = 0;
	final private static int CONTACTUS = 1;
	final private static int CREDIT = 2;
	private RecyclerView mRecyclerView;
	private StaggeredGridLayoutManager mLayoutManager;
	private RecyclerView.Adapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		mRecyclerView.setAdapter(mAdapter = new AboutUsAdapter(mDataset, mDatasetTypes));
	}


}
