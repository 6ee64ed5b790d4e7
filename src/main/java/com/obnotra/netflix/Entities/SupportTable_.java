/*
 * Describes SupportTable to ObjectBox with entity ID 3 and three properties: id, content and
 * sender. SupportTableCursor reads the property IDs 2 and 3 of content and sender when it writes
 * them in put. The cursor factory builds SupportTableCursor instances, and that cursor's getId
 * goes through the shared __ID_GETTER, so both classes read the entity's id the same way.
 * __INSTANCE is declared before the properties because static fields initialise in textual order
 * and each Property is handed it.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SupportTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SupportTable_ implements EntityInfo<SupportTable> {

    public static final String __ENTITY_NAME = "SupportTable";

    public static final String __DB_NAME = "SupportTable";

    public static final int __ENTITY_ID = 3;

    public static final Class<SupportTable> __ENTITY_CLASS = SupportTable.class;

    public static final CursorFactory<SupportTable> __CURSOR_FACTORY = new SupportTableCursor.Factory();
    
    static final SupportTableIdGetter __ID_GETTER = new SupportTableIdGetter();

    public final static SupportTable_ __INSTANCE = new SupportTable_();

    public final static Property<SupportTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<SupportTable> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Stored as an int to match the primitive sender field; put writes it through an integer slot
     * of its collect call.
     */
    public final static Property<SupportTable> sender = new Property<>(__INSTANCE, 2, 3, int.class, "sender");
    
    @SuppressWarnings("unchecked")
    public final static Property<SupportTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        content,
        sender
    };
    
    public final static Property<SupportTable> __ID_PROPERTY = id;
    
    @Override
    public Class<SupportTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SupportTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SupportTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SupportTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SupportTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @SuppressWarnings("unchecked")
    static final class SupportTableIdGetter implements IdGetter<SupportTable> {
        @Override
        public long getId(SupportTable object) {
            // Returns the raw field, which put overwrites with the ID the store assigns.
            return object.id;
        }
    }

}
