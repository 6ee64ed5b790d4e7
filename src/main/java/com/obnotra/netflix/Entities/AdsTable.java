/*
 * ObjectBox entity for an ad record holding a provider number, a format and a unit ID, keyed by a
 * long id.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AdsTable {
    @Id
    public long id;
    public int ad_provider;
    public String format;
    public String unitID;

    public AdsTable() {
    }
}
