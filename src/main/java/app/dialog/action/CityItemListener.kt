/*
 * Receives city item clicks from CityAdapter through its OnCityClickListener interface.
 */
package app.dialog.action

import adapter.CityAdapter
import com.tortevan.official.fakeData.MemberInfoData

/**
 * 宣告「城市項目被點選」的行為。
 */
class CityItemListener : CityAdapter.OnCityClickListener {
    override fun onCityClick(item: MemberInfoData.City) {
        // 暫無實作
    }
}
