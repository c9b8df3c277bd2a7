/*
 * Shows a three-page tabbed screen. One fragment class builds every page, choosing what to draw
 * from a section number passed in its arguments. onCreate applies the locale saved in preferences,
 * installs the toolbar with an up arrow, and links a ViewPager driven by SectionsPagerAdapter to
 * the TabLayout, which takes its tab labels from getPageTitle. Pages 1 and 3 fill expandable lists
 * with titles and one-entry descriptions read from string resources, page 2 shows a styled title,
 * and each page loads a banner ad. showFab reveals the floating button, and each tap on it opens a
 * full-screen popup menu whose entries share, rate or join through ActionUtil, as the options menu
 * items do.
 */
package san.kim.rssmobile.explore;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.explore.adapter.SanghParivarListAdapter;
import san.kim.rssmobile.explore.adapter.SarSanghchalakListAdapter;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

/**
 * Holds the floating button and popup state used by showFab; onCreate must run before showFab,
 * because showFab dereferences actionAddButton, which only onCreate assigns.
 */
public class ExploreSanghActivity extends AppCompatActivity {

    /**
     * This activity, set in onCreate. The nested fragment reads assets through its own activity.
     */
    private Context mContext;
    /**
     * Most recently opened popup menu; each tap on the floating button creates a new one and
     * overwrites this field, and the close and touch listeners dismiss through this field rather
     * than through a local.
     */
    private PopupWindow mFloatingButtonPopUpMenu;
    /**
     * Floating button looked up in onCreate; showFab makes it visible and attaches the menu
     * listener, and both close handlers set it visible again.
     */
    private FloatingActionButton actionAddButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_sangh);
        mContext = this;
        actionAddButton = findViewById(R.id.fab);

        /* Setup app current language */
        PrefManager prefManager = new PrefManager(this);
        // The saved locale code is read and applied before the toolbar title and the pager are set
        // up, so the resource string lookups that follow in this method run after the
        // configuration update.
        String mLocale = prefManager.getLocale();
        setUserLocale(mLocale);

        /* Action Bar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar as the action bar, which is what getSupportActionBar below returns
        // and where the items from onCreateOptionsMenu appear.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the up arrow and title are only set when an
        // action bar is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.explorerss_title));
        }

        /* View Pager */
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        /* Tabs */
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, taking each label from
        // getPageTitle, and keeps the selected tab and the visible page in step.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Makes the saved language the JVM default and writes it into the base context's resources.
     * new Locale throws NullPointerException for a null argument, so PrefManager.getLocale must
     * return a non-null code. The fresh Configuration carries only the locale and is applied
     * together with the current display metrics.
     */
    private void setUserLocale(String mLocale) {
        Locale locale = new Locale(mLocale);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reveals the floating button and attaches its tap handler; calling it again only replaces the
     * listener. Every tap inflates a fresh common_fab_layout and wraps it in a new popup, so all
     * listeners set below are bound to that tap's views.
     */
    public void showFab() {
        actionAddButton.setVisibility(View.VISIBLE);
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout is inflated with a null parent, so its root's own layout params are
                // not used; the popup supplies MATCH_PARENT for both dimensions instead.
                LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View container = mLayoutInflater.inflate(R.layout.common_fab_layout, null);
                // The final true makes the popup focusable, so it takes input focus while it is
                // shown.
                mFloatingButtonPopUpMenu = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                // The y offset passed below is the height of the content's root view as read at
                // this point, before the popup is shown.
                View contentView = mFloatingButtonPopUpMenu.getContentView().getRootView();
                // Anchored to the tapped button's window with RIGHT | BOTTOM gravity, so the x and
                // y offsets count from the bottom-right corner.
                mFloatingButtonPopUpMenu.showAtLocation(v, Gravity.RIGHT | Gravity.BOTTOM, 0, contentView.getHeight());

                /* Menu Button */
                ((RelativeLayout) container.findViewById(R.id.share_app_fab_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each entry is wired twice, on its row layout and on its small button,
                        // with the same action, so a tap on the label or on the icon behaves
                        // alike; here both start ActionUtil's default share intent.
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                ((FloatingActionButton) container.findViewById(R.id.share_app_fab)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                ((RelativeLayout) container.findViewById(R.id.rate_app_fab_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rate row and rate button both call ActionUtil.rateAPP with this activity
                        // as the context.
                        ActionUtil.rateAPP(mContext);
                    }
                });

                ((FloatingActionButton) container.findViewById(R.id.rate_app_fab)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                ((RelativeLayout) container.findViewById(R.id.join_rss_fab_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Join row and join button both call ActionUtil.joinRSS with this activity
                        // as the context.
                        ActionUtil.joinRSS(mContext);
                    }
                });

                ((FloatingActionButton) container.findViewById(R.id.join_rss_fab)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                ((RelativeLayout) container.findViewById(R.id.close_fab_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close row and close button both dismiss the popup and then set the main
                        // button visible, returning the screen to its state before the tap.
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);
                    }
                });

                ((FloatingActionButton) container.findViewById(R.id.fab_menu_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);
                    }
                });

                // Runs after showAtLocation, so ActionUtil.blurBackground receives a popup that is
                // already on screen.
                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);

                /* Dismiss Menu */
                container.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reached by touches that no clickable child consumes, such as taps on the
                        // empty area around the entries, so such a tap closes the menu.
                        mFloatingButtonPopUpMenu.dismiss();
                        // Returning false leaves the event unconsumed, so the container's normal
                        // touch handling still runs after the dismiss.
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu_common items; returning true lets the menu be displayed.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The five ids handled here return true to mark the selection consumed; any other item,
        // such as the toolbar's up arrow, falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so the fragment manager can re-create it without an enclosing activity
     * instance; which page it draws comes only from the section number in its arguments. The list
     * fields below are rebuilt on every onCreateView.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Bundle key for the 1-based page number; newInstance writes it and onCreateView reads it.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        ExpandableListView sarsanghchalakExpandableListView;
        /**
         * Maps each sarsanghchalak title to a one-element list holding its biography;
         * LinkedHashMap keeps the keys in the same order as the group list.
         */
        Map<String, List<String>> sarsanghchalaksCollection;
        List<String> sarsanghchalakGroupList;
        /**
         * Scratch slot: loadSarsanghChalakChild puts a new list here, and the collection loop then
         * stores it under the current title.
         */
        List<String> sarsanghchalakChildList;
        ExpandableListView sanghparivarExpandableListView;
        /**
         * The 34 sangh parivar titles in display order, used as the list's group rows and as the
         * keys of sanghParivarCollection.
         */
        List<String> groupList;
        Map<String, List<String>> sanghParivarCollection;
        /**
         * Scratch slot filled by loadChild and read by the collection loop right after, one new
         * list per title.
         */
        List<String> childList;

        /**
         * Kept empty and public because the framework re-creates fragments through this
         * constructor; the arguments set by newInstance survive that re-creation.
         */
        public PlaceholderFragment() {

        }

        /**
         * Sets the section in the argument bundle: for example, newInstance(2) stores 2 under
         * ARG_SECTION_NUMBER, which makes onCreateView draw the IT milan page.
         */
        static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // Stays null when the section number is not 1, 2 or 3, and null is then returned, so
            // such a page has no view.
            View rootView = null;

            // requireNonNull throws if the fragment was created without arguments; the later
            // branches read the same bundle again without the check.
            if (Objects.requireNonNull(getArguments()).getInt(ARG_SECTION_NUMBER) == 1) {
                rootView = inflater.inflate(R.layout.fragment_explore_sanghchalaks, container, false);

                // Each page loads its own banner with a new default AdRequest every time its view
                // is created.
                AdView mAdView = rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);


                // Order matters: the collection loop iterates sarsanghchalakGroupList, so the
                // group list must be built first or the loop would throw NullPointerException on
                // the first view creation.
                createSarsanghChalakGroupList();
                createSarsanghChalakCollection();

                sarsanghchalakExpandableListView = rootView.findViewById(R.id.sarsanghchalaks_list);
                // The adapter receives the title list and the title-to-biography map, both fields
                // freshly rebuilt by the two calls above.
                final SarSanghchalakListAdapter expandableListAdapter = new SarSanghchalakListAdapter(
                        getActivity(), sarsanghchalakGroupList, sarsanghchalaksCollection);
                sarsanghchalakExpandableListView.setAdapter(expandableListAdapter);

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                // Page 2 has no list; it only styles and fills one title view.
                rootView = inflater.inflate(R.layout.fragment_explore_itmilan, container, false);

                AdView mAdView = rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // createFromAsset throws if the file is missing from assets.
                Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Bold.ttf");
                // The view must exist in fragment_explore_itmilan, or setTypeface below throws
                // NullPointerException.
                TextView mTitle = rootView.findViewById(R.id.explore_itmilan);
                mTitle.setTypeface(boldTypeface);
                mTitle.setText(getResources().getString(R.string.explore_it_milan));

            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 3) {
                rootView = inflater.inflate(R.layout.fragment_explore_sanghparivar, container, false);

                AdView mAdView = rootView.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // Same order rule as page 1: createSanghParivarCollection iterates groupList, so
                // groupList is filled first.
                createSanghParivarGroupList();
                createSanghParivarCollection();

                sanghparivarExpandableListView = rootView.findViewById(R.id.sanghParivar_list);
                // SanghParivarListAdapter gets the 34 titles and the map giving each title its
                // single description.
                final SanghParivarListAdapter expandableListAdapter = new SanghParivarListAdapter(
                        getActivity(), groupList, sanghParivarCollection);
                sanghparivarExpandableListView.setAdapter(expandableListAdapter);
            }

            return rootView;
        }

        /**
         * Seven titles in display order, sanghchalak1 to sanghchalak7; this order also becomes the
         * key order of the collection.
         */
        private void createSarsanghChalakGroupList() {
            sarsanghchalakGroupList = new ArrayList<>();
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak1));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak2));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak3));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak4));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak5));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak6));
            sarsanghchalakGroupList.add(getResources().getString(R.string.sanghchalak7));
        }

        /**
         * Reads all seven biographies, then walks the group list and pairs each title with a
         * biography by comparing it against the same title resources. Trace: the third title
         * equals getString(sanghchalak3), so loadSarsanghChalakChild(sanghchalak3_bio) runs and
         * the map gains that title with a one-element list. If two titles were equal strings, both
         * would match the earlier branch and the map would hold one key for them.
         */
        private void createSarsanghChalakCollection() {
            //Sarsanghchalaks List
            String dr_kb_hedgewar = getResources().getString(R.string.sanghchalak1_bio);
            String dr_mb_golwalkar = getResources().getString(R.string.sanghchalak2_bio);
            String baleshwar_deoras = getResources().getString(R.string.sanghchalak3_bio);
            String rajendra_singh = getResources().getString(R.string.sanghchalak4_bio);
            String santosh_sudarshan = getResources().getString(R.string.sanghchalak5_bio);
            String mohan_rao_bhagwat = getResources().getString(R.string.sanghchalak6_bio);
            String dattatray_joshi = getResources().getString(R.string.sanghchalak7_bio);

            sarsanghchalaksCollection = new LinkedHashMap<>();

            for (String groups : sarsanghchalakGroupList) {
                if (groups.equals(getResources().getString(R.string.sanghchalak1))) {
                    loadSarsanghChalakChild(dr_kb_hedgewar);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak2))) {
                    loadSarsanghChalakChild(dr_mb_golwalkar);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak3))) {
                    loadSarsanghChalakChild(baleshwar_deoras);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak4))) {
                    loadSarsanghChalakChild(rajendra_singh);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak5))) {
                    loadSarsanghChalakChild(santosh_sudarshan);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak6))) {
                    loadSarsanghChalakChild(mohan_rao_bhagwat);
                } else if (groups.equals(getResources().getString(R.string.sanghchalak7))) {
                    loadSarsanghChalakChild(dattatray_joshi);
                }
                // Stores the list the matching branch just built. Because the titles come from the
                // same resources they are compared against, every title matches its own branch; a
                // title matching none would store the previous title's list again.
                sarsanghchalaksCollection.put(groups, sarsanghchalakChildList);
            }
        }

        /**
         * Creates a new list rather than clearing the old one, so earlier map values keep their
         * own lists; reusing one list would make every title show the last biography.
         */
        private void loadSarsanghChalakChild(String description) {
            sarsanghchalakChildList = new ArrayList<>();
            sarsanghchalakChildList.add(description);
        }

        /**
         * 34 titles in display order; createSanghParivarCollection relies on this list being
         * filled first and uses it as the map's key order.
         */
        private void createSanghParivarGroupList() {
            groupList = new ArrayList<>();
            groupList.add(getResources().getString(R.string.sanghparivar1));
            groupList.add(getResources().getString(R.string.sanghparivar2));
            groupList.add(getResources().getString(R.string.sanghparivar3));
            groupList.add(getResources().getString(R.string.sanghparivar4));
            groupList.add(getResources().getString(R.string.sanghparivar5));
            groupList.add(getResources().getString(R.string.sanghparivar6));
            groupList.add(getResources().getString(R.string.sanghparivar7));
            groupList.add(getResources().getString(R.string.sanghparivar8));
            groupList.add(getResources().getString(R.string.sanghparivar9));
            groupList.add(getResources().getString(R.string.sanghparivar10));
            groupList.add(getResources().getString(R.string.sanghparivar11));
            groupList.add(getResources().getString(R.string.sanghparivar12));
            groupList.add(getResources().getString(R.string.sanghparivar13));
            groupList.add(getResources().getString(R.string.sanghparivar14));
            groupList.add(getResources().getString(R.string.sanghparivar15));
            groupList.add(getResources().getString(R.string.sanghparivar16));
            groupList.add(getResources().getString(R.string.sanghparivar17));
            groupList.add(getResources().getString(R.string.sanghparivar18));
            groupList.add(getResources().getString(R.string.sanghparivar19));
            groupList.add(getResources().getString(R.string.sanghparivar20));
            groupList.add(getResources().getString(R.string.sanghparivar21));
            groupList.add(getResources().getString(R.string.sanghparivar22));
            groupList.add(getResources().getString(R.string.sanghparivar23));
            groupList.add(getResources().getString(R.string.sanghparivar24));
            groupList.add(getResources().getString(R.string.sanghparivar25));
            groupList.add(getResources().getString(R.string.sanghparivar26));
            groupList.add(getResources().getString(R.string.sanghparivar27));
            groupList.add(getResources().getString(R.string.sanghparivar28));
            groupList.add(getResources().getString(R.string.sanghparivar29));
            groupList.add(getResources().getString(R.string.sanghparivar30));
            groupList.add(getResources().getString(R.string.sanghparivar31));
            groupList.add(getResources().getString(R.string.sanghparivar32));
            groupList.add(getResources().getString(R.string.sanghparivar33));
            groupList.add(getResources().getString(R.string.sanghparivar34));
        }

        /**
         * Same pairing as createSarsanghChalakCollection over 34 entries: description N is loaded
         * for the title equal to sanghparivarN. For the sixth title, say, the chain passes five
         * failed comparisons before loadChild runs with the sanghparivar6 description.
         */
        private void createSanghParivarCollection() {
            //Sangh Parivar Description List
            String bjp = getResources().getString(R.string.sanghparivar1_description);
            String sangh_vidya_bharati = getResources().getString(R.string.sanghparivar2_description);
            String akhil_bharatiya_vidya_parishad = getResources().getString(R.string.sanghparivar3_description);
            String vanavasi_kalyan_ashram = getResources().getString(R.string.sanghparivar4_description);
            String kushabhau_thakre_nyas = getResources().getString(R.string.sanghparivar5_description);
            String rss = getResources().getString(R.string.sanghparivar6_description);
            String nyasa_swadhyaya_mandal = getResources().getString(R.string.sanghparivar7_description);
            String janani_suraksha_yojna = getResources().getString(R.string.sanghparivar8_description);
            String balkalyan_mandal = getResources().getString(R.string.sanghparivar9_description);
            String sangh_prachark = getResources().getString(R.string.sanghparivar10_description);
            String rashtriya_saksar_manch = getResources().getString(R.string.sanghparivar11_description);
            String vidyarthi_parishad = getResources().getString(R.string.sanghparivar12_description);
            String dinadayal_shodh_sansthan = getResources().getString(R.string.sanghparivar13_description);
            String kshetriya_samrasata_foram = getResources().getString(R.string.sanghparivar14_description);
            String akhil_bhartiya_vaidic_paramparik_shikshaan_sansthan = getResources().getString(R.string.sanghparivar15_description);
            String jagruk_hindu_brahman_mahasabha = getResources().getString(R.string.sanghparivar16_description);
            String prabodan_tahasil = getResources().getString(R.string.sanghparivar17_description);
            String bhartiya_itihas_sankalan_yojna = getResources().getString(R.string.sanghparivar18_description);
            String akhil_bhartiya_shaikshik_mahasangh = getResources().getString(R.string.sanghparivar19_description);
            String swadeshi_jagran_manch = getResources().getString(R.string.sanghparivar20_description);
            String sanskar_bharati = getResources().getString(R.string.sanghparivar21_description);
            String bharatiya_mazdoor_sangh = getResources().getString(R.string.sanghparivar22_description);
            String akhil_bharatiya_akhada_parishad = getResources().getString(R.string.sanghparivar23_description);
            String akhilbhartiya_vidhi_sampark_pramukh = getResources().getString(R.string.sanghparivar24_description);
            String sagar_kinr_melan = getResources().getString(R.string.sanghparivar25_description);
            String sahakar_bharati = getResources().getString(R.string.sanghparivar26_description);
            String vigyan_bhartiya = getResources().getString(R.string.sanghparivar27_description);
            String akhil_bhartiya_sikshak_mahasangh = getResources().getString(R.string.sanghparivar28_description);
            String akhil_bhartiya_dharma_jagran = getResources().getString(R.string.sanghparivar29_description);
            String samvad = getResources().getString(R.string.sanghparivar30_description);
            String adhyayan_manddalo = getResources().getString(R.string.sanghparivar31_description);
            String usha_mangeshkar_vanavasi_kalyan_ashram = getResources().getString(R.string.sanghparivar32_description);
            String bharat_vikasa_parishad = getResources().getString(R.string.sanghparivar33_description);
            String akhil_bharatiya_pujari_yojna = getResources().getString(R.string.sanghparivar34_description);

            sanghParivarCollection = new LinkedHashMap<>();

            for (String parivar_group : groupList) {
                if (parivar_group.equals(getResources().getString(R.string.sanghparivar1))) {
                    loadChild(bjp);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar2))) {
                    loadChild(sangh_vidya_bharati);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar3))) {
                    loadChild(akhil_bharatiya_vidya_parishad);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar4))) {
                    loadChild(vanavasi_kalyan_ashram);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar5))) {
                    loadChild(kushabhau_thakre_nyas);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar6))) {
                    loadChild(rss);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar7))) {
                    loadChild(nyasa_swadhyaya_mandal);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar8))) {
                    loadChild(janani_suraksha_yojna);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar9))) {
                    loadChild(balkalyan_mandal);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar10))) {
                    loadChild(sangh_prachark);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar11))) {
                    loadChild(rashtriya_saksar_manch);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar12))) {
                    loadChild(vidyarthi_parishad);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar13))) {
                    loadChild(dinadayal_shodh_sansthan);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar14))) {
                    loadChild(kshetriya_samrasata_foram);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar15))) {
                    loadChild(akhil_bhartiya_vaidic_paramparik_shikshaan_sansthan);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar16))) {
                    loadChild(jagruk_hindu_brahman_mahasabha);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar17))) {
                    loadChild(prabodan_tahasil);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar18))) {
                    loadChild(bhartiya_itihas_sankalan_yojna);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar19))) {
                    loadChild(akhil_bhartiya_shaikshik_mahasangh);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar20))) {
                    loadChild(swadeshi_jagran_manch);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar21))) {
                    loadChild(sanskar_bharati);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar22))) {
                    loadChild(bharatiya_mazdoor_sangh);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar23))) {
                    loadChild(akhil_bharatiya_akhada_parishad);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar24))) {
                    loadChild(akhilbhartiya_vidhi_sampark_pramukh);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar25))) {
                    loadChild(sagar_kinr_melan);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar26))) {
                    loadChild(sahakar_bharati);
                } else if (parivar_group.equals(getResources().getString(R.string.sanghparivar27))) {
                    loadChild(vigyan_bhartiya);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar28))) {
                    loadChild(akhil_bhartiya_sikshak_mahasangh);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar29))) {
                    loadChild(akhil_bhartiya_dharma_jagran);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar30))) {
                    loadChild(samvad);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar31))) {
                    loadChild(adhyayan_manddalo);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar32))) {
                    loadChild(usha_mangeshkar_vanavasi_kalyan_ashram);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar33))) {
                    loadChild(bharat_vikasa_parishad);
                }  else if (parivar_group.equals(getResources().getString(R.string.sanghparivar34))) {
                    loadChild(akhil_bharatiya_pujari_yojna);
                }

                // Stores the list built by the matching branch under the title, keeping groupList
                // order in the LinkedHashMap.
                sanghParivarCollection.put(parivar_group, childList);
            }
        }

        /**
         * Builds a new list on each call for the same reason as loadSarsanghChalakChild: each
         * title must own its one-element list.
         */
        private void loadChild(String description) {
            childList = new ArrayList<>();
            childList.add(description);
        }
    }

    /**
     * An inner rather than a static class, because getPageTitle reads this activity's resources.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Converts the 0-based pager position to the 1-based section number: position 0 gives
            // section 1 (sarsanghchalaks), 1 gives 2 (IT milan), 2 gives 3 (sangh parivar).
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * Must stay in step with the section branches in onCreateView and the cases in
         * getPageTitle; a fourth page would get a null view and a null title.
         */
        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels follow the same 0-based order as getItem; any position outside 0 to 2 returns
            // null.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.sarsanghchalaks);
                case 1:
                    return getResources().getString(R.string.itmilan);
                case 2:
                    return getResources().getString(R.string.sangh_parivar);
            }
            return null;
        }
    }
}
