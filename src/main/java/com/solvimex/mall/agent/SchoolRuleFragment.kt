/*
 * Shows a fixed set of agent conduct rules as a scrolling list. The rules are a hard-coded
 * companion list of five SchoolRuleBean title and body pairs. initView gives rv_content a vertical
 * FXLinearLayoutManager and a SimpleAdapter, then passes that list to the adapter. initData hands
 * navigation_bar to the base class. Both hooks use the synthetic layout views, so they can only
 * run after the layout from getLayoutId is inflated.
 */
package com.solvimex.mall.agent

import com.bx.mall.R
import com.solvimex.mall.adapter.SimpleAdapter
import com.solvimex.mall.entity.bean.SchoolRuleBean
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_school_rule.*

/**
 * 代理行为准则
 */
class SchoolRuleFragment : BaseFragment() {
    companion object Companion {
        /**
         * Built once for the class and shared by every instance. List order is display order.
         * Inside each body, "\n\n" separates the numbered items so they show as paragraphs with a
         * blank line between them.
         */
        private val schoolRules = listOf(
            SchoolRuleBean(
                "第一章  总则",
                "1.云禾致力于打造一个公平、公正、健康的分销环境，也为了更好的规范代理的行为，杜绝恶性竞争等不良行为发生，明确代理违规事项和处理流程，特定本条例。\n\n" +
                        "2.本条例适用于云禾全部代理。"
            ),
            SchoolRuleBean(
                "第二章  店主行为规范",
                "1.云禾代理需恪守法律、尊正社会公德、遵循公平诚信的原则。\n\n" +
                        "2.禁止在第三方平台店铺中使用云禾字样或产品描述中标注商品由云禾发货。\n\n" +
                        "3.禁止在线上线下以任何渠道以任何方式宣城自身或者群体为“云禾官方”等，是嘉果优品LOGO须遵从云禾商标使用规定.不得以任何方式宣称自身为“官方代表”。\n\n" +
                        "4.未经云禾平台许可 ，不得就云禾平台有关的话题擅自接手任何线上及线下媒体的采访，不得散布、透露任何未经平台核准的与平台正常运营相关的政策信息。不得对云禾发布的信息做失实的报道宣传。\n\n" +
                        "5.禁止利用云禾平台业务相关的场合、资源或关系进行融资、集资等，报货单不限于p2p接待、资金盘等。\n\n" +
                        "6.禁止利用云禾代理身份诱导或强迫他人参与和云禾平台存在竞争关系、利益冲的或者有悖于代理个人意愿相关商业法规的服务和销售活动。\n\n" +
                        "7.禁止夸大财富收入和平台实力。\n\n" +
                        "8.禁止代理与云禾供货商在不通过云禾的情况下私下交易。\n\n" +
                        "9.禁止以云禾的名义在其他平台销售云禾的商品。（包括礼包商品）。\n\n" +
                        "10.禁止以云禾的名义销售非云禾的商品。\n\n" +
                        "11.禁止以低于云禾正常销售价销售嘉果优品的商品（含礼包）。（包括但不局限折价、返现、送红包、送礼品等方式）。\n\n" +
                        "12.禁止代理假借公司的名义进行不正当的产品销售。\n\n" +
                        "13.禁止给与或者承诺给与普通买家销售产品以外的其他利益。\n\n" +
                        "14.禁止对云禾平台所有商品的用途、性能、功效等做夸大、失实的宣传；不得欺骗、误导普通买家；禁止强迫、引诱客户购买产品。\n\n" +
                        "15.禁止向新代理对云禾平台的各项制度、政策、活动等，做不实、歪曲的解读。\n\n" +
                        "16.禁止散发或者传播宣传材料时，擅自修改官方材料。\n\n" +
                        "17.禁止更换代理邀约关系（误注册到官网的情况除外）。\n\n" +
                        "18.禁止以财物的心事作为交换条件与云禾平台的工作人员进行接触，牟取木正当搞定利益。\n\n" +
                        "19.禁止其他损害云禾平台及代理权益的行为。"
            ),
            SchoolRuleBean(
                "第三章  违规行为的处理种类",
                "（一）一般性违规处理：\n\n" +
                        "A、警告。\n\n" +
                        "B、严重警告。\n\n" +
                        "C、封停代理销售权限7-15天。\n\n" +
                        "（二）严重违规处理：\n\n" +
                        "D、取消代理资质。\n\n" +
                        "E、违反国家、地方的给有关法律法规，将移交司法机关机构处理。\n\n" +
                        "1.以上代理行为规范，初次违规，如情节轻微的，将按照一般性违规处理；情节严重的，将按照严重违规处理。\n\n" +
                        "2.对于恶意乱价的代理，云禾将从严、从重、从快严肃处理。"
            ),
            SchoolRuleBean(
                "第四章  监督举报方式",
                "如遇以上情节需要举报者，可以邮件方式联系平台举报，邮件发送地址：report@mall.example。\n\n" +
                        "投诉受理时间为：工作日 9:00-18:00。"
            ),
            SchoolRuleBean(
                "第五章  附件",
                "本条例的最终执行解释权归云禾所有。"
            )
        )
    }

    // This layout must contain navigation_bar and rv_content, which the synthetic imports resolve
    // in both hooks.
    override fun getLayoutId(): Int = R.layout.fragment_school_rule

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        navigation_bar.setTitle("云禾代理行为准则")
        // activity!! throws if the fragment is not attached, so initView is only valid while it
        // has a host activity.
        rv_content.layoutManager = FXLinearLayoutManager(activity!!)
        // The type argument is written out because the no-argument constructor gives the compiler
        // nothing to infer it from.
        val adapter: SimpleAdapter<SchoolRuleBean> = SimpleAdapter()
        rv_content.adapter = adapter
        // Items are supplied after the adapter is attached to the RecyclerView. It gets the shared
        // companion list, not a copy.
        adapter.setItems(schoolRules)
    }
}
