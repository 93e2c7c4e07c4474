package com._65.sdk;

/**
 * 角色数据：创建角色(2)、进入游戏(3)、升级(4)
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String rolePartyName;
    private int serverID;
    private String serverIDStr;
    private String serverName;
    private long createRoleTime;
    private int passages;
    private String extension;
    private String channal_result = "";

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerIDStr() {
        return serverIDStr;
    }

    /** 数字区服号同时存为 int；非数字时抛出 NumberFormatException，字符串仍保留 */
    public void setServerID(String serverID) {
        this.serverIDStr = serverID;
        this.serverID = Integer.parseInt(serverID);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public int getPassages() {
        return passages;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getChannal_result() {
        return channal_result;
    }
}
