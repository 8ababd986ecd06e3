/*
 * Each method forwards to ServiceStore's load, save or clear and adds no logic of its own, so any
 * caching rules live in ServiceStore.
 */
package repository;

import android.content.Context;

import com.alpha.origin.entity.homepage.QrsAndServicesEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import store.ServiceStore;

/**
 * The customer-service store under the names the deposit presenter calls.
 */
public class ChargeRepository extends ServiceStore {

    public ChargeRepository(Context context) {
        super(context);
    }

    public Single<QrsAndServicesEntity> loadServicer() {
        return load();
    }

    public Completable saveServicer(QrsAndServicesEntity entity) {
        return save(entity);
    }

    public Completable clearCache() {
        return clear();
    }
}
