/*
 * Callback that receives a chosen address as five region beans, in order from province down to
 * village.
 */
package com.raltalix.cct.user.customview;

import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;

public interface OnAddressSelectedListener {
    void onAddressSelected(FindByParentIdAndRegionTypeCBBean.RlBean province, FindByParentIdAndRegionTypeCBBean.RlBean city, FindByParentIdAndRegionTypeCBBean.RlBean county, FindByParentIdAndRegionTypeCBBean.RlBean street, FindByParentIdAndRegionTypeCBBean.RlBean village);
}
