/*
 * ObjectBox entity for a plan record with an id plus name, price, discounted prices, period,
 * description and BTC-availability fields, all stored as strings.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PlansTable {
    @Id
    public long id;

    public String Plain_iD;
    public String Plain_Name;
    public String Price;
    public String Discountedـprices;
    public String Period;
    public String Description;
    public String Is_btc_available;


    public PlansTable() {
    }
}
