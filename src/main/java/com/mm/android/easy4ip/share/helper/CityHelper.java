package com.mm.android.easy4ip.share.helper;

import android.content.Context;

import com.mm.android.ISeeVideoHD.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities a user picks a device time zone from, and the time zones a device knows, both read
 * from the app's arrays (cities as "name|GMT+hh:mm", zones as "GMT+hh:mm"). A city's index is the
 * device's area index; a zone's index is the id the device stores.
 */
public class CityHelper {

    private static final CityHelper helper = new CityHelper();

    private List<City> cities;
    private List<Zone> zones;

    public static CityHelper getHelper() {
        return helper;
    }

    public synchronized List<City> getCityList(Context context) {
        if (cities == null) {
            List<City> list = new ArrayList<>();
            String[] rows = context.getResources().getStringArray(R.array.shell_cities);
            for (int i = 0; i < rows.length; i++) {
                String[] parts = rows[i].split("\\|");
                list.add(new City(i, parts[0], parts[1]));
            }
            cities = list;
        }
        return cities;
    }

    public synchronized List<Zone> getZoneList(Context context) {
        if (zones == null) {
            List<Zone> list = new ArrayList<>();
            String[] rows = context.getResources().getStringArray(R.array.shell_time_zones);
            for (int i = 0; i < rows.length; i++) {
                list.add(new Zone(i, rows[i]));
            }
            zones = list;
        }
        return zones;
    }

    public static class City implements Serializable {
        private final int id;
        private final String name;
        private final String timeZone;

        public City(int id, String name, String timeZone) {
            this.id = id;
            this.name = name;
            this.timeZone = timeZone;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTimeZone() {
            return timeZone;
        }
    }

    public static class Zone implements Serializable {
        private final int id;
        private final String name;

        public Zone(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
