/*
 * Pairs a province with its city list for a picker, which shows the province name as the entry's
 * text.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class AnchorCitiesInfo : Serializable, IPickerViewData {

    var province: String = ""

    var cityList: List<String> = ArrayList()

    override fun getPickerViewText(): String {
        return province
    }
}
