/*
 * Rebuilds and stores each device's channel records from device data, and otherwise passes
 * single-channel reads and writes through to one ChannelStore built from the app context. A single
 * process-wide instance comes from getInstance. refreshChannels and refreshDeviceChannels first
 * read each device's stored channels. They then build new Channel lists from a channel-name list
 * or from the device's open-channel JSON array, copying alarm, cloud and similar settings from the
 * stored records. Old rows are deleted and the new lists saved only after the lists are built.
 * setChannelNames brings stored rows in line with a names array and reports the new count to
 * DeviceManager.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;

import com.mm.android.logic.db.dao.ChannelStore;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {

    /**
     * Volatile so that the unlocked first null check in getInstance never sees a half-built
     * manager.
     */
    private static volatile ChannelManager instance = null;
    private ChannelStore channelStore;

    private ChannelManager() {
        this.channelStore = new ChannelStore(UnifiedApiProviders.getAppProvider().getContext());
    }

    /**
     * Numbers the channels 0..n-1 in the order of names. Alarm types and cloud state are copied
     * from the stored channel at the same list position, not the one with the same num. For
     * example, with names [A, B, C] and two stored channels, C gets num 2 and keeps default
     * settings.
     */
    private List<Channel> buildChannels(Device device, List<String> names, List<Channel> storedChannels) {
        ArrayList arrayList = new ArrayList();
        for (String next : names) {
            Channel channel = new Channel();
            // Each name gets its own position as num, even when names repeat.
            int indexOf = arrayList.size();
            channel.setDeviceSN(device.getSN());
            channel.setName(next);
            channel.setNum(indexOf);
            // Positions past the end of the stored list get no copied settings instead of an index
            // error.
            if (storedChannels.size() > indexOf) {
                channel.setAlarmTypes(storedChannels.get(indexOf).getAlarmTypes());
                channel.setCloudState(storedChannels.get(indexOf).getCloudState());
            }
            arrayList.add(channel);
        }
        return arrayList;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the channels of every device in the store, not only those in list, because clearAll
     * runs before saving.
     */
    public void refreshChannels(List<Device> list) {
        LinkedList linkedList = new LinkedList();
        for (Device next : list) {
            try {
                List<Channel> arrayList = new ArrayList<>();
                String openChannelsArray = next.getOpenChannelsArray();
                // Read before the clearAll below so the old per-channel settings can still be
                // copied onto the new records.
                List<Channel> channels = getInstance().getChannels(next.getSN());
                if (next.getDeviceType() != AppConstant.DEVICE_TYPE_OPEN_CHANNELS) {
                    List<String> channelNames = next.getChannelNames();
                    // A device of this type without channel names adds an empty list, so it ends
                    // with no stored channels.
                    if (channelNames != null) {
                        arrayList = buildChannels(next, channelNames, channels);
                        if (!TextUtils.isEmpty(openChannelsArray)) {
                            JSONArray jSONArray = new JSONArray(openChannelsArray);
                            if (jSONArray.length() > 0) {
                                int i = 0;
                                while (i < jSONArray.length()) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                                    int optInt = jSONObject.optInt("ChannelID");
                                    // ChannelIDs outside 0..size-1 are skipped. With three named
                                    // channels, ID 3 or -1 changes nothing, while ID 1 replaces
                                    // the second channel's name and status. A missing ChannelID
                                    // reads as 0 through optInt, so it targets the first channel.
                                    if (optInt < arrayList.size() && optInt >= 0) {
                                        Channel channel = arrayList.get(optInt);
                                        channel.setName(jSONObject.optString("Name"));
                                        channel.setOnlineStatus(jSONObject.optInt("Status"));
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                } else {
                    // An empty string is treated as an empty array, so the JSONArray constructor
                    // does not throw and the placeholder branch is used.
                    if (TextUtils.isEmpty(openChannelsArray)) {
                        openChannelsArray = "[]";
                    }
                    JSONArray jSONArray2 = new JSONArray(openChannelsArray);
                    if (jSONArray2.length() > 0) {
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            Channel channel2 = new Channel();
                            channel2.setDeviceSN(next.getSN());
                            JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                            int optInt2 = jSONObject2.optInt("ChannelID");
                            // Here num comes from the JSON rather than from list position.
                            channel2.setNum(optInt2);
                            channel2.setName(jSONObject2.optString("Name"));
                            channel2.setOnlineStatus(jSONObject2.optInt("Status"));
                            // An offline device forces status 0 on every channel, whatever the
                            // JSON says.
                            if (!next.getIsOnline().equals("true")) {
                                channel2.setOnlineStatus(0);
                            }
                            // Stored settings are taken from the stored record whose list position
                            // equals the ChannelID. ChannelID 2 uses the third stored record,
                            // whatever its num.
                            if (channels.size() > optInt2) {
                                channel2.setAlarmTypes(channels.get(optInt2).getAlarmTypes());
                                channel2.setCloudState(channels.get(optInt2).getCloudState());
                                channel2.setElectric(channels.get(optInt2).getElectric());
                                channel2.setWifiLinkEnable(channels.get(optInt2).getWifiLinkEnable());
                                channel2.setWifiIntensity(channels.get(optInt2).getWifiIntensity());
                                channel2.setWifiSSID(channels.get(optInt2).getWifiSSID());
                            }
                            arrayList.add(channel2);
                        }
                    } else {
                        // No open channels: store a single placeholder channel
                        Channel channel3 = new Channel();
                        channel3.setDeviceSN(next.getSN());
                        // The placeholder's num stays at the Channel default, and its status of -1
                        // sets it apart from the JSON statuses.
                        channel3.setOnlineStatus(-1);
                        arrayList.add(channel3);
                    }
                }
                linkedList.add(arrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs only after every device is processed, so all stored reads above still saw the old
        // rows.
        clearAll();
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            saveChannels((List) it.next());
        }
    }

    public boolean saveChannels(List<Channel> list) {
        return this.channelStore.saveChannels(list);
    }

    /**
     * Stores each element through saveChannel, unlike the single list call used by the refresh
     * methods.
     */
    public void saveEachChannel(List<Channel> list) {
        Iterator<Channel> it = list.iterator();
        while (it.hasNext()) {
            saveChannel(it.next());
        }
    }

    /**
     * Returns true whatever the store does.
     */
    public boolean clearAll() {
        this.channelStore.clearAll();
        return true;
    }

    public void removeChannel(String sn, int num) {
        this.channelStore.removeChannel(sn, num);
    }

    public void deleteDeviceChannels(String sn) {
        this.channelStore.deleteDeviceChannels(sn);
    }

    public void removeExtraChannels(String sn, int count) {
        this.channelStore.removeExtraChannels(sn, count);
    }

    public List<String> getChannelNames(String sn) {
        return this.channelStore.getChannelNames(sn);
    }

    public Channel getChannel(int id) {
        return this.channelStore.getChannel(id);
    }

    public Channel findChannel(String sn, int num) {
        return this.channelStore.findChannel(sn, num);
    }

    public int getChannelCount(String sn) {
        return this.channelStore.getChannelCount(sn);
    }

    public String getChannelText(String sn, int num) {
        return this.channelStore.getChannelText(sn, num);
    }

    public List<Channel> getChannels(String sn) {
        return this.channelStore.getChannels(sn);
    }

    public void insertChannel(String name, String sn, int num) {
        this.channelStore.insertChannel(name, sn, num);
    }

    /**
     * Only drops the shared reference. The next getInstance builds a new manager with a new
     * ChannelStore, while callers holding the old object keep using it.
     */
    public void reset() {
        instance = null;
    }

    public void saveChannel(Channel channel) {
        this.channelStore.saveChannel(channel);
    }

    public void saveChannelAlarmTypes(String sn, int num, List<String> alarmTypes) {
        this.channelStore.saveChannelAlarmTypes(sn, num, alarmTypes);
    }

    public void replaceChannel(Channel channel) {
        this.channelStore.replaceChannel(channel);
    }

    public void addChannelRecord(Channel channel) {
        this.channelStore.addChannelRecord(channel);
    }

    public void renameChannel(String name, String sn, int num) {
        this.channelStore.renameChannel(name, sn, num);
    }

    /**
     * Renames existing positions and inserts new ones. With 3 stored channels and 5 names,
     * positions 0-2 are renamed and 3-4 inserted. With 4 stored and 2 names, extras are trimmed to
     * 2 and then 0-1 are renamed. A null array changes nothing.
     */
    public void setChannelNames(String sn, String[] names) {
        if (names != null) {
            try {
                int length = names.length;
                int channelCount = getChannelCount(sn);
                // Trimming happens before renaming, so only positions below length are left to
                // rename.
                if (length < channelCount) {
                    removeExtraChannels(sn, length);
                }
                for (int i = 0; i < length; i++) {
                    if (i < channelCount) {
                        renameChannel(names[i], sn, i);
                    } else {
                        insertChannel(names[i], sn, i);
                    }
                }
                // Reached only when no step threw, so a failure midway leaves earlier renames and
                // inserts in place and the device's count unchanged.
                DeviceManager.getInstance().setChannelCount(sn, names.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateChannel(Channel channel) {
        this.channelStore.updateChannel(channel);
    }

    /**
     * Unlike refreshChannels, it deletes only the listed devices' channels and matches stored
     * records by num instead of list position. It also carries over ability string and electric
     * type.
     */
    public void refreshDeviceChannels(List<Device> list) {
        LinkedList linkedList = new LinkedList();
        for (Device next : list) {
            try {
                ArrayList arrayList = new ArrayList();
                String openChannelsArray = next.getOpenChannelsArray();
                List<Channel> channels = getInstance().getChannels(next.getSN());
                // Devices of any other type add an empty list, so their channels are deleted and
                // nothing is saved for them.
                if (next.getDeviceType() == AppConstant.DEVICE_TYPE_OPEN_CHANNELS) {
                    if (TextUtils.isEmpty(openChannelsArray)) {
                        openChannelsArray = "[]";
                    }
                    JSONArray jSONArray = new JSONArray(openChannelsArray);
                    if (jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            Channel channel = new Channel();
                            channel.setDeviceSN(next.getSN());
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            int optInt = jSONObject.optInt("ChannelID");
                            channel.setNum(optInt);
                            channel.setName(jSONObject.optString("Name"));
                            channel.setOnlineStatus(jSONObject.optInt("Status"));
                            // Comparing from the constant side tolerates a null online flag and
                            // any letter case.
                            if (!"true".equalsIgnoreCase(next.getIsOnline())) {
                                channel.setOnlineStatus(0);
                            }
                            // Linear search for the first stored record whose num equals the
                            // ChannelID. Without a match, the channel keeps default settings.
                            Iterator<Channel> it = channels.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    Channel next2 = it.next();
                                    if (next2.getNum() == optInt) {
                                        channel.setAbilityString(next2.getAbilityString());
                                        channel.setAlarmTypes(next2.getAlarmTypes());
                                        channel.setCloudState(next2.getCloudState());
                                        channel.setElectricType(next2.getElectricType());
                                        channel.setElectric(next2.getElectric());
                                        channel.setWifiLinkEnable(next2.getWifiLinkEnable());
                                        channel.setWifiIntensity(next2.getWifiIntensity());
                                        channel.setWifiSSID(next2.getWifiSSID());
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            arrayList.add(channel);
                        }
                    } else {
                        // No open channels: store a single placeholder channel
                        Channel channel2 = new Channel();
                        channel2.setDeviceSN(next.getSN());
                        channel2.setOnlineStatus(-1);
                        arrayList.add(channel2);
                    }
                }
                linkedList.add(arrayList);
                // Deletion follows list building, so a JSONException earlier in this device skips
                // it and that device's old rows stay.
                deleteDeviceChannels(next.getSN());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Saving waits until every listed device's old rows are deleted.
        Iterator it2 = linkedList.iterator();
        while (it2.hasNext()) {
            saveChannels((List) it2.next());
        }
    }
}
