package com.cyvevel.zoulele.base.ads;

/**
 * Element type of the ad lists that BaseAdsFetcher caches and posts; the entities themselves come
 * from AdsCoreHelper.processAdsString.
 */
public class BaseAdsEntity {
}
