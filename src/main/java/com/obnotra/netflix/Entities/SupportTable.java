/*
 * Plain record for one support message: an id, text content that defaults to empty, and an int
 * sender that defaults to 0.
 */
package com.obnotra.netflix.Entities;

public class SupportTable {
    public long id;
    public String content = "";
    public int sender = 0;
    public SupportTable(){}
    public SupportTable(String content, int sender){
        this.content = content;
        this.sender = sender;
    }
}
