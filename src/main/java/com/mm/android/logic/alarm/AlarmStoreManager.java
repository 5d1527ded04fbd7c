/*
 * Keeps one process-wide map of AlarmEvent objects keyed by getId(), in first-insertion order, and
 * a list of AlarmEventPage listeners. Adds go through addEntities, which writes the map under the
 * instance lock and then calls each listener's onTasksUpdated outside the lock, passing only the
 * non-null entries just added. Update, remove and clear change the map without notifying anyone.
 * Every access to the map or the list is synchronized on the instance, and reads hand out copies.
 */
package com.mm.android.logic.alarm;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.entity.alarm.AlarmEventPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The record download tasks of this run, keyed by their id, in the order they were added. A page
 * registered with registerPage gets every task added after it registered; unregisterPage
 * unregisters it. A null task or list is ignored; adding a task whose id is stored replaces it.
 */
public class AlarmStoreManager {
    /**
     * Created lazily on the first getInstance call; the static synchronized method keeps two
     * threads from each creating one.
     */
    private static AlarmStoreManager instance;

    /**
     * Putting an id that is already stored keeps that entry's original position and replaces only
     * its value.
     */
    private final Map<Long, AlarmEvent> entities = new LinkedHashMap<Long, AlarmEvent>();
    private final List<AlarmEventPage<AlarmEvent>> pages = new ArrayList<AlarmEventPage<AlarmEvent>>();

    public static synchronized AlarmStoreManager getInstance() {
        if (instance == null) {
            instance = new AlarmStoreManager();
        }
        return instance;
    }

    public void addEntity(AlarmEvent entity) {
        if (entity == null) {
            return;
        }
        // Wraps the single entity in a list so it goes through the same store-and-notify path as a
        // batch.
        List<AlarmEvent> added = new ArrayList<AlarmEvent>();
        added.add(entity);
        addEntities(added);
    }

    public void addEntities(List<AlarmEvent> list) {
        if (list == null) {
            return;
        }
        List<AlarmEvent> added = new ArrayList<AlarmEvent>();
        List<AlarmEventPage<AlarmEvent>> listeners;
        synchronized (this) {
            for (AlarmEvent entity : list) {
                if (entity != null) {
                    entities.put(entity.getId(), entity);
                    added.add(entity);
                }
            }
            // The listeners are copied while the lock is held and called after it is released, so
            // a page that registers or unregisters during its callback does not disturb this loop.
            listeners = new ArrayList<AlarmEventPage<AlarmEvent>>(pages);
        }
        // A list that is empty or holds only nulls notifies no page.
        if (!added.isEmpty()) {
            for (AlarmEventPage<AlarmEvent> page : listeners) {
                page.onTasksUpdated(added);
            }
        }
    }

    public synchronized void updateEntity(AlarmEvent entity) {
        // Replaces only an id that is already stored. An unknown id is ignored rather than added,
        // and no page is notified either way.
        if (entity != null && entities.containsKey(entity.getId())) {
            entities.put(entity.getId(), entity);
        }
    }

    public synchronized void removeEntities(List<AlarmEvent> list) {
        if (list == null) {
            return;
        }
        for (AlarmEvent entity : list) {
            if (entity != null) {
                entities.remove(entity.getId());
            }
        }
    }

    public synchronized void clearEntities() {
        entities.clear();
    }

    public synchronized AlarmEvent getEntityById(long id) {
        return entities.get(id);
    }

    public synchronized List<AlarmEvent> getAllEntities() {
        return new ArrayList<AlarmEvent>(entities.values());
    }

    public synchronized void registerPage(AlarmEventPage<AlarmEvent> page) {
        // Null and a page that is already registered are both ignored, so each page gets at most
        // one callback per add.
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void unregisterPage(AlarmEventPage<AlarmEvent> page) {
        pages.remove(page);
    }
}
