package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks places up in the place table, the asset place/cities.csv: one city a line as
 * "code,province,city" with the short names ("江苏", "南京").
 */
public class PlaceManager {

    private static final String TAG = "PlaceManager";
    private static PlaceManager sInstance;

    private final List<String[]> cities = new ArrayList<>();

    private PlaceManager(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("place/cities.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.trim().split(",");
                if (row.length == 3) {
                    cities.add(row);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no place table", e);
        }
    }

    public static synchronized PlaceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlaceManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The city of a located place; null when the table holds none. A located name matches a table
     * name it starts with ("江苏省" the province "江苏"). A county-level city directly under its
     * province is located as a district with no city, so the district is tried as the city too.
     */
    public Place getCityByString(String province, String city, String district) {
        for (String name : new String[]{city, district}) {
            for (String[] row : cities) {
                if (matches(province, row[1]) && matches(name, row[2])) {
                    return new Place(Integer.parseInt(row[0]));
                }
            }
        }
        return null;
    }

    private static boolean matches(String located, String name) {
        return located != null && located.startsWith(name);
    }
}
