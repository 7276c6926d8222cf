/*
 * Mutable set of text fields describing the game's current role, passed to
 * ThirdProxyManager.updateRole and pay. Every value, numeric ones included, is a String, and any
 * field never set stays null; ManagerTest shows such fields reaching the channel log as
 * serverID=null and similar.
 */
package com.norriria.proxy;

public class ProxyRole {
    /**
     * ManagerTest expects a rolelevel of "0" to reach the channel as level 1 and any other level
     * unchanged, e.g. "5" stays 5. The same mapping applies to the role passed with pay.
     */
    private String serverid, servername, rolename, roleid, rolelevel, rolebalance, viplevel;
    /**
     * eventname decides what the channel is told. In ManagerTest, 创建角色 and "3" are sent as role
     * creation and enterServer as role login. An empty name sends nothing to the channel, yet the
     * game still gets onUpdateRole success.
     */
    private String rolepower, partyname, partyid, profession, rolegender, eventname;

    public String getServerid() { return serverid; }
    public void setServerid(String serverid) { this.serverid = serverid; }
    public String getServername() { return servername; }
    public void setServername(String servername) { this.servername = servername; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getRolelevel() { return rolelevel; }
    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
    public String getRolebalance() { return rolebalance; }
    public void setRolebalance(String rolebalance) { this.rolebalance = rolebalance; }
    public String getViplevel() { return viplevel; }
    public void setViplevel(String viplevel) { this.viplevel = viplevel; }
    public String getRolepower() { return rolepower; }
    public void setRolepower(String rolepower) { this.rolepower = rolepower; }
    public String getPartyname() { return partyname; }
    public void setPartyname(String partyname) { this.partyname = partyname; }
    public String getPartyid() { return partyid; }
    public void setPartyid(String partyid) { this.partyid = partyid; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public String getRolegender() { return rolegender; }
    public void setRolegender(String rolegender) { this.rolegender = rolegender; }
    public String getEventname() { return eventname; }
    public void setEventname(String eventname) { this.eventname = eventname; }

    @Override
    public String toString() {
        // Lists only the id, name, level, server and event; the other fields are left out.
        return "role " + roleid + " " + rolename + " level " + rolelevel + " server " + serverid + " event " + eventname;
    }
}
