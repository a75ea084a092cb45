// Part of the LitePal stand-in (see org.litepal.LitePal): a query built by DataSupport.where/order.
// Conditions are a where clause whose "?" take the values that follow it.
package org.litepal.crud;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions, String order) {
        this.conditions = conditions;
        this.order = order;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also reads the models that each row's link columns point at. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Table.of(modelClass).query(conditions, order, null, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = Table.of(modelClass).query(conditions, order, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> AsyncExecutor<FindMultiCallback> findAsync(final Class<T> modelClass) {
        return new AsyncExecutor<>(() -> find(modelClass), FindMultiCallback::onFinish);
    }
}
