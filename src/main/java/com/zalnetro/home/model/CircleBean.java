/*
 * Holds one circle's fields for the home adapters and for CircleResponse. It is Serializable, so
 * it can travel in an Intent or Bundle. The adapters read image, name, desc and memberCount, and
 * the grid binder also reads status to pick the picture and the audit label.
 */
package com.zalnetro.home.model;

import com.zalnetro.community.model.CommunityEntity.CircleBean.MasterBean;

import java.io.Serializable;

public class CircleBean implements Serializable {

    /**
     * circleId is read and written through getId and setId, not through methods named after the
     * field.
     */
    private int circleId;
    private int fee;
    /**
     * master is the MasterBean type from the community model package, unlike the int master in the
     * nested CircleBean of CommunityContentListEntity.
     */
    private MasterBean master;
    private int entryType;
    private String name;
    private String image;
    private String desc;
    private int postType;
    private String createTime;
    private String updateTime;
    private int memberCount;
    private int openList;
    /**
     * CommunityGridBinder compares status with -100 and with the AuditStatus codes, so this one
     * field drives both the picture and the label.
     */
    private int status;

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getFee() {
        return fee;
    }

    public int getId() {
        return circleId;
    }

    public String getImage() {
        return image;
    }

    public MasterBean getMaster() {
        return master;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getOpenList() {
        return openList;
    }

    public int getPostType() {
        return postType;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setId(int circleId) {
        this.circleId = circleId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMaster(MasterBean master) {
        this.master = master;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenList(int openList) {
        this.openList = openList;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The output labels circleId as id and leaves out memberCount, openList and status. postType
     * is printed inside quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "CircleBean{" +
                "id=" + circleId +
                ", fee=" + fee +
                ", master=" + master +
                ", entryType=" + entryType +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", desc='" + desc + '\'' +
                ", postType='" + postType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
