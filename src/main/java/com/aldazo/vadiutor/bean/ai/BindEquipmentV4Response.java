/*
 * Response body of the V4 bind-equipment call, read by Gson into an OTA device configuration and
 * the project configuration. Each @SerializedName ties a field to its JSON key, so renaming a
 * field does not break parsing.
 */
package com.aldazo.vadiutor.bean.ai;

import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绑定设备 V4 接口响应
 */
public class BindEquipmentV4Response implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable if the class changes compatibly.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("ota")
    private DeviceConfigBean ota;

    @SerializedName("projectInfo")
    private ProjectInfoBean projectInfo;

    public DeviceConfigBean getOta() {
        return ota;
    }

    public ProjectInfoBean getProjectInfo() {
        return projectInfo;
    }

    public void setOta(DeviceConfigBean ota) {
        this.ota = ota;
    }

    public void setProjectInfo(ProjectInfoBean projectInfo) {
        this.projectInfo = projectInfo;
    }
}
