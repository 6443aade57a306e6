/*
 * Contract that supplies a list of mapping objects.
 */
package com.cyvevel.zoulele.base.ads.helper;

import java.util.List;

public interface AdsConfigHelper {

    List<Object> mappingList();
}
