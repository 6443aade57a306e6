/*
 * Response whose data is a list of SettingDatasModel entries.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.base.model.SettingDatasModel;

import java.util.List;

public class SettingsModel extends BaseAPIResponse {
    public List<SettingDatasModel>  data;
}
