/*
 * Describes the PlansTable entity to ObjectBox: its names, entity ID 5, the cursor factory, an ID
 * getter and one Property per field, all held in static constants that the EntityInfo methods
 * simply return. Each Property records its position in __ALL_PROPERTIES (0 to 7) and a property ID
 * (1 to 8), with id flagged as the ID property. Queries and cursors refer to fields through these
 * Property objects. Static fields initialise in textual order, so __INSTANCE must stay above the
 * properties that are handed it, and the array must stay below them.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PlansTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PlansTable_ implements EntityInfo<PlansTable> {

    public static final String __ENTITY_NAME = "PlansTable";

    public static final String __DB_NAME = "PlansTable";

    public static final int __ENTITY_ID = 5;

    public static final Class<PlansTable> __ENTITY_CLASS = PlansTable.class;

    public static final CursorFactory<PlansTable> __CURSOR_FACTORY = new PlansTableCursor.Factory();
    
    static final PlansTableIdGetter __ID_GETTER = new PlansTableIdGetter();

    public final static PlansTable_ __INSTANCE = new PlansTable_();

    public final static Property<PlansTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<PlansTable> Plain_iD = new Property<>(__INSTANCE, 1, 2, String.class, "Plain_iD");

    public final static Property<PlansTable> Plain_Name = new Property<>(__INSTANCE, 2, 3, String.class, "Plain_Name");

    public final static Property<PlansTable> Price = new Property<>(__INSTANCE, 3, 4, String.class, "Price");

    /**
     * The database name uses a Unicode escape for the same character that sits in the Java
     * identifier, so the field name and the column name stay identical.
     */
    public final static Property<PlansTable> Discountedـprices = new Property<>(__INSTANCE, 4, 5, String.class, "Discounted\u0640prices");

    public final static Property<PlansTable> Period = new Property<>(__INSTANCE, 5, 6, String.class, "Period");

    public final static Property<PlansTable> Description = new Property<>(__INSTANCE, 6, 7, String.class, "Description");

    public final static Property<PlansTable> Is_btc_available = new Property<>(__INSTANCE, 7, 8, String.class, "Is_btc_available");
    
    /**
     * Listed in the same order as the position numbers passed to each Property, with id first at
     * 0.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PlansTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        Plain_iD,
        Plain_Name,
        Price,
        Discountedـprices,
        Period,
        Description,
        Is_btc_available
    };
    
    public final static Property<PlansTable> __ID_PROPERTY = id;
    
    @Override
    public Class<PlansTable> getEntityClass() {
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
    public Property<PlansTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlansTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PlansTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PlansTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @SuppressWarnings("unchecked")
    static final class PlansTableIdGetter implements IdGetter<PlansTable> {
        @Override
        public long getId(PlansTable object) {
            return object.id;
        }
    }

}
