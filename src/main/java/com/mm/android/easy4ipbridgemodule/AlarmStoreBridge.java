/*
 * Exposes the alarm event store through the entity store API. Every call is passed unchanged to
 * the AlarmStoreManager singleton, which is fetched anew on each call. Storage, lookup by id and
 * page registration all live in the manager, and this class holds no state of its own.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.logic.alarm.AlarmStoreManager;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.entity.alarm.AlarmEventPage;
import com.mm.android.unifiedapimodule.record.EntityStoreApi;

import java.util.List;

/**
 * Registered with ARouter under this path, and callers look the provider up by it.
 */
@Route(path = "/apiModule/provider/DownloadDbProvider")
public class AlarmStoreBridge implements EntityStoreApi {

    /**
     * Needs no setup, because each method reaches the manager through its singleton when it is
     * called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void updateEntity(AlarmEvent entity) {
        AlarmStoreManager.getInstance().updateEntity(entity);
    }

    @Override
    public void addEntities(List<AlarmEvent> entities) {
        AlarmStoreManager.getInstance().addEntities(entities);
    }

    @Override
    public void addEntity(AlarmEvent entity) {
        AlarmStoreManager.getInstance().addEntity(entity);
    }

    @Override
    public void clearEntities() {
        AlarmStoreManager.getInstance().clearEntities();
    }

    @Override
    public void registerPage(AlarmEventPage<AlarmEvent> page) {
        AlarmStoreManager.getInstance().registerPage(page);
    }

    @Override
    public AlarmEvent getEntityById(long entityId) {
        return AlarmStoreManager.getInstance().getEntityById(entityId);
    }

    @Override
    public List<AlarmEvent> getAllEntities() {
        return AlarmStoreManager.getInstance().getAllEntities();
    }

    @Override
    public void unregisterPage(AlarmEventPage<AlarmEvent> page) {
        AlarmStoreManager.getInstance().unregisterPage(page);
    }

    @Override
    public void removeEntities(List<AlarmEvent> entities) {
        AlarmStoreManager.getInstance().removeEntities(entities);
    }
}
