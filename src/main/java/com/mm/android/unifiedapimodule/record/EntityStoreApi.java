package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.entity.alarm.AlarmEventPage;

import java.util.List;

/**
 * Holds AlarmEvent entities. Add and remove have single or list forms; a registered page is told
 * of the entities added after it registered.
 */
public interface EntityStoreApi extends Presenter {
    void addEntities(List<AlarmEvent> events);

    void addEntity(AlarmEvent event);

    void clearEntities();

    List<AlarmEvent> getAllEntities();

    AlarmEvent getEntityById(long id);

    void registerPage(AlarmEventPage<AlarmEvent> page);

    void unregisterPage(AlarmEventPage<AlarmEvent> page);

    void removeEntities(List<AlarmEvent> events);

    void updateEntity(AlarmEvent event);
}
