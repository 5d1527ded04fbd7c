package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.mm.android.mobilecommon.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The countries the app offers (res/xml/countries: &lt;item name="Country name"&gt;CODE&lt;/item&gt;),
 * read once by init, and the names of their codes.
 */
public class CountryUtils {
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    public static synchronized void init(Context context) {
        NAMES.clear();
        XmlResourceParser parser = context.getResources().getXml(R.xml.countries);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String code = parser.nextText().trim();
                    NAMES.put(code.toUpperCase(Locale.US), name);
                }
                parser.next();
            }
        } catch (Exception e) {
            LogUtils.w("CountryUtils", "countries not read: " + e);
        } finally {
            parser.close();
        }
    }

    /**
     * The name of the country with this code; the code itself when it is not in the list.
     */
    public static synchronized String getCountryName(String code) {
        if (code == null) {
            return "";
        }
        String name = NAMES.get(code.toUpperCase(Locale.US));
        return name == null ? code : name;
    }

    /**
     * The phone's country when the app offers it, else the first country of the list.
     */
    public static synchronized String getDefaultCountryCode(Context context) {
        if (NAMES.isEmpty()) {
            init(context);
        }
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        if (country != null && NAMES.containsKey(country.toUpperCase(Locale.US))) {
            return country.toUpperCase(Locale.US);
        }
        return NAMES.isEmpty() ? country : NAMES.keySet().iterator().next();
    }
}
