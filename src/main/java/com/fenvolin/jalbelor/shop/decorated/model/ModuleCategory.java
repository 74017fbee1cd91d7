/*
 * Plain holder for one module category, read and written only through its accessors: an integer
 * id, a display name and an integer checked flag.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

/**
 * 模块分类（decorate.getDecorationModuleCates）
 */
public class ModuleCategory {
    private int id;
    private String name;
    private int checked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getChecked() { return checked; }
    public void setChecked(int checked) { this.checked = checked; }
}
