package com.obnotra.netflix.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated Cursor implementation for "SupportTable". Note that this is a low-level class:
 * usually you should stick to the Box class instead.
 */
public final class SupportTableCursor extends Cursor<SupportTable> {
    private static final SupportTable_.SupportTableIdGetter ID_GETTER = SupportTable_.__ID_GETTER;

    /**
     * Property IDs are read once, when the class loads, and reused for every put.
     */
    private final static int __ID_content = SupportTable_.content.id;

    private final static int __ID_sender = SupportTable_.sender.id;

    public SupportTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SupportTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SupportTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. The resulting ID is assigned to the object and returned.
     */
    @Override
    public final long put(SupportTable entity) {
        String content = entity.content;
        // Property ID 0 tells the native collect call to skip a slot, so null content is not
        // written.
        int __id1 = content != null ? __ID_content : 0;
        // Unused string, byte, long, int, float and double slots all get property ID 0 and are
        // ignored. sender travels in a long slot. The returned ID is written back into entity.id,
        // so a new object (id 0) learns its assigned ID.
        return entity.id = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, __ID_sender, entity.sender, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    static final class Factory implements CursorFactory<SupportTable> {
        @Override
        public Cursor<SupportTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SupportTableCursor(tx, cursor, boxStore);
        }
    }
}
