/*
 * Describes NodesTable to ObjectBox: one Property per field with its ordinal and model id, plus
 * the entity name, id, class, cursor factory and id getter. These are kept in static fields and
 * returned by the EntityInfo methods. MyObjectBox registers __INSTANCE with the builder, and
 * NodesTableCursor reads the property ids and __ID_GETTER from here.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class NodesTable_ implements EntityInfo<NodesTable> {
    public static final NodesTable_ __INSTANCE = new NodesTable_();

    /**
     * The arguments are the owning info, the ordinal (the position in __ALL_PROPERTIES), the model
     * property id, the Java type and the name. The trailing true and name flag this as the id
     * property.
     */
    public static final Property<NodesTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<NodesTable> node_id = new Property<>(__INSTANCE, 1, 2, String.class, "node_id");
    public static final Property<NodesTable> Flag = new Property<>(__INSTANCE, 2, 3, String.class, "Flag");
    /**
     * Ordinal 3 but model id 9. The ordinal follows the array order, while the id must equal the
     * one buildEntityNodesTable assigns to this property.
     */
    public static final Property<NodesTable> Country_name = new Property<>(__INSTANCE, 3, 9, String.class, "Country_name");
    public static final Property<NodesTable> Bandwidth = new Property<>(__INSTANCE, 4, 4, String.class, "Bandwidth");
    public static final Property<NodesTable> Encryption = new Property<>(__INSTANCE, 5, 5, String.class, "Encryption");
    public static final Property<NodesTable> Latency = new Property<>(__INSTANCE, 6, 6, String.class, "Latency");
    public static final Property<NodesTable> Rating = new Property<>(__INSTANCE, 7, 7, String.class, "Rating");
    public static final Property<NodesTable> Type = new Property<>(__INSTANCE, 8, 8, String.class, "Type");
    @SuppressWarnings("unchecked")
    public static final Property<NodesTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            node_id,
            Flag,
            Country_name,
            Bandwidth,
            Encryption,
            Latency,
            Rating,
            Type
    };
    public static final Property<NodesTable> __ID_PROPERTY = id;

    public static final Class<NodesTable> __ENTITY_CLASS = NodesTable.class;
    public static final CursorFactory<NodesTable> __CURSOR_FACTORY = new NodesTableCursor.Factory();
    @Internal
    static final NodesTableIdGetter __ID_GETTER = new NodesTableIdGetter();
    public static final String __DB_NAME = "NodesTable";
    public static final String __ENTITY_NAME = "NodesTable";
    /**
     * Must match the entity id 4 given to NodesTable in the MyObjectBox model.
     */
    public static final int __ENTITY_ID = 4;
    @Override
    public Class<NodesTable> getEntityClass() {
      return __ENTITY_CLASS;
    }
    @Override
    public String getEntityName() {
      return __ENTITY_NAME;
    }
    @Override
    public Property<NodesTable>[] getAllProperties() {
      return __ALL_PROPERTIES;
    }
    @Override
    public Property<NodesTable> getIdProperty() {
      return __ID_PROPERTY;
    }
    @Override
    public CursorFactory<NodesTable> getCursorFactory() {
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

    /**
     * Returns the same getter instance that NodesTableCursor caches as ID_GETTER.
     */
    @Override
    public IdGetter<NodesTable> getIdGetter() {
      return __ID_GETTER;
    }
    @Internal
    static final class NodesTableIdGetter implements IdGetter<NodesTable> {
        @Override
        public long getId(NodesTable object) {
            return object.id;
        }
    }
}
