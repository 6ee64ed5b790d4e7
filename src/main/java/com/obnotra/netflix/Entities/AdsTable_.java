/*
 * Describes AdsTable to ObjectBox: one Property per field with its ordinal and model id, plus the
 * entity name, id, class, cursor factory and id getter. These are held in static fields and
 * returned by the EntityInfo methods. MyObjectBox registers __INSTANCE with the store builder, and
 * AdsTableCursor reads the property ids and __ID_GETTER from here when it writes.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AdsTable_ implements EntityInfo<AdsTable> {
    public static final AdsTable_ __INSTANCE = new AdsTable_();

    /**
     * The arguments are the owning info, the ordinal (the position in __ALL_PROPERTIES), the model
     * property id, the Java type and the name. The trailing true and name mark this as the id
     * property. Model ids 1 to 4 must match buildEntityAdsTable in MyObjectBox.
     */
    public static final Property<AdsTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<AdsTable> ad_provider = new Property<>(__INSTANCE, 1, 2, int.class, "ad_provider");
    public static final Property<AdsTable> format = new Property<>(__INSTANCE, 2, 3, String.class, "format");
    public static final Property<AdsTable> unitID = new Property<>(__INSTANCE, 3, 4, String.class, "unitID");

    @SuppressWarnings("unchecked")
    public static final Property<AdsTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            ad_provider,
            format,
            unitID
    };
    public static final Property<AdsTable> __ID_PROPERTY = id;

    public static final Class<AdsTable> __ENTITY_CLASS = AdsTable.class;
    public static final CursorFactory<AdsTable> __CURSOR_FACTORY = new AdsTableCursor.Factory();
    public static final String __DB_NAME = "AdsTable";
    public static final String __ENTITY_NAME = "AdsTable";
    /**
     * Must equal the entity id 6 that MyObjectBox gives AdsTable, which is also the lastEntityId
     * declared there.
     */
    public static final int __ENTITY_ID = 6;
    @Override
    public Class<AdsTable> getEntityClass() {
      return __ENTITY_CLASS;
    }
    @Override
    public String getEntityName() {
      return __ENTITY_NAME;
    }
    @Override
    public Property<AdsTable>[] getAllProperties() {
      return __ALL_PROPERTIES;
    }
    @Override
    public Property<AdsTable> getIdProperty() {
      return __ID_PROPERTY;
    }
    @Override
    public CursorFactory<AdsTable> getCursorFactory() {
      return __CURSOR_FACTORY;
    }
    @Override
    public int getEntityId() {
      return __ENTITY_ID;
    }
    @Override
    public String getDbName() {
      return __DB_NAME;
    }

    static final AdsTableIdGetter __ID_GETTER = new AdsTableIdGetter();
    @Override
    public IdGetter<AdsTable> getIdGetter() {
      return __ID_GETTER;
    }

    /**
     * Reads the id field directly; AdsTableCursor.getId delegates here through __ID_GETTER.
     */
    static final class AdsTableIdGetter implements IdGetter<AdsTable> {
        @Override
        public long getId(AdsTable object) {
            return object.id;
        }
    }
}
