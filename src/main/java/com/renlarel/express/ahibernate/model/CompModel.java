/*
 * Holds one express company annotated for the COMP_INFO table, with its type number, ids, name,
 * address, phone and name initial. The class can parse either a single company from a response
 * whose "data" is an object, or a list of companies from a response whose "data" is an array. Both
 * parsers first reject error bodies by a substring check, then read "success", and both turn
 * runtime failures into JSONException. A lazily created shared instance is also offered through
 * getInstance.
 */
package com.renlarel.express.ahibernate.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApiResponse;
import unnamed.Column;
import unnamed.JsonParsable;
import unnamed.Table;

/**
 *         快递公司对象
 */
@Table(name = "COMP_INFO")
public class CompModel extends BaseModle implements JsonParsable<CompModel> {

    private static final long serialVersionUID = 2476800801612192768L;
    private static CompModel compModel;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; it is
     * separate from the instances the parsers create.
     */
    public static CompModel getInstance(){
        if(compModel==null){
            compModel = new CompModel();
        }
        return compModel;
    }

    /**
     * 快递公司类型
     */
    @Column(name = "COMP_TYPE_NUM")
    private Long compTypeNum;

    /**
     * 快递公司标识
     */
    @Column(name = "COMP_ID")
    private Long compId;
    /**
     * 快递公司Id
     */
    @Column(name = "NET_ID")
    private Long netId;
    /**
     * 地址Id
     */
    @Column(name = "ADDR_ID")
    private Long addrId;
    /**
     * 快递公司名称
     */
    @Column(name = "COMP_NAME")
    private String compName;
    /**
     * 快递公司地址
     */
    @Column(name = "COMP_ADDR")
    private String compAddr;
    /**
     * 快递公司电话
     */
    @Column(name = "COMP_TEL")
    private String compTel;
    /**
     * 快递公司名称拼音首字母
     */
    @Column(name = "COMP_FIRST_LETTER")
    private String firstLetter;


    public Long getCompTypeNum() {
        return compTypeNum;
    }

    public void setCompTypeNum(Long compTypeNum) {
        this.compTypeNum = compTypeNum;
    }

    public Long getCompId() {
        return compId;
    }

    public void setCompId(Long compId) {
        this.compId = compId;
    }

    public Long getNetId() {
        return netId;
    }

    public void setNetId(Long netId) {
        this.netId = netId;
    }

    public Long getAddrId() {
        return addrId;
    }

    public void setAddrId(Long addrId) {
        this.addrId = addrId;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCompAddr() {
        return compAddr;
    }

    public void setCompAddr(String compAddr) {
        this.compAddr = compAddr;
    }

    public String getCompTel() {
        return compTel;
    }

    public void setCompTel(String compTelephone) {
        this.compTel = compTelephone;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * 解析JSON对象为CompModel
     */
    @Override
    public CompModel parseJSON(String result) throws JSONException {
        CompModel comp = new CompModel();
        // The check matches the raw text, so "errCode" or "subErrCode" anywhere in the body, even
        // inside a value, makes the method throw with the body's "message" field.
        if (result.contains("errCode") || result.contains("subErrCode")) {
            ApiResponse response = new ApiResponse(result);
            throw new JSONException(response.getString("message"));
        }
        try {
            ApiResponse rootResponse = new ApiResponse(result);
            // When "success" is false no fields are read and a company with every field null is
            // returned, not an exception.
            if (rootResponse.getBoolean("success")) {
                ApiResponse dataResponse = new ApiResponse(rootResponse.getJSONObject("data"));
                comp.setCompId(dataResponse.getLong("compId"));
                comp.setAddrId(dataResponse.getLong("addressId"));
                comp.setCompName(dataResponse.getString("compName"));
                comp.setCompAddr(dataResponse.getString("address"));
                comp.setCompTel(dataResponse.getString("compTelephone"));
                comp.setNetId(dataResponse.getLong("netId"));
                // compTypeNum arrives as a string; a non-numeric value makes Long.parseLong throw
                // a NumberFormatException, which the RuntimeException branch rewraps.
                comp.setCompTypeNum(Long.parseLong(dataResponse.getString("compTypeNum")));
            }
        } catch (RuntimeException e) {
            // Runtime failures such as NumberFormatException are turned into JSONException so
            // callers handle only that one checked type.
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return comp;
    }

    @Override
    public CompModel parseJSON(String result, String pMark) throws JSONException {
        return null;
    }

    /**
     * 解析JSON为对象集合
     *
     * @throws JSONException
     */
    public List<CompModel> parseJSONList(String result, String compType) throws JSONException {
        // Stays empty, and is returned empty, when "success" is false or the data array has no
        // elements.
        List<CompModel> comModels = new ArrayList<>();
        if (result.contains("errCode") || result.contains("subErrCode")) {
            ApiResponse response = new ApiResponse(result);
            throw new JSONException(response.getString("message"));
        }
        try {
            ApiResponse rootResponse = new ApiResponse(result);
            if (rootResponse.getBoolean("success")) {
                // Each element yields a new company carrying only compId, compName, firstLetter
                // and the given type; the address, phone and netId fields stay null.
                JSONArray array = rootResponse.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    CompModel compModel = new CompModel();
                    ApiResponse compResponse = new ApiResponse(array.getJSONObject(i));
                    compModel.setCompId(compResponse.getLong("compId"));
                    compModel.setCompName(compResponse.getString("compName"));
                    compModel.setFirstLetter(compResponse.getString("firstLetter"));
                    // compType is parsed once per element, so with an empty array a non-numeric
                    // compType raises nothing, while with one or more elements it fails on the
                    // first one.
                    compModel.setCompTypeNum(Long.parseLong(compType));
                    comModels.add(compModel);
                }
            }
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return comModels;
    }
}
