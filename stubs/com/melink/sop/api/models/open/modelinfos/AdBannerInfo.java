// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.modelinfos;

/** Result type of an API call; the app reads no fields of it. */
public class AdBannerInfo {
}
