/*
 * Serializable description of one pay channel, built from a raw channel string. The constructor
 * derives a channel code and name, which are set only for Alipay and are empty strings otherwise.
 * The raw string also yields the display title and the plugin class name. The other fields are
 * plain setters and getters filled in after construction.
 */
package com.fentenix.alpha.pay.model;

import com.fentenix.alpha.pay.net.bean.model.ChannelType;
import com.fentenix.alpha.util.ChannelChecker;

import java.io.Serializable;

public class PayChannel implements Serializable {
    private String rawChannel ;
    private boolean flag ;
    private String channelName ;
    private String channelCode ;
    private String productName;
    private String extra;
    private String token;
    private String notifyUrl;
    private String signature;

    public PayChannel (String channel){
        rawChannel = channel;
        initChannel(channel);
    }

    /**
     * Only the Alipay check sets values, so any other channel keeps an empty code and name.
     */
    private void initChannel(String channel) {
        String code = "";
        String name = "";

        if (ChannelChecker.isAlipay(channel)) {
            code = ChannelType.ALIPAY.getCode();
            name = ChannelType.ALIPAY.getName();
        }

        channelName = name;
        channelCode = code;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * This method takes any channel string, not only this instance's. It checks Alipay, WeChat, QQ
     * Wallet and UnionPay in that order, returns the Chinese title for the first match, and
     * returns an empty string when none match.
     */
    public String channelTitleOf(String channel) {
        String string = "";
        if (ChannelChecker.isAlipay(channel)) {
            string = "支付宝";
        } else if (ChannelChecker.isWechat(channel)) {
            string = "微信";
        } else if (ChannelChecker.isQqWallet(channel)) {
            string = "QQ钱包";
        } else if (ChannelChecker.isUnionPay(channel)) {
            string = "银联";
        }
        return string;
    }

    public String getRawChannel() {
        return this.rawChannel;
    }

    /**
     * This returns the same raw string as getRawChannel.
     */
    public String getPayType() {
        return rawChannel;
    }

    /**
     * Class name of this channel's native plugin (PluginFactory loads it by name).
     */
    public String getPluginClass() {
        // The raw channel is appended unchanged. For example, "X" gives
        // "com.fentenix.alpha.pay.plugin.PayPluginX".
        return "com.fentenix.alpha.pay.plugin.PayPlugin" + rawChannel;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setSignature(String signature){
        this.signature = signature;
    }

    /**
     * This works out the title from rawChannel on each call instead of storing it.
     */
    public String getChannelTitle() {
        return channelTitleOf(rawChannel) ;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getToken() {
        return token;
    }
}
