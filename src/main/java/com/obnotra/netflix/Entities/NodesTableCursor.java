/*
 * Writes NodesTable objects into the ObjectBox store. Each collect400000 call takes four strings,
 * so put splits the eight string fields across two calls on the same cursor. The first call opens
 * the record and the second finishes it and yields the stored id. The Factory lets NodesTable_
 * create one cursor per transaction.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class NodesTableCursor extends Cursor<NodesTable> {
    private static final NodesTable_.NodesTableIdGetter ID_GETTER = NodesTable_.__ID_GETTER;

    private static final int __ID_node_id = NodesTable_.node_id.id;
    private static final int __ID_Flag = NodesTable_.Flag.id;
    private static final int __ID_Bandwidth = NodesTable_.Bandwidth.id;
    private static final int __ID_Encryption = NodesTable_.Encryption.id;
    private static final int __ID_Latency = NodesTable_.Latency.id;
    private static final int __ID_Rating = NodesTable_.Rating.id;
    private static final int __ID_Country_name = NodesTable_.Country_name.id;
    private static final int __ID_Type = NodesTable_.Type.id;

    public NodesTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, NodesTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(NodesTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(NodesTable entity) {
        String node_id = entity.node_id;
        // A zero property id makes the native side skip the slot, so null fields are not written.
        int __id1 = node_id != null ? __ID_node_id : 0;
        String flag = entity.Flag;
        int __id2 = flag != null ? __ID_Flag : 0;
        String country_name = entity.Country_name;
        int __id5 = country_name != null ? __ID_Country_name : 0;
        String bandwidth = entity.Bandwidth;
        int __id6 = bandwidth != null ? __ID_Bandwidth : 0;

        // Flag 1 marks the first call for this object. The key passed is 0 and the return value is
        // discarded, because the id comes from the closing call.
        collect400000(cursor, 0, 1, __id1, node_id, __id2, flag, __id5, country_name, __id6, bandwidth);

        String encryption = entity.Encryption;
        int __id3 = encryption != null ? __ID_Encryption : 0;
        String latency = entity.Latency;
        int __id4 = latency != null ? __ID_Latency : 0;
        String rating = entity.Rating;
        int __id7 = rating != null ? __ID_Rating : 0;
        String type = entity.Type;
        int __id8 = type != null ? __ID_Type : 0;

        // Flag 2 completes the object using the real entity.id. An id of 0 receives a new id from
        // the store, which is copied back so the caller's object carries it. Local names such as
        // __id5 are slot labels, not property ids.
        long __assignedId = collect400000(cursor, entity.id, 2, __id3, encryption, __id4, latency, __id7, rating, __id8, type);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<NodesTable> {
        @Override
        public Cursor<NodesTable> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new NodesTableCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
