// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.modelinfos;

import java.util.ArrayList;
import java.util.List;

/** A category: a list of packages. */
public class PackageCategory {
    private List<EmoticonPackage> emoticonPackages = new ArrayList<EmoticonPackage>();

    public List<EmoticonPackage> getEmoticonPackages() { return emoticonPackages; }
    public void setEmoticonPackages(List<EmoticonPackage> emoticonPackages) { this.emoticonPackages = emoticonPackages; }
}
