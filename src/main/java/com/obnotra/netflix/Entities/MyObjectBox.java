/*
 * Assembles the ObjectBox store setup for four entities. getModel serialises a schema of entity
 * and property ids with their uids into bytes, and builder wraps those bytes in a BoxStoreBuilder
 * and registers each entity's info class. The ids declared here are the ones that AdsTable_,
 * NodesTable_, PlansTable_ and their cursors use when writing, so the schema and those classes
 * must change together.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model passed here and the entity() registrations below must describe the same
        // entities. Each registered info supplies the class, cursor factory and property list for
        // one model entity.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PlansTable_.__INSTANCE);
        builder.entity(AdsTable_.__INSTANCE);
        builder.entity(SupportTable_.__INSTANCE);
        builder.entity(NodesTable_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Records the highest entity id in use, 6, together with AdsTable's uid. No indexes or
        // relations are declared, which is why the next two ids are zero.
        modelBuilder.lastEntityId(6, 7489504704274778283L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityPlansTable(modelBuilder);
        buildEntityAdsTable(modelBuilder);
        buildEntitySupportTable(modelBuilder);
        buildEntityNodesTable(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityPlansTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PlansTable");
        entityBuilder.id(5, 3021647547087586433L).lastPropertyId(8, 2692228538143957942L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5392913480394951054L).flags(1);
        entityBuilder.property("Plain_iD", 9).id(2, 8204743145697341618L);
        entityBuilder.property("Plain_Name", 9).id(3, 391104037341924217L);
        entityBuilder.property("Price", 9).id(4, 8836364943984972997L);
        // The escape produces the same character that appears inside the PlansTable field
        // Discountedـprices, so the model name matches the Java field exactly.
        entityBuilder.property("Discounted\u0640prices", 9).id(5, 5368756116695515573L);
        entityBuilder.property("Period", 9).id(6, 5291024281012403480L);
        entityBuilder.property("Description", 9).id(7, 3156352470722282331L);
        entityBuilder.property("Is_btc_available", 9).id(8, 2692228538143957942L);
        entityBuilder.entityDone();
    }

    private static void buildEntityAdsTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdsTable");
        entityBuilder.id(6, 7489504704274778283L).lastPropertyId(4, 3250084876897544567L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2331158874332669695L).flags(1);
        // Type codes follow the Java field types: 6 for the long id, 9 for String and 5 for int.
        // Only the id and the int properties carry flags.
        entityBuilder.property("ad_provider", 5).id(2, 2505621023236313443L).flags(4);
        entityBuilder.property("format", 9).id(3, 4819680470984957077L);
        entityBuilder.property("unitID", 9).id(4, 3250084876897544567L);
        entityBuilder.entityDone();
    }

    private static void buildEntitySupportTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SupportTable");
        entityBuilder.id(3, 6006235753940054293L).lastPropertyId(3, 897337083431543203L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4698170950971471939L).flags(1);
        entityBuilder.property("content", 9).id(2, 6650668699098808799L);
        entityBuilder.property("sender", 5).id(3, 897337083431543203L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityNodesTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NodesTable");
        entityBuilder.id(4, 7743665611130294114L).lastPropertyId(9, 6497662360226273471L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2901157716477235473L).flags(1);
        entityBuilder.property("node_id", 9).id(2, 4602717037135477551L);
        entityBuilder.property("Flag", 9).id(3, 7622682192696311527L);
        // Country_name is declared third but has property id 9, the highest, which is why
        // lastPropertyId above is 9. NodesTable_ gives it ordinal 3 and id 9 to match.
        entityBuilder.property("Country_name", 9).id(9, 6497662360226273471L);
        entityBuilder.property("Bandwidth", 9).id(4, 668985318917105997L);
        entityBuilder.property("Encryption", 9).id(5, 6603256492421961938L);
        entityBuilder.property("Latency", 9).id(6, 139599045470569017L);
        entityBuilder.property("Rating", 9).id(7, 8200103361243036541L);
        entityBuilder.property("Type", 9).id(8, 7279387317303710190L);
        entityBuilder.entityDone();
    }
}
