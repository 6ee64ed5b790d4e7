/*
 * Plain mutable holder for one VPN connection's settings: node id, host, credentials, protocols,
 * keys, local and remote identifiers, and Cisco-specific IP and port, all as strings.
 */
package com.obnotra.netflix.Entities;

public class ConnectionTO {
    public String node_id;
    public String vpnHostName;
    public String vpnUsername;
    public String vpnPassword;
    public String vpnProtocols;
    public String vpnSecretKey;
    public String vpnRemote_ID;
    public String vpnLocal_ID;
    public String vpnDedicatedIp;
    public String vpnDedicatedIp_Cisco;
    public String vpnPort_number_Cisco;
}
