/*
 * Maps an application package name to the address of the privacy-policy page shown for it. A blank
 * or null name, and any name without its own case, get the same general page. Each listed name
 * gets its own page. Every address is on one web host except one, which points to a page bundled
 * in the app's assets.
 */
package com.yl.shuazhanggui.mytools;

import org.apache.commons.lang3.StringUtils;

public class PrivacyPolicyAddressUtils {
    public static String switchPrivacyPolicyAddressByAppName(String appName) {
        String address;
        // isBlank is checked first because switching on a null string throws NullPointerException.
        // Empty or whitespace-only names also go to the general page here.
        if (StringUtils.isBlank(appName)) {
            address = "https://www.policy-host.example/policy/privacy.html";
            return address;
        }
        // Cases compare the whole string exactly and case-sensitively. A name with a suffix, a
        // different case or surrounding spaces falls through to the default.
        switch (appName ) {
            // Each case assigns its address and breaks. A new app needs its own case here,
            // otherwise it gets the general page.
            case "com.solrobex.yikuaiyi":
                address = "https://www.policy-host.example/policy/ykyyszc.html";
                break;
            case "com.solrobex.yimatong":
                address = "https://www.policy-host.example/policy/ymt.html";
                break;
            case "com.yl.yundanbao":
                address = "https://www.policy-host.example/policy/ydbyszc.html";
                break;
            case "com.yl.shouqianle":
                address = "https://www.policy-host.example/policy/sqlyszc.html";
                break;
            case "com.yl.huamaoshouyin":
                address = "https://www.policy-host.example/policy/hmsyyszc.html";
                break;
            case "com.solrobex.shoukuanyingyeguanli":
                address = "https://www.policy-host.example/policy/shskyyglyszc.html";
                break;
            case "com.solrobex.yuexiangyunfu":
                address = "https://www.policy-host.example/policy/yxyfyszc.html";
                break;
            case "com.yl.huishoudan":
                address = "https://www.policy-host.example/policy/hsyyszz.html";
                break;
            case "com.solrobex.zhiyuefu":
                address = "https://www.policy-host.example/policy/zyfyszc.html";
                break;
            case "com.yl.yunsuoke":
                address = "https://www.policy-host.example/policy/yskyszc.html";
                break;
            // This case returns a file URI into the app's bundled assets instead of a web address,
            // so the page has to ship inside the build that uses this name.
            case "com.yl.hongfutong":
                address = "file:///android_asset/hft.html";
                break;
            case "com.solrobex.xinweikeji":
                address = "https://www.policy-host.example/policy/xwkjyszc.html";
                break;
            case "com.solrobex.jiufutong":
                address = "https://www.policy-host.example/policy/jftyszc.html";
                break;
            case "com.solrobex.fangxinbao":
                address = "https://www.policy-host.example/policy/fxbyszc.html";
                break;
            case "com.solrobex.yunyitongkeji":
                address = "https://www.policy-host.example/policy/yytkjyszc.html";
                break;
            case "com.yl.qiyinyunshang":
                address = "https://www.policy-host.example/policy/qyysyszc.html";
                break;
            case "com.solrobex.shangfu":
                address = "https://www.policy-host.example/policy/sf.html";
                break;
            case "com.solrobex.douyunhui":
                address = "https://www.policy-host.example/policy/dyh.html";
                break;
            case "com.solrobex.weifubao":
                address = "https://www.policy-host.example/policy/wfbyszc.html";
                break;
            case "com.solrobex.hongmeng":
                address = "https://www.policy-host.example/policy/qlsdbyszc.html";
                break;
            case "com.yl.xiyinhui":
                address = "https://www.policy-host.example/policy/xyhyszc.html";
                break;
            case "com.solrobex.anyishun":
                address = "https://www.policy-host.example/policy/ays.html";
                break;
            case "com.yl.huafu":
                address = "https://www.policy-host.example/policy/hfyszc.html";
                break;
            case "com.yl.ppsdb":
                address = "https://www.policy-host.example/policy/ppsdbyszc.html";
                break;
            case "com.yl.huoketong":
                address = "https://www.policy-host.example/policy/hktyszc.html";
                break;
            case "com.yl.shijian":
                address = "https://www.policy-host.example/policy/sjyszc.html";
                break;
            case "com.solrobex.shangyouyun":
                address = "https://www.policy-host.example/policy/syyyszc.html";
                break;
            case "com.yl.eshoudans":
                address = "https://www.policy-host.example/policy/esdyszc.html";
                break;
            case "com.yl.aoyunshuizhong":
                address = "https://www.policy-host.example/policy/ayszyszc.html";
                break;
            case "com.yl.doufujin":
                address = "https://www.policy-host.example/policy/dfjyszc.html";
                break;
            case "com.yl.yiji":
                address = "https://www.policy-host.example/policy/ohsdyszc.html";
                break;
            case "com.yl.guanyingsdb":
                address = "https://www.policy-host.example/policy/gysdbyszchtml.html";
                break;
            case "com.solrobex.zhihuiyuan":
                address = "https://www.policy-host.example/policy/hzyykjyszc.html";
                break;
            case "com.solrobex.bilaiduo":
                address = "https://www.policy-host.example/policy/bdlsdb.html";
                break;
            case "com.solrobex.shikongpengzhuang":
                address = "https://www.policy-host.example/policy/skpzyszc.html";
                break;
            case "com.solrobex.xianxiangfu":
                address = "https://www.policy-host.example/policy/xxf.html";
                break;
            case "com.yl.tuoshou":
                address = "https://www.policy-host.example/policy/tsyszc.html";
                break;
            case "com.yl.qiancangguanjia":
                address = "https://www.policy-host.example/policy/qqgjyszc.html";
                break;
            case "com.yl.anxinfu":
                address = "https://www.policy-host.example/policy/anxinfuyszc.html";
                break;
            case "com.solrobex.shangzubao":
                address = "https://www.policy-host.example/policy/szbyszc.html";
                break;
            case "com.solrobex.shengxinbao":
                address = "https://www.policy-host.example/policy/sxbyszc.html";
                break;
            case "com.solrobex.qimatong":
                address = "https://www.policy-host.example/policy/qmtyszc.html";
                break;
            case "com.yl.gaofubao":
                address = "https://www.policy-host.example/policy/gfbyszc.html";
                break;
            case "com.solrobex.yingshoubao":
                address = "https://www.policy-host.example/policy/ysb.html";
                break;
            case "com.solrobex.shangqifu":
                address = "https://www.policy-host.example/policy/sqf.html";
                break;
            case "com.solrobex.yifutong":
                address = "https://www.policy-host.example/policy/yft.html";
                break;
            // Repeats the blank-name address, so both lines must change together if the general
            // page moves.
            default:
                address = "https://www.policy-host.example/policy/privacy.html";
                break;

        }
        // Every switch path assigns address before this return, so the result is never null.
        return address;
    }
}
