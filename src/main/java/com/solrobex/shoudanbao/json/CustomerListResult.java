/*
 * Reply model extending Result that holds a list of fan rows typed as
 * FansManagementListResult.CustomerListData.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.json.Result;

import java.util.List;

/**
 * 接口返回：HttpPath() + index.php?g=AppApi&m=JKStatistics&a=getfans
 * 每行与 FansManagementListResult 的粉丝行同形，共用其 CustomerListData。
 */
public class CustomerListResult extends Result {
    private List<FansManagementListResult.CustomerListData> lists;

    public List<FansManagementListResult.CustomerListData> getLists() {
        return lists;
    }
}
