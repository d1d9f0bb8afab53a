/*
 * Gson type token that keeps the full List<CityBean> type, which erasure would otherwise lose when
 * reading the stored list.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.bean.CityBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CitySelectionTypeToken extends TypeToken<List<CityBean>> {
}
