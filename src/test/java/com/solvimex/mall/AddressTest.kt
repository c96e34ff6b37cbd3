/*
 * Robolectric tests of the shipping address screens. Each test logs in its own mobile through
 * shopper, seeds data with ask-based request helpers and drives the UI by texts and view ids. It
 * then checks the stored result by asking again for the address list or the order detail.
 */
package com.solvimex.mall

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.solvimex.mall.OrderSteps.addToCart
import com.solvimex.mall.OrderSteps.ask
import com.solvimex.mall.OrderSteps.await
import com.solvimex.mall.OrderSteps.awaitText
import com.solvimex.mall.OrderSteps.confirmCart
import com.solvimex.mall.OrderSteps.find
import com.solvimex.mall.OrderSteps.press
import com.solvimex.mall.OrderSteps.shopper
import com.solvimex.mall.OrderSteps.tapRow
import com.solvimex.mall.ShopSteps.settle
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.entity.bean.ShippingAdressBean
import com.solvimex.mall.entity.request.OrderDetailRequest
import com.solvimex.mall.entity.request.OrderListRequest
import com.solvimex.mall.entity.request.ShippingAddressListRequest
import com.solvimex.mall.entity.request.UpdateShippingAddressRequest
import com.solvimex.mall.entity.response.OrderDetailResponse
import com.solvimex.mall.entity.response.OrderListResponse
import com.solvimex.mall.entity.response.ShippingAddressListResponse
import com.solvimex.mall.entity.response.UpdateAdressResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shipping addresses (mobiles 136140xxxxx): the list from the mine tab, add, edit, default, delete, and picking one for an order. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    /**
     * The !! fails the test outright when the list response carries no data.
     */
    private fun addresses(): List<ShippingAdressBean> = ask(ShippingAddressListRequest(), ShippingAddressListResponse::class.java).data!!

    /**
     * Creates an address for the logged-in shopper; only the name and the detail line vary, while
     * the mobile, region codes and address prefix are fixed.
     */
    private fun add(name: String, detail: String) = ask(UpdateShippingAddressRequest(name, "13614000999", "110000", "110100", "110101",
        "北京市,北京市,东城区", detail, 0, null), UpdateAdressResponse::class.java)

    private fun MainActivity.openAddresses() {
        tab(R.id.navigation_mine)
        press("收货地址")
        await("ShippingAddressListFragment")
    }

    /**
     * Passes only when the expected toast shows and the list is back on top. On timeout, the error
     * names the latest toast and the screen on top, which tells a wrong message apart from a
     * missing navigation.
     */
    private fun MainActivity.save(toast: String) {
        tap("保存")
        runCatching { waitUntil { toast() == toast && screenOnTop() == "ShippingAddressListFragment" } }
            .onFailure { error("no \"$toast\": toast=${toast()} on ${screenOnTop()}") }
    }

    @Test
    fun addWithTheAreaPickerThenEdit() {
        val app = shopper("13614000001")
        app.openAddresses()
        app.awaitText("暂时没有收货地址~")
        app.click(R.id.iv_right)
        app.await("AddressEditFragment")
        app.enter(R.id.et_receiver, "王五")
        app.enter(R.id.et_mobile, "13614000001")
        app.enter(R.id.et_detail_address, "天河路1号")
        app.click(R.id.cl_area)
        waitUntil { app.supportFragmentManager.findFragmentByTag("AreaSelectDialog")?.view != null }
        val picker = app.supportFragmentManager.findFragmentByTag("AreaSelectDialog")!!.requireView()
        (picker.findViewById<ViewGroup>(ViewIds.recycler_province).getChildAt(0) as RecyclerView)
            .run { smoothScrollBy(0, 2 * height / 5); settle(2000) }   // 北京市, 上海市, 广东省
        picker.findViewById<View>(ViewIds.tv_confirm).performClick()
        app.save("添加成功")
        app.awaitText("广东省广州市荔湾区天河路1号")
        // single() also asserts that exactly one address was stored.
        val added = addresses().single()
        // the county's own code (荔湾区 440103), not its city's (440100)
        assertEquals(listOf("440000", "440100", "440103", "广东省,广州市,荔湾区", 1),
            listOf(added.province, added.city, added.county, added.addressPrefix, added.checked))

        app.tapRow("王五")   // the list not opened from an order: a row opens its editor
        app.await("AddressEditFragment")
        // The editor shows the mobile masked as 136****0001 and the area as the comma-joined
        // prefix.
        assertTrue(app.texts().containsAll(listOf("编辑收货地址", "王五", "136****0001", "广东省,广州市,荔湾区")))
        app.enter(R.id.et_detail_address, "天河路2号")
        app.save("编辑成功")
        app.awaitText("广东省广州市荔湾区天河路2号")
        val edited = addresses().single()
        assertEquals(listOf("440103", "广东省,广州市,荔湾区", "天河路2号", 1),
            listOf(edited.county, edited.addressPrefix, edited.address, edited.checked))
    }

    @Test
    fun setDefaultAndDelete() {
        val app = shopper("13614000002")
        add("赵一", "一号路")
        add("钱二", "二号路")
        app.openAddresses()
        app.awaitText("钱二")
        fun row(name: String): View {
            // Climbs from the text to the direct child of the RecyclerView, so the button looked
            // up next belongs to that row and not to another one.
            var v: View = app.window.decorView.find(name)!!
            while (v.parent !is RecyclerView) v = v.parent as View
            return v
        }
        row("钱二").findViewById<View>(R.id.tv_default_address).performClick()
        waitUntil { toast() == "设置成功" }
        // Checks that the default flag moved to 钱二, with checked 1, and that 赵一 now has 0. The
        // list comparison is order-sensitive, so 钱二 must also come back first.
        assertEquals(listOf("钱二" to 1, "赵一" to 0), addresses().map { it.name to it.checked })
        row("赵一").findViewById<View>(R.id.tv_delete).performClick()
        // Waits both for the toast and for the row to leave the shown views before checking the
        // stored list.
        waitUntil { toast() == "删除成功" && app.window.decorView.find("赵一") == null }
        assertEquals(listOf("钱二"), addresses().map { it.name })
    }

    @Test
    fun theConfirmationTakesTheAddressChosenFromTheList() {
        val app = shopper("13614000003")
        add("孙三", "三号路")
        add("李四", "四号路")
        addToCart("102", 1)
        app.confirmCart()
        // The confirmation starts on 孙三. Tapping it opens the list from an order, where tapping a
        // row returns to the confirmation instead of opening an editor.
        app.awaitText("孙三")
        app.press("孙三")
        app.await("ShippingAddressListFragment")
        app.tapRow("李四")
        app.await("OrderConfirmFragment")
        app.awaitText("李四")
        app.tap("提交订单")
        app.await("MyOrderFragment")
        // This shopper has placed exactly one order, so single() finds its oid. The detail then
        // shows which address the order was placed with.
        val oid = ask(OrderListRequest(), OrderListResponse::class.java).data!!.single().oid
        assertEquals("四号路", ask(OrderDetailRequest(oid), OrderDetailResponse::class.java).data!!.addressInfo!!.address)
    }
}
