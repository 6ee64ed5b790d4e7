/*
 * Writes PlansTable objects into the ObjectBox store. put sends the seven string fields in two
 * native calls on the same cursor. The first call carries four strings and the second carries the
 * other three and yields the stored id. The Factory lets the entity info create one cursor per
 * transaction.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PlansTableCursor extends Cursor<PlansTable> {
    private static final PlansTable_.PlansTableIdGetter ID_GETTER = PlansTable_.__ID_GETTER;

    private static final int __ID_Plain_iD = PlansTable_.Plain_iD.id;
    private static final int __ID_Plain_Name = PlansTable_.Plain_Name.id;
    private static final int __ID_Discountedـprices = PlansTable_.Discountedـprices.id;
    private static final int __ID_Price = PlansTable_.Price.id;
    private static final int __ID_Period = PlansTable_.Period.id;
    private static final int __ID_Description = PlansTable_.Description.id;
    private static final int __ID_Is_btc_available = PlansTable_.Is_btc_available.id;

    public PlansTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, PlansTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(PlansTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PlansTable entity) {
        String plain_iD = entity.Plain_iD;
        // A zero property id tells the native call to skip the slot, so null fields stay
        // unwritten.
        int __id1 = plain_iD != null ? __ID_Plain_iD : 0;
        String plain_Name = entity.Plain_Name;
        int __id2 = plain_Name != null ? __ID_Plain_Name : 0;
        String price = entity.Price;
        int __id3 = price != null ? __ID_Price : 0;
        String discountedـprices = entity.Discountedـprices;
        int __id4 = discountedـprices != null ? __ID_Discountedـprices : 0;

        // Flag 1 opens the object with key 0, and its return value is discarded. The remaining
        // fields must follow in a closing call on the same cursor.
        collect400000(cursor, 0, 1, __id1, plain_iD, __id2, plain_Name, __id3, price, __id4, discountedـprices);

        String period = entity.Period;
        int __id5 = period != null ? __ID_Period : 0;
        String description = entity.Description;
        int __id6 = description != null ? __ID_Description : 0;
        String is_btc_available = entity.Is_btc_available;
        int __id7 = is_btc_available != null ? __ID_Is_btc_available : 0;

        // The closing call uses collect313311 with flag 2 for the last three strings and leaves
        // its fourth string slot, byte-array slot and all numeric slots empty. The id it returns
        // is stored back on the entity, so a plan put with id 0 comes back with its assigned id.
        long __assignedId = collect313311(cursor, entity.id, 2, __id5, period, __id6, description, __id7, is_btc_available, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PlansTable> {
        @Override
        public Cursor<PlansTable> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new PlansTableCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
