/*
 * Keeps an in-memory list of shakhas backed by the local database, and fills that database from
 * the bundled shakhadetails.xml asset when it holds none. The constructor runs initializeLoad at
 * once, so shakhaList is filled before any query. getFilteredShakhaByCity reads that cached list,
 * while getUniqueCities and updateCityName each open and close their own ShakhaDataHelper.
 */
package san.kim.rssmobile.shakhafinder.service;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import san.kim.rssmobile.shakhafinder.db.ShakhaDataHelper;
import san.kim.rssmobile.shakhafinder.handler.ShakhaDetailsXMLHandler;
import san.kim.rssmobile.shakhafinder.model.Shakha;
import san.kim.rssmobile.util.PrefManager;

public class ShakhaService {

    private static final String TAG = ShakhaService.class.getSimpleName();
    private Context context;

    List<Shakha> shakhaList;
    ShakhaDetailsXMLHandler parser;
    List<String> cityList;
    PrefManager prefManager;

    boolean deleteData = false;

    public ShakhaService(Context context, boolean deleteData) {
        this.context = context;
        this.deleteData = deleteData;

        parser = new ShakhaDetailsXMLHandler();
        shakhaList = new ArrayList<Shakha>();
        prefManager = new PrefManager(context);
        initializeLoad(deleteData);
    }

    //To initialize loading off data from internal XML file on first run
    public void initializeLoad(boolean isDeleteShakhaData) {
        ShakhaDataHelper dao = new ShakhaDataHelper(context);
        dao.open();
        try {
            // When the database is empty, the asset is parsed only if nothing is cached yet, and
            // then stored; an IOException from the asset is logged, nothing is saved and
            // shakhaList stays unchanged.
            if (!dao.areShakhaPresents()) {
                if (shakhaList.size() <= 0) {
                    InputStream instream = context.getAssets().open("shakhadetails.xml");
                    shakhaList = parser.parse(instream);
                }
                dao.saveShakha(shakhaList);
            } else {
                if (isDeleteShakhaData)
                    dao.deleteSyncedShakha();

                // The PrefManager flag makes the Bengaluru rename run once, and it is reached only
                // when data already exists, so on a fresh install it runs on a later load.
                if (!prefManager.getFirstTimeQuery()) {
                    updateCityName();
                    prefManager.setFirstTimeQuery(true);
                }
                // Reloading after the delete and the rename keeps the cached list matching the
                // database.
                shakhaList = dao.getShakhaDetails();
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            dao.close();
        }
    }

    public List<Shakha> getFilteredShakhaByCity(String selectedCity) {
        List<Shakha> reqShakhaList = new ArrayList<Shakha>();

        if (shakhaList.size() <= 0)
            getShakhaDetails();

        // Matching ignores case, so "bengaluru" selects a shakha stored as "Bengaluru", and the
        // shuffle gives a new order on each call.
        for (Shakha s : shakhaList) {
            if (s.getCity().equalsIgnoreCase(selectedCity))
                reqShakhaList.add(s);
        }
        Collections.shuffle(reqShakhaList);
        return reqShakhaList;
    }


    public List<String> getUniqueCities() {
        ShakhaDataHelper dao = new ShakhaDataHelper(context);
        dao.open();

        List<String> cityList = dao.getCities();
        List<String> cities = new ArrayList<String>();
        // Empty names are dropped but contains is case-sensitive, so ["Pune", "", "Pune", "agra"]
        // becomes ["Pune", "agra"] after the natural sort, which puts capitals first.
        for (String s : cityList) {
            if (!s.equalsIgnoreCase("") && !cities.contains(s))
                cities.add(s);
        }
        dao.close();
        Collections.sort(cities);
        return cities;
    }

    /* UDPATING THE Town name of Bengaluru */
    public void updateCityName() {
        ShakhaDataHelper dao = new ShakhaDataHelper(context);
        dao.open();
        dao.udpateCity("Bangalore", "Bengaluru");
        dao.udpateCity("Bangaluru", "Bengaluru");
        dao.close();
    }

    public List<Shakha> getShakhaDetails() {
        return shakhaList;
    }
}
