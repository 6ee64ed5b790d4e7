/*
 * ObjectBox entity for one node record: node id, flag, country name, bandwidth, encryption,
 * latency, rating and type, all stored as strings.
 */
package com.obnotra.netflix.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class NodesTable {
    @Id
    public long id;

    public String node_id;
    public String Flag;
    public String Country_name;
    public String Bandwidth;
    public String Encryption;
    public String Latency;
    public String Rating;
    public String Type;


    public NodesTable() {
    }
}
