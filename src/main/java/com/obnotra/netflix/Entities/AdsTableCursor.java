/*
 * Writes AdsTable objects into the ObjectBox store through the library's native cursor, using the
 * property ids that AdsTable_ publishes. AdsTable_ hands the nested Factory to the store so that
 * it can create one cursor per transaction. getId reads the id through the same getter instance
 * that AdsTable_ exposes.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class AdsTableCursor extends Cursor<AdsTable> {
    private static final AdsTable_.AdsTableIdGetter ID_GETTER = AdsTable_.__ID_GETTER;

    private static final int __ID_format = AdsTable_.format.id;
    private static final int __ID_unitID = AdsTable_.unitID.id;
    private static final int __ID_ad_provider = AdsTable_.ad_provider.id;

    public AdsTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
      super(tx, cursor, AdsTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(AdsTable entity) {
      return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AdsTable entity) {
      String format = entity.format;
      // A property id of 0 tells the native collect call to skip that slot, so a null string is
      // simply not written.
      int __id1 = format != null ? __ID_format : 0;
      String unitID = entity.unitID;
      int __id2 = unitID != null ? __ID_unitID : 0;


      // One call writes the whole object, so flag 3 marks it as both the first and the last
      // collect. The int ad_provider is widened into the first long slot, and the unused slots are
      // zero or null. The store returns the id it used, which is written back to entity.id, so an
      // object put with id 0 comes back carrying its new id.
      long __assignedId = entity.id = collect313311(cursor, entity.id, 3, __id1, format, __id2, unitID, 0, null, 0, null, __ID_ad_provider, entity.ad_provider, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
      return __assignedId;
    }
    @Internal
    static final class Factory implements CursorFactory<AdsTable> {
      @Override
      public Cursor<AdsTable> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        return new AdsTableCursor(tx, cursor, boxStoreForEntities);
      }
    }
  }
