/*
 * Holds one row of the saved-documents list: title, description, link, meta text, a sort value and
 * an add flag. BriefcasePersonal and its adapter use the sort value as the document's ID for
 * lookups, read state and PDF launch.
 */
package com.dorlador.conference2019;

public class BriefcaseSearch {


    private String des ="";
    private String link = "";
    private String title = "";
    private String meta = "";
    /**
     * sort and add start as null while the strings start empty, so a row needs setSort before the
     * adapter binds it.
     */
    private Integer sort = null;
    private Integer add = null;


    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
    
    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMeta() {
        return meta;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
    
    public void setAdd(Integer add) {
        this.add = add;
    }

    public Integer getAdd() {
        return add;
    }
    
    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getSort() {
        return sort;
    }
    
 
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
