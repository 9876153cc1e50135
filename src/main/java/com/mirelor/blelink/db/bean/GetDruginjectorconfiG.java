/*
 * Models a reply with a status int s, a string m and a list d of penlist entries, each describing
 * one injector with its drug, limits and picture. Every penlist value, including max, min_value
 * and sort, is a String, so any numeric use needs parsing by the caller.
 */
package com.mirelor.blelink.db.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GetDruginjectorconfiG {

    // Field names match the keys of the server response
    private String m;
    private int s;
    /**
     * getD and setD pass the list itself, not a copy, so a change made through either reference is
     * seen by both.
     */
    private List<penlist> d;

    public List<penlist> getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(List<penlist> d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }

    /**
     * A static nested class, so instances can be created without an outer GetDruginjectorconfiG;
     * its field names are snake_case.
     */
    @Keep
    public static class penlist {

        private String drug_efficacy_type;
        private String drug_id;
        private String drug_name;
        private String drug_type;
        private String goods_name;
        private String id;
        private String injector_name;
        /**
         * Held as text like every other field; nothing here checks that max or min_value parse as
         * numbers.
         */
        private String max;
        private String min_value;
        private String pic;
        /**
         * Also text, so if entries are compared by this value as strings, "10" orders before "9".
         */
        private String sort;
        private String unit;
        private String vender;

        /**
         * The parameter order differs from the field order: id, vender, injector_name, min_value,
         * max, unit, drug_id, drug_type, drug_efficacy_type, drug_name, goods_name, sort, pic. All
         * thirteen are Strings, so a call with the arguments in field order still compiles but
         * fills the wrong fields.
         */
        public penlist(String id,String vender,String injector_name,String min_value,String max,String unit,String drug_id, String drug_type,String drug_efficacy_type,String drug_name,String goods_name,String sort,String pic) {
            this.drug_efficacy_type = drug_efficacy_type;
            this.drug_id = drug_id;
            this.drug_name = drug_name;
            this.drug_type = drug_type;
            this.goods_name = goods_name;
            this.id = id;
            this.injector_name = injector_name;
            this.max = max;
            this.min_value = min_value;
            this.pic = pic;
            this.sort = sort;
            this.unit = unit;
            this.vender = vender;
        }

        public String getDrug_efficacy_type() {
            return drug_efficacy_type;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public String getDrug_type() {
            return drug_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getId() {
            return id;
        }

        public String getInjector_name() {
            return injector_name;
        }

        public String getMax() {
            return max;
        }

        public String getMin_value() {
            return min_value;
        }

        public String getPic() {
            return pic;
        }

        public String getSort() {
            return sort;
        }

        public String getUnit() {
            return unit;
        }

        public String getVender() {
            return vender;
        }

        public void setDrug_efficacy_type(String drug_efficacy_type) {
            this.drug_efficacy_type = drug_efficacy_type;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public void setDrug_type(String drug_type) {
            this.drug_type = drug_type;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInjector_name(String injector_name) {
            this.injector_name = injector_name;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin_value(String min_value) {
            this.min_value = min_value;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setVender(String vender) {
            this.vender = vender;
        }
    }
}
