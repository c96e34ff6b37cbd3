/*
 * Bottom-docked dialog with three linked wheel pickers for province, city and district, filled
 * from three bundled JSON assets. Choosing a province filters the cities to that province and
 * resets the city wheel to its first entry, which then filters and resets the districts the same
 * way. The selected* fields hold the current choice at each level. Confirm passes all three to
 * callback and closes the dialog; cancel only closes it.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvimex.mall.ViewIds
import com.solvimex.mall.callback.AddressSelectListener
import com.solvimex.mall.dialog2.SafeDialogFragment
import com.solvimex.mall.entity.bean.CityBean
import com.solvimex.mall.entity.bean.DistrictBean
import com.solvimex.mall.entity.bean.ProvinceBean
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.widget.wheelpicker.RecyclerWheelPicker
import com.solvimex.mall.widget.wheelpicker.WheelPickerAdapter

class AreaSelectDialog : SafeDialogFragment() {

    private val tag = AreaSelectDialog::class.java.simpleName

    /**
     * Complete lists parsed from the assets in onViewCreated; they are empty until then.
     */
    private var province = ArrayList<ProvinceBean>()
    private var city = ArrayList<CityBean>()
    private var district = ArrayList<DistrictBean>()

    /**
     * Subsets of city and district for the current province and city, cleared and refilled in
     * place; the city and district adapters read from these, not from the full lists.
     */
    private val provinceCity = ArrayList<CityBean>()
    private val cityDistrict = ArrayList<DistrictBean>()

    private val provinceAdapter = ProvincePickerAdapter()
    private val cityAdapter = CityPickerAdapter()
    private val districtAdapter = DistrictPickerAdapter()

    /**
     * Set first in onViewCreated, then by the adapters' bindItem; confirm asserts all three are
     * non-null.
     */
    private var selectedProvince: ProvinceBean? = null
    private var selectedCity: CityBean? = null
    private var selectedDistrict: DistrictBean? = null

    /**
     * Receives the confirmed province, city and district; if it is null, confirm only dismisses.
     */
    var callback: AddressSelectListener? = null

    fun getTagName(): String {
        return tag
    }

    // A bottom picker spans the whole screen width
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Combined with the MATCH_PARENT width, this docks the dialog along the bottom edge of the
        // screen.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        return inflater.inflate(R.layout.fragment_area_select, container, false)
    }

    /**
     * view初始化完成 实例化几个集合（数据源）
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val provinceJson = CommonUtils.helper.readAsset("province.json")
        val cityJson = CommonUtils.helper.readAsset("city.json")
        val districtJson = CommonUtils.helper.readAsset("district.json")

        province = Gson().fromJson(provinceJson, object : TypeToken<ArrayList<ProvinceBean>>() {}.type)
        city = Gson().fromJson(cityJson, object : TypeToken<ArrayList<CityBean>>() {}.type)
        district = Gson().fromJson(districtJson, object : TypeToken<ArrayList<DistrictBean>>() {}.type)

        // Each asset must parse to a non-empty list, and the first province needs at least one
        // city with at least one district, because index 0 is read at every level.
        selectedProvince = province[0]
        loadCities(province[0])
        loadDistricts(provinceCity[0])

        // Each adapter is also its wheel's item-change listener; its bindItem stores the selection
        // and, for province and city, reloads the level below.
        requireView().findViewById<RecyclerWheelPicker<ProvinceBean>>(ViewIds.recycler_province).setOnItemChangeListener(provinceAdapter)
        requireView().findViewById<RecyclerWheelPicker<CityBean>>(ViewIds.recycler_city).setOnItemChangeListener(cityAdapter)
        requireView().findViewById<RecyclerWheelPicker<DistrictBean>>(ViewIds.recycler_district).setOnItemChangeListener(districtAdapter)

        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.tv_confirm).setOnClickListener {
            // The !! assertions rely on onViewCreated having set all three selections before this
            // listener was attached.
            callback?.onAddressSelected(selectedProvince!!, selectedCity!!, selectedDistrict!!)
            dismiss()
        }
    }

    /**
     * Example: a province with code 11 keeps only the cities whose pCode is 11. The wheel is
     * scrolled to 0 so that its position matches selectedCity = provinceCity[0], and the districts
     * are then rebuilt from that city. Throws if no city matches.
     */
    private fun loadCities(province: ProvinceBean) {
        provinceCity.clear()
        provinceCity.addAll(city.filter { it.pCode == province.code })
        cityAdapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerWheelPicker<CityBean>>(ViewIds.recycler_city).scrollToItem(0)
        selectedCity = provinceCity[0]
        loadDistricts(provinceCity[0])
    }

    /**
     * Same pattern one level down, matching each district's cCode against the city's code;
     * selectedDistrict becomes the first match, and the call throws if there is none.
     */
    private fun loadDistricts(city: CityBean) {
        cityDistrict.clear()
        cityDistrict.addAll(district.filter { it.cCode == city.code })
        districtAdapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerWheelPicker<DistrictBean>>(ViewIds.recycler_district).scrollToItem(0)
        selectedDistrict = cityDistrict[0]
    }

    private inner class ProvincePickerAdapter: WheelPickerAdapter<ProvinceBean>() {

        override fun getItemText(position: Int, data: ProvinceBean?): String {
            return data!!.name
        }

        /**
         * Stores the province first; loadCities then replaces selectedCity and selectedDistrict,
         * so the lower levels do not keep a choice from another province.
         */
        override fun bindItem(holder: RecyclerView.ViewHolder?, position: Int, data: ProvinceBean?) {
            selectedProvince = data
            loadCities(data!!)
        }

        /**
         * Indexes the full province list, while the other two adapters index the filtered
         * provinceCity and cityDistrict.
         */
        override fun getItem(position: Int): ProvinceBean {
            return province[position]
        }

        override fun getDataCount(): Int {
            return province.size
        }

        override fun getVisibleCount(): Int {
            return 16
        }
    }

    private inner class CityPickerAdapter: WheelPickerAdapter<CityBean>() {

        override fun getItemText(position: Int, data: CityBean?): String {
            return data!!.name
        }

        /**
         * Reloads only the district level; the chosen province stays unchanged.
         */
        override fun bindItem(holder: RecyclerView.ViewHolder?, position: Int, data: CityBean?) {
            selectedCity = data
            loadDistricts(data!!)
        }

        override fun getItem(position: Int): CityBean {
            return provinceCity[position]
        }

        override fun getDataCount(): Int {
            return provinceCity.size
        }

        override fun getVisibleCount(): Int {
            return 17
        }
    }

    private inner class DistrictPickerAdapter: WheelPickerAdapter<DistrictBean>() {

        override fun getItemText(position: Int, data: DistrictBean?): String {
            return data!!.name
        }

        override fun bindItem(holder: RecyclerView.ViewHolder?, position: Int, data: DistrictBean?) {
            selectedDistrict = data
        }

        override fun getItem(position: Int): DistrictBean {
            return cityDistrict[position]
        }

        override fun getDataCount(): Int {
            return cityDistrict.size
        }

        override fun getVisibleCount(): Int {
            return 21
        }
    }
}
